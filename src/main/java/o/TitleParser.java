/*
 * Splits a thread title into name, range and a private boardPart, resetting all three on each call
 * and returning name. A trailing bracketed number is checked first; otherwise only the text before
 * the last tab becomes the name. Any exception leaves name at its last value, so a null title
 * returns null.
 */
package o;

public final class TitleParser {
    private String boardPart;
    public String name;
    public String range;

    public final String parse(String title) {
        this.name = title;
        this.boardPart = null;
        this.range = null;
        try {
            // trailing "[digits]" suffix
            if (title.length() > 5 && title.charAt(title.length() - 1) == ']') {
                int length = title.length() - 2;
                while (length >= 0) {
                    char charAt = title.charAt(length);
                    if ('0' <= charAt && charAt <= '9') {
                        length--;
                        continue;
                    }
                    if (charAt == '[') {
                        this.range = title.substring(length + 1, title.length() - 1);
                        return this.name = title.substring(0, length);
                    }
                    break;
                }
            }
            // 9 is the tab character; a title with no tab keeps its full text as name.
            int lastIndexOf = title.lastIndexOf(9);
            if (lastIndexOf != -1) {
                // The range here keeps its brackets, running from the '[' after the space through
                // the final ']'.
                if (lastIndexOf + 4 >= lastIndexOf && title.startsWith(" [", lastIndexOf + 1) && title.endsWith("]")) {
                    this.range = title.substring(lastIndexOf + 2, title.length());
                }
                int lastIndexOf2 = title.lastIndexOf('©');
                // A '©' after the tab, or no '©' at all, leaves everything before the tab as name.
                if (lastIndexOf2 == -1 || lastIndexOf2 >= lastIndexOf) {
                    this.name = title.substring(0, lastIndexOf);
                } else {
                    String substring = title.substring(lastIndexOf2 + 1, lastIndexOf);
                    // Only for the two listed host strings does the text from '©' up to the tab
                    // become boardPart, with the name ending before '©'.
                    if ("2ch.net".equals(substring) || "bbspink.com".equals(substring)) {
                        int i = lastIndexOf2 - 1;
                        // A bracket tag directly before '©', whose listed marker starts one or
                        // three characters after its '[', moves into boardPart as well.
                        if (i > 0 && title.charAt(i) == ']') {
                            int lastIndexOf3 = title.lastIndexOf('[', lastIndexOf2 - 2);
                            if (lastIndexOf3 != -1) {
                                int indexOf = title.indexOf("転載禁止]", lastIndexOf3 + 1);
                                if (indexOf == lastIndexOf3 + 1 || indexOf == lastIndexOf3 + 3) {
                                    lastIndexOf2 = lastIndexOf3;
                                }
                            }
                        }
                        this.name = title.substring(0, lastIndexOf2);
                        this.boardPart = title.substring(lastIndexOf2, lastIndexOf);
                    } else {
                        this.name = title.substring(0, lastIndexOf);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return this.name;
    }
}
