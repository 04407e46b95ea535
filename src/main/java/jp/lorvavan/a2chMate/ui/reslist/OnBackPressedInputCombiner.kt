/*
 * Turns the latest values of seven combined inputs into one list snapshot for the res list. It
 * first scores each NG entry against the id, body, name, rank and word rules, storing reason bits
 * in the shared ngState.results and spreading hits to replies and marked trees. It then recounts
 * replies without hit posts, optionally tallies name kinds, builds the items, trims them by
 * popularity, inserts dividers, updates the view model counters and emits the snapshot. The
 * results map is cleared first and read by ResItemBuilder.build, so scoring must finish before
 * building.
 */
package jp.lorvavan.a2chMate.ui.reslist

import common.Category
import common.Config
import common.Counts
import common.Entry
import common.EntryPreparer
import common.FilteredList
import common.Flags
import common.ListMode
import common.Mapping
import common.Marker
import common.NameCodec
import common.NoResStat
import common.Origin
import common.Paging
import common.Permission
import common.PopularStat
import common.ResCounters
import common.ResItem
import common.ResItemBuilder
import common.ResListState
import common.Rules
import common.TokenMatcher
import common.Tokens
import jp.lorvavan.a2chMate.client.BBSUrlInfo
import jp.lorvavan.a2chMate.ng.NGWord
import kotlinx.coroutines.flow.FlowCollector

