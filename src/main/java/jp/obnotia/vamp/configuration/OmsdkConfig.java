/*
 * Wraps the omsdk setting, rejecting null or whitespace-only input and keeping the trimmed text,
 * so omsdkValue is never empty.
 */
package jp.obnotia.vamp.configuration;

public final class OmsdkConfig {
    public final String omsdkValue;

    public final static class InvalidOmsdkException extends Exception {}

    public OmsdkConfig(String omsdk) throws InvalidOmsdkException {
        if (omsdk == null) {
            throw new InvalidOmsdkException();
        }
        String trimmed = omsdk.trim();
        if (trimmed.isEmpty()) {
            throw new InvalidOmsdkException();
        }
        this.omsdkValue = trimmed;
    }
}
