/*
 * Parses a Sync2ch XML response from an XmlPullParser into a tree of Node objects and provides a
 * Writer that HTML-escapes format arguments. parseResponse scans forward to the sync2ch_response
 * start tag and builds a Response from it. Each Node constructor reads the attributes of the
 * current start tag, then consumes events up to its own end tag, passing each child start tag to
 * the subclass's parseChild. Children are built recursively in document order: Response holds
 * categories and dirs, which hold threads, links and nested dirs.
 */
package jp.lorvavan.a2chMate.data;

import android.content.Context;
import android.text.TextUtils;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Sync2ch {
	public static class Sync2chException extends Exception {
		private static final long serialVersionUID = -2706638665090536457L;
		public Sync2chException(String msg) {
			super(msg);
		}
	}

	/**
	 * Depth is taken before scanning, so reaching an end tag at or above the caller's level, or
	 * the document end, before sync2ch_response is found throws Sync2chException with a localized
	 * message. A response without a sync_number attribute is rejected the same way after it has
	 * been fully parsed.
	 */
	public static Response parseResponse(Context context, XmlPullParser parser) throws XmlPullParserException, IOException, Sync2chException {
		int depth = parser.getDepth();
		Response r;
		while (true) {
			int type = parser.next();
			if (type == XmlPullParser.END_TAG && parser.getDepth() <= depth
					|| type == XmlPullParser.END_DOCUMENT) {
				String msg = context.getString(2131624761);
				throw new Sync2chException(msg);
			}
			if (type == XmlPullParser.START_TAG &&
				"sync2ch_response".equals(parser.getName())) {
				r = new Response(parser);
				break;
			}
		}
		if (r.syncNumber == null) {
			String msg = context.getString(2131624759);
			throw new Sync2chException(msg);
		}
		return r;
	}

	/**
	 * children stays null when no child is recognised, so callers must check it before iterating.
	 */
	public static abstract class Node {
		public ArrayList<Node> children;

		/**
		 * The parser must sit on this element's start tag, at depth d. Child start and end tags
		 * are at depth d+1 and are passed over, and the loop stops on this element's own end tag
		 * at depth d. A tag for which parseChild returns null is not skipped as a unit: the loop
		 * reads on inside it, so a known tag nested in it is attached to this node.
		 */
		public Node(XmlPullParser parser) throws XmlPullParserException, IOException {
			int depth = parser.getDepth();
			readAttributes(parser);
			while (true) {
				int type = parser.next();
				if (type == XmlPullParser.END_TAG && parser.getDepth() <= depth)
					break;
				if (type == XmlPullParser.END_DOCUMENT)
					break;
				if (type != XmlPullParser.START_TAG)
					continue;
				String name = parser.getName();
				Node node = parseChild(parser, name);
				if (node != null) {
					if (children == null) {
						children = new ArrayList<>();
					}
					children.add(node);
				}
			}
		}

		/**
		 * Called once, before any child is read, while the parser is still on this element's start
		 * tag.
		 */
		public abstract void readAttributes(XmlPullParser parser) throws XmlPullParserException, IOException;
		/**
		 * Returns a fully parsed child, with the parser left on that child's end tag, or null to
		 * ignore the tag.
		 */
		public abstract Node parseChild(XmlPullParser parser, String name) throws XmlPullParserException, IOException;
	}

	public static class Response extends Node {
		public String syncNumber;

		public Response(XmlPullParser parser) throws XmlPullParserException, IOException {
			super(parser);
		}

		@Override
		public void readAttributes(XmlPullParser parser) {
			syncNumber = parser.getAttributeValue(null, "sync_number");
		}

		/**
		 * Only thread_group and dir elements become children of a response.
		 */
		@Override
		public Node parseChild(XmlPullParser parser, String name) throws XmlPullParserException, IOException {
			if ("thread_group".equals(name))
				return new ThreadCategory(parser);
			else if ("dir".equals(name))
				return new Dir(parser);
			return null;
		}
	}

	/**
	 * category holds the element's category attribute, or null when it is absent.
	 */
	public static class ThreadCategory extends Node {
		// <thread_group>: thread, dir, link
		public String category;

		public ThreadCategory(XmlPullParser parser) throws XmlPullParserException, IOException {
			super(parser);
		}

		@Override
		public void readAttributes(XmlPullParser parser) throws XmlPullParserException, IOException {
			category = parser.getAttributeValue(null, "category");
		}

		@Override
		public Node parseChild(XmlPullParser parser, String name) throws XmlPullParserException, IOException {
			if ("thread".equals(name)) {
				return new ThreadInfo(parser);
			}
			else if ("dir".equals(name)) {
				return new Dir(parser);
			}
			else if ("link".equals(name)) {
				return new ThreadEntry(parser);
			}
			return null;
		}
	}

	public static class Dir extends Node {
		// <dir>: thread, dir, link
		public String name;

		public Dir(XmlPullParser parser) throws XmlPullParserException, IOException {
			super(parser);
		}

		@Override
		public void readAttributes(XmlPullParser parser) throws XmlPullParserException, IOException {
			name = parser.getAttributeValue(null, "name");
		}

		@Override
		public Node parseChild(XmlPullParser parser,
								  String name) throws XmlPullParserException, IOException {
			if ("thread".equals(name))
				return new ThreadInfo(parser);
			else if ("link".equals(name))
				return new ThreadEntry(parser);
			else if ("dir".equals(name))
				return new Dir(parser);
			return null;
		}
	}

	/**
	 * readCount, nowCount and totalCount are filled only for status "a" or "u" and stay 0
	 * otherwise.
	 */
	public static class ThreadInfo extends Node {
		// <thread>
		public String status;
		public String url;
		public String title;
		public int readCount;
		public int nowCount;
		public int totalCount;

		public ThreadInfo(XmlPullParser parser) throws XmlPullParserException, IOException {
			super(parser);
		}

		@Override
		public void readAttributes(XmlPullParser parser) throws XmlPullParserException, IOException {
			status = parser.getAttributeValue(null, "s");
			url = parser.getAttributeValue(null, "url");
			title = parser.getAttributeValue(null, "title");
			// In these two states a missing or non-numeric count, read or now attribute throws
			// NumberFormatException out of the whole parse.
			if ("a".equals(status) || "u".equals(status)) {
				totalCount = Integer.valueOf(parser.getAttributeValue(null, "count"));
				readCount = Integer.valueOf(parser.getAttributeValue(null, "read"));
				nowCount = Integer.valueOf(parser.getAttributeValue(null, "now"));
			}
		}

		@Override
		public Node parseChild(XmlPullParser parser,
								  String name) throws XmlPullParserException, IOException {
			// A thread is a leaf, so any nested tags are read and dropped.
			return null;
		}

		public boolean isNew() {
			return "a".equals(status);
		}

		public boolean isUpdated() {
			return "u".equals(status);
		}
	}

	public static class ThreadEntry extends Node {
		// <link>
		public String url;
		public String title;

		public ThreadEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
			super(parser);
		}

		@Override
		public void readAttributes(XmlPullParser parser) throws XmlPullParserException, IOException {
			url = parser.getAttributeValue(null, "url");
			title = parser.getAttributeValue(null, "title");
		}

		@Override
		public Node parseChild(XmlPullParser parser,
								  String name) throws XmlPullParserException, IOException {
			return null;
		}
	}

    /**
     * Wraps another Writer, and writeFormatted sends all of its output through this writer's
     * write.
     */
    public static class HtmlFormatWriter extends FilterWriter {

        public HtmlFormatWriter(Writer out) {
            super(out);
        }

        /**
         * Every argument goes through String.valueOf (null becomes "null") and is HTML-escaped,
         * e.g. ("a<b", 3) gives "a&lt;b" and "3". The format itself is not escaped. Because only
         * Strings are passed, specifiers such as %d fail.
         */
        public void writeFormatted(String format, Object... args) throws IOException {
            String[] strings = new String[args.length];
            for (int i = args.length - 1; i >= 0; i--) {
                strings[i] = TextUtils.htmlEncode(String.valueOf(args[i]));
            }
            // The arguments are formatted with the device's default locale.
            write(String.format(Locale.getDefault(), format, strings));
        }
	}
}
