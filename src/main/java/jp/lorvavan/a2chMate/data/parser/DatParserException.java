/*
 * An exception that carries one fixed message resource and an optional line number, which stays 0
 * with the no-argument constructor.
 */
package jp.lorvavan.a2chMate.data.parser;

import jp.lorvavan.a2chMate.RoidonException;

public class DatParserException extends RoidonException {
    public int lineNumber;

    public DatParserException(int lineNumber) {
        super(2131624169);
        this.lineNumber = lineNumber;
    }

    public DatParserException() {
        super(2131624169);
    }
}
