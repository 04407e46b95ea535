/*
 * Tells Hilt, in the application-wide component, how to build objects that screens inject. Most
 * are made from the application context, so none holds an activity. No provider has a scope
 * annotation, so each injection calls its function again. The uploader is the exception: it
 * returns the process-wide instance from getInstance.
 */
package jp.lorvavan.a2chMate

import android.content.Context
import androidx.preference.PreferenceManager
import app.PreferenceStore

import com.unity3d.mediation.LevelPlay

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import java.io.File

import o.AxeView
import o.BackImage
import o.BannerAd
import o.CurView
import o.ImageUploader
import o.KeywordList

@InstallIn(SingletonComponent::class)
@Module
object RoidonAppModule {
    @Provides
    fun provideKeywordGroupList(@ApplicationContext appContext: Context): KeywordList {
        return KeywordList(appContext)
    }

    @Provides
    fun provideBannerAd(
        @ApplicationContext appContext: Context,
    ): BannerAd {
        // A new BannerAd is built on each injection, limited to the banner format.
        return BannerAd(
            appContext,
            "YOUR_LEVELPLAY_APP_KEY",
            listOf(LevelPlay.AdFormat.BANNER),
        )
    }

    @Provides
    fun bindAxe(view: CurView): AxeView = view as AxeView

    @Provides
    fun provideBackImage(@ApplicationContext appContext: Context) = BackImage(appContext)

    /** The upload history and queue (one per process), for the upload list. */
    @Provides
    fun provideImageUploader(@ApplicationContext appContext: Context): ImageUploader = ImageUploader.getInstance(appContext)

    /** The default preferences, for the backup screen's pending-file path. */
    @Provides
    fun providePreferenceStore(@ApplicationContext appContext: Context): PreferenceStore =
        PreferenceStore(PreferenceManager.getDefaultSharedPreferences(appContext))

}
