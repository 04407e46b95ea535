package o;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Makes the rows of one board menu level from the stored board list: at the root the rated boards
 * (highest rating first) under "お気に入り板", then every group under "すべての板"; inside a group
 * its categories, or the boards when there is one category or none; inside a category its boards.
 */
public final class BoardMenuMapper implements Function1<RemoteSource, List<Object>> {
    private final BoardMenuViewModel2 viewModel;

    public BoardMenuMapper(BoardMenuViewModel2 viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public List<Object> invoke(RemoteSource source) {
        ArrayList<Object> list = new ArrayList<>();
        List<BoardGroup> groups = BoardGroup.load(source);
        if (!TextUtils.isEmpty(viewModel.boardGroupId)) {
            for (BoardGroup group : groups) {
                if (!TextUtils.equals(group.id, viewModel.boardGroupId)) {
                    continue;
                }
                List<BoardGroup> children = group.getChildren();
                if (TextUtils.isEmpty(viewModel.boardCategory)) {
                    if (children.size() > 1) {
                        list.addAll(children);
                    } else {
                        list.addAll(children.isEmpty() ? group.entries : children.get(0).entries);
                    }
                } else {
                    for (BoardGroup child : children) {
                        if (TextUtils.equals(child.category, viewModel.boardCategory)) {
                            list.addAll(child.entries);
                        }
                    }
                }
                break;
            }
        } else {
            ArrayList<BoardRecord> favorites = new ArrayList<>();
            for (BoardRecord record : source.scales.values()) {
                if (record.rating > 0) {
                    favorites.add(record);
                }
            }
            if (!favorites.isEmpty()) {
                favorites.sort((a, b) -> a.rating != b.rating ? b.rating - a.rating : a.title.compareTo(b.title));
                list.add(new BoardListAdapter.HeaderItem("お気に入り板"));
                list.addAll(favorites);
            }
            if (!list.isEmpty() && !source.scales.isEmpty()) {
                list.add(new BoardListAdapter.HeaderItem("すべての板"));
            }
            list.addAll(groups);
        }
        return list;
    }
}
