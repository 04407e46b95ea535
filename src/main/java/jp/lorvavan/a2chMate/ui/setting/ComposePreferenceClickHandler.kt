/*
 * Adapts SettingPageFragment.handleComposePreferenceClick into a (Preference) -> Unit function
 * through a bound method reference.
 */
package jp.lorvavan.a2chMate.ui.setting

import androidx.preference.Preference

internal class ComposePreferenceClickHandler(private val receiver: SettingPageFragment) :
    (Preference) -> Unit by receiver::handleComposePreferenceClick
