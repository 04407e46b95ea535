/*
 * A second JSON nesting context that also records the line and column where each context starts.
 * As in JsonReadContext, a parent creates one child lazily and then resets and reuses it, and an
 * optional recycler rejects duplicate field names. The stored start position feeds a(reference),
 * which builds an initAdInterstitialListener pointing at that spot.
 */
package o;

public final class JsonReadContextImpl extends addResponse {
    private JsonReadContextImpl child;
    private String currentName;
    public JsonReadContextImpl parent;
    private lambdadispenseReport1comamazondeviceadsDTBMetricsProcessor recycler;
    private int line;
    private int column;
    Object value;

    /**
     * Keeps parent and depth, which do not change on reuse, and overwrites the start position with
     * the new one.
     */
    private void reset(int type, int line, int column) {
        this.c = type;
        this.b = -1;
        this.line = line;
        this.column = column;
        this.currentName = null;
        this.value = null;
        lambdadispenseReport1comamazondeviceadsDTBMetricsProcessor recycler = this.recycler;
        if (recycler != null) {
            recycler.d = null;
            recycler.a = null;
            recycler.c = null;
        }
    }

    public final JsonReadContextImpl arrayChild(int line, int column) {
        JsonReadContextImpl jsonReadContextImpl = this.child;
        if (jsonReadContextImpl == null) {
            // Depth is passed in explicitly as the parent's depth plus one, and a new recycler is
            // built from the parent's source.
            JsonReadContextImpl jsonReadContextImpl2 = new JsonReadContextImpl(this, this.d + 1, this.recycler == null ? null : new lambdadispenseReport1comamazondeviceadsDTBMetricsProcessor(this.recycler.b), 1, line, column);
            this.child = jsonReadContextImpl2;
            return jsonReadContextImpl2;
        }
        jsonReadContextImpl.reset(1, line, column);
        return jsonReadContextImpl;
    }

    public final JsonReadContextImpl objectChild(int line, int column) {
        JsonReadContextImpl jsonReadContextImpl = this.child;
        if (jsonReadContextImpl == null) {
            JsonReadContextImpl jsonReadContextImpl2 = new JsonReadContextImpl(this, this.d + 1, this.recycler == null ? null : new lambdadispenseReport1comamazondeviceadsDTBMetricsProcessor(this.recycler.b), 2, line, column);
            this.child = jsonReadContextImpl2;
            return jsonReadContextImpl2;
        }
        jsonReadContextImpl.reset(2, line, column);
        return jsonReadContextImpl;
    }

    @Override
    public final String a() {
        return this.currentName;
    }

    @Override
    public final initAdInterstitialListener a(lambdauseCustomButtonUpdated0comamazondeviceadsDTBInterstitialActivity reference) {
        return new initAdInterstitialListener(reference, this.line, this.column);
    }

    /**
     * Advances the index and returns true only from the second call on, and never for type 0; e.g.
     * for type 1 the first call sets b to 0 and returns false, the second sets b to 1 and returns
     * true.
     */
    public final boolean hasNext() {
        this.b++;
        return this.c != 0 && this.b > 0;
    }

    public JsonReadContextImpl(JsonReadContextImpl parent, int depth, lambdadispenseReport1comamazondeviceadsDTBMetricsProcessor recycler, int type, int line, int column) {
        this.parent = parent;
        this.recycler = recycler;
        this.c = type;
        this.line = line;
        this.column = column;
        this.b = -1;
        this.d = depth;
    }

    /**
     * Makes no type or state check and returns nothing; the name is stored before the duplicate
     * test, so it stays current even when the exception is thrown.
     */
    public final void setFieldName(String str) throws DTBBannerType {
        this.currentName = str;
        lambdadispenseReport1comamazondeviceadsDTBMetricsProcessor recycler = this.recycler;
        if (recycler != null && recycler.d(str)) {
            Object source = recycler.b;
            String valueOf = String.valueOf(str);
            StringBuilder sb = new StringBuilder();
            sb.append("Duplicate field '");
            sb.append(valueOf);
            sb.append("'");
            // The exception carries the recycler's source only when it is a
            // DTBAdViewDisplayListener, otherwise null.
            throw new DTBAdView(source instanceof DTBAdViewDisplayListener ? (DTBAdViewDisplayListener) source : null, sb.toString());
        }
    }
}
