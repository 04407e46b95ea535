package core;

import java.text.Normalizer;

/**
 * The first step of TextUtil.normalizeTitle: folds compatibility forms (half-width katakana,
 * full-width ASCII, circled digits) to their plain forms, so titles written either way compare
 * alike. One instance may be reused for many titles.
 */
public final class TextConverter {
    public String convert(String text) {
        if (text == null) {
            return "";
        }
        return Normalizer.normalize(text, Normalizer.Form.NFKC);
    }
}
