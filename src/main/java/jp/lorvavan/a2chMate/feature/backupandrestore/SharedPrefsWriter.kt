/*
 * Stages a value on the editor only when it differs from what the preferences currently return for
 * that key, so replaying a prefs file leaves unchanged keys out of the commit.
 */
package jp.lorvavan.a2chMate.feature.backupandrestore

import android.content.SharedPreferences
import android.text.TextUtils

import o.PrefValues

internal class SharedPrefsWriter(
    private val preferences: SharedPreferences,
    private val editor: SharedPreferences.Editor
) : PrefValues.PrefWriter {
    /**
     * Each getter's default stands in for an absent key. For example, restoring false onto a
     * missing boolean, or 0 onto a missing int, stages nothing.
     */
    override fun putBoolean(key: String, value: Boolean) {
        if (preferences.getBoolean(key, false) != value) {
            editor.putBoolean(key, value)
        }
    }

    override fun putInt(key: String, value: Int) {
        if (preferences.getInt(key, 0) != value) {
            editor.putInt(key, value)
        }
    }

    override fun putLong(key: String, value: Long) {
        if (preferences.getLong(key, 0) != value) {
            editor.putLong(key, value)
        }
    }

    override fun putFloat(key: String, value: Float) {
        if (preferences.getFloat(key, 0.0f) != value) {
            editor.putFloat(key, value)
        }
    }

    override fun putString(key: String, value: String) {
        if (!TextUtils.equals(preferences.getString(key, ""), value)) {
            editor.putString(key, value)
        }
    }
}
