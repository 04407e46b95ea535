/*
 * Provides a checkbox preference with its own layout that reads and writes three integer settings
 * in Prefs through the LongNgSettingsHost interface. The getters read Prefs on every call and the
 * setters write straight through, so nothing is cached here. The summary is rebuilt from Prefs
 * each time it is requested.
 */
package jp.lorvavan.a2chMate.ui.setting.preference.longng

import android.content.Context
import android.util.AttributeSet

import androidx.preference.CheckBoxPreference

import jp.lorvavan.a2chMate.R
import jp.lorvavan.a2chMate.prefs.Prefs

import shared.LongNgSettingsHost

class LongNgPreference(context: Context, attrs: AttributeSet?) : CheckBoxPreference(context, attrs), LongNgSettingsHost {
    init {
        setLayoutResource(R.layout.preference_long_ng)
    }

    override fun charThreshold(): Int {
        return Prefs.getInt(Prefs.longNgCharThreshold)
    }

    override fun lineThreshold(): Int {
        return Prefs.getInt(Prefs.longNgLineThreshold)
    }

    override fun previewLength(): Int {
        return Prefs.getInt(Prefs.longNgPreviewLength)
    }

    override fun setCharThreshold(value: Int) {
        Prefs.setInt(Prefs.longNgCharThreshold, value)
    }

    override fun setLineThreshold(value: Int) {
        Prefs.setInt(Prefs.longNgLineThreshold, value)
    }

    override fun setPreviewLength(value: Int) {
        Prefs.setInt(Prefs.longNgPreviewLength, value)
    }

    /**
     * The setters do not call notifyChanged, so the shown summary stays stale until this runs.
     */
    override fun reload() {
        notifyChanged()
    }

    override fun getSummary(): CharSequence {
        val context = getContext()

        val s = Prefs.getInt(Prefs.longNgCharThreshold)
        val r = Prefs.getInt(Prefs.longNgLineThreshold)
        val w = Prefs.getInt(Prefs.longNgPreviewLength)

        // The values fill the summary format's arguments in the order character threshold, line
        // threshold, preview length.
        return context.getString(R.string.pref_long_ng_summary, s, r, w)
    }

}
