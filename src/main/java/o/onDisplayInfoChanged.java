/*
 * Builds the board list for a BoardMenuViewModel2 from the remote board source. With a group id,
 * it returns the content of the matching remote board, narrowed by a flat layout or by the view
 * model's category. Without one, it returns rated groups sorted by rating under a favourites
 * header, then an all-boards header, then every board from the holder. The liveState flag is
 * cleared before either path runs.
 */
package o;

import android.app.Application;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class onDisplayInfoChanged implements Function1 {
    private BoardMenuViewModel2 request;

    @Override
    public final Object invoke(Object input) {
        BoardMenuViewModel2 viewModel = request;
        BoardSource local = (BoardSource) input;
        String groupId = viewModel.boardGroupId;
        String category = viewModel.boardCategory;

        Intrinsics.checkNotNull(viewModel.application, "");
        List result = new ArrayList();
        BoardSource remote = DatabaseProvider.getStore().getRemoteSource();
        viewModel.liveState.c(false);
        if (!TextUtils.isEmpty(groupId)) {
            Application application = viewModel.application;
            Intrinsics.checkNotNull(application, "");
            List boards = remote.getHolder(application);

            // Only the first board whose id equals groupId is used; if none matches, the list
            // comes back empty.
            for (Object obj1 : boards) {
                BoardEntry remoteBoard = (BoardEntry) obj1;
                if (TextUtils.equals(remoteBoard.id, groupId)) {
                    if (remoteBoard.meta != null) {
                        String layout = remoteBoard.meta.layout;
                        // A layout containing "flat" returns the board's own items and ignores the
                        // category.
                        if (layout != null && layout.contains("flat")) {
                            result.addAll(remoteBoard.items);
                            return result;
                        }
                    }

                    if (TextUtils.isEmpty(category)) {
                        List children = remoteBoard.getChildren();
                        // A lone child is unwrapped into its items; otherwise the children
                        // themselves are added, so a board with no children gives an empty list.
                        if (children.size() == 1) {
                            result.addAll(((BoardEntry) children.get(0)).items);
                        } else {
                            result.addAll(children);
                        }

                        return result;
                    }

                    // With a category set, only the first child whose category matches contributes
                    // items; no match gives an empty list.
                    for (Object childItem : remoteBoard.getChildren()) {
                        BoardEntry cat = (BoardEntry) childItem;
                        if (cat.category != null && cat.category.equals(category)) {
                            result.addAll(cat.items);
                            return result;
                        }
                    }

                    return result;
                }
            }

            return result;
        } else {
            List groups = new ArrayList();

            for (Object childItem : remote.scales.values()) {
                setViewScale group = (setViewScale) childItem;
                // Only groups with a positive rating count as favourites.
                if (group.rating > 0) {
                    groups.add(group);
                }
            }

            if (groups.size() > 0) {
                Collections.sort(groups, setViewScale.RATING_ORDER);
                result.add(new BoardListAdapter.Header("お気に入り板"));
                result.addAll(groups);
            }

            // result is non-empty here only when favourites were added, and those come from
            // scales, so the all-boards header appears exactly when the favourites section does;
            // e.g. two rated groups give a header, two groups, a header, then all boards.
            if (result.size() > 0 && remote.scales.size() > 0) {
                result.add(new BoardListAdapter.Header("すべての板"));
            }

            Application application = viewModel.application;
            Intrinsics.checkNotNull(application, "");
            result.addAll(remote.getHolder(application));
            return result;
        }
    }

    public onDisplayInfoChanged(BoardMenuViewModel2 viewModel) {
        request = viewModel;
    }
}
