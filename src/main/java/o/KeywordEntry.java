/*
 * Keeps one keyword with its id and flags, writes them as JSON fields and reads them back by the
 * same keys, and builds a title test whose kind is chosen once from the flags when createMatcher
 * runs.
 */
package o;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * One keyword of the keyword list (keyword_group_list.json). Flag bits: 1 regex, 2 ignore case;
 * the thread lists read the grouping bits (4, 8, 0x10) themselves.
 */
public final class KeywordEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String keyword;
    public int flags;

    public KeywordEntry() {
    }

    public KeywordEntry(String keyword) {
        this.keyword = keyword;
    }

    /** Reads the fields writeTo writes; missing ones give id 0, flags 0 and an empty keyword. */
    public KeywordEntry(JsonParser.JsonObject json) {
        this.id = json.getLong("id", 0L);
        this.flags = json.getInt("flags", 0);
        this.keyword = json.getString("keyword", "");
    }

    /**
     * Writes fields only, so the caller opens and closes the surrounding JSON object.
     */
    public void writeTo(JsonGenerator json) throws IOException {
        json.writeFieldName("id");
        json.writeNumber(id);
        json.writeFieldName("flags");
        json.writeNumber(flags);
        json.writeFieldName("keyword");
        json.writeString(keyword);
    }

    /** Tests thread titles against this keyword; an invalid regex matches nothing. */
    public TitleMatcher createMatcher() {
        // A null keyword is searched as the empty string, which every title contains, so it then
        // matches all titles in each of the three modes.
        final String text = keyword == null ? "" : keyword;
        if ((flags & 1) != 0) {
            try {
                // Flags 3 compile a case-insensitive regex once; each call resets the same Matcher
                // onto the new title and searches anywhere in it.
                final java.util.regex.Matcher matcher = Pattern.compile(text, (flags & 2) != 0 ? Pattern.CASE_INSENSITIVE : 0).matcher("");
                return new TitleMatcher() {
                    @Override
                    public boolean matches(String title) {
                        return matcher.reset(title).find();
                    }
                };
            } catch (RuntimeException e) {
                return new TitleMatcher() {
                    @Override
                    public boolean matches(String title) {
                        return false;
                    }
                };
            }
        }
        if ((flags & 2) != 0) {
            // Flags 2 without bit 1: the keyword is lowercased once and each title per call, both
            // in the default locale, so "ABC" finds "xAbCx".
            final String lower = text.toLowerCase(Locale.getDefault());
            return new TitleMatcher() {
                @Override
                public boolean matches(String title) {
                    return title.toLowerCase(Locale.getDefault()).contains(lower);
                }
            };
        }
        // Neither bit set: a plain case-sensitive substring test.
        return new TitleMatcher() {
            @Override
            public boolean matches(String title) {
                return title.contains(text);
            }
        };
    }

    public interface TitleMatcher {
        boolean matches(String title);
    }
}
