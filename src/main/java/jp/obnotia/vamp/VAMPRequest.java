/*
 * Request settings built through the nested Builder, which starts from
 * RequestConfig.createDefault() and replaces that config when a timeout is given.
 */
package jp.obnotia.vamp;

public final class VAMPRequest {

    final RequestConfig config;

    public static final class Builder {

        private RequestConfig config = RequestConfig.createDefault();

        public final Builder setRequestTimeout(int timeout) {
            // Each call builds a whole new config, so the last timeout set wins.
            config = new RequestConfig(timeout);
            return this;
        }

        public final VAMPRequest build() {
            return new VAMPRequest(config);
        }
    }

    public final int getRequestTimeout() {
        return config.timeout;
    }

    private VAMPRequest(RequestConfig config) {
        this.config = config;
    }
}
