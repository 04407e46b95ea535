/*
 * Holds the settings shared by JSON writers: the escape-code table, a custom escape sequence, the
 * escape limit and two output flags read from a feature bitmask. The constructor takes its
 * defaults from that mask, and the setters later replace those defaults and return the generator
 * for chaining. Subclasses read these protected fields when they write text.
 */
package app;

import java.io.IOException;

import o.JsonGenerator;

public abstract class BaseJsonGenerator extends JsonGeneratorSupport {
    protected boolean writeHexUpperCase;

    protected boolean unquotedFieldNames;

    protected CharacterEscapeRules owner;

    private JsonCodec codec;

    protected int[] flags;

    protected EscapeSequence escapes;

    /**
     * Shared ASCII escape table used whenever no owner supplies its own codes.
     */
    private static int[] defaultFlags = CharEscapeTable.asciiEscapes();

    protected int escapeLimit;

    public BaseJsonGenerator(CodecProvider objectCodec, int stdFeat, OutputContext ctxt) {
        super(stdFeat, ctxt, objectCodec);
        this.flags = BaseJsonGenerator.defaultFlags;
        this.escapes = WriterDefaults.defaultEscapes;
        this.codec = objectCodec.codec;

        // With non-ASCII escaping on, the limit is 127, so characters above plain ASCII get
        // escaped; otherwise it stays 0.
        if ((JsonGenerator.Feature.ESCAPE_NON_ASCII._mask & stdFeat) != 0) {
            this.escapeLimit = 127;
        }


        this.writeHexUpperCase = (JsonGenerator.Feature.WRITE_HEX_UPPER_CASE._mask & stdFeat) != 0;
        // Field names go unquoted only when QUOTE_FIELD_NAMES is absent from the mask.
        this.unquotedFieldNames = ((JsonGenerator.Feature.QUOTE_FIELD_NAMES._mask & stdFeat) == 0);
    }

    @Override
    public final JsonCodec getCodec() {
        return this.codec;
    }

    @Override
    public final JsonGenerator setEscapeLimit(int limit) {
        // Negative limits are clamped to 0, e.g. -5 is stored as 0.
        if (limit < 0) {
            limit = 0;
        }

        this.escapeLimit = limit;
        return this;
    }

    @Override
    public final JsonGenerator setOwner(CharacterEscapeRules object) {
        this.owner = object;
        // Passing null restores the shared default table instead of leaving the old owner's codes
        // in place.
        if (object == null) {
            this.flags = defaultFlags;
        } else {
            this.flags = object.escapeCodes();
        }

        return this;
    }

    @Override
    public final JsonGenerator setEscapes(EscapeSequence escapes) {
        this.escapes = escapes;
        return this;
    }

    protected final void failExpectingFieldName(String action) throws IOException {
        // Message includes the current write context's description to show where the field name
        // was expected.
        throw new JsonWriteException(String.format("Can not %s, expecting field name (context: %s)", action, this.writeContext.typeDescription()), this);
    }
}
