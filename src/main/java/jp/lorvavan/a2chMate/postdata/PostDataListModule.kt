package jp.lorvavan.a2chMate.postdata

import android.content.Context
import o.PostDataList
import dagger.Provides

object PostDataListModule {
    @Provides
    fun getPostDataListFile(context: Context): PostDataList {
        // Resolves in the app's private files directory; the file isn't created here.
        // (PostDataList.getInstance reads context.getFileStreamPath("postDataList.json"), the one list of the process.)
        return PostDataList.getInstance(context)
    }
}
