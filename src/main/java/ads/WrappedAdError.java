/*
 * Copies an Amazon AdError's code, message and ad loader into a subclass that also keeps a source
 * string and an ErrorContext.
 */
package ads;

import com.amazon.device.ads.AdError;

public final class WrappedAdError extends AdError {
    private String source;

    private ErrorContext context;

    public WrappedAdError(AdError adError, String source, ErrorContext context) {
        super(adError.getCode(), adError.getMessage(), adError.getAdLoader());
        this.source = source;
        this.context = context;
    }
}
