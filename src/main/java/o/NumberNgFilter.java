package o;

import core.Post;

/**
 * Copy-paste NG with changed numbers (autoNgFlags 0x20, labelled "コピペ2"): posts whose bodies
 * match once their digits are left out, so pasted text with a counter or a date changed is caught.
 */
public final class NumberNgFilter extends CopipeFilter {
    public NumberNgFilter() {
        super(false);
    }

    @Override
    String key(Post post) {
        String key = super.key(post);
        StringBuilder sb = new StringBuilder(key.length());
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (!Character.isDigit(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    int flag() {
        return 0x20;
    }
}
