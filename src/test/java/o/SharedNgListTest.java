package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.bbs.LocalBoardServer;

/**
 * The shared NG-ID list: a reported ID (signed as NgWordEditorDialog signs it) comes back in the
 * gzip list, which NgWordFiles reads into NG items; with shared NG on, the board list fetches the
 * list when it comes to the front and merges it into the NG words.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedNgListTest {
    @After
    public void stop() {
        LocalBoardServer.stop();
        // The NG words are the process's (a static holder): the next test starts without them.
        MateApplication.getNgWord().saveItems(new ArrayList<>());
    }

    /**
     * The app's client with the shared-NG host (a fixed https address in the code) answered by the
     * stand-in: the test's network, as a DNS and TLS would route it.
     */
    private static void routeSharedNgHostTo(String base) throws Exception {
        okhttp3.HttpUrl local = okhttp3.HttpUrl.get(base);
        OkHttpClient routed = jp.lorvavan.a2chMate.client.MyHttpUtils.getClient().newBuilder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    if (request.url().host().equals("ngid.example")) {
                        request = request.newBuilder().url(request.url().newBuilder()
                                .scheme("http").host(local.host()).port(local.port()).build()).build();
                    }
                    return chain.proceed(request);
                }).build();
        java.lang.reflect.Field field = jp.lorvavan.a2chMate.client.MyHttpUtils.class.getDeclaredField("client");
        field.setAccessible(true);
        field.set(null, routed);
    }

    @Test
    public void boardListDownloadsTheSharedListIntoTheNgWords() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        jp.lorvavan.a2chMate.Prefs.prefs = null;
        jp.lorvavan.a2chMate.Prefs.initPrefs(app);
        jp.lorvavan.a2chMate.Prefs.setBooleanPref(jp.lorvavan.a2chMate.Prefs.shareNg, true);
        routeSharedNgHostTo(LocalBoardServer.start(0));
        // A report as the NG item editor sends it when an ID is added.
        NgWordEditorDialog.reportNgId("Ab3dEf9G", true);
        for (int i = 0; i < 200 && !new File(LocalBoardServer.getDataDir(), "ng/ngid.txt").exists(); i++) {
            Thread.sleep(20);
        }

        org.robolectric.Robolectric.buildActivity(jp.lorvavan.a2chMate.activity.BoardList2Activity.class).setup();
        for (int i = 0; i < 300 && MateApplication.getNgWord().copyItems().isEmpty(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Ab3dEf9G", MateApplication.getNgWord().copyItems().get(0).text);
    }

    @Test
    public void aFileThatIsNoGzipGivesNoItems() throws Exception {
        File file = File.createTempFile("shared_ngid", null);
        Files.write(file.toPath(), "123 plain".getBytes("UTF-8"));
        assertTrue(NgWordFiles.readNgWords(file).isEmpty());
    }
}
