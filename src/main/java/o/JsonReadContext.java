/*
 * Tracks nesting state while reading JSON. Each context keeps a type in c (1 for array, 2 for
 * object, any other value otherwise), an index in b, a depth in d and a link to its parent. A
 * parent creates its child lazily once and afterwards resets and reuses it, so each level holds at
 * most one child object. An optional recycler detects duplicate field names. setFieldName and
 * nextToken return small status codes to the caller.
 */
package o;

public final class JsonReadContext extends addResponse {
    private JsonReadContext child;
    private String currentField;
    private boolean fieldNameSeen;
    JsonReadContext parent;
    private lambdadispenseReport1comamazondeviceadsDTBMetricsProcessor recycler;
    Object value;

    /**
     * Clears per-use state so a reused child starts like a fresh one; nulling the recycler's three
     * fields drops whatever it recorded during the previous use.
     */
    private JsonReadContext reset(int type) {
        this.c = type;
        this.b = -1;
        this.currentField = null;
        this.fieldNameSeen = false;
        this.value = null;
        lambdadispenseReport1comamazondeviceadsDTBMetricsProcessor recycler = this.recycler;
        if (recycler != null) {
            recycler.d = null;
            recycler.a = null;
            recycler.c = null;
        }
        return this;
    }

    public final JsonReadContext arrayChild() {
        JsonReadContext jsonReadContext = this.child;
        if (jsonReadContext == null) {
            lambdadispenseReport1comamazondeviceadsDTBMetricsProcessor recycler = this.recycler;
            // The child gets its own recycler built from the same source b, so duplicate tracking
            // is kept separately for each level.
            JsonReadContext jsonReadContext2 = new JsonReadContext(1, this, recycler == null ? null : new lambdadispenseReport1comamazondeviceadsDTBMetricsProcessor(recycler.b));
            this.child = jsonReadContext2;
            return jsonReadContext2;
        }
        jsonReadContext.reset(1);
        return jsonReadContext;
    }

    public final JsonReadContext objectChild() {
        JsonReadContext jsonReadContext = this.child;
        if (jsonReadContext == null) {
            lambdadispenseReport1comamazondeviceadsDTBMetricsProcessor recycler = this.recycler;
            JsonReadContext jsonReadContext2 = new JsonReadContext(2, this, recycler == null ? null : new lambdadispenseReport1comamazondeviceadsDTBMetricsProcessor(recycler.b));
            this.child = jsonReadContext2;
            return jsonReadContext2;
        }
        jsonReadContext.reset(2);
        return jsonReadContext;
    }

    @Override
    public final String a() {
        return this.currentField;
    }

    public final int setFieldName(String str) throws DTBBannerType {
        // Returns 4 when this is not an object, or when a name was already set without a value
        // consumed since.
        if (this.c != 2 || this.fieldNameSeen) {
            return 4;
        }
        this.fieldNameSeen = true;
        this.currentField = str;
        lambdadispenseReport1comamazondeviceadsDTBMetricsProcessor recycler = this.recycler;
        if (recycler != null && recycler.d(str)) {
            Object source = recycler.b;
            String valueOf = String.valueOf(str);
            StringBuilder sb = new StringBuilder();
            sb.append("Duplicate field '");
            sb.append(valueOf);
            sb.append("'");
            // The exception carries the recycler's source only when it is an initAdBannerListener,
            // otherwise null.
            throw new initAdExpandedListener(sb.toString(), source instanceof initAdBannerListener ? (initAdBannerListener) source : null);
        } else if (this.b < 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * In an object, a field name must come first (otherwise 5); the flag is then cleared and the
     * index advanced, giving 2. Arrays give 0 for the first element and 1 afterwards. Any other
     * type gives 0 once, then 3; e.g. b goes -1 to 0 and returns 0, then 0 to 1 and returns 3.
     */
    public final int nextToken() {
        if (this.c == 2) {
            if (!this.fieldNameSeen) {
                return 5;
            }
            this.fieldNameSeen = false;
            this.b++;
            return 2;
        } else if (this.c == 1) {
            int index = this.b;
            this.b++;
            return index < 0 ? 0 : 1;
        } else {
            this.b++;
            return this.b != 0 ? 3 : 0;
        }
    }

    public JsonReadContext(int type, JsonReadContext parent, lambdadispenseReport1comamazondeviceadsDTBMetricsProcessor recycler) {
        this.c = type;
        this.parent = parent;
        // Depth is one more than the parent's, so a context with no parent has depth 0.
        this.d = parent == null ? 0 : parent.d + 1;
        this.recycler = recycler;
        this.b = -1;
    }
}
