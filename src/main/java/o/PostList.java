package o;

import android.text.Spannable;
import android.util.SparseArray;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;

import core.IdInfo;
import core.Post;
import jp.lorvavan.a2chMate.data.parser.DatParserException;
import jp.lorvavan.utils.NativeUtils;

/**
 * The posts of a thread as the reader shows them. A list filtered from another keeps that one as
 * mBase; the thread's title, the search matcher and the BE groups go along with it.
 */
public class PostList extends ArrayList<Post> {
    public String title;
    public PostList mBase;
    public Matcher mHighlightMatcher;
    public SparseArray<BeInfo> mBeInfoMap;
    /** The dat the posts were read from, post n at n - 1; null for a list made otherwise. */
    public ResList dat;

    public PostList() {
    }

    public PostList(int capacity, PostList base) {
        super(capacity);
        this.mBase = base;
        this.title = base.title;
        this.mHighlightMatcher = base.mHighlightMatcher;
        this.mBeInfoMap = base.mBeInfoMap;
    }

    /** Whether the post is by the thread's first poster: it has the ID of post 1. */
    public boolean isSpecial(Post post) {
        PostList posts = mBase != null ? mBase : this;
        if (posts.isEmpty() || post.thread == null || post.thread.isAnonymous) {
            return false;
        }
        Post first = posts.get(0);
        return first.statusCode == 1 && first.thread == post.thread;
    }

    /** A post whose body is already laid out as styled text. */
    public static class SpannedPost extends Post {
        public final Spannable spannedBody;

        public SpannedPost(int number, String name, String mail, String date, Spannable spannedBody) {
            super(number, name, mail, date, spannedBody.toString());
            this.spannedBody = spannedBody;
        }
    }

    /**
     * Reads a thread's dat file (o.ResList, lines that are not posts skipped) into the reader's
     * posts. The date keeps its " ID:" and " BE:" parts, as the reader shows them. Each post gets
     * the numbers its anchors point at, its ID group (with its place in it) and its BE group.
     */
    public static PostList load(File file, int type) throws IOException, DatParserException {
        return from(ResList.load(file, true, type), type);
    }

    /** The reader's posts of a parsed dat, which the list keeps (the post menu's texts). */
    public static PostList from(ResList dat, int type) {
        PostList list = new PostList();
        list.title = dat.title;
        list.dat = dat;
        HashMap<String, IdInfo> ids = new HashMap<>();
        NativeUtils.LinkScanner scanner = new NativeUtils.LinkScanner();
        for (Res res : dat) {
            StringBuilder date = new StringBuilder(res.date);
            if (res.id != null) {
                date.append(" ID:").append(res.id);
            }
            if (res.be != null) {
                date.append(" BE:").append(res.be);
            }
            int beId = 0;
            if (res.be != null) {
                int dash = res.be.indexOf('-');
                try {
                    beId = Integer.parseInt(dash != -1 ? res.be.substring(0, dash) : res.be);
                } catch (NumberFormatException e) {
                    beId = 0;
                }
            }
            // subject is the poster's ID (ThreadLinkHandler builds ID posts so; ThumbnailGrid's ID view and
            // ImageListFragment's ID NG read it); index is the BE id, 0 without one (ImageListFragment checks it against the BE NG).
            // The body as text (tags dropped, "<br>" as line breaks), as the list's rows lay it out.
            Post post = new Post(res.number, res.name, res.mail, date.toString(), res.getBodyText(), res.id,
                    (short) type, scanAnchors(scanner, res.getBodyText(), res.number), beId);
            if (res.id != null && res.id.length() > 0) {
                post.id = res.id;
                IdInfo info = ids.get(res.id);
                if (info == null) {
                    info = new IdInfo();
                    info.key = res.id;
                    // An ID of question marks stands for posters the board does not tell apart.
                    info.isAnonymous = res.id.startsWith("???");
                    ids.put(res.id, info);
                }
                info.count++;
                post.thread = info;
                post.level = info.count;
            }
            post.beId = beId;
            if (beId != 0) {
                if (list.mBeInfoMap == null) {
                    list.mBeInfoMap = new SparseArray<>();
                }
                BeInfo info = list.mBeInfoMap.get(beId);
                if (info == null) {
                    info = new BeInfo();
                    list.mBeInfoMap.put(beId, info);
                }
                info.count++;
                post.beIndex = info.count;
            }
            if (post.spans.length > 0) {
                post.anchorTarget = post.spans[0];
            }
            list.add(post);
        }
        return list;
    }

    /** The earlier post numbers the body's anchors (">>1", ">>2-4,6") point at, in order, once each. */
    private static int[] scanAnchors(NativeUtils.LinkScanner scanner, String body, int number) {
        core.IntList numbers = null;
        scanner.text = body;
        scanner.position = 0;
        while (scanner.next()) {
            int[] m = scanner.match;
            if (m[3] < 2) {
                continue;
            }
            String spec = NativeUtils.LinkScanner.extract(m, body).substring(2);
            for (String part : spec.split(",")) {
                int dash = part.indexOf('-');
                int from;
                int to;
                try {
                    from = Integer.parseInt(dash == -1 ? part : part.substring(0, dash));
                    to = dash == -1 ? from : Integer.parseInt(part.substring(dash + 1));
                } catch (NumberFormatException e) {
                    continue;
                }
                for (int n = from; n <= to && n < number; n++) {
                    if (n < 1) {
                        continue;
                    }
                    if (numbers == null) {
                        numbers = new core.IntList();
                    }
                    boolean seen = false;
                    for (int i = 0; i < numbers.size; i++) {
                        if (numbers.values[i] == n) {
                            seen = true;
                            break;
                        }
                    }
                    if (!seen) {
                        numbers.append(n);
                    }
                }
            }
        }
        scanner.text = null;
        return numbers == null ? null : java.util.Arrays.copyOf(numbers.values, numbers.size);
    }

    /** Whether the list's highlight pattern is found in the post's body. */
    public boolean isHighlighted(core.Post post) {
        return mHighlightMatcher != null && post.body != null && mHighlightMatcher.reset(post.body).find();
    }

    /** The post numbered number (core.Post.statusCode), or null when the list has none. */
    public core.Post lineAt(int number) {
        for (core.Post post : this) {
            if (post.statusCode == number) {
                return post;
            }
        }
        return null;
    }
}
