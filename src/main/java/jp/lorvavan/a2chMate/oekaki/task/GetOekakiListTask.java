/*
 * Lists the files in the shared oekaki directory on a background thread and returns them as
 * NamedTimestamp entries, each holding a file name and its last-modified time, sorted newest
 * first; the list reaches the callbacks given to MyAsyncTask.
 */
package jp.lorvavan.a2chMate.oekaki.task;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.lorvavan.a2chMate.task.MyAsyncTask;

import o.MateApplication;
import o.FileUtils;
import o.NamedTimestamp;

public class GetOekakiListTask extends MyAsyncTask<Object, Object, Object> {
  public GetOekakiListTask(MyAsyncTask.TaskCallbacks handler) {
    super(handler);
  }

  @Override
  public final Object doInBackground(final Object[] params) {
    // お絵かきファイルを更新日時の新しい順に並べたリストを返す
    File[] files = FileUtils.orEmpty(MateApplication.getCommonHolder().getOekakiDir().listFiles());
    ArrayList list = new ArrayList();
    for (File localFileWrapper : files)
      list.add(new NamedTimestamp(localFileWrapper.getName(), localFileWrapper.lastModified()));
    Collections.sort(list, new Comparator()
    {
      public final int compare(Object first, Object second)
      {
        NamedTimestamp localFileWrapper1 = (NamedTimestamp) first;
        NamedTimestamp localFileWrapper2 = (NamedTimestamp) second;
        // Sorts in descending time order: for entries with times 100 and 200, compare(100-entry,
        // 200-entry) returns 1, so 200 goes first. Equal times return 0, and because
        // Collections.sort is stable those entries keep their listing order.
        if (localFileWrapper2.time == localFileWrapper1.time)
          return 0;
        if (localFileWrapper2.time > localFileWrapper1.time)
          return 1;
        return -1;
      }
    });
    return list;
  }
}
