/*
 * Builds a tree of typed nodes from an XML pull parser and supplies a writer that HTML-escapes its
 * format arguments. Each node reads its own attributes when it is constructed, then consumes the
 * parser up to its matching end tag and asks its subclass to turn each nested start tag into a
 * child. Sync groups accept thread groups and dirs. Categories and dirs accept threads, links and
 * dirs. Thread and link nodes take no children.
 */
package o;

import android.text.TextUtils;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlNodes {

	public static final class XmlNodeException extends Exception {
		private static final long	serialVersionUID	= -2706638665090536457L;
		public XmlNodeException(String msg) {
			super(msg);
		}
	}

	public static final class FormattedWriter extends FilterWriter {
		public FormattedWriter(Writer writer) {
			super(writer);
		}

		/**
		 * Every argument is turned into a string and HTML-encoded before formatting, so an
		 * argument a<b becomes a&lt;b. Each specifier must therefore accept a string, and a
		 * numeric one such as %d fails. The format text itself is written unescaped.
		 */
		public final void writeFormatted(String format, Object... args) throws IOException {
			String[] escaped = new String[args.length];
			for (int i=args.length-1; i>=0; i--) {
				escaped[i] = TextUtils.htmlEncode(String.valueOf(args[i]));
			}
			// Formatting uses the device's default locale.
			write(String.format(Locale.getDefault(), format, escaped));
		}
	}

	public static abstract class XmlNode {
		public ArrayList<XmlNode>	children;

		/**
		 * The parser must sit on this element's start tag; readAttributes runs before any call to
		 * next moves it away.
		 */
		public XmlNode(XmlPullParser parser) throws XmlPullParserException, IOException {
			int depth = parser.getDepth();
			readAttributes(parser);

			while (true) {
				int type = parser.next();
				// An end tag at this element's depth or shallower closes the element. Child
				// constructors consume their own end tags, so only this element's closing tag or
				// an enclosing one stops the loop.
				if (type == XmlPullParser.END_TAG && parser.getDepth() <= depth) {
					break;
				}
				// A document that ends early also stops the loop, leaving the node with whatever
				// children it has read.
				if (type == XmlPullParser.END_DOCUMENT) {
					break;
				}
				if (type == XmlPullParser.START_TAG) {
					// When parseChild returns null, the tag stays unconsumed. Its nested start
					// tags are then offered to this node in turn, and its deeper end tag does not
					// stop the loop.
					XmlNode child = parseChild(parser, parser.getName());
					if (child != null) {
						// children stays null for an element with no accepted children, so readers
						// must check for null rather than an empty list.
						if (children == null) {
							children = new ArrayList<XmlNodes.XmlNode>();
						}
						children.add(child);
					}
				}
			}
		}

		public abstract void readAttributes(XmlPullParser parser) throws XmlPullParserException, IOException;
		public abstract XmlNode parseChild(XmlPullParser parser, String name) throws XmlPullParserException, IOException;
	}

	/*
	 * スレ
	 */
	public static final class ThreadNode extends XmlNode {
		public String	status;
		public String	url;
		public String	title;

		public int		count;
		public int		read;
		public int		now;

		public ThreadNode(XmlPullParser parser) throws XmlPullParserException, IOException {
			super(parser);
		}

		@Override
		public final void readAttributes(XmlPullParser parser) throws XmlPullParserException, IOException {
			status	= parser.getAttributeValue(null, "s");
			url		= parser.getAttributeValue(null, "url");
			title	= parser.getAttributeValue(null, "title");
			// count, read and now are read only for status a or u, and otherwise stay zero. For
			// those statuses each attribute must be present and numeric, or Integer.valueOf throws
			// NumberFormatException.
			if ("a".equals(status) || "u".equals(status)) {
				count	= Integer.valueOf(parser.getAttributeValue(null, "count"));
				read	= Integer.valueOf(parser.getAttributeValue(null, "read"));
				now		= Integer.valueOf(parser.getAttributeValue(null, "now"));
			}
		}

		@Override
		public final XmlNode parseChild(XmlPullParser parser, String name) throws XmlPullParserException, IOException {
			// Thread elements accept no children; the base constructor still reads on to the
			// thread's own closing tag.
			return null;
		}
	}

	/*
	 * リンク
	 */
	public static final class LinkNode extends XmlNode {
		private String	url;
		private String	title;

		public LinkNode(XmlPullParser parser) throws XmlPullParserException, IOException {
			super(parser);
		}

		@Override
		public final void readAttributes(XmlPullParser parser) throws XmlPullParserException, IOException {
			url		= parser.getAttributeValue(null, "url");
			title	= parser.getAttributeValue(null, "title");
		}

		@Override
		public final XmlNode parseChild(XmlPullParser parser, String name) throws XmlPullParserException, IOException {
			return null;
		}
	}

	/*
	 * ディレクトリ
	 */
	public static final class DirNode extends XmlNode {
		public String	name;

		public DirNode(XmlPullParser parser) throws XmlPullParserException, IOException {
			super(parser);
		}

		@Override
		public final void readAttributes(XmlPullParser parser) throws XmlPullParserException, IOException {
			name = parser.getAttributeValue(null, "name");
		}

		@Override
		public final XmlNode parseChild(XmlPullParser parser, String name) throws XmlPullParserException, IOException {
			// Dirs nest recursively, and each child constructor reads from the current start tag
			// to its own end tag.
			if ("thread".equals(name)) {
				return new ThreadNode(parser);
			}
			else if ("link".equals(name)) {
				return new LinkNode(parser);
			}
			else if ("dir".equals(name)) {
				return new DirNode(parser);
			}
			return null;
		}
	}

	/*
	 * カテゴリ
	 */
	public static final class CategoryNode extends XmlNode {
		public String	category;

		public CategoryNode(XmlPullParser parser) throws XmlPullParserException, IOException {
			super(parser);
		}

		@Override
		public final void readAttributes(XmlPullParser parser) throws XmlPullParserException, IOException {
			category = parser.getAttributeValue(null, "category");
		}

		@Override
		public final XmlNode parseChild(XmlPullParser parser, String name) throws XmlPullParserException, IOException {
			// Accepts the same three child kinds as a dir, so a category can contain threads,
			// nested dirs and links.
			if ("thread".equals(name)) {
				return new ThreadNode(parser);
			}
			else if ("dir".equals(name)) {
				return new DirNode(parser);
			}
			else if ("link".equals(name)) {
				return new LinkNode(parser);
			}
			return null;
		}
	}

	/*
	 * 同期番号付きの一覧
	 */
	public static final class SyncGroupNode extends XmlNode {
		public String		syncNumber;

		public SyncGroupNode(XmlPullParser parser) throws XmlPullParserException, IOException {
			super(parser);
		}

		@Override
		public final void readAttributes(XmlPullParser parser) {
			// sync_number is kept as its raw string and is null when the attribute is absent.
			syncNumber = parser.getAttributeValue(null, "sync_number");
		}

		@Override
		public final XmlNode parseChild(XmlPullParser parser, String name) throws XmlPullParserException, IOException {
			// thread_group elements become CategoryNode children, which read their category
			// attribute.
			if ("thread_group".equals(name)) {
				return new CategoryNode(parser);
			}
			else if ("dir".equals(name)) {
				return new DirNode(parser);
			}
			return null;
		}
	}
}
