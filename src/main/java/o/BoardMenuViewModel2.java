/*
 * Holds the state of a board menu screen: the category list, the screen title, the load state of
 * background menu work and the click events coming from the list. The category list is the
 * board-menu source passed through BoardMenuMapper and kept in a MediatorLiveData. The title is
 * built once in the constructor from the saved-state group id and category. Each change in the
 * tagged WorkManager jobs updates loadState and may publish an error. When no job is running, the
 * observer also reloads the source.
 */
package o;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.List;
import java.util.UUID;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import kotlin.jvm.functions.Function1;

public class BoardMenuViewModel2 extends AppViewModel {
    public final String boardGroupId;
    public final String boardCategory;
    /**
     * True only when neither a group id nor a category was given in the saved state.
     */
    public final boolean isRoot;

    public final LiveData<List<Object>> categories;
    public final BooleanValue liveState =
            new BooleanValue(false);
    /**
     * Failed jobs are compared against this id, and it is cleared after its failure is reported,
     * so the same failure is not shown again on later work updates.
     */
    public UUID requestId;
    public final BoardMenuSource source = new BoardMenuSource();
    /**
     * Fed only by the WorkManager observer added in the constructor.
     */
    public final MediatorLiveData<Size>
            loadState = new MediatorLiveData<>();

    /**
     * Receives the "message" output of a failed job, or null when that output is missing or not a
     * String.
     */
    public final MutableLiveData<String>
            errors = new MutableLiveData<>();

    public final OneShotRelay<BoardRecord>
            itemClicks = new OneShotRelay<>();
    public final OneShotRelay<BoardGroup>
            boardClicks = new OneShotRelay<>();
    public final OneShotRelay<Intent>
            intentClicks = new OneShotRelay<>();

    public final OneShotRelay<BoardRecord>
            itemLongClicks = new OneShotRelay<>();
    public final OneShotRelay<BoardGroup>
            boardLongClicks = new OneShotRelay<>();

    // 行が配列のときは id が列番号を表す。
    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A multi-column row yields an Object[], and id picks its cell; for example, id 2
            // selects the third cell. Single-cell rows use the adapter item as it is.
            Object item = parent.getAdapter().getItem(position);
            if (item instanceof Object[]) {
                item = ((Object[]) item)[(int) id];
            }

            // Items of any other type are ignored.
            if (item instanceof BoardRecord) {
                itemClicks.setValue((BoardRecord) item);
            } else if (item instanceof BoardGroup) {
                boardClicks.setValue((BoardGroup) item);
            } else if (item instanceof BoardListAdapter.ActionItem) {
                BoardListAdapter.ActionItem intentItem = (BoardListAdapter.ActionItem) item;
                intentClicks.setValue(intentItem.intent);
            }
        }
    };
    // 長押しでは列番号が -(列番号 + 1) で渡される。
    public final AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getAdapter().getItem(position);
            // For array rows, a non-negative id means the press did not come through a column, so
            // the event is declined. A negative id decodes to a column, for example -3 gives -(-3
            // + 1) = 2.
            if (item instanceof Object[]) {
                if (id >= 0) {
                    return false;
                }
                item = ((Object[]) item)[-((int) id + 1)];
            }

            if (item instanceof BoardRecord) {
                itemLongClicks.setValue((BoardRecord) item);
                return true;
            } else if (item instanceof BoardGroup) {
                boardLongClicks.setValue((BoardGroup) item);
                return true;
            } else {
                return false;
            }
        }
    };

    public BoardMenuViewModel2(Application application, SavedStateHandle state) {
        super(application, state);

        // Hand-built map transformation. If the source already has a value, it is mapped at once,
        // so categories starts with a result. After that, each new source value is mapped by
        // BoardMenuMapper and set on the mediator while it has active observers.
        LiveData source = this.source;
        Function1 mapper = new BoardMenuMapper(this);
        MediatorLiveData mapped;
        if (source.isInitialized()) {
            mapped = new MediatorLiveData<>(mapper.invoke(source.getValue()));
        } else {
            mapped = new MediatorLiveData<>();
        }
        MediatorLiveData target = mapped;
        mapped.addSource(source, (Observer) value -> target.setValue(mapper.invoke(value)));
        categories = (LiveData) mapped;

        // Either key may be absent, which yields null.
        boardGroupId = (String) state.get("boardGroupId");
        boardCategory = (String) state.get("boardCategory");
        isRoot = boardGroupId == null && boardCategory == null ;

        StringBuilder title = new StringBuilder();
        title.append("板一覧");
        BoardGroup group = null;

        // The group is looked up by id in the list loaded from the store's remote source. If no
        // group matches, the title gets no group part; a group plus category "X" gives "heading >
        // group name > X".
        if (boardGroupId != null) {
            Application app = this.application;
            List<BoardGroup> groups = BoardGroup.load(DatabaseProvider.getStore().getRemoteSource());
            for (BoardGroup item : groups) {
                if (boardGroupId.equals(item.id)) {
                    group = item;
                    break;
                }
            }
        }
        if (group != null) {
            title.append(" > ");
            title.append(group.name);
        }
        // A null or empty category adds nothing to the title.
        if (!TextUtils.isEmpty(boardCategory)) {
            title.append(" > ");
            title.append(boardCategory);
        }
        this.title.setValue(title.toString());

        WorkManager workScheduler = WorkManager.getInstance(application);
        // Jobs are watched by a per-group tag, with an empty suffix for the root; for example,
        // group id g1 watches tag w:bbsmenu:g1.
        loadState.addSource(
                workScheduler.getWorkInfosByTagLiveData("w:bbsmenu:" + (boardGroupId != null ? boardGroupId : "")),
                new Observer() {
                    @Override
                    public void onChanged(Object value) {
                        // A RUNNING job ends the scan at once with Size(99, 100) and no reload. A
                        // FAILED job is reported only when its id equals requestId.
                        for (WorkInfo code : (List<WorkInfo>) value) {
                            if (code.getState() == WorkInfo.State.RUNNING) {
                                loadState.setValue(new Size(99, 100));
                                return;
                            } else if (code.getState() == WorkInfo.State.FAILED) {
                                if (code.getId().equals(requestId)) {
                                    ToastHelper.show(application, "BBSMENU更新失敗", Toast.LENGTH_SHORT);
                                    Object message = code.getOutputData().getKeyValueMap().get("message");
                                    errors.setValue(message instanceof String ? (String) message : null);
                                    requestId = null;
                                }
                            }
                        }
                        // Reached when no job is running, including an empty list. The menu source
                        // is then reloaded.
                        loadState.setValue(new Size(100, 100));
                        BoardMenuViewModel2.this.source.reload();
                    }
                });
    }
}
