package o;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.Collections;
import java.util.UUID;

import jp.lorvavan.a2chMate.bbs.BBSMenuUpdateWork;

public final class BbsMenuUpdateScheduler {
    /**
     * Each menu URL has its own unique name "w:bbsmenu:" plus the URL, under KEEP. The tag carries
     * the URL so one menu's work can be found by tag.
     */
    public static UUID enqueueBbsMenuUpdate(Context context, String menuUrl) {
        Data.Builder builder = new Data.Builder();
        builder.putString("menuId", menuUrl);
        Data data = builder.build();
        data.toByteArray();

        OneTimeWorkRequest.Builder request;

        request = new OneTimeWorkRequest.Builder(BBSMenuUpdateWork.class);
        request.setInputData(data);

        // A null URL gives the bare tag and unique name "w:bbsmenu:".
        String name = "w:bbsmenu:" + (menuUrl == null ? "" : menuUrl);
        request.addTag(name);

        OneTimeWorkRequest request2 = request.build();

        WorkManager.getInstance(context).enqueueUniqueWork(name, ExistingWorkPolicy.KEEP, Collections.singletonList(request2));

        return request2.getId();
    }
}