internal class OnBackPressedInputCombiner(
    private val viewModel: ResListFragmentViewModel,
) {
    suspend operator fun invoke(
        collector: FlowCollector<ResListState.ListSnapshot>,
        values: Array<Any?>
    ) {
        // Values arrive in the order of the combined flows, so index 0 must be the Source and
        // index 6 the Mapping; reordering the flows makes these casts throw.
        val source = values[0] as ResListFragmentViewModel.Source
        var listMode = values[1] as ListMode
        val origin = values[2] as Origin
        // Search and popup origins always get the normal list, whatever mode is selected.
        if (origin is Origin.Search || origin is Origin.Popup) {
            listMode = ListMode.Normal
        }
        val config = values[3] as Config
        val permission = values[4] as Permission
        // Visibility only counts for component origins; for any other origin it is false.
        val visible = (values[5] as Boolean) && origin is Origin.Component
        val mapping = values[6] as Mapping

        val entries = source.thread.entries
        val count = source.thread.count
        val isMain = permission.category == Category.MAIN && origin is Origin.Component
        val urlInfo: BBSUrlInfo? = viewModel.urlInfo.value
        val resNumber = urlInfo?.resNumber
        val ngState = source.ngState
        val indexMap = mapping.indexMap
        val markedNumbers = viewModel.markedNumbers
        // The item style must already be set, otherwise this throws.
        val itemStyle = viewModel.itemStyle.value!!

        // Hits from the previous emission are dropped; the same map is filled below, handed to the
        // builder and carried in the snapshot.
        ngState.results.clear()
        EntryPreparer.prepare(ngState.entries)
        val ngEntries: List<Entry> = ngState.entries
        val rules = ngState.rules
        val idFilter = ngState.idFilter
        val nameFilter = ngState.nameFilter
        val flags = ngState.flags
        // res number -> 1 when replies to that res are hidden too
        val chainSources: MutableMap<Int, Int> = Counts()
        // res number -> reason bits of the NG hit
        val results: MutableMap<Int, Int> = ngState.results
        val ngWords = rules!!.ngWords!!
        // The map is only created when a tree matcher is set; null skips both tree passes below.
        val treeMarkers = if (!Rules.Helper.isEmpty(rules.treeMatcher)) HashMap<Any?, Marker>() else null
        val nameActive = nameFilter.isActive()
        // Scoring runs only when some filter could hit; otherwise results stays empty and reply
        // counting takes the fast path.
        if (nameActive || idFilter.isActive() || rules.active || flags!!.primary !== Flags.NONE) {
            for (entry in ngEntries) {
                // The decoded id is cached on the entry so later emissions skip decoding.
                val idText = entry.idText ?: NameCodec.fromKey(entry.idSource).also { entry.idText = it }
                val reason: Int
                val chain: Int
                // The first test that matches decides the reason: id filter 32, body rules 16,
                // name 8, rank flags 2048, word list 16384, a chained anchor 4096, else 0.
                if (!idFilter.matches(idText)) {
                    if (rules.matcher!!.matches(entry.body)) {
                        chain = if (rules.chainMatcher!!.matches(entry.body)) 1 else 0
                        if (treeMarkers != null && rules.treeMatcher!!.matches(entry.body)) {
                            val marker = entry.marker
                            if (marker != null && !marker.locked) {
                                marker.bits = marker.bits or 1
                                treeMarkers[marker.key] = marker
                            }
                        }
                        reason = 16
                    } else if (nameFilter.matches(entry.name)) {
                        reason = 8
                        chain = if (nameFilter.chains(entry.name)) 1 else 0
                    } else if (flags!!.primary!!.contains(entry.rank)) {
                        reason = 2048
                        chain = if (flags.chained!!.contains(entry.rank)) 1 else 0
                    } else {
                        // A word item only hits when bit 1 of its flags is set; bit 8 makes the
                        // hit chain to replies.
                        val item: NGWord.Item? = ngWords.find(entry.ngKey)
                        if (item == null || (item.flags and 1) == 0) {
                            // a reply to a res whose hit chains is hidden as well
                            if (entry.anchors.any { chainSources.getOrDefault(it, -1) == 1 }) {
                                // chainSources only holds entries scored earlier in this loop, so
                                // a reply is caught only when its target comes before it; because
                                // chain is 1, replies to this reply are hidden too.
                                reason = 4096
                                chain = 1
                            } else {
                                reason = 0
                                chain = 0
                            }
                        } else {
                            reason = 16384
                            chain = if ((item.flags and 8) != 0) 1 else 0
                        }
                    }
                } else {
                    val matchedId = entry.idText ?: NameCodec.fromKey(entry.idSource).also { entry.idText = it }
                    reason = 32
                    chain = if (idFilter.chains(matchedId)) 1 else 0
                }
                // Every scanned entry gets a value, even 0, so after this pass results is
                // non-empty and counting below checks each entry.
                results[entry.id] = reason
                if (chain != 0) {
                    chainSources[entry.id] = chain
                }
            }
        }
        // Each entry whose body matches the tree matcher marks its unlocked marker, and then every
        // entry sharing a collected marker key gets bit 0x10000, even if it was not hit itself.
        if (treeMarkers != null) {
            for (entry in ngEntries) {
                val marker = entry.marker
                if (marker != null && !marker.locked && rules.treeMatcher!!.matches(entry.body)) {
                    marker.bits = marker.bits or 1
                    treeMarkers[marker.key] = marker
                }
            }
            for (entry in ngEntries) {
                val marker = entry.marker
                if (marker != null && treeMarkers.containsKey(marker.key)) {
                    // An entry with no earlier result starts from 0 and ends with exactly 0x10000.
                    val current = results[entry.id] ?: 0
                    results[entry.id] = current or 0x10000
                }
            }
        }

        // count the replies of each res, skipping replies that were hit
        val resultFlags: Map<Int, Int> = ngState.results
        val size = entries.size
        // Counts are rebuilt from zero on each emission, since the entries are reused.
        for (entry in entries) {
            entry.replyCount = 0
        }
        if (resultFlags.isEmpty()) {
            for (entry in entries) {
                for (anchor in entry.anchors) {
                    // Anchors are 1-based res numbers; anchors beyond the list are ignored. An
                    // entry anchoring [3, 3] adds 2 to entries[2].replyCount.
                    val index = anchor - 1
                    if (index < size) {
                        entries[index].replyCount++
                    }
                }
            }
        } else {
            for (entry in entries) {
                // Only entries with reason 0 count as replies, so hidden posts do not raise their
                // target's count.
                if (resultFlags.getOrDefault(entry.id, 0) == 0) {
                    for (anchor in entry.anchors) {
                        val index = anchor - 1
                        if (index < size) {
                            entries[index].replyCount++
                        }
                    }
                }
            }
        }

        val countOptions = permission.countOptions
        // With none of the four options on there is no stat, and the popularity trimming below is
        // skipped.
        val noResStat: NoResStat? =
            if (!countOptions.popular && !countOptions.plain && !countOptions.found && !countOptions.others) {
                null
            } else {
                var otherCount = 0
                var plainCount = 0
                var foundCount = 0
                // ids holds each res with at least one name of a counted kind; with only popular
                // on it stays empty.
                val ids = buildSet<Int> {
                    if (countOptions.others || countOptions.plain || countOptions.found) {
                        val countOthers = countOptions.others
                        val countPlain = countOptions.plain
                        val countFound = countOptions.found
                        for (entry in entries) {
                            // The split names are cached on the entry.
                            val names = entry.names ?: Entry.splitNames(entry.body).also { entry.names = it }
                            if (names.isEmpty()) {
                                continue
                            }
                            // each kind is counted at most once per res
                            var hasPlain = false
                            var hasFound = false
                            var hasOther = false
                            for (name in names) {
                                // A name known to Tokens counts as found, else as plain if
                                // TokenMatcher accepts it, else as other. A res with two plain
                                // names and one unknown name adds 1 to plainCount and 1 to
                                // otherCount.
                                if (Tokens.find(name) != null) {
                                    if (countFound && !hasFound) {
                                        foundCount++
                                        hasFound = true
                                    }
                                } else if (TokenMatcher.isPlain(name)) {
                                    if (countPlain && !hasPlain) {
                                        plainCount++
                                        hasPlain = true
                                    }
                                } else if (countOthers && !hasOther) {
                                    otherCount++
                                    hasOther = true
                                }
                            }
                            if (hasPlain || hasFound || hasOther) {
                                add(entry.id)
                            }
                        }
                    }
                }
                // Kinds that are off get null, so their counters keep their previous counts below.
                NoResStat(
                    if (countOptions.others) otherCount else null,
                    if (countOptions.plain) plainCount else null,
                    if (countOptions.found) foundCount else null,
                    ids,
                )
            }

        // The builder reads the NG results to shape the items; the enabled flag needs both the
        // config and visibility.
        val items = ResItemBuilder.build(
            permission.category,
            permission.compact,
            false,
            listMode,
            entries,
            markedNumbers,
            count,
            config,
            config.enabled && visible,
            ngState.results,
            resNumber,
            indexMap,
            itemStyle,
            isMain,
        )

        val popularStat: PopularStat? = if (noResStat != null) {
            val ids = noResStat.ids
            val byPopular = countOptions.popular
            val threshold = config.threshold
            val removed: MutableSet<ResItem> = LinkedHashSet()
            val popularCount = when (listMode) {
                ListMode.Tree -> {
                    // A group runs from a depth-0 post up to the next depth-0 post or non-post.
                    // With threshold 3, root, reply, root closes a group of size 2 < 3, so its
                    // posts not in ids are removed.
                    var start = -1
                    var shown = 0
                    val total = items.size
                    for (index in 0 until total) {
                        val post = items[index] as? ResItem.Post
                        if (post != null) {
                            shown++
                        }
                        if (post == null || post.depth == 0) {
                            // a group ends here; remove its uncounted posts if it is small or popularity is ignored
                            if (start >= 0 && (index - start < threshold || !byPopular)) {
                                while (start < index) {
                                    val member = items[start] as? ResItem.Post
                                    if (member != null && !ids.contains(member.entry.id)) {
                                        shown--
                                        removed.add(items[start])
                                    }
                                    start++
                                }
                            }
                            // A non-post ends the group and is left out; the next group starts
                            // after it.
                            start = if (post == null) index + 1 else index
                        }
                    }
                    // Closes the last group, which no later item ends.
                    val end = items.size
                    if (start >= 0 && (end - start < threshold || !byPopular)) {
                        while (start < end) {
                            val member = items[start] as? ResItem.Post
                            if (member != null && !ids.contains(member.entry.id)) {
                                shown--
                                removed.add(items[start])
                            }
                            start++
                        }
                    }
                    // The count is the posts left after trimming.
                    shown
                }
                ListMode.Normal -> {
                    var shown = 0
                    for (item in items) {
                        val post = item as? ResItem.Post
                        if (post != null) {
                            // A post with at least threshold replies is kept and counted; any
                            // other post is kept, uncounted, only if its res is in ids. With
                            // threshold 5, a post with 5 replies is counted.
                            if (byPopular && post.entry.replyCount >= threshold) {
                                shown++
                                continue
                            }
                            if (!ids.contains(post.entry.id)) {
                                removed.add(item)
                            }
                        }
                    }
                    shown
                }
            }
            // Removal waits until after the loops so the indexes used above stay valid.
            items.removeAll(removed)
            PopularStat(popularCount)
        } else {
            null
        }

        if (permission.dividers) {
            val counting = countOptions.popular || countOptions.plain || countOptions.found || countOptions.others
            val total = items.size
            var lastDivider = -1
            var nextNumber = 2
            // Inserting a divider shifts the post to index + 1, the next index visited;
            // lastDivider or the raised nextNumber stops it from getting a second divider.
            for (index in 0 until total) {
                val post = items[index] as? ResItem.Post
                if (post != null && post.depth == 0 && post.offset == 0) {
                    if (counting) {
                        // at least 100 items between dividers
                        if (lastDivider < 0 || index - lastDivider >= 100) {
                            items.add(index, ResItem.Divider(post.entry.id, itemStyle))
                            lastDivider = index
                        }
                    } else if (post.entry.id >= nextNumber) {
                        // one divider per hundred res numbers
                        items.add(index, ResItem.Divider(post.entry.id, itemStyle))
                        // After the first divider the next one is due at 101; a divider at res 150
                        // sets it to (250 / 100) * 100 + 1 = 201.
                        nextNumber = if (nextNumber < 100) 101 else (post.entry.id + 100) / 100 * 100 + 1
                    }
                }
            }
        }

        // Kinds that were not counted pass null here.
        val paging = Paging(noResStat?.otherCount, noResStat?.plainCount, noResStat?.foundCount, popularStat?.count)
        val filtered = FilteredList(items, paging)
        val stat = filtered.paging
        val counters = viewModel.counters.value
        // Each counter keeps its previous count when its stat is null.
        val others = counters.others.copy(count = stat.otherCount ?: counters.others.count)
        val plain = counters.plain.copy(count = stat.plainCount ?: counters.plain.count)
        val found = counters.found.copy(count = stat.foundCount ?: counters.found.count)
        viewModel.counters.value = ResCounters.of(
            counters.popular.copy(count = stat.popularCount ?: counters.popular.count),
            others,
            plain,
            found,
        )

        // The snapshot carries the filtered items and the same NG state whose results were filled
        // above.
        collector.emit(
            ResListState.ListSnapshot(
                entries,
                listMode,
                count,
                source.ngState,
                filtered.items,
                mapping.indexMap,
                permission.countOptions,
            )
        )
    }
}
