package o;

import android.content.Context;

import java.util.Collections;
import java.util.UUID;

import jp.lorvavan.a2chMate.bbs.BBSMenuUpdateWork;

public final class BbsMenuUpdateScheduler {
    /**
     * Every menu URL shares the unique name "BBSMenuWorks" under KEEP. The tag carries the URL so
     * one menu's work can be found by tag.
     */
    public static UUID enqueueBbsMenuUpdate(Context context, String menuUrl) {
        WorkData.Builder builder = new WorkData.Builder();
        builder.values.put("menuId", menuUrl);
        WorkData data = new WorkData(builder.values);
        WorkData.toByteArray(data);

        WorkRequestBase.Builder request;

        request = new OneTimeRequest.Builder(BBSMenuUpdateWork.class);
        request.workSpec.input = data;

        request = (OneTimeRequest.Builder) request.self();
        // A null URL gives the bare tag "w:bbsmenu:".
        request.tags.add("w:bbsmenu:" + (menuUrl == null ? "" : menuUrl));

        WorkRequestBase request2 = ((OneTimeRequest.Builder) request.self()).build();

        WorkScheduler.getInstance(context).enqueueUniqueWork("BBSMenuWorks", UniqueWorkPolicy.KEEP, Collections.singletonList(request2));

        return request2.id;
    }
}
