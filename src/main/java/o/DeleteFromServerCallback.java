/*
 * Applies the result of deleting one upload-history entry from the server. On a BasicResponse it
 * finds the history record with the same link and sets bit 1 of its flags, which stops
 * processQueue from reusing that record. It then saves the history at once, evicts the cached
 * image and rebinds the list. Any other result is shown as an error toast. Success, failure and
 * cancellation all clear the fragment's deleteTask, so another delete can start.
 */
package o;

import jp.lorvavan.a2chMate.task.MyAsyncTask;

import android.text.TextUtils;

import java.util.Iterator;

final class DeleteFromServerCallback extends MyAsyncTask.TaskCallbacks<Object> {
    private UploadHistoryFragment fragment;
    private LinkRecord item;

    DeleteFromServerCallback(UploadHistoryFragment fragment, LinkRecord linkRecord) {
        super();
        this.fragment = fragment;
        this.item = linkRecord;
    }

    @Override
    public final void onResult(Object obj) {
        super.onResult(obj);
        if (obj instanceof BasicResponse) {
            ImageUploader uploader = this.fragment.uploadQueue;
            String str = this.item.link;
            if (uploader.history == null) {
                // History may not be loaded yet, so it is read from disk here before the search.
                uploader.history = ImageUploader.loadHistory();
            }
            // This is a linear search by link where the first match wins. If nothing matches,
            // linkRecord ends as null and only the cache and the list are refreshed.
            Iterator<LinkRecord> it = uploader.history.iterator();
            LinkRecord linkRecord = null;
            while (true) {
                if (it.hasNext()) {
                    linkRecord = it.next();
                    if (TextUtils.equals(linkRecord.link, str)) {
                        break;
                    }
                } else {
                    linkRecord = null;
                    break;
                }
            }
            if (linkRecord != null) {
                // mark the entry as deleted from the server
                linkRecord.flags |= 1;
                // The pending save is removed first, so a delayed save is replaced by this
                // immediate one and the file is not written twice.
                uploader.handler.removeCallbacks(uploader.saveRunnable);
                uploader.handler.postDelayed(uploader.saveRunnable, 0L);
            }
            ImageCache.getInstance(this.fragment.requireActivity()).evict(this.item.link);
            // Setting the adapter to null and back makes every row rebind, so the evicted image
            // and the new flag show up.
            this.fragment.binding.list.setAdapter(null);
            this.fragment.binding.list.setAdapter(this.fragment.adapter);
        } else {
            ToastHelper.showErrorToast(this.fragment.getActivity(), (Exception) obj, 1);
        }
        this.fragment.deleteTask = null;
    }

    @Override
    public final void onCancel() {
        super.onCancel();
        this.fragment.deleteTask = null;
    }
}
