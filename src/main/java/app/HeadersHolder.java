/*
 * Abstract holder of RequestHeaders, plus a builder that sets them and then builds.
 */
package app;

public abstract class HeadersHolder {
    public abstract RequestHeaders getHeaders();

    public abstract static class Builder {
        public abstract HeadersHolder build();

        public abstract Builder setHeaders(RequestHeaders headers);
    }
}
