package jp.lorvavan.a2chMate.postdata

import android.content.Context
import common.PostDataListStore
import dagger.Provides

object PostDataListModule {
    @Provides
    fun getPostDataListFile(context: Context): PostDataListStore {
        // Resolves in the app's private files directory; the file isn't created here.
        return PostDataListStore(context.getFileStreamPath("postDataList.json"))
    }
}
