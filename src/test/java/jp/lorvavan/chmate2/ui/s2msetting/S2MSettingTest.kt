/*
 * Exercises S2M sync through S2MSettingScreen, with the local board server set as the s2mApi
 * endpoint. The first test seeds a bookmark and creates a key on the screen, then waits for the
 * unique "s2m" work to succeed. It then wipes bookmarks and the upload record, keeps only the
 * token, and queues a sync that must bring the bookmark title back. The second test enters an
 * unknown key and expects an "ERROR: " text with no token stored. Network state is pushed into
 * WorkManager's callbacks while polling, so the constrained work can run.
 */
package jp.lorvavan.chmate2.ui.s2msetting

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import jp.lorvavan.a2chMate.Prefs
import jp.lorvavan.a2chMate.R
import jp.lorvavan.a2chMate.client.BBSUrlInfo
import jp.lorvavan.a2chMate.service.S2MSyncWork
import o.DatabaseProvider
import o.MetaInfo
import o.S2mUploadStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.bbs.LocalBoardServer
import testsupport.ComposeNodes

/** S2M sync from its settings screen, against the local server's key and data slots. */
@RunWith(RobolectricTestRunner::class)
class S2MSettingTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: ComponentActivity
    private lateinit var info: BBSUrlInfo

    @Before
    fun setUp() {
        val base = LocalBoardServer.start(0)
        // WorkManager's instances are static: one an earlier test made holds that test's app (its
        // network callbacks, its database), so this test's app gets its own on first use.
        testsupport.WorkManagers.reset()
        Prefs.prefs = null
        Prefs.initPrefs(app)
        // The prefs-package Prefs gets the same default SharedPreferences as the one initialized
        // above.
        jp.lorvavan.a2chMate.prefs.Prefs.prefs = PreferenceManager.getDefaultSharedPreferences(app)
        Prefs.setStringPref(Prefs.s2mApi, base)
        // The thread URL's board and thread id key every bookmark lookup here; !! throws if the
        // URL does not parse.
        info = BBSUrlInfo.parse("$base/test/read.cgi/news/1700000000/")!!
    }

    @After
    fun tearDown() {
        LocalBoardServer.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun nodes() = ComposeNodes.nodes(activity)

    private fun texts() = ComposeNodes.texts(activity)

    private fun click(text: String) {
        ComposeNodes.click(activity, text)
        idle()
    }

    /**
     * Up to 500 rounds, 20 ms apart. It returns false on timeout, so the caller's assertTrue
     * fails.
     */
    private fun waitFor(done: () -> Boolean): Boolean {
        repeat(500) {
            idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** The screen as S2MSettingActivity sets it, on its own view model (its Hilt base stops at the hidden check). */
    private fun openScreen() {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[S2MSettingViewModel::class.java]
        activity.setContent { S2MSettingScreen(viewModel, onBack = { activity.finish() }) }
        idle()
    }

    /** Robolectric reports no network to WorkManager's constraint tracker: the test says it is up. */
    private fun networkUp() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Every registered callback hears that the active network has internet and is validated;
        // activeNetwork!! throws if the shadow reports none.
        for (callback in shadowOf(cm).networkCallbacks) callback.onCapabilitiesChanged(cm.activeNetwork!!, caps)
    }

    private fun syncFinished(): Boolean {
        // State is pushed again on each poll, so callbacks registered since the last poll also
        // hear it.
        networkUp()
        val infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("s2m").get()
        // Only the first WorkInfo of the unique "s2m" work is read; an empty list counts as not
        // finished.
        return infos.isNotEmpty() && infos[0].state.isFinished
    }

    private fun bookmarkTitle(): String? =
        DatabaseProvider.getRemoteSource().findBookmark(info.getBoardId(), info.threadId!!)?.title

    @Test
    fun aNewKeyUploadsTheBookmarksAndAClearedAppGetsThemBack() {
        DatabaseProvider.getStore().addBoard(info, null)
        // The bookmark titled 同期するスレ is the row the upload must carry and the download must
        // restore.
        DatabaseProvider.getRemoteSource().upsert(info.getBoardId(), info.threadId!!, "同期するスレ", 10, 10, 1, 5,
            1.toByte(), MetaInfo.SYNC, System.currentTimeMillis())

        openScreen()
        click(app.getString(R.string.s2m_create_new_key))
        // Waits until the key label is shown and a token is saved, then requires that same token
        // on screen.
        assertTrue(waitFor { app.getString(R.string.s2m_key) in texts() && !Prefs.getStringPref(Prefs.s2mToken).isEmpty() })
        val token = Prefs.getStringPref(Prefs.s2mToken)
        assertTrue(token in texts())
        assertTrue(waitFor { syncFinished() })
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfosForUniqueWork("s2m").get()[0].state)
        // A positive s2mRemoteAge shows the finished sync recorded the server's age.
        assertTrue(Prefs.getLongPref(Prefs.s2mRemoteAge) > 0)

        // The app is cleared: no bookmarks, no upload record; the key alone is kept.
        DatabaseProvider.getDatabase().delete("bookmarks", null, null)
        S2mUploadStore(app).clearUploaded()
        Prefs.saveS2mToken(token)
        assertNull(bookmarkTitle())

        // The next sync (as the screen queues it once the key checks out) brings the bookmark down.
        S2MSyncWork.enqueueSync(app)
        // networkUp runs inside this wait as well, because the new sync is a separate work request
        // that needs the network reported.
        assertTrue(waitFor { networkUp(); bookmarkTitle() != null })
        assertEquals("同期するスレ", bookmarkTitle())
    }

    @Test
    fun aKeyTheServerDoesNotKnowIsRefused() {
        openScreen()
        click(app.getString(R.string.s2m_use_existing_key))
        // The first node that accepts SetText is the key entry field.
        val field = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("not-a-key"))
        idle()
        click(app.getString(R.string.s2m_submit_key))
        assertTrue(waitFor { texts().any { it.startsWith("ERROR: ") } })
        assertNotNull(texts().first { it.startsWith("ERROR: ") })
        // A refused key leaves the stored token as the empty string.
        assertEquals("", Prefs.getStringPref(Prefs.s2mToken))
    }
}
