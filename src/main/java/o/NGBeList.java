package o;

import java.io.File;

import jp.lorvavan.a2chMate.ng.NGWord;

/**
 * The NG list of Be ids ("_be.json"); the older application class names it BeFilter.
 */
public final class NGBeList extends NGWord {
    public NGBeList(File file) {
        super("NGBe", file);
    }
}
