/*
 * Builds two constant collectGoogleAdvertisingInfo values once, in the static initializer:
 * DONGURI_URL from a builder given "https" and a host, and DONGURI_LOGIN_URL from DONGURI_URL.g()
 * given "login".
 */
package o;

import kotlin.jvm.internal.Intrinsics;

public final class ApiSettings {
    public static final collectGoogleAdvertisingInfo DONGURI_URL;
    static final collectGoogleAdvertisingInfo DONGURI_LOGIN_URL;

    static {
        collectGoogleAdvertisingInfo.write have = new collectGoogleAdvertisingInfo.write().b("https");
        have.e("donguri.5ch.net");
        collectGoogleAdvertisingInfo baseUrl = have.e();
        DONGURI_URL = baseUrl;
        have = DONGURI_URL.g();
        Intrinsics.checkNotNullParameter((Object) "login", "");
        have.b("login", 0, 5, false, false);
        DONGURI_LOGIN_URL = have.e();
    }
}
