package o;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.lorvavan.a2chMate.R;
import testsupport.BbsSettingsPage;

/**
 * The about page (o.AboutFragment, o.AboutBinding): nothing in the program opens it (only the old
 * settings screen, which is not built, did), so it is started directly. A button shows its text.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    @Test
    public void licencesButtonShowsItsText() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new AboutFragment()).commitNow();
        Button licences = (Button) BbsSettingsPage.find(activity.findViewById(android.R.id.content),
                Button.class, activity.getString(R.string.about_button_licenses));
        licences.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        MessageDialog dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageDialog) {
                dialog = (MessageDialog) f;
            }
        }
        assertEquals(activity.getString(R.string.about_show_licenses), dialog.requireArguments().getString("message"));
    }
}
