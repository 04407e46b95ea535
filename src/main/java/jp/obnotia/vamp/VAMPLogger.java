/*
 * Wraps the core Logger so that every message carries a fixed tag, mapping the one-letter methods
 * to the warn, verbose, info, error and debug levels.
 */
package jp.obnotia.vamp;

import jp.obnotia.vamp.core.logging.Logger;

public class VAMPLogger {

    private String tag;

    public void w(String msg, Throwable t) {
        Logger.warn(formatMessage(msg), t);
    }

    public void w(String msg) {
        Logger.warn(formatMessage(msg));
    }

    public void v(String msg) {
        Logger.verbose(formatMessage(msg));
    }

    public void i(String msg) {
        Logger.info(formatMessage(msg));
    }

    public void e(String msg, Throwable t) {
        Logger.error(formatMessage(msg), t);
    }

    public void e(String msg) {
        Logger.error(formatMessage(msg));
    }

    public void d(String msg) {
        Logger.debug(formatMessage(msg));
    }

    /**
     * For tag "Ads" and msg "loaded" this gives "[Ads] loaded"; a null tag prints as "null".
     */
    private String formatMessage(String msg) {
        return String.format("[%s] %s", tag, msg);
    }

    public VAMPLogger(String tag) {
        this.tag = tag;
    }
}
