/*
 * Exception that keeps the JsonGenerator in use when it was raised, alongside the message.
 */
package o;

public final class JsonStreamException extends JsonIoException {
    private static final long serialVersionUID = 123;

    public JsonStreamException(String message, JsonGenerator generator) {
        super(message, generator);
        this.generator = generator;
    }
}
