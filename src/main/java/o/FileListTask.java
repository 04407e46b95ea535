/*
 * In the background, pairs each file in the common holder's directory with its name and
 * last-modified time, then returns the list sorted newest first.
 */
package o;

import jp.lorvavan.a2chMate.task.MyAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class FileListTask extends MyAsyncTask {

	public FileListTask(MyAsyncTask.TaskCallbacks callback) {
		super(callback);
	}

	@Override
	public final Object doInBackground(Object[] params) {
		File[] files = FileUtils.nonNullFiles(MateApplication.getCommonHolder().getDirectory().listFiles());
		ArrayList list = new ArrayList();

		for (File file : files) {
			NamedTimestamp t = new NamedTimestamp(file.getName(), file.lastModified());
			list.add(t);
		}

		// Collections.sort is stable, so files with equal modification times keep the order
		// listFiles gave them.
		Collections.sort(list, new NewestFirstComparator(this));
		return list;
	}
}
