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
     * Every menu URL shares the unique name "BBSMenuWorks" under KEEP. The tag carries the URL so
     * one menu's work can be found by tag.
     */
    public static UUID enqueueBbsMenuUpdate(Context context, String menuUrl) {
        Data.Builder builder = new Data.Builder();
        builder.putString("menuId", menuUrl);
        Data data = builder.build();
        data.toByteArray();

        OneTimeWorkRequest.Builder request;

        request = new OneTimeWorkRequest.Builder(BBSMenuUpdateWork.class);
        request.setInputData(data);

        // A null URL gives the bare tag "w:bbsmenu:".
        request.addTag("w:bbsmenu:" + (menuUrl == null ? "" : menuUrl));

        OneTimeWorkRequest request2 = request.build();

        WorkManager.getInstance(context).enqueueUniqueWork("BBSMenuWorks", ExistingWorkPolicy.KEEP, Collections.singletonList(request2));

        return request2.getId();
    }
}
