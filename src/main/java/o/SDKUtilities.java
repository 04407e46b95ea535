/*
 * Singleton that listens to foreground changes from PrivacyLocationMode and records the moment the
 * value turns from false to true. On that change it stores the current time in grantedAt. If
 * notifyEnabled is set, it also pushes that date to the property of each pending item held by the
 * NetworkType singleton. Whatever happens, consentGranted ends up equal to the latest reported
 * value.
 */
package o;

import java.util.Collections;
import java.util.Date;

public final class SDKUtilities implements PrivacyLocationMode.RemoteActionCompatParcelizer {
    private static SDKUtilities instance = new SDKUtilities(new PrivacyLocationMode());
    public boolean consentGranted;
    private setCDNResources helper = new setCDNResources();
    public Date grantedAt;
    public PrivacyLocationMode locationMode;
    public boolean notifyEnabled;

    @Override // o.PrivacyLocationMode.RemoteActionCompatParcelizer
    public final void onForegroundChanged(boolean z) {
        if (!this.consentGranted && z) {
            Date date = new Date();
            Date date2 = this.grantedAt;
            // grantedAt only moves forward: if the clock reading is not after the stored date,
            // both grantedAt and the notifications are left unchanged.
            if (date2 == null || date.after(date2)) {
                this.grantedAt = date;
                if (this.notifyEnabled) {
                    for (getData getdata : Collections.unmodifiableCollection(NetworkType.getInstance().pending)) {
                        SupportsProperty supportsProperty = getdata.property;
                        Date date3 = this.grantedAt;
                        // Each property receives its own clone, so no receiver can change the
                        // shared grantedAt.
                        supportsProperty.updateDate(date3 != null ? (Date) date3.clone() : null);
                    }
                }
            }
        }
        this.consentGranted = z;
    }

    public static SDKUtilities getInstance() {
        return instance;
    }

    private SDKUtilities(PrivacyLocationMode privacyLocationMode) {
        this.locationMode = privacyLocationMode;
    }
}
