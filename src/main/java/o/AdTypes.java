/*
 * Enumerations of the ad formats and event kinds used by the measurement code. createSession
 * handles only nativeVideo, nativeDisplay and webViewDisplay.
 */
package o;

public final class AdTypes {
    public enum AdFormat {
        nativeVideo,
        nativeDisplay,
        webViewDisplay,
        /**
         * This constant falls to createSession's default branch and yields no session.
         */
        webViewVideo;
    }

    public enum VideoEvent {
        impression,
        start,
        firstQuartile,
        midpoint,
        thirdQuartile,
        complete,
        pause,
        resume,
        bufferStart,
        bufferEnd,
        volumeChangeOn,
        volumeChangeOff,
        skipped,
        finish;
    }

    public enum LoadEventType {
        loaded,
        impression;
    }

    public enum LoadEventSource {
        loaded,
        impression
    }
}
