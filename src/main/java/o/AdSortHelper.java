/*
 * Flattens a range of Post objects into an ordered list of AdNode entries that reads as a tree of
 * references. buildNodes walks the posts in order and tries to place each one under already-placed
 * entries whose statusCode matches one of its parent references (spans). Such a post goes right
 * after that entry's existing children, one level deeper. A post that cannot be nested stands
 * alone at level 0, or under a fresh level-0 copy of its referenced post. The working buffers are
 * static and reused by every call, so calls must not overlap. findPrevNode, findBestNode and
 * indexOfNode then search the finished list by level, rank and statusCode.
 */
package o;

import android.util.SparseIntArray;

import core.Post;

import java.util.ArrayList;
import java.util.Arrays;

public final class AdSortHelper {
    /**
     * Sixteen slots (1024 / 64) recording the source statusCodes that have already received a copy
     * of the current post; once sixteen are recorded, later ones are not tracked.
     */
    private static int[] tempIds = new int[1024 / 64];
    private static int capacity = 1300;
    /**
     * Parallel to nodes: indexes[i] holds the statusCode of the post in nodes[i], so a parent can
     * be found by id without touching the entries themselves.
     */
    private static int[] indexes = new int[capacity];
    private static AdNode[] nodes = new AdNode[capacity];
    
    /**
     * Linear scan returning the position of the first entry whose post has the given statusCode,
     * or -1; entries without a post are passed over.
     */
    public static int indexOfNode(ArrayList<AdNode> nodes, int code) {
        int index = 0;
        for (AdNode node : nodes) {
            if (node.node != null && node.node.statusCode == code) {
                return index;
            }
            index++;
        }
        return -1;
    }
    
    /**
     * Returns null at once when the start entry has a nonzero rank or no post. Otherwise it tries
     * candidates from startIndex upward through shallower entries. A level-0, rank-0 entry is
     * taken at once. Any other entry is taken when no later rank-0 entry has a smaller statusCode.
     * Example: at levels [0,1,2], starting at 2 with code 30 while a later rank-0 entry has code
     * 20, it steps back to index 1 and retests.
     */
    public static Post findBestNode(ArrayList<AdNode> nodes, int startIndex) {
        Post result = null;
        
        AdNode start = nodes.get(startIndex);
        int maxIndex = startIndex;
        if (start.rank > 0 || start.node == null) {
            return null;
        }
        
        do {
            AdNode cur = nodes.get(maxIndex);
            if (cur.level == 0 && cur.rank == 0) {
                result = cur.node;
                break;
            }
            
            int code = cur.node.statusCode;
            
            for (int i = maxIndex + 1; i < nodes.size(); ++i) {
                AdNode node = nodes.get(i);
                if (node.node != null && node.rank == 0 && node.node.statusCode < code) {
                    cur = null;
                    break;
                }
            }
            
            if (cur != null) {
                result = cur.node;
                break;
            }
            
            cur = nodes.get(maxIndex);
            // A level-0 entry that failed the test has nothing shallower to fall back to, so the
            // search ends and null is returned.
            if (cur.level <= 0) {
                break;
            }
            
            // step back to the nearest earlier node that is not deeper than this one
            do {
                --maxIndex;
            } while (maxIndex >= 0 && nodes.get(maxIndex).level > cur.level);
        } while (maxIndex != -1);

        return result;
    }
    
