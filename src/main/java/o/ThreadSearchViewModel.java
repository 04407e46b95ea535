package o;

import android.app.Application;

import java.util.Objects;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.data.BBSThreadList;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;
import androidx.lifecycle.SavedStateHandle;

public class ThreadSearchViewModel extends BaseListViewModel {
    public final MutableValueHolder<ListEntry.EntryList> selectedItems = new MutableValueHolder<>();
    public final PreferenceValueHolder multiSelect = new PreferenceValueHolder(Prefs.unreadRatedOnly);
    public final MutableValueHolder<Boolean> isMultiSelect;
    public final MutableValueHolder<Integer> editingRating;
    public final InitialValueHolder<Integer> pageCount = new InitialValueHolder<>(0);
    public final MediatorValueHolder<Object> itemsUpdate = new MediatorValueHolder<>();
    public final MutableValueHolder<BBSThreadList> threadList = new MediatorValueHolder<>();
    public final MutableValueHolder<OneShotEvent<String>> errorEvent = new MutableValueHolder<>();
    public PendingTask pendingRequest;
    public boolean checked;
    public boolean expanded;
    public int selectMode;

    public ThreadSearchViewModel(Application application, SavedStateHandle handle) {
        super(application, handle);


        setTitle(2131886220);

        String key = "isMultiSelect";
        Intrinsics.checkNotNullParameter((Object) key, "");
        isMultiSelect = handle.getLiveData(key, false);

        key = "editingRatingLabel";
        Intrinsics.checkNotNullParameter((Object) key, "");
        editingRating = handle.getLiveData(key, null);

        MediatorValueHolder<Object> modeUpdate = new MediatorValueHolder<>();
        modeUpdate.addSource(multiSelect, (Observer) modeUpdate::setValue);
        modeUpdate.addSource(counter, (Observer) modeUpdate::setValue);
        modeUpdate.observeForever(new ErrorToastConsumer(this));
        itemsUpdate.addSource(multiSelect, (Observer) itemsUpdate::setValue);
        itemsUpdate.addSource(selectedItems, (Observer) itemsUpdate::setValue);
        itemsUpdate.observeForever(new UnreadCountConsumer(this));

    }

    public final boolean hasRating() {
        return selectMode == 1 &&
                Objects.equals(counter.getValue(), 100) ||
                Objects.equals(counter.getValue(), 104);
    }


    public final boolean applyUpdate(ThreadUpdate item, long threadId, BBSUrlInfo threadUrl, ListEntry.EntryList items) {
        ListEntry.ThreadEntry targetItem = items.findById(threadId);
        boolean updated = false;
        if (targetItem == null) {
            if (threadUrl == null) {
                return false;
            }
            targetItem = items.findByUrl(threadUrl);
            if (targetItem == null) {
                return false;
            }
            if (targetItem.threadId != threadId) {
                targetItem.threadId = threadId;
                updated = true;
            }
        }

        if (item.readCount != null) {
            targetItem.readCount = item.readCount.intValue();
            updated = true;
        }
        if (item.rating != null) {
            targetItem.rating = (byte) item.rating.intValue();
            updated = true;
        }
        if (item.flags != null) {
            targetItem.flags = item.flags.intValue();
        }
        if (item.tag != null) {
            targetItem.tag = item.tag;
        }
        if (item.newCount != null) {
            targetItem.newCount = item.newCount.intValue();
            updated = true;
        }
        if (item.resCount != null) {
            targetItem.resCount = item.resCount.intValue();
            updated = true;
        }
        if (item.lastModified != null) {
            targetItem.lastModified = item.lastModified.longValue();
        }

        if (updated) {
            itemsUpdate.setValue(null);
        }

        return true;
    }

    @Override
    public final void onCleared() {
        PendingTask request = pendingRequest;
        if (request != null) {
            request.cancelled.set(true);
            request.future.cancel(true);
        }

        super.onCleared();
    }
}
