/*
 * Wraps the log setting, rejecting null or whitespace-only input and keeping the trimmed text, so
 * logValue is never empty.
 */
package jp.obnotia.vamp.configuration;

public final class LogConfig {
    public final String logValue;

    public final static class InvalidLogException extends Exception {}

    public LogConfig(String logValue) throws InvalidLogException {
        if (logValue == null) {
            throw new InvalidLogException();
        }
        String trimmed = logValue.trim();
        if (trimmed.isEmpty()) {
            throw new InvalidLogException();
        }
        this.logValue = trimmed;
    }
}
