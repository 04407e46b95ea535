package o;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The reader's text-settings dialog (o.SettingsDialog): nothing in the tree opens it, so it is
 * shown over a fragment directly. Its view model o.ReaderTextSettings runs the hidden integrity
 * check in its constructor, which stays in force: the dialog stops there.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

    @Test
    public void stopsAtTheIntegrityCheck() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment reader = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(reader, "reader").commitNow();
        Throwable stopped = null;
        try {
            SettingsDialog.newInstance().show(reader.getChildFragmentManager(), null);
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Throwable t) {
            stopped = t;
        }
        assertTrue(Log.getStackTraceString(stopped).contains("ReaderTextSettings.<init>"));
    }
}
