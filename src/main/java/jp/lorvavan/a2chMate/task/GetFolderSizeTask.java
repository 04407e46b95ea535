/*
 * Computes a folder's total size with FileUtils.getFolderSize on the shared pool and delivers it
 * to the listener as the result.
 */
package jp.lorvavan.a2chMate.task;

import java.io.File;

import o.FileUtils;
import jp.lorvavan.a2chMate.task.ResultListener;

public class GetFolderSizeTask extends AbstractTask {

    private File folder;

    public GetFolderSizeTask(File folder, ResultListener<Long> rc) {
        super(rc);
        this.folder = folder;
    }

    @Override
    protected final Object compute() throws Exception {
        return FileUtils.getFolderSize(folder);
    }
}
