package o;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public final class UnreadCountConsumer implements Observer {
    private ThreadSearchViewModel owner;

    @Override
    public final void onChanged(Object obj) {
        ThreadSearchViewModel threadsearchviewmodel = this.owner;
        MutableLiveData pageCountHolder = threadsearchviewmodel.pageCount;
        int i = 0;
        boolean booleanValue = threadsearchviewmodel.multiSelect.getValue() == Boolean.TRUE;
        ListEntry.EntryList list = this.owner.selectedItems.getValue();
        int i2 = 0;
        if (list != null) {
            int size = list.size();
            while (i < size) {
                ListEntry item = list.get(i);
                if (item instanceof ListEntry.ThreadEntry) {
                    ListEntry.ThreadEntry thread = (ListEntry.ThreadEntry) item;
                    if (!booleanValue || thread.rating > 0) {
                        if (ReadPositionStore.instance == null) {
                            ReadPositionStore.instance = new ReadPositionStore();
                        }
                        int readNo = ReadPositionStore.instance.getResCount(thread.boardId, thread.serial, thread.readCount);
                        i2 = i2 + Math.max(0, thread.resCount - readNo);
                    }
                }
                i++;
            }
        }
        pageCountHolder.postValue(Integer.valueOf(i2));
    }

    public UnreadCountConsumer(ThreadSearchViewModel threadsearchviewmodel) {
        this.owner = threadsearchviewmodel;
    }
}
