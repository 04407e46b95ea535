/*
 * Checks a new proxy value with ProxySettings.parse and shows a toast when parsing gives null. The
 * value is saved either way, because the method always returns true.
 */
package o;

import android.text.TextUtils;
import android.widget.Toast;
import jp.lorvavan.a2chMate.R;

final class ValidateListener implements androidx.preference.Preference.OnPreferenceChangeListener {
    private ValidateHandler handler;

    ValidateListener(ValidateHandler validateHandler) {
        this.handler = validateHandler;
    }

    public final boolean onPreferenceChange(androidx.preference.Preference preference, Object newValue) {
        String value = String.valueOf(newValue);
        // An empty value, such as a cleared proxy field, skips the check.
        if (!TextUtils.isEmpty(value)) {
            try {
                // Only a null parse result warns; an exception thrown by parse is swallowed with
                // no toast.
                if (app.ProxySettings.parse(value) == null) {
                    ToastHelper.showResToast(preference.getContext(), R.string.proxy_invalid, Toast.LENGTH_LONG);
                }
            } catch (Exception unused) {
            }
        }
        return true;
    }
}
