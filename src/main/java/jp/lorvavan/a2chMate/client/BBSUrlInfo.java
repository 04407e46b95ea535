/*
 * Parses bulletin-board URLs from several host families into a parcelable value holding server,
 * board name, optional thread id, optional response number and optional local file path, and
 * builds the matching subject, dat, archive, thread, board, post and setting URLs from those
 * fields. classifyHost picks a type from the host, and parse tries that type's path patterns in a
 * fixed order, keeping the first match. The URL builders switch on the same type and take their
 * scheme from getScheme. Equality uses a lazily built key made from the board's BoardID key and
 * the formatted thread id. That key and the lazily built BoardID are both carried through the
 * parcel.
 */
package jp.lorvavan.a2chMate.client;

import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.TalkUrls;
import o.DatabaseProvider;
import o.RemoteSource;
import o.ShiftJisCharset;
import o.TextUtils2;
import o.BoardRecord;

public class BBSUrlInfo implements Parcelable {

	/**
	 * One path segment with no dot and an optional trailing slash, such as "/news/", which gives
	 * board "news" with no thread.
	 */
	private static final Pattern boardPathPattern = Pattern.compile("^/([^/.]+)/?$");
	/**
	 * The board part is non-greedy, so "/test/read.cgi/news/1234567890/5" gives board "news",
	 * thread 1234567890 and response "5"; the thread id must be 9 or 10 digits.
	 */
	private static final Pattern readCgiPattern = Pattern.compile("^/(?:.*?)/read.cgi/(.*?)/(\\d{9,10})(?:/(\\d+))?");
	/**
	 * Query form of read.cgi with nothing after it; the board and thread come from the bbs and key
	 * parameters.
	 */
	private static final Pattern readCgiPathPattern = Pattern.compile("^/(?:.*?)/read.cgi$");
	/**
	 * The optional first group is the leading segment that parse turns into a server for itest
	 * hosts, e.g. "/mi/test/read.cgi/news/1234567890" gives "mi", "news", 1234567890.
	 */
	private static final Pattern testReadCgiPattern = Pattern.compile("^(?:/(.*?))?/test/read.cgi/(.*?)/(\\d{9,10})(?:/(\\d+))?");
	private static final Pattern datPattern = Pattern.compile("^/(.*?)/dat/(\\d{9,10})\\.dat");
	private static final Pattern kakoPattern = Pattern.compile("^/(.*?)/kako/\\d+/\\d+/(\\d{9,10})\\.html");
	/**
	 * Group 1 is a "category/number" board pair, optionally preceded by a read.cgi or subject.cgi
	 * prefix; the trailing slash is required.
	 */
	private static final Pattern bbsPathPattern = Pattern.compile("^(?:/bbs(?:/lite)?(?:/(?:read|subject).cgi))?/([^/]+/\\d+)/");
	private static final Pattern liteReadPattern = Pattern.compile("^/bbs(?:/lite)?/read.cgi/([^/]+/\\d+)/(\\d{9,10})(?:/(\\d+))?");
	/**
	 * Same "category/number" board pair as liteReadPattern, with the thread taken from the storage
	 * HTML file name.
	 */
	private static final Pattern storagePattern = Pattern.compile("^/([^/]+/\\d+)/storage/(\\d{9,10}).html(?:#(\\d+))?");

	// /bbs/read_archive.cgi/[category]/[number]/[key]/[res]
	private static final Pattern readArchivePattern = Pattern.compile("^/bbs/read_archive\\.cgi/([^/]+/\\d+)/(\\d{9,10})/(?:.*?(\\d+))?");

	/**
	 * Here the board is any two non-slash segments, not only a numeric second one.
	 */
	private static final Pattern rawModePattern = Pattern.compile("^/bbs/rawmode.cgi/([^/]+/[^/]+)/(\\d{9,10})");

	/**
	 * Group 1 keeps its trailing slash, so parse can prepend it to the board:
	 * "/sub/test/read.cgi/bbs/1234567890" gives board "sub/bbs".
	 */
	private static final Pattern testReadCgiDirPattern = Pattern.compile("^/(.*?/)?test/read.cgi/(.*?)/(\\d{9,10})(?:/(\\d+))?");
	private static final Pattern testReadCgiPathPattern = Pattern.compile("^/(.*?/)?test/read.cgi$");
	/**
	 * Greedy, so it captures everything between the first and the last slash: "/a/b/c" gives
	 * "a/b".
	 */
	private static final Pattern pathPattern = Pattern.compile("^/(.*)/");
	/**
	 * Unlike the other patterns, the thread id here has no upper digit limit.
	 */
	private static final Pattern threadPattern = Pattern.compile("^/(.*?)/(\\d{9,})");

	// /boards/[bbs] and /boards/[bbs]/[key]

	private static final Pattern boardsPattern = Pattern.compile("^/boards/([^/]+)");
	private static final Pattern boardsThreadPattern = Pattern.compile("^/boards/([^/]+)/(\\d+)");

