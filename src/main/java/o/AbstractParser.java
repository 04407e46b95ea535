/*
 * Parser base class whose loading first triggers ParserSupport.ensureInitialized.
 */
package o;

public abstract class AbstractParser<MessageType extends MessageLite> implements Parser<MessageType>
{
    static {
        ParserSupport.ensureInitialized();
    }
}
