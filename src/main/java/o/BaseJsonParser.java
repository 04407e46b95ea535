/*
 * Holds shared state for a JSON parser: a codec object given at construction, plus static bit
 * masks for lenient-parsing features. Each mask is copied from the _mask of one feature constant,
 * and two escape-code tables come from setBitSetBasedOnMaxVendorID. Subclasses must supply v(),
 * and the deprecated a() simply forwards to e().
 */
package o;

public abstract class BaseJsonParser extends setBitSetBasedOnConsentStatus {
    /**
     * All masks and tables are static, so they are read once when the class initializes and every
     * parser instance shares them.
     */
    protected static final int NON_NUMERIC_NUMBERS_MASK = DTBAdViewDisplayListener.RemoteActionCompatParcelizer.ALLOW_NON_NUMERIC_NUMBERS._mask;
    protected static final int NUMERIC_LEADING_ZEROS_MASK = DTBAdViewDisplayListener.RemoteActionCompatParcelizer.ALLOW_NUMERIC_LEADING_ZEROS._mask;
    protected static final int SINGLE_QUOTES_MASK = DTBAdViewDisplayListener.RemoteActionCompatParcelizer.ALLOW_SINGLE_QUOTES._mask;
    protected static final int TRAILING_COMMA_MASK = DTBAdViewDisplayListener.RemoteActionCompatParcelizer.ALLOW_TRAILING_COMMA._mask;
    protected static final int YAML_COMMENTS_MASK = DTBAdViewDisplayListener.RemoteActionCompatParcelizer.ALLOW_YAML_COMMENTS._mask;
    /**
     * The two escape tables come from different factory methods, a() and d(), and stay fixed for
     * the life of the class.
     */
    protected static final int[] ESCAPE_CODES = setBitSetBasedOnMaxVendorID.a();
    protected static final int[] ESCAPE_CODES_UTF8 = setBitSetBasedOnMaxVendorID.d();
    protected static final int UNQUOTED_FIELD_NAMES_MASK = DTBAdViewDisplayListener.RemoteActionCompatParcelizer.ALLOW_UNQUOTED_FIELD_NAMES._mask;
    protected static final int COMMENTS_MASK = DTBAdViewDisplayListener.RemoteActionCompatParcelizer.ALLOW_COMMENTS._mask;
    protected static final int MISSING_VALUES_MASK = DTBAdViewDisplayListener.RemoteActionCompatParcelizer.ALLOW_MISSING_VALUES._mask;
    /**
     * Set only in the constructor in the shown code; subclasses cannot reach it directly because
     * it is private.
     */
    private getAdResponse _objectCodec;

    protected BaseJsonParser(DTBInterstitialActivityExternalSyntheticLambda0 context, int features, getAdResponse codec) {
        super(context, features);
        this._objectCodec = codec;
    }

    @Override
    public abstract initAdInterstitialListener v();

    @Override
    @Deprecated
    public final initAdInterstitialListener a() {
        return e();
    }
}
