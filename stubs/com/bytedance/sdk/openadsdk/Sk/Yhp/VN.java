// Stand-in for one internal class of the Pangle ad SDK (com.bytedance.sdk.openadsdk, which no
// registry here serves): ExcludeListSettingActivity reads VN.e() only as noise for its mixed-key
// dispatch, whose outcome does not depend on the value. e() gives a fresh value from the clock.
package com.bytedance.sdk.openadsdk.Sk.Yhp;

public final class VN {
    private VN() {
    }

    public static int e() {
        return (int) System.nanoTime();
    }
}
