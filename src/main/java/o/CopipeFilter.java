package o;

import java.util.HashMap;

import core.Post;

/**
 * Copy-paste NG (autoNgFlags 4): every post whose body, spaces and line breaks ignored, is also
 * the body of another post of the thread. Bodies shorter than MIN_LENGTH are left alone (short
 * answers repeat without being pasted), and so are AA posts unless includeAa (the "AA too" setting).
 */
public class CopipeFilter implements PostProcessor {
    static final int MIN_LENGTH = 20;
    private final boolean includeAa;

    public CopipeFilter(boolean includeAa) {
        this.includeAa = includeAa;
    }

    /** The body as compared: without the characters key drops. */
    String key(Post post) {
        StringBuilder sb = new StringBuilder(post.body.length());
        String body = post.body.replace("<br>", "");
        for (int i = 0; i < body.length(); i++) {
            char c = body.charAt(i);
            if (!Character.isWhitespace(c) && c != '\u3000') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    int flag() {
        return 4;
    }

    @Override
    public void process(PostList posts) {
        HashMap<String, Post> first = new HashMap<>();
        for (Post post : posts) {
            if (!includeAa && post.isMostlySymbols()) {
                continue;
            }
            String key = key(post);
            if (key.length() < MIN_LENGTH) {
                continue;
            }
            Post earlier = first.get(key);
            if (earlier == null) {
                first.put(key, post);
            } else {
                earlier.autoNgFlags |= flag();
                post.autoNgFlags |= flag();
            }
        }
    }
}
