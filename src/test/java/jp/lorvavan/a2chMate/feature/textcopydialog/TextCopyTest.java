/*
 * Builds the copy view model straight from a SavedStateHandle, as the framework would restore it,
 * then reads the system clipboard back after copyToClipboard. With no "args" entry the copy still
 * leaves a clip whose first item is the empty string.
 */
package jp.lorvavan.a2chMate.feature.textcopydialog;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Copy text opened without its arguments (the copy itself: TextCopyActivityTest): nothing is copied. */
@RunWith(RobolectricTestRunner.class)
public class TextCopyTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private TextCopyViewModel open(TextCopyArgs args) {
        Map<String, Object> state = new HashMap<>();
        // A null args leaves the key absent rather than mapped to null, which matches a screen
        // opened without arguments.
        if (args != null) {
            state.put("args", args);
        }
        return new TextCopyViewModel(app, new SavedStateHandle(state));
    }

    private String clip() {
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void withoutArgsCopiesNothing() {
        open(null).copyToClipboard();
        assertEquals("", clip());
    }
}
