/*
 * Drives the theme installer end to end under Robolectric. One helper writes a zip from name and
 * text pairs, and another opens ThemeInstallerActivity on it with a VIEW intent. The install test
 * clicks Yes and waits for the theme preference to leave "day". It then checks the installed file
 * and the dark style built from it, loads the theme list through SelectThemeViewModel, and deletes
 * the theme on a worker thread. The refusal test checks the MessageDialog, and that no folder was
 * made. setUp clears both lazily held storages first, so each side works from this test's
 * application.
 */
package jp.lorvavan.a2chMate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.feature.selecttheme.DeleteThemeCoroutineKt;
import jp.lorvavan.a2chMate.feature.selecttheme.SelectThemeViewModel;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import o.DarkColorTheme;
import o.MateApplication;
import o.MessageDialog;
import o.ThemeStyle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A theme zip opened with the app (VIEW, application/zip): its themes are listed, installed into
 * the theme folder on Yes, and the installed one becomes the app's theme; the theme list can
 * delete it again.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeInstallerActivityTest {

    /**
     * The installer writes under MateApplication's storage, the theme list reads RoidonApp's: both
     * are made once per process, so after an earlier test each may hold another test's files dir.
     */
    @Before
    public void setUp() throws Exception {
        // Each listed field is a static holder object. Its "value" field is the cached storage,
        // and it is nulled here so the cache no longer holds what an earlier test resolved.
        java.lang.reflect.Field value = o.LazyHolder.class.getDeclaredField("value");
        value.setAccessible(true);
        for (java.lang.reflect.Field holder : new java.lang.reflect.Field[] {
                MateApplication.class.getDeclaredField("storageHolder"),
                jp.lorvavan.a2chMate.RoidonApp.class.getDeclaredField("appStorageLazy")}) {
            holder.setAccessible(true);
            // holder.get(null) reads the static field, which is the holder object itself;
            // value.set on that object clears its cache.
            value.set(holder.get(null), null);
        }
    }

    /**
     * Arguments alternate entry name, then content, so ("a/x", "t", "a/y", "u") makes two entries.
     * An odd count fails with an index error on the last name. Content is written as UTF-8.
     */
    private static File zip(String... nameAndText) throws Exception {
        File file = File.createTempFile("theme", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < nameAndText.length; i += 2) {
                out.putNextEntry(new ZipEntry(nameAndText[i]));
                out.write(nameAndText[i + 1].getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return file;
    }

    private static ThemeInstallerActivity open(File zip) {
        // ACTION_VIEW with a file Uri and the application/zip type is the hand-over the installer
        // reacts to. The class name set on the next line makes the target explicit, so no intent
        // resolution is involved.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(zip), "application/zip");
        intent.setClassName("jp.co.torvovo.android.a2chMate", ThemeInstallerActivity.class.getName());
        // setup() runs create, start and resume, so reading the zip has begun on return. The
        // dialog can still appear later, hence the waits that follow.
        return Robolectric.buildActivity(ThemeInstallerActivity.class, intent).setup().get();
    }

    @Test
    public void installedThemeIsTakenAndCanBeDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Prefs keeps its preferences in a static field; clearing it first makes initPrefs bind to
        // this test's application.
        Prefs.prefs = null;
        Prefs.initPrefs(app);
        // -16776961 is the signed int form of 0xFF0000FF, the value the assertion on
        // windowBackgroundColor expects further down.
        File zip = zip("blue/blue.night", "{\"windowBackgroundColor\": -16776961}", "blue/readme.txt", "a theme");
        ThemeInstallerActivity activity = open(zip);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("ファイルに含まれるテーマ: blue", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The install continues after the click. The theme preference no longer reading "day" is
        // the signal that it finished.
        waitFor(() -> !"day".equals(Prefs.getStringPref(Prefs.themeName)));
        assertTrue(activity.isFinishing());

        // The zip's entry path blue/blue.night is kept as is under <root>/theme, and the
        // preference stores that full path.
        File installed = new File(new File(MateApplication.getCommonHolder().rootPath, "theme"), "blue/blue.night");
        assertTrue(installed.exists());
        assertEquals(installed.getPath(), Prefs.getStringPref(Prefs.themeName));
        ThemeStyle style = MateApplication.from(app).getThemeStyle();
        assertTrue(style instanceof DarkColorTheme);
        // 0xFF0000FF has the same bits as the -16776961 written in the zip, so this also checks
        // that the sign survives parsing.
        assertEquals(0xFF0000FF, style.windowBackgroundColor);

        // The theme list lists it after the built-in ones and deletes its folder.
        HomeActivity host = Robolectric.buildActivity(HomeActivity.class).get();
        SelectThemeViewModel model = new ViewModelProvider(host).get(SelectThemeViewModel.class);
        // Eight is the other entries plus blue. Loading must also have finished before the last
        // item is read.
        waitFor(() -> !model.isLoading().getValue() && model.getThemeList().getValue().size() == 8);
        List<SelectThemeViewModel.ThemeItem> themes = model.getThemeList().getValue();
        // Added themes are listed after the others, so the last item is the one just installed.
        SelectThemeViewModel.ThemeItem blue = themes.get(themes.size() - 1);
        assertEquals("blue", blue.getName());
        // off the main thread: the delete goes back to the main thread to reload the list
        Thread delete = new Thread(() -> {
            try {
                // The suspend function is called from Java by passing the continuation that
                // runBlocking supplies as its last argument.
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> DeleteThemeCoroutineKt.deleteThemeCoroutine(model, blue, continuation));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        delete.start();
        waitFor(() -> !delete.isAlive());
        // The thread ending is not enough: the reload it posts to the main thread must also
        // finish, so the count of seven is awaited as well.
        waitFor(() -> !model.isLoading().getValue() && model.getThemeList().getValue().size() == 7);
        // getParentFile() is the blue folder, so this checks that the folder was removed, not only
        // the .night file.
        assertFalse(installed.getParentFile().exists());
        assertEquals(7, model.getThemeList().getValue().size());
    }

    @Test
    public void zipWithNoThemeIsRefusedAndNothingInstalled() throws Exception {
        File zip = zip("notes/readme.txt", "no theme here");
        ThemeInstallerActivity activity = open(zip);
        // The refusal is a MessageDialog fragment rather than an AlertDialog, so the fragment
        // manager is polled instead of ShadowAlertDialog.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MessageDialog));
        // get(0) relies on the dialog being the activity's only fragment.
        MessageDialog message = (MessageDialog) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("テーマファイルとして読み込めませんでした",
                ((TextView) message.requireView().findViewById(R.id.message_dialog_message)).getText().toString());
        // No notes folder under the theme root shows that nothing from the refused zip was copied.
        assertFalse(new File(new File(MateApplication.getCommonHolder().rootPath, "theme"), "notes").exists());

        message.requireView().findViewById(R.id.message_dialog_button_positive).performClick();
        // Idling the main looper runs the work queued by the click, so the finish can be observed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
