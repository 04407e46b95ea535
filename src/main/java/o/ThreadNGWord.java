/*
 * An `NGWord` set up with the name "NGThread" and the given file.
 */
package o;

import java.io.File;

import jp.lorvavan.a2chMate.ng.NGWord;

public final class ThreadNGWord extends NGWord {
    public ThreadNGWord(File file) {
        super("NGThread", file);
    }
}
