/*
 * Holds one post: raw fields fixed at construction and display state (levels, counts, modes, ID
 * and name groups) set later by other code. A native token scanner drives the text helpers.
 * splitLines and getBodyLines keep the tokens not marked as skipped, and processTags rewrites the
 * body, deleting type-4 tokens and turning type-5 gif tags into ::name:: markers. The static
 * scanners, matcher and scratch lists are shared by every post, so each helper runs under a lock:
 * sharedStrings, sharedSequences or the class itself.
 */
package core;

import o.NgMatcher;
import o.ImageUrlMatcher;
import o.ThreadKey;
import o.VideoUrl;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.utils.NativeUtils;

public class Post {
    private static final int[] EMPTY_INTS = new int[0];
    /**
     * Reused by splitLines and getBodyLines only while holding this list's lock; each call clears
     * the list first and copies it out to a new array.
     */
    private static final ArrayList<String> sharedStrings = new ArrayList<String>();
    private static final NativeUtils.TokenScanner sharedScanner = new NativeUtils.TokenScanner();
    private static final String[] EMPTY_STRINGS = new String[0];
    private static final ArrayList<CharSequence> sharedSequences = new ArrayList<>();
    private static final CharSequence[] EMPTY_SEQUENCES = new String[0];
    /**
     * Used only by processTags under the Post.class lock; group 1 is the name between 2ch- and
     * .gif.
     */
    private static Matcher gifTagMatcher = Pattern.compile("/2ch-([a-zA-Z0-9]+)\\.gif").matcher("");
    private static NativeUtils.TokenScanner tagScanner = new NativeUtils.TokenScanner();
    public IdInfo thread;
    public ThreadKey header;
    public final String rawName;
    public String cleanName;
    public final String mail;
    public final String date;
    public final String subject;
    public final String body;
    public final int statusCode;
    public final int[] spans;
    public final short type;
    public short level;
    public short kind;
    public final int index;
    /**
     * Set by the first getBodyLines call and returned as is afterwards.
     */
    private String[] cachedLines;
    public CharSequence[] displayItems;
    public int readCount;
    public int writeCount;
    public int offset;
    public String talkIdEmpty = "TALK_ID_EMPTY";
    public int displayMode;
    /** The poster's ID, its BE number and this post's place among that BE's posts. */
    public String id;
    public int beId;
    public short beIndex;
    /** The posts sharing this post's name, and this post's place among them. */
    public IdInfo nameGroup;
    public short nameIndex;
    /** The post number this post's anchor points at. */
    public int anchorTarget;

    public Post(String rawName, String mail, String body) {
        // Resolves to the private constructor, so index, type and statusCode are 0 and spans is
        // the shared empty array.
        this(0, rawName, mail, "", body, "", 0, (short) 0, EMPTY_INTS);
    }

    // subject と spans は null を許容する
    public Post(int statusCode, String rawName, String mail, String date, String body, String subject, short type, int[] spans, int index) {
        // Turns a null or empty subject into "" and null spans into the shared empty array; index
        // and type swap places when passed on.
        this(statusCode, rawName, mail, date, body,
                subject == null || 0 >= subject.length() ? "" : subject, index, type,
                spans == null ? EMPTY_INTS : spans);
    }

    private Post(int statusCode, String rawName, String mail, String date, String body, String subject, int index, short type, int[] spans) {
        this.statusCode = statusCode;
        this.rawName = rawName;
        this.mail = mail;
        this.date = date;
        this.subject = subject;
        this.body = body;
        this.index = index;
        this.type = type;
        this.spans = spans;
    }

    public Post(int statusCode, String rawName, String mail, String date, String body) {
        this(statusCode, rawName, mail, date, body, "", 0, (short) 0, EMPTY_INTS);
    }

    public final String getFirstWord() {
        String s = null;
        // Returns the date up to its second space, or all of it when there is no second space. It
        // returns null when there is no space or the first space ends the string: "a b c" gives "a
        // b", "a b" gives "a b", and "a " gives null.
        int p = this.date.indexOf(32);
        if (p != -1 && ++p < this.date.length()) {
            p = this.date.indexOf(32, p);
            if (p != -1) {
                s = this.date.substring(0, p);
            } else {
                s = this.date;
            }
        }
        return s;
    }

    // displayMode の下位2bit: 0 なら本文から判定、2 なら常に true
    public final boolean isMostlySymbols() {
        // Modes 1 and 3 give false.
        int mode = displayMode & 3;
        return mode == 0 ? TextCleaner.isMostlySymbols(body) : mode == 2;
    }

    public static boolean matchesFilter(NgMatcher ngMatcher, CharSequence nameOrSubject, boolean alsoBody) {
        // All checks look at the same text. Either the title check while the matcher is active or
        // the name check must pass, and with alsoBody the body check as well.
        return ((ngMatcher.isActive() && ngMatcher.matchesTitle(nameOrSubject)) || ngMatcher.matchesName(nameOrSubject)) && (!alsoBody || ngMatcher.matchesBody(nameOrSubject));
    }

    public static String[] splitLines(String text, boolean skipBlanks) {
        String[] result;
        synchronized (Post.sharedStrings) {
            NativeUtils.TokenScanner s = sharedScanner;
            Post.sharedStrings.clear();
            s.text = text;
            s.position = 0;
            // Tokens with group 3 equal to 2, 3 or 4 are dropped; the rest are kept in scan order.
            while (s.find()) {
                int type = s.groups[3];
                if (type != 2 && type != 3 && type != 4) {
                    Post.sharedStrings.add(NativeUtils.TokenScanner.extract(s.groups, s.text));
                }
            }
            int size = Post.sharedStrings.size();
            if (size == 0) {
                result = EMPTY_STRINGS;
            } else {
                result = Post.sharedStrings.toArray(new String[size]);
            }
        }
        return result;
    }

