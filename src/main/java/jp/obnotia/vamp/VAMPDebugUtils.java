/*
 * Holds process-wide debug overrides for expiration time and mediation timeout, plus a call that
 * logs SDK versions and settings. The static setters and reset change both values under the class
 * lock. snapshot takes the same lock and copies both values into a new instance. A reader
 * therefore never gets one value from before a concurrent setter or reset and the other from after
 * it.
 */
package jp.obnotia.vamp;

import jp.obnotia.vamp.core.utils.Optional;

public final class VAMPDebugUtils {

    /**
     * Empty means no override is set; reset puts both fields back to this state.
     */
    private static Optional<ExpirationTime> expirationTimeConfig = Optional.empty();
    private static Optional<MediationTimeout> mediationTimeoutConfig = Optional.empty();

    final Optional<ExpirationTime> expirationTime;
    final Optional<MediationTimeout> mediationTimeout;

    public static void logSDKDetails() {
        SdkDetails.logVersions();
        SdkDetails.logSettings();
    }

    public static void setMediationTimeoutInMilliseconds(long timeout) {
        synchronized (VAMPDebugUtils.class) {
            mediationTimeoutConfig = Optional.of(new MediationTimeout(timeout));
        }
    }

    public static void setExpirationTimeInMilliseconds(long timeout) {
        synchronized (VAMPDebugUtils.class) {
            expirationTimeConfig = Optional.of(new ExpirationTime(timeout));
        }
    }

    public static void reset() {
        synchronized (VAMPDebugUtils.class) {
            expirationTimeConfig = Optional.empty();
            mediationTimeoutConfig = Optional.empty();
        }
    }

    static VAMPDebugUtils snapshot() {
        synchronized (VAMPDebugUtils.class) {
            return new VAMPDebugUtils(
                    expirationTimeConfig,
                    mediationTimeoutConfig
            );
        }
    }

    private VAMPDebugUtils(
            Optional<ExpirationTime> expirationTime,
            Optional<MediationTimeout> mediationTimeout
    ) {
        this.expirationTime = expirationTime;
        this.mediationTimeout = mediationTimeout;
    }
}