	/**
	 * Values stored in the type field, returned by classifyHost and switched on by every URL
	 * builder and charset method.
	 */
	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_2CH = 1;
	public static final int TYPE_MACHI = 2;
	public static final int TYPE_JBBS = 3;
	public static final int TYPE_TALK = 4;

	/**
	 * Host as parsed, including ":port" when the URL gave one; null when a 2ch-type URL has no
	 * usable host.
	 */
	public final String server;
	public String boardName;
	/**
	 * Null means the info names a board only; getDatUrl and getUrl then return null.
	 */
	public Long threadId;
	public int type;
	public Integer resNumber;
	/**
	 * Local file path; when set, getUrl and getUrlForNumber build file URIs instead of thread
	 * URLs.
	 */
	public String filePath;

	/**
	 * Both are built on first use by getBoardId and buildCacheKey. Changing boardName or threadId
	 * after that does not refresh them.
	 */
	private BoardID boardId;
	private String cacheKey;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each nullable boxed field is preceded by a 0/1 flag byte. The write order must stay in step
	 * with the Parcel constructor below.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(server);
		dest.writeString(boardName);
		if (threadId == null) {
			dest.writeByte((byte)0);
		} else {
			dest.writeByte((byte)1);
			dest.writeLong(threadId);
		}
		if (resNumber == null) {
			dest.writeByte((byte)0);
		} else {
			dest.writeByte((byte)1);
			dest.writeInt(resNumber);
		}
		dest.writeInt(type);
		dest.writeString(filePath);
		dest.writeParcelable(boardId, flags);
		dest.writeString(cacheKey);
	}

	protected BBSUrlInfo(Parcel in) {
		String tmp = in.readString();
		// As in the other constructors, the literal string "null" is stored as a real null server.
		this.server = "null".equals(tmp) ? null : tmp;
		this.boardName = in.readString();
		if (in.readByte() == 0) {
			threadId = null;
		} else {
			threadId = in.readLong();
		}
		if (in.readByte() == 0) {
			resNumber = null;
		} else {
			resNumber = in.readInt();
		}
		this.type = in.readInt();
		this.filePath = in.readString();
		this.boardId = in.readParcelable(BoardID.class.getClassLoader());
		this.cacheKey = in.readString();
	}

	public static final Creator<BBSUrlInfo> CREATOR = new Creator<BBSUrlInfo>() {
		@Override
		public BBSUrlInfo createFromParcel(Parcel in) {
			return new BBSUrlInfo(in);
		}

		@Override
		public BBSUrlInfo[] newArray(int size) {
			return new BBSUrlInfo[size];
		}
	};

	private BBSUrlInfo(String server, String board, Long created, int type, Integer resNumber) {
		this(server, board, created, type, resNumber, null);
	}

	/**
	 * Stores the given type as is, without re-deriving it from the server.
	 */
	public BBSUrlInfo(String server, String board, Long created, int type, Integer resNumber, String filePath) {
		this.server = "null".equals(server) ? null : server;
		this.boardName = board;
		this.threadId = created;
		this.type = type;
		this.resNumber = resNumber;
		this.filePath = filePath;
	}

	private BBSUrlInfo(String server, String board, Long created, int type) {
		this(server, board, created, type, null);
	}

	/**
	 * The type is derived from the server as given; a null server or the literal "null" classifies
	 * as TYPE_2CH.
	 */
	public BBSUrlInfo(String server, String board, Long created) {
		this.server = "null".equals(server) ? null : server;
		this.boardName = board;
		this.threadId = created;
		this.type = classifyHost(server);
	}

	public BBSUrlInfo(String server, BoardID boardId, Long created) {
		// A null server falls back to the BoardID's own server. The given BoardID is kept, so
		// getBoardId returns it rather than building a new one.
		if (server == null && boardId.server != null) {
			server = boardId.server;
		}
		this.server = "null".equals(server) ? null : server;
		this.boardName = boardId.boardName;
		this.boardId = boardId;
		this.threadId = created;
		this.type = classifyHost(server);
	}

	@Override
	public int hashCode() {
		// Uses the low 32 bits of the thread id; every board-only info hashes to 0.
		if (threadId != null) {
			return threadId.intValue();
		} else {
			return 0;
		}
	}

	/** A 5ch-style board (5ch's own hosts or another host of that style, not 2ch.sc): Be is the 5ch one. */
	public final boolean is5ch() {
		return (type == TYPE_2CH || type == TYPE_UNKNOWN) && !isSc2chServer();
	}

	/** 2ch.sc boards have their own Be. */
	public final boolean isBeSupported() {
		return isSc2chServer();
	}

	public final boolean isSc2chServer() {
		// A host with that suffix is not matched by classifyHost's TYPE_2CH rules. The type check
		// therefore only rules out infos forced to TYPE_2CH; a null server gives false.
		return type != TYPE_2CH && server != null && (server.endsWith("2ch.sc"));
	}

	public final BoardID getBoardId() {
		if (boardId == null) {
			// TYPE_2CH boards are keyed without a server, so "news" on two different 2ch-type
			// servers yields equal BoardIDs.
			if (type != TYPE_2CH) {
				boardId = new BoardID(server, boardName);
			} else {
				boardId = new BoardID(null, boardName);
			}
		}
		return boardId;
	}

	/**
	 * Examples: board key "news" with thread 1234567890 gives "news_1234567890"; a board-only info
	 * gives "news_". The result is cached in cacheKey.
	 */
	private String buildCacheKey() {
		if (cacheKey == null) {
			String boardKey = getBoardId().toString();
			if (threadId != null) {
				cacheKey = boardKey + "_" + formatNumber(threadId);
			} else {
				cacheKey = boardKey + "_";
			}
		}
		return cacheKey;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof BBSUrlInfo) {
			BBSUrlInfo other = ((BBSUrlInfo)o);
			String key = buildCacheKey();
			if (key != null) {
				return key.equals(other.buildCacheKey());
			}
		}
		return false;
	}


	@Override
	public String toString() {
		return "{server:" + server + ", name:" + boardName + ", created:" + threadId + ", type:" + type + " }";
	}

	/**
	 * Returns null for null input, non-decimal text or values beyond int range, e.g. "12" gives 12
	 * and "x" gives null.
	 */
	private static Integer parseNumber(String s) {
		if (s == null) {
			return null;
		}
		int value;
		try {
			value = Integer.parseInt(s, 10);
		} catch (NumberFormatException e) {
			return null;
		}
		return value;
	}

	private static Pattern datFileUrlPattern = Pattern.compile("^http://([a-zA-Z0-9]+)_([0-9]+)\\.dat$");
	/**
	 * Used to turn a trailing "_1234567890.dat" into "/1234567890", so the rest can go through
	 * parse as a normal URL.
	 */
	private static Pattern numberSuffixPattern = Pattern.compile("_([0-9]+)\\.dat$");

	/**
	 * The last path segment holds a URL-encoded "host-path_id.dat" name; the "number" query
	 * parameter, if decimal, becomes the response number. filePath is set to the whole URI path in
	 * both branches.
	 */
	private static BBSUrlInfo fromFileUri(Uri uri, RemoteSource scanner) {
		String path = uri.getPath();
		String lastSegment = uri.getLastPathSegment();
		String url;
		try {
			url = "http://" + URLDecoder.decode(lastSegment, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		String s = uri.getQueryParameter("number");
		Integer resNumber = null;
		if (s != null) {
			try {
				resNumber = Integer.parseInt(s, 10);
			} catch (NumberFormatException ignored) {
			}
		}
		Matcher m0 = datFileUrlPattern.matcher(url);
		// A bare "board_id.dat" name gives a TYPE_2CH info with no server.
		if (m0.find()) {
			String board = m0.group(1);
			long created = Long.parseLong(m0.group(2));
			return new BBSUrlInfo(null, board, created, TYPE_2CH, resNumber, path);
		} else {
			Matcher m1 = numberSuffixPattern.matcher(url);
			BBSUrlInfo info = BBSUrlInfo.parse(m1.replaceFirst("/$1"));
			if (info != null) {
				info.filePath = path;
				try {
					// Digits beyond long range make the whole result null.
					info.threadId = Long.parseLong(m1.group(1));
					info.resNumber = resNumber;
					return info;
				} catch (NumberFormatException e) {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Only a TYPE_2CH result with no server and no file path is changed: its board key is looked
	 * up in the remote source's scales map, and a hit rebuilds the info with that record's server.
	 * Any other result is returned unchanged.
	 */
	public static BBSUrlInfo parseAndResolve(String url) {
		BBSUrlInfo info = parse(url);
		if (info != null && info.filePath == null && info.type == TYPE_2CH && info.server == null) {
			RemoteSource scanner = DatabaseProvider.getStore().getRemoteSource();
			BoardID id = info.getBoardId();
			BoardRecord scale = scanner.scales.get(id.toString());
			if (scale != null) {
				info = new BBSUrlInfo(scale.server, info.boardName, info.threadId, info.type, info.resNumber);
			}
		}
		return info;
	}

	/**
	 * Applies two TYPE_2CH rules: "null" and itest hosts become a null server, and boards "guide"
	 * and "user" give null. Other types pass through unchanged.
	 */
	private static BBSUrlInfo createChecked(String server, String board, Long created, int type, Integer resNumber) {
		if (type == TYPE_2CH) {
			if ("null".equals(server) || server.startsWith("itest.")) {
				server = null;
			}
			if ("guide".equals(board) || "user".equals(board)) {
				return null;
			}
		}
		return new BBSUrlInfo(server, board, created, type, resNumber);
	}

	/**
	 * Null input, a URL without host or path, or a path no pattern accepts gives null; file URIs
	 * go to fromFileUri. In each type the patterns run in a fixed order and the first match wins.
	 * That order matters because the later, broader patterns also match the more specific URLs.
	 */
	public static BBSUrlInfo parse(String url) {
		if (url != null) {
			Uri uri = Uri.parse(url);
			if ("file".equals(uri.getScheme())) {
				return fromFileUri(uri, null);
			}
			String host = uri.getHost();
			String path = uri.getPath();
			// An explicit port is kept in the host string, and that string is what classifyHost
			// and the stored server see.
			if (host != null && uri.getPort() != -1) host = host + ":" + uri.getPort();
			if (host != null && path != null) {
				int type = classifyHost(host);
				switch (type) {
					case TYPE_MACHI:
					case TYPE_2CH: {
						// On itest hosts the leading path segment becomes the subdomain of the
						// fixed domain. Without that segment, the generic patterns below handle
						// the path.
						if (host.startsWith("itest.")) {
							Matcher m = testReadCgiPattern.matcher(path);
							if (m.find()) {
								String server = m.group(1);
								String board = m.group(2);
								String created = m.group(3);
								Integer resNumber = parseNumber(m.group(4));
								if (board != null && created != null) {
									String str = null;
									if (server != null) {
										str = server + ".5ch.net";
									}
									if (str != null) {
										return createChecked(str, board, Long.parseLong(created, 10), type, resNumber);
									}
								}
							}
						}
						Matcher m = datPattern.matcher(path);
						if (m.find()) {
							return createChecked(host, m.group(1), Long.parseLong(m.group(2), 10), type, null);
						}
						m = kakoPattern.matcher(path);
						if (m.find()) {
							return createChecked(host, m.group(1), Long.parseLong(m.group(2), 10), type, null);
						}
						m = readCgiPattern.matcher(path);
						if (m.find()) {
							String board = m.group(1);
							long created = Long.parseLong(m.group(2), 10);
							Integer resNumber = parseNumber(m.group(3));
							return createChecked(host, board, created, type, resNumber);
						}
						m = readCgiPathPattern.matcher(path);
						if (m.find()) {
							// An unparseable key returns null at once instead of trying the later
							// patterns.
							String bbs = uri.getQueryParameter("bbs");
							String key = uri.getQueryParameter("key");
							if (bbs != null && key != null) {
								try {
									return createChecked(host, bbs, Long.parseLong(key, 10), type, null);
								} catch (NumberFormatException e) {
									return null;
								}
							}
						}
						// Board-only paths are tried before threadPattern, which would otherwise
						// read "/news/1234567890" style paths and more.
						m = boardPathPattern.matcher(path);
						if (m.find()) {
							return createChecked(host, m.group(1), null, type, null);
						}
						m = threadPattern.matcher(path);
						if (m.find()) {
							return createChecked(host, m.group(1), Long.valueOf(m.group(2)), type, null);
						}
						break;
					}
					case TYPE_JBBS: {
						// This branch builds the info directly, so createChecked's itest and
						// board-name rules do not apply.
						Matcher m = rawModePattern.matcher(path);
						if (m.find()) {
							return new BBSUrlInfo(host, m.group(1), Long.parseLong(m.group(2), 10), type);
						}
						m = liteReadPattern.matcher(path);
						if (m.find()) {
							String board = m.group(1);
							long created = Long.parseLong(m.group(2), 10);
							Integer resNumber = parseNumber(m.group(3));
							return new BBSUrlInfo(host, board, created, type, resNumber);
						}
						m = storagePattern.matcher(path);
						if (m.find()) {
							String board = m.group(1);
							long created = Long.parseLong(m.group(2), 10);
							Integer resNumber = parseNumber(m.group(3));
							return new BBSUrlInfo(host, board, created, type, resNumber);
						}
						// The response is the first digit run after the key, e.g.
						// "/bbs/read_archive.cgi/game/123/1234567890/l50" gives 50.
						m = readArchivePattern.matcher(path);
						if (m.find()) {
							String board = m.group(1);
							long created = Long.parseLong(m.group(2), 10);
							Integer resNumber = parseNumber(m.group(3));
							return new BBSUrlInfo(host, board, created, type, resNumber);
						}
						// Tried last because it also matches the start of read.cgi paths. A read
						// URL whose key is not 9 or 10 digits ends up here as board-only.
						m = bbsPathPattern.matcher(path);
						if (m.find()) {
							return new BBSUrlInfo(host, m.group(1), null, type);
						}
						break;
					}
					case TYPE_TALK: {
						// The thread pattern goes first because boardsPattern also matches thread
						// paths.
						Matcher m = boardsThreadPattern.matcher(path);
						if (m.find()) {
							return new BBSUrlInfo(host, m.group(1), Long.parseLong(m.group(2), 10), type);
						}
						m = boardsPattern.matcher(path);
						if (m.find()) {
							return new BBSUrlInfo(host, m.group(1), null, type);
						}
						break;
					}
					case TYPE_UNKNOWN: {
						Matcher m = datPattern.matcher(path);
						if (m.find()) {
							return new BBSUrlInfo(host, m.group(1), Long.parseLong(m.group(2), 10), type);
						}
						// Example: "/sub/test/read.cgi/bbs/1234567890/7" gives board "sub/bbs",
						// thread 1234567890, response 7.
						m = testReadCgiDirPattern.matcher(path);
						if (m.find()) {
							String dir = m.group(1);
							String board = m.group(2);
							if (dir != null) {
								board = dir + board;
							}
							long created = Long.parseLong(m.group(3), 10);
							Integer resNumber = parseNumber(m.group(4));
							return new BBSUrlInfo(host, board, created, type, resNumber);
						}
						m = testReadCgiPathPattern.matcher(path);
						if (m.find()) {
							String bbs = uri.getQueryParameter("bbs");
							String key = uri.getQueryParameter("key");
							if (bbs != null && key != null) {
								try {
									return new BBSUrlInfo(host, bbs, Long.parseLong(key, 10), type);
								} catch (NumberFormatException e) {
									return null;
								}
							}
						}
						// Fallback: the whole directory becomes the board, so "/a/b/" gives board
						// "a/b"; a path with no slash after its first segment matches nothing.
						m = pathPattern.matcher(path);
						if (m.find()) {
							return new BBSUrlInfo(host, m.group(1), null, type);
						}
					}
				}
			}
		}
		return null;
	}

	public final String getSubjectUrl() {
		// スレッド一覧
		if (type == TYPE_TALK) {
			return TalkUrls.getSubjectUrl(boardName);
		} else {
			return getScheme() + (type == TYPE_JBBS
					? (System.currentTimeMillis() > 1386622800000l ? "jbbs.shitaraba.net" : "jbbs.livedoor.jp")
					: server) + "/" + boardName + "/subject.txt";
		}
	}

	/**
	 * For machi and JBBS the "dat" is a CGI read URL. A response number adds "N-", e.g. 5 gives
	 * ".../1234567890/5-", and without it the URL ends with a slash. The default path zero-pads
	 * the key for TYPE_UNKNOWN.
	 */
	public final String getDatUrl() {
		// スレッドレス
		if (threadId == null) {
			return null;
		}
		String key = formatNumber(threadId);
		String host;
		if (type == TYPE_JBBS) {
			host = System.currentTimeMillis() > 1386622800000l
					? "jbbs.shitaraba.net" : "jbbs.livedoor.jp";
		} else {
			host = server;
		}
		switch (type) {
			case TYPE_MACHI:
				//   http://[host]/bbs/read.cgi/[bbs]/[key]/[res]-
				return getScheme() + host + "/bbs/read.cgi/" + boardName + "/" +
						key + "/" + (resNumber != null ? resNumber + "-" : "");
			case TYPE_JBBS:
				return getScheme() + host + "/bbs/rawmode.cgi/" 
						+ boardName + "/" + key + "/" +
						(resNumber != null ? resNumber + "-" : "");

			default:
				return getScheme() + host + "/" + boardName + "/dat/" + key + ".dat";
		}
	}

	/**
	 * Only JBBS has archives. The thread id is concatenated directly, without formatNumber.
	 */
	public final String getArchiveUrl() {
		// スレッドアーカイブ
		if (type != TYPE_JBBS) {
			return null;
		}
		return getScheme() + 
				(type == TYPE_JBBS
				? (System.currentTimeMillis() > 1386622800000l ? "jbbs.shitaraba.net" : "jbbs.livedoor.jp")
				: server)
				+ "/bbs/read_archive.cgi/" + boardName + "/" + threadId + "/";
	}

	/**
	 * Splits the server at its first dot, so "news.example.org" gives subdomain "news" and domain
	 * "example.org"; without a dot both stay empty. The host and sid values are URL-encoded. The
	 * final catch-all must stay last, or it would blank the known placeholders.
	 */
	public final String expandTemplate(String template, String cookies) {
		try {
			String subdomain = "";
			String domain = "";
			Matcher m = Pattern.compile("^([^.]+)\\.(.*)").matcher(server);
			if (m.find()) {
				subdomain = m.group(1);
				domain = m.group(2);
			}
			return template
					.replaceAll("\\$\\{subdomain\\}", subdomain)
					.replaceAll("\\$\\{domain\\}", domain)
					.replaceAll("\\$\\{host\\}", URLEncoder.encode(type == TYPE_JBBS
							? (System.currentTimeMillis() > 1386622800000l ? "jbbs.shitaraba.net" : "jbbs.livedoor.jp")
							: server, "UTF-8"))
					.replaceAll("\\$\\{bbs\\}", boardName)
					.replaceAll("\\$\\{key\\}", String.valueOf(threadId))
					.replaceAll("\\$\\{sid\\}", URLEncoder.encode(cookies != null ? cookies : "", "UTF-8"))
					.replaceAll("\\$\\{.*?\\}", "");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * Takes the thread id as a parameter, so callers can build a URL for any thread on this info's
	 * board. For TYPE_UNKNOWN the id is zero-padded, e.g. 123456789 becomes "0123456789".
	 */
	public final String getThreadUrl(long created) {
		// スレ本体URL
		String host;
		if (type == TYPE_JBBS) {
			host = System.currentTimeMillis() > 1386622800000l
					? "jbbs.shitaraba.net" : "jbbs.livedoor.jp";
		} else {
			host = server;
		}
		switch (type) {
			case TYPE_2CH:
				//   http://[host]/test/read.cgi/[bbs]/[key]/
				return getScheme() + host + "/test/read.cgi/" + boardName + "/" +
						formatNumber(created) + "/";
			case TYPE_MACHI:
			case TYPE_JBBS:
				//   http://[host]/bbs/read.cgi/[bbs]/[key]/
				return getScheme() + host + "/bbs/read.cgi/" + boardName + "/" +
						formatNumber(created) + "/";
			case TYPE_TALK:
				//   http://[host]/boards/[bbs]/[key]
				return getScheme() + host + "/boards/" + boardName + "/" + formatNumber(created);

			case TYPE_UNKNOWN:
			default:
				//   http://[server]/test/read.cgi/[bbs]/[key]/
				return getScheme() + host + "/test/read.cgi/" + boardName + "/" +
					formatNumber(created) + "/";
		}
	}

	public final String getUrl() {
		// A local file takes precedence over the thread id.
		if (filePath != null) {
			return Uri.fromFile(new File(filePath)).toString();
		}
		if (threadId == null) {
			return null;
		}
		return getThreadUrl(threadId);
	}

	public final String getUrlForNumber(int number) {
		if (filePath != null) {
			// Produces the "number" query parameter that fromFileUri reads back.
			return getUrl() + "?number=" + number;
		}
		// For example ".../read.cgi/news/1234567890/" and 5 give ".../read.cgi/news/1234567890/5".
		return joinUrl(getThreadUrl(threadId), String.valueOf(number));
	}

	/**
	 * Talk boards live under "/boards/<name>"; every other type uses "/<name>/" on the JBBS fixed
	 * host or the server.
	 */
	public final String getBoardUrl() {
		// 板URL
		if (type == TYPE_TALK) {
			return getScheme() + (type == TYPE_JBBS
					? (System.currentTimeMillis() > 1386622800000l ? "jbbs.shitaraba.net" : "jbbs.livedoor.jp")
					: server) + "/boards/" + boardName;
		} else {
			return getScheme() + (type == TYPE_JBBS
					? (System.currentTimeMillis() > 1386622800000l ? "jbbs.shitaraba.net" : "jbbs.livedoor.jp")
					: server) + "/" + boardName + "/";
		}
	}

	/**
	 * JBBS posts need the thread id in the path; TYPE_UNKNOWN posts go to bbs.cgi under the
	 * board's parent directory; Talk posts go to the board URL.
	 */
	public final String getPostUrl() {
		String host;
		if (type == TYPE_JBBS) {
			host = System.currentTimeMillis() > 1386622800000l
					? "jbbs.shitaraba.net" : "jbbs.livedoor.jp";
		} else {
			host = server;
		}
		switch (type) {
			case TYPE_UNKNOWN:
				//   http://[server]/[stuff]/test/bbs.cgi?guid=ON
				return getScheme() + host + getParentPath() + "test/bbs.cgi?guid=ON";
			case TYPE_2CH:
				return getScheme() + host + "/test/bbs.cgi?guid=ON";
			case TYPE_MACHI:
				//   http://[server]/bbs/write.cgi
				return getScheme() + host + "/bbs/write.cgi";

			// http://[host]/bbs/write.cgi/[bbs]/[key]/
			case TYPE_JBBS:
				return getScheme() + host + "/bbs/write.cgi/" + boardName + "/" +
						formatNumber(threadId) + "/";

			case TYPE_TALK:
				return getBoardUrl();

			default:
				return null;
		}
	}

	private String getParentPath() {
		// Example: board "a/b" gives "/a/", and "news" gives "/"; getPostUrl then appends
		// "test/bbs.cgi".
		int slash = boardName.lastIndexOf('/');
		if (slash != -1) {
			return "/" + boardName.substring(0, slash + 1);
		} else {
			return "/";
		}
	}

	/**
	 * Only JBBS has a separate new-thread URL; the other known types reuse getPostUrl.
	 */
	public final String getNewPostUrl() {
		// http://[host]/bbs/write.cgi/[bbs]/new/
		switch (type) {
			case TYPE_UNKNOWN:
			case TYPE_2CH:
			case TYPE_MACHI:
				return getPostUrl();

			case TYPE_JBBS:
				return getScheme() + (type == TYPE_JBBS
						? (System.currentTimeMillis() > 1386622800000l ? "jbbs.shitaraba.net" : "jbbs.livedoor.jp")
						: server) + "/bbs/write.cgi/" + boardName + "/new/";

			case TYPE_TALK:
				return getPostUrl();

			default:
				return null;
		}
	}

	public static String joinUrl(String baseUrl, String name) {
		// Adds a slash only when the base lacks one; a leading slash on name is not stripped.
		if (baseUrl.endsWith("/")) {
			return baseUrl + name;
		} else {
			return baseUrl + "/" + name;
		}
	}

	/**
	 * Talk and any value outside the constants give null here.
	 */
	public static Charset charsetForType(int type) {
		// 投稿文字コード
		switch (type) {
			case TYPE_2CH:
			case TYPE_MACHI:
			case TYPE_UNKNOWN:
				return selectCharset();
			case TYPE_JBBS:
				return getEucJpCharset();
			case TYPE_TALK:
			default:
				return null;
		}
	}

	public static Charset selectCharset() {
		// Only a release string of exactly "4.4" uses the bundled ShiftJisCharset, created once and
		// reused. Every other release looks up MS932 from the platform.
		if (Build.VERSION.RELEASE.equals("4.4")) {
			if (legacyCharset == null) {
				legacyCharset = new ShiftJisCharset();
			}
			return legacyCharset;
		} else {
			return Charset.forName("MS932");
		}
	}

	/**
	 * Looked up once on first use, then reused.
	 */
	private static Charset eucJpCharset;

	public static Charset getCharset() {
		return BBSUrlInfo.selectCharset();
	}

	public static Charset getEucJpCharset() {
		if (eucJpCharset == null) {
			eucJpCharset = Charset.forName("EUC-JP");
		}
		return eucJpCharset;
	}

	/**
	 * Unlike charsetForType, TYPE_TALK gets a name here.
	 */
	public static String getCharsetName(int type) {
		switch (type) {
			case TYPE_2CH:
			case TYPE_MACHI:
			case TYPE_UNKNOWN:
				return "MS932";
			case TYPE_JBBS:
				return "EUC-JP";
			case TYPE_TALK:
				return "MS932";
			default:
				return null;
		}
	}

	/**
	 * Cache for selectCharset's bundled charset.
	 */
	private static Charset legacyCharset;

	/**
	 * Requires an exact match or a dot boundary: "a.5ch.net" matches "5ch.net" but "x5ch.net" does
	 * not.
	 */
	private static boolean endsWithDomain(String host, String domain) {
		return host.equals(domain) || host.endsWith("." + domain);
	}

	// Classifies a host into one of the board types
	public static int classifyHost(String host) {
		// A null or "null" host counts as TYPE_2CH, so infos without a server behave as that
		// family.
		if (host == null || endsWithDomain(host, "2ch.net") || endsWithDomain(host, "5ch.net") || endsWithDomain(host, "bbspink.com") || "null".equals(host)) {
			return TYPE_2CH;
		}
		if (host.equalsIgnoreCase("talk.jp")) {
			return TYPE_TALK;
		}
		// Unlike the checks above, this suffix test has no dot boundary; Talk must equal the host
		// ignoring case, and JBBS must match one of two hosts exactly.
		if (host.endsWith("machi.to")) {
			return TYPE_MACHI;
		}
		if (host.equals("jbbs.livedoor.jp") || host.equals("jbbs.shitaraba.net")) {
			return TYPE_JBBS;
		}
		return TYPE_UNKNOWN;
	}

	/**
	 * Example: 123456789 gives "0123456789" for TYPE_UNKNOWN and "123456789" for every other type.
	 */
	private String formatNumber(long value) {
		return type == TYPE_UNKNOWN
				? String.format(Locale.ENGLISH, "%010d", value)
				: String.valueOf(value);
	}

	public final String getSettingUrl() {
		// SETTING.TXT
		String host;
		if (type == TYPE_JBBS) {
			host = System.currentTimeMillis() > 1386622800000l
					? "jbbs.shitaraba.net" : "jbbs.livedoor.jp";
		} else {
			host = server;
		}
		switch (type) {
			case TYPE_2CH:
			case TYPE_MACHI:
				return getScheme() + host + "/" + boardName + "/SETTING.TXT";
			case TYPE_UNKNOWN:
				return getScheme() + host + "/" + boardName + "/SETTING.TXT";
			case TYPE_JBBS:
				// JBBS settings come from an API path instead of SETTING.TXT.
				return getScheme() + host + "/bbs/api/setting.cgi/" + boardName + "/";
			case TYPE_TALK:
				return TalkUrls.getSettingUrl(boardName);
			default:
				return null;
		}
	}

	public final String getSubdomain() {
		// Only a single label directly under one of the three domains matches, so "a.b.5ch.net"
		// gives null.
		Matcher m = Pattern.compile("^([^.]+)\\.(?:[25]ch\\.net|bbspink\\.com)$", Pattern.CASE_INSENSITIVE).matcher(server);
		if (m.find()) {
			return m.group(1);
		}
		return null;
	}

	public static final String[] knownDomains = { ".vip2ch.com", "blogban.net", "shizu.0000.jp", "2ch.sc" };
	/**
	 * Compared against "." + host in schemeForHost, so a host equal to a suffix without its
	 * leading dot also matches.
	 */
	private static final String[] httpsDomainSuffixes = { ".open2ch.net", ".talk.jp", ".talk-platform.com", ".bbs.jpnkn.com", ".ngrok-free.app" };

	public static String secureScheme() {
		return "https://";
	}

	/**
	 * Every known type uses https. TYPE_UNKNOWN uses https only for hosts in httpsDomainSuffixes,
	 * and http otherwise, including with no server.
	 */
	private String getScheme() {
		switch (type) {
			case TYPE_UNKNOWN:
				if (server == null) {
					return "http://";
				}
				return schemeForHost(server);
			case TYPE_2CH:
			case TYPE_MACHI:
			case TYPE_JBBS:
			case TYPE_TALK:
				return "https://";
		}
		return "http://";
	}

	private static String schemeForHost(String host) {
		String buf = "." + host;
		for (String suffix : httpsDomainSuffixes) {
			if (buf.endsWith(suffix)) {
				return "https://";
			}
		}
		return "http://";
	}

	public final boolean isTest5chHost() {
		// A null server counts, matching classifyHost's treatment of null as TYPE_2CH.
		return type == TYPE_2CH && (server == null || server.endsWith(".5ch.net"));
	}

	/**
	 * The private key is the board's identity for equals, hashCode and toString; url is always
	 * built with an http scheme.
	 */
	public static final class BoardID implements Parcelable {

		public static final Creator<BoardID> CREATOR = new Creator<BoardID>() {
			@Override
			public BoardID createFromParcel(Parcel in) {
				return new BoardID(in);
			}

			@Override
			public BoardID[] newArray(int size) {
				return new BoardID[size];
			}
		};

		public final String server;
		public final String boardName;
		private final String key;
		public final String url;

		/**
		 * Accepts either a key or a "server/board" name; slashed names are first turned into a
		 * key. The expanded key is split at its first slash; with no slash, server is null and the
		 * board is the key itself.
		 */
		public BoardID(String boardName) {
			if (boardName.contains("/")) {
				boardName = TextUtils2.toBoardKey(boardName);
			}
			String expanded = TextUtils2.fromBoardKey(boardName);
			int slash = expanded.indexOf('/');
			if (slash == -1) {
				this.server = null;
				this.boardName = boardName;
			} else {
				this.server = expanded.substring(0, slash);
				this.boardName = expanded.substring(slash + 1);
			}
			this.key = boardName;
			this.url = "http://" + server + "/" + this.boardName + "/";
		}

		/**
		 * The key depends on the host family. TYPE_2CH uses the bare name, so boards on different
		 * servers of that family share a key. Either JBBS host is keyed under the same fixed host,
		 * Talk under a fixed host, and any other host by server plus board. A null server also
		 * gives the bare name.
		 */
		public BoardID(String server, String boardName) {
			this.server = server;
			this.boardName = boardName;
			if (server != null) {
				switch (BBSUrlInfo.classifyHost(server)) {
					case TYPE_2CH:
						this.key = boardName;
						break;
					case TYPE_JBBS:
						this.key = TextUtils2.toBoardKey("jbbs.livedoor.jp/" + boardName);
						break;
					case TYPE_TALK:
						this.key = TextUtils2.toBoardKey("talk.jp/" + boardName);
						break;
					default:
						this.key = TextUtils2.toBoardKey(server + "/" + boardName);
						break;
				}
			} else {
				this.key = boardName;
			}
			this.url = "http://" + server + "/" + boardName + "/";
		}

		private BoardID(String server, String boardName, String key, String url) {
			this.server = server;
			this.boardName = boardName;
			this.key = key;
			this.url = url;
		}

		/**
		 * Read order must match writeToParcel.
		 */
		protected BoardID(Parcel in) {
			this.server = in.readString();
			this.boardName = in.readString();
			this.key = in.readString();
			this.url = in.readString();
		}

		@Override
		public final void writeToParcel(Parcel dest, int flags) {
			dest.writeString(server);
			dest.writeString(boardName);
			dest.writeString(key);
			dest.writeString(url);
		}

		/**
		 * Keeps the given key unchanged. The board is the part after the first slash of the
		 * expanded key, or the key itself when there is no slash.
		 */
		public static BoardID fromKey(String server, String key) {
			String expanded = TextUtils2.fromBoardKey(key);
			int slash = expanded.indexOf('/');
			String board;
			if (slash == -1) {
				board = key;
			} else {
				board = expanded.substring(slash + 1);
			}
			return new BoardID(server, board, key, "http://" + server + "/" + board + "/");
		}

		@Override
		public final int hashCode() {
			return key.hashCode();
		}

		@Override
		public final boolean equals(Object o) {
			if (o instanceof BoardID) {
				return key.equals(((BoardID)o).key);
			}
			return false;
		}

		@Override
		public final String toString() {
			return key;
		}

		@Override
		public final int describeContents() {
			return 0;
		}
	}
}