    public final String[] getBodyLines() {
        if (cachedLines == null) {
            synchronized (Post.sharedStrings) {
                NativeUtils.TokenScanner s = sharedScanner;
                Post.sharedStrings.clear();
                s.text = body;
                s.position = 0;
                while (s.find()) {
                    int type = s.groups[3];
                    if (type != 2 && type != 3 && type != 4) {
                        // Also drops tokens whose group 5 is 4 or 5, the kinds processTags deletes
                        // or rewrites.
                        int scanType = s.groups[5];
                        if (scanType != 4 && scanType != 5) {
                            Post.sharedStrings.add(NativeUtils.TokenScanner.extract(s.groups, s.text));
                        }
                    }
                }
                int size = Post.sharedStrings.size();
                if (size == 0) {
                    cachedLines = EMPTY_STRINGS;
                } else {
                    cachedLines = Post.sharedStrings.toArray(new String[size]);
                }
            }
        }
        return cachedLines;
    }

    public final String toFullString() {
        StringBuilder sb = new StringBuilder();
        sb.append(statusCode).append(" ");
        // cleanName is filled lazily from rawName with U+0001 to U+0003 removed, then reused by
        // both string builders.
        if (cleanName == null)
            cleanName = TextCleaner.stripControlChars(rawName);
        sb.append(cleanName).append(" ").append(mail).append(" ").append(date);
        sb.append("\n");
        // Both replacements are on, so type-4 tokens vanish and gif tags become ::name:: markers.
        sb.append(processTags(body, true, true));
        return sb.toString();
    }

    public final String toHeaderString() {
        StringBuilder sb = new StringBuilder();
        sb.append(statusCode).append(" ");
        if (cleanName == null)
            cleanName = TextCleaner.stripControlChars(rawName);
        sb.append(cleanName).append(" ").append(mail).append(" ").append(date);
        return sb.toString();
    }

    public static String buildUserUrl(long uid, BBSUrlInfo serverInfo) {
        String s;
        // Only a non-null serverInfo that reports an sc2ch server gets the form carrying that
        // server's URL; everything else, null included, gets the uid-only form.
        if (serverInfo != null && serverInfo.isSc2chServer()) {
            s = "http://be.2ch.sc/test/p.php?i=" + uid + "&u=d:" + serverInfo.getUrl();
        } else {
            s ="https://be.5ch.net/user/" + uid;
        }
        return s;
    }

    public static CharSequence[] toDisplayItems(String[] lines) {
        if (lines.length == 0) {
            return EMPTY_SEQUENCES;
        }
        synchronized (sharedSequences) {
            sharedSequences.clear();
            for (String line : lines) {
                // A line resolving to a video link is stored as that VideoUrl. Otherwise only
                // image URLs are kept, as plain strings, and other lines are dropped.
                VideoUrl link = VideoUrl.resolveUrl(line);
                if (link != null) {
                    sharedSequences.add(link);
                } else if (ImageUrlMatcher.isImageUrl(line)) {
                    sharedSequences.add(line);
                }
            }
            int size = sharedSequences.size();
            if (size == 0) {
                return EMPTY_SEQUENCES;
            } else {
                return sharedSequences.toArray(new CharSequence[size]);
            }
        }
    }

    public static String processTags(String text, boolean replaceFour, boolean replaceFive) {
        synchronized (Post.class) {
            NativeUtils.TokenScanner s = tagScanner;
            s.text = text;
            s.position = 0;
            // shift maps token bounds in text (groups[0] to groups[2]) onto builder after earlier
            // edits. Deleting a token at 10..20 makes it -10, so a later token at 30..35 is
            // deleted at 20..25.
            int shift = 0;
            // Created on the first edit only; with no edits the original text object comes back.
            StringBuilder builder = null;
            while (s.find()) {
                int type = s.groups[5];
                if (type == 4) {
                    if (!replaceFour) {
                        continue;
                    }
                    if (builder == null) {
                        builder = new StringBuilder(text);
                    }
                    builder.delete(s.groups[0] + shift, s.groups[2] + shift);
                    shift -= s.groups[2] - s.groups[0];
                    continue;
                } else if (type != 5 || !replaceFive) continue;
                if (builder == null) {
                    builder = new StringBuilder(text);
                }
                builder.delete(s.groups[0] + shift, s.groups[2] + shift);
                String tag = NativeUtils.TokenScanner.extract(s.groups, s.text);
                String tagEmo = null;
                Matcher m = gifTagMatcher;
                m.reset(tag);
                // A tag containing /2ch-NAME.gif is replaced by ::NAME::; any other type-5 tag is
                // only deleted.
                if (m.find()) {
                    String emotypeStr = m.group(1);
                        tagEmo = "::" + emotypeStr + "::";
                }
                if (tagEmo != null) {
                    builder.insert(s.groups[0] + shift, tagEmo);
                    shift += tagEmo.length();
                }
                // After a replacement the net shift is marker length minus tag length, so a
                // 20-char tag turned into the 7-char ::abc:: pulls later positions back by 13.
                shift -= s.groups[2] - s.groups[0];
            }
            if (builder != null) {
                return builder.toString();
            }
        }
        return text;
    }

    /** Which automatic NG checks (flood, copy-paste, long text, poem ...) this post hit, as bits. */
    public int autoNgFlags;
}
