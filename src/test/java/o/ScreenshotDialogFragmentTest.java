package o;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.lorvavan.a2chMate.R;
import testsupport.BbsSettingsPage;

/**
 * The web page screenshot with its crop frame (o.ScreenshotDialogFragment over o.CropViewModel):
 * nothing in the program opens it, so it is shown directly with a page URL. Saving keeps the crop
 * frame's edges for the next time (then the page script runs, which Robolectric's WebView does not).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotDialogFragmentTest {

    @Test
    public void saveKeepsTheCropFrame() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("url", "http://127.0.0.1/page.html");
        ScreenshotDialogFragment dialog = new ScreenshotDialogFragment();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "ss");
        shadowOf(Looper.getMainLooper()).idle();

        TextView url = (TextView) BbsSettingsPage.find(dialog.requireView(), TextView.class, "http://127.0.0.1/page.html");
        assertEquals("http://127.0.0.1/page.html", url.getText().toString());
        Button save = (Button) BbsSettingsPage.find(dialog.requireView(), Button.class, activity.getString(R.string.screenshot_save));
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(48, PreferenceManager.getDefaultSharedPreferences(activity).getInt("cropTop", -1));
        assertEquals(348, PreferenceManager.getDefaultSharedPreferences(activity).getInt("cropBottom", -1));
    }
}
