/*
 * Checks that the text copy screen, given a post's text and a selection in the extras, copies the
 * selected word to the clipboard and then finishes.
 */
package jp.lorvavan.a2chMate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import jp.lorvavan.a2chMate.feature.textcopydialog.TextCopyViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Copy text as the reader opens it: the post's text and the touched word, copied, then closed. */
@RunWith(RobolectricTestRunner.class)
public class TextCopyActivityTest {
    @Test
    public void copiesTheTouchedWordAndCloses() {
        // The offsets count UTF-16 chars of the text: "2 名無しさん" takes 0–6, the newline 7, ">>1 "
        // 8–11, so 12 to 15 (end exclusive) is "乙です".
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .putExtra(Intent.EXTRA_TEXT, "2 名無しさん\n>>1 乙です")
                .putExtra("selectionStart", 12)
                .putExtra("selectionEnd", 15);
        intent.setClassName("jp.co.torvovo.android.a2chMate", TextCopyActivity.class.getName());
        ActivityController<TextCopyActivity> controller = Robolectric.buildActivity(TextCopyActivity.class, intent).setup();
        TextCopyActivity activity = controller.get();

        // With the activity as owner, ViewModelProvider returns the activity's own view model, and
        // idling runs the main-looper work that copying posts before the checks.
        new ViewModelProvider(activity).get(TextCopyViewModel.class).copyToClipboard();
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("乙です", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(activity.isFinishing());
    }
}
