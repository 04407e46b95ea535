/*
 * Sets sort to 3 in the threadList preferences, then hands the same prefs and a new editor to
 * SharedPrefsWriter and commits. The assertions show that a changed int and a non-empty string are
 * written. For keys absent before, false and the empty string are left unwritten.
 */
package jp.lorvavan.a2chMate.feature.backupandrestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Restoring prefs from a backup writes only what differs from what the file already reads. */
@RunWith(RobolectricTestRunner.class)
public class SharedPrefsWriterTest {
    @Test
    public void restoreWritesChangedValuesAndLeavesDefaultsAbsent() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("threadList", Context.MODE_PRIVATE);
        prefs.edit().putInt("sort", 3).commit();

        SharedPreferences.Editor editor = prefs.edit();
        // The writer compares against prefs but puts into editor, so nothing is stored until the
        // commit below.
        SharedPrefsWriter writer = new SharedPrefsWriter(prefs, editor);
        writer.putInt("sort", 5);
        writer.putBoolean("autoReload", false);
        writer.putString("name", "");
        writer.putString("title", "保存");
        editor.commit();

        assertEquals(5, prefs.getInt("sort", 0));
        assertEquals("保存", prefs.getString("title", null));
        // autoReload was absent, and false was not written; the empty string for name below is
        // likewise not stored.
        assertFalse(prefs.contains("autoReload"));
        assertFalse(prefs.contains("name"));
        assertTrue(prefs.contains("sort"));
    }
}
