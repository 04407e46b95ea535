/*
 * Abstract base for a streaming JSON writer: subclasses supply the actual output methods, while
 * the base class defines the Feature bit flags, default write capabilities and configuration
 * setters that either do nothing or throw.
 */
package o;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

import com.fasterxml.jackson.core.FormatSchema;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.core.StreamWriteCapability;
import com.fasterxml.jackson.core.io.CharacterEscapes;
import com.fasterxml.jackson.core.util.JacksonFeatureSet;

public abstract class JsonGenerator implements Closeable, Flushable {
    public ObjectCodec codec;

    public enum Feature {
        AUTO_CLOSE_TARGET(true),
        AUTO_CLOSE_JSON_CONTENT(true),
        FLUSH_PASSED_TO_STREAM(true),
        @Deprecated
        QUOTE_FIELD_NAMES(true),
        @Deprecated
        QUOTE_NON_NUMERIC_NUMBERS(true),
        @Deprecated
        ESCAPE_NON_ASCII(false),
        @Deprecated
        WRITE_NUMBERS_AS_STRINGS(false),
        WRITE_BIGDECIMAL_AS_PLAIN(false),
        STRICT_DUPLICATE_DETECTION(false),
        IGNORE_UNKNOWN(false),
        @Deprecated
        USE_FAST_DOUBLE_WRITER(false),
        @Deprecated
        WRITE_HEX_UPPER_CASE(true),
        ESCAPE_FORWARD_SLASHES(false);
        
        private final boolean _defaultState;
        /**
         * Bit equal to 1 << ordinal, so constant order fixes each mask and an int allows at most
         * 32 constants.
         */
        public final int _mask;

        /**
         * ORs the masks of default-on features: ordinals 0 to 4 plus WRITE_HEX_UPPER_CASE at
         * ordinal 11 give 31 + 2048 = 2079.
         */
        public static int collectDefaults() {
            int i = 0;
            for (Feature feature : values()) {
                if (feature._defaultState) {
                    i |= feature._mask;
                }
            }
            return i;
        }

        private Feature(boolean z) {
            this._defaultState = z;
            this._mask = 1 << ordinal();
        }
    }

    @Override
    public abstract void close() throws IOException;

    @Override
    public abstract void flush() throws IOException;

    public JacksonFeatureSet<StreamWriteCapability> getWriteCapabilities() {
        // Builds a fresh set from each capability's own default on every call.
        return JacksonFeatureSet.fromDefaults(StreamWriteCapability.values());
    }

    public abstract void writeBoolean(boolean value) throws IOException;

    public abstract void b() throws IOException;

    public abstract void c() throws IOException;

    public abstract void a(String value) throws IOException;

    /**
     * Widens the short to int and forwards it to writeNumber(int).
     */
    public void writeNumber(short value) throws IOException {
        writeNumber((int) value);
    }

    public abstract void d() throws IOException;

    public abstract void e() throws IOException;

    static {
        JacksonFeatureSet<StreamWriteCapability> observer = JacksonFeatureSet.fromDefaults(StreamWriteCapability.values());
        observer.with(StreamWriteCapability.CAN_WRITE_FORMATTED_NUMBERS);
        observer.with(StreamWriteCapability.CAN_WRITE_BINARY_NATIVELY);
    }

    public JsonGenerator setSchema(FormatSchema option) {
        // Throws unless a subclass overrides it, so the base generator accepts no schema.
        throw new UnsupportedOperationException();
    }

    public JsonGenerator setCharacterEscapes(CharacterEscapes activity) {
        // Ignores the escapes and returns this for chaining; setHighestNonEscapedChar does the
        // same with its value.
        return this;
    }

    public JsonGenerator setHighestNonEscapedChar(int value) {
        return this;
    }

    public abstract void writeNumber(float value) throws IOException;

    /**
     * The short overload widens into this method, so one subclass implementation handles both.
     */
    public abstract void writeNumber(int value) throws IOException;

    public abstract void writeNumber(long value) throws IOException;

    public abstract void e(String value) throws IOException;
}