    /**
     * Looks backward for the nearest entry exactly one level shallower and stops early at anything
     * shallower still; a level-0 entry gets null. Example: at levels [0,1,2,2], index 3 yields the
     * entry at index 1.
     */
    public static AdNode findPrevNode(ArrayList<AdNode> nodes, int index) {
        AdNode result = null;
        
        int level = nodes.get(index).level - 1;
        if (level >= 0) {
            for (int i = index - 1; i >= 0; --i) {
                AdNode node = nodes.get(i);
                if (node.level < level) {
                    break;
                }
                if (node.level == level) {
                    result = node;
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Appends the built entries to result without clearing it. Each post in
     * sortNodes[startIndex..maxIndex] is skipped, nested under matching entries, placed under a
     * new parent pair, or added alone, in that order of preference.
     */
    public static void buildNodes(Post[] sortNodes, int startIndex, int maxIndex,
            ArrayList<AdNode> result, SparseIntArray priorities, boolean uniq_2ch, int chainCount, boolean allowParsing2chReviewParam) {
        // An empty range (maxIndex below startIndex) returns before any shared buffer is touched.
        if (maxIndex - startIndex < 0) {
            return;
        }
        
        final boolean hasPriorities = priorities != null && priorities.size() > 0;
        
        AdNode[] nodes = AdSortHelper.nodes;
        int[] indexes = AdSortHelper.indexes;
        int capacity = AdSortHelper.capacity;
        // Three spare slots are kept because one pass can write two entries, at index and index +
        // 1, after the capacity check.
        int maxCapacity = capacity - 3;
        
        int index = 0;
        int[] tempIds = AdSortHelper.tempIds;
        
        for (int i = startIndex; i <= maxIndex; ++i) {
            Post node = sortNodes[i];
            int[] parents = node.spans;
            
            // A post with a nonzero priority is left out, except the post whose statusCode is 1.
            if (hasPriorities && priorities.get(node.statusCode, 0) != 0 && node.statusCode != 1) {
                continue;
            }
            
            int parentCount = parents.length;
            // Without the review flag, a post with more than four references is never nested. With
            // the flag, a post with exactly two references uses only parents[0] and nests only
            // when parents[0] >= parents[1]. Any other count nests only when there is at most one
            // reference.
            boolean allowParsing2chFromCurrent = parentCount > 4;
            
            if (allowParsing2chReviewParam) {
                if (parentCount == 2) {
                    allowParsing2chFromCurrent = parents[0] < parents[1];
                    parentCount = 1;
                } else {
                    allowParsing2chFromCurrent = parentCount > 1;
                }
            }
            
            // Nesting is tried only for a post that has references, is not marked standalone, and
            // is not the first of the range.
            if (parentCount > 0 && !allowParsing2chFromCurrent && startIndex != i) {
                boolean allowParsing2chFromParents = false;
                int numProcessedNodes = 0;
                
                for (int j = 0; j < parentCount; ++j) {
                    // References are tried from last to first.
                    int parentsIndex = parentCount - j - 1;
                    int parentId = parents[parentsIndex];
                    
                    if (parentId == 1 && uniq_2ch) {
                        continue;
                    }
                    
                    // A reference too far from the post's own statusCode is ignored. Example: post
                    // 120 with parent 100 and chainCount 10 gives a distance of 20, so it is
                    // skipped.
                    if (Math.abs(node.statusCode - parentId) > chainCount) {
                        continue;
                    }
                    
                    int lastCount = index;
                    
                    // The scan runs from the newest placed entry backward, so one post can be
                    // copied under several entries that share the parent's statusCode.
                    for (int k = lastCount - 1; k >= 0; --k) {
                        // ArrayPools.indexOfInt returning -1 ends the scan of placed entries for this
                        // parent.
                        k = ArrayPools.indexOfInt(indexes, k, 0, parentId);
                        
                        if (k == -1) {
                            break;
                        }
                        
                        AdNode parentNode = nodes[k];
                        boolean canInsertChild = true;
                        
                        // Only one copy goes under entries with the same source post, checked
                        // against the sources already used for this post.
                        if (numProcessedNodes > 0) {
                            int tempIndex = ArrayPools.indexOfInt(tempIds, 0, numProcessedNodes - 1, parentNode.source.statusCode);
                            canInsertChild = tempIndex == -1;
                        }
                        
                        if (canInsertChild) {
                            short parentLevel = (short)(parentNode.level + 1);
                            
                            // insert after the existing descendants of the parent
                            int insertIndex = k + 1;
                            // Skips the parent's deeper descendants. Example: parent at k = 3 with
                            // level 1, entries 4 and 5 at levels 2 and 3, entry 6 at level 1; this
                            // gives insertIndex 6.
                            while (insertIndex < index && nodes[insertIndex].level >= parentLevel) {
                                ++insertIndex;
                            }
                            
                            // Both arrays shift right together so that indexes[i] keeps describing
                            // nodes[i].
                            System.arraycopy(nodes, insertIndex, nodes, insertIndex + 1, index - insertIndex);
                            System.arraycopy(indexes, insertIndex, indexes, insertIndex + 1, index - insertIndex);
                            
                            AdNode childNode = new AdNode(node, parentNode.source, parentLevel, (short)0);
							nodes[insertIndex] = childNode;
							// The child takes the parent's parent link, and that entry's cost is
							// raised to the deepest level placed beneath it.
							childNode.parent = parentNode.parent;
                            
                            if (parentLevel > parentNode.parent.cost) {
								parentNode.parent.cost = parentLevel;
                            }
                            
                            indexes[insertIndex] = node.statusCode;
                            index++;
                            
                            if (numProcessedNodes < tempIds.length) {
                                tempIds[numProcessedNodes++] = parentNode.source.statusCode;
                            }
                            
                            allowParsing2chFromParents = true;
                            
                            // Growth right after an insert guarantees room for the next one-slot
                            // shift or two-entry write.
                            if (index >= maxCapacity) {
                                capacity += 250;
                                maxCapacity = capacity - 3;
                                nodes = Arrays.copyOf(nodes, capacity);
                                indexes = Arrays.copyOf(indexes, capacity);
                            }
                        }
                    }
                }
                // A post placed under at least one entry is finished and is not also added at top
                // level.
                if (allowParsing2chFromParents) {
                    continue;
                }
            }
            
            if (index >= maxCapacity) {
                capacity += 250;
                maxCapacity = capacity - 3;
                nodes = Arrays.copyOf(nodes, capacity);
                indexes = Arrays.copyOf(indexes, capacity);
            }
            
            boolean addNode = true;
            
            if (startIndex != 0 && parentCount > 0 && !allowParsing2chFromCurrent) {
                int parentId = 0;
                int parentsIndex = 0;
                
                
                // The first usable reference wins. A reference must be in 1..sortNodes.length - 1,
                // have no priority, pass the uniq_2ch and chainCount rules, and be looked up as
                // sortNodes[parentId - 1]. Example: reference 5 reads sortNodes[4].
                while (parentsIndex < parentCount) {
                    parentId = parents[parentCount - parentsIndex - 1];
                    
                    if (
                        (parentId <= 0) ||
                        (parentId >= sortNodes.length) ||
                        (hasPriorities && priorities.get(parentId, 0) != 0) ||
                        (parentId == 1 && uniq_2ch) ||
                        (Math.abs(node.statusCode - parentId) > chainCount)
                    ) {
                        parentsIndex++;
                        continue;
                    }
                    
                    addNode = false;
                    
                    int statusCode = parentId - 1;
                    
                    Post parentSortNode = sortNodes[statusCode];
                    indexes[index] = parentSortNode.statusCode;
                    
                    // A pair is written: a level-0 copy of the referenced post with cost 1, then
                    // the current post at level 1 linked to it through parent.
                    AdNode newAdNode = new AdNode(parentSortNode, parentSortNode, (short)0, (short)1);
                    newAdNode.cost = 1;
                    nodes[index] = newAdNode;
                    
                    indexes[index + 1] = node.statusCode;
                    AdNode newParentAdNode = new AdNode(node, parentSortNode, (short)1, (short)0);
                    newParentAdNode.parent = nodes[index];
                    nodes[index + 1] = newParentAdNode;
                    
                    index += 2;
                    break;
                }
                
            }

            // Fallback: the post becomes its own root entry.
            if (addNode) {
                indexes[index] = node.statusCode;
                nodes[index] = new AdNode(node, node, (short)0, (short)0);
                index++;
            }
        }
        
        for (int i = 0; i < index; ++i) {
            result.add(nodes[i]);
        }
        
        // Entries are cleared so the shared buffer holds no posts between calls. The possibly
        // grown arrays and capacity are then stored back for the next call.
        Arrays.fill(nodes, null);
        
        AdSortHelper.nodes = nodes;
        AdSortHelper.indexes = indexes;
        AdSortHelper.capacity = capacity;
    }

}
