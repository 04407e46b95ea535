/*
 * Represents one thread on a board: its list position, creation id, title and post count, its URL
 * info, and per-user state such as bookmark id, rating, read count and last access time. An
 * instance is built from raw values, from a JSON object whose required fields are all stored as
 * strings, or from a Parcel. The parcel layout puts order, created, title and count first, so the
 * Parcel constructor can pass those four reads straight to the four-argument constructor before
 * reading the rest in write order. getCleanTitle parses the title once through one static
 * TitleParser and caches the result.
 */
package jp.lorvavan.a2chMate.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

import o.JsonParser;
import o.TitleParser;

/**
 * BBS のスレッド性状表現するクラス
 */
public class BBSThread implements Parcelable, Serializable {

    public BBSThread(int _order, long _created, String _title, int _count) {
        order = _order;
        created = _created;
        title = _title;
        count = _count;
    }

    /**
     * Each required key must be present, or MissingFieldException names the missing key. Numeric
     * fields are read as strings and parsed, so non-numeric text throws NumberFormatException.
     * Only access and posted are optional, and both default to 0.
     */
    public BBSThread(JsonParser.JsonObject data) throws NumberFormatException, JsonParser.MissingFieldException {

        if (data.containsKey("order")) {
            order = Integer.parseInt((String)data.get("order"));
        } else {
            throw new JsonParser.MissingFieldException("order");
        }

        if (data.containsKey("created")) {
            created = Long.parseLong((String)data.get("created"));
        } else {
            throw new JsonParser.MissingFieldException("created");
        }

        if (data.containsKey("title")) {
            title = (String)data.get("title");
        } else {
            throw new JsonParser.MissingFieldException("title");
        }

        if (data.containsKey("count")) {
            count = Integer.parseInt((String)data.get("count"));
        } else {
            throw new JsonParser.MissingFieldException("count");
        }

        if (data.containsKey("rating")) {
            rating = Integer.parseInt((String)data.get("rating"));
        } else {
            throw new JsonParser.MissingFieldException("rating");
        }

        if (data.containsKey("readCount")) {
            readCount = Integer.parseInt((String)data.get("readCount"));
        } else {
            throw new JsonParser.MissingFieldException("readCount");
        }

        String server, name;
        if (data.containsKey("server")) {
            server = (String)data.get("server");
        } else {
            throw new JsonParser.MissingFieldException("server");
        }

        if (data.containsKey("name")) {
            name = (String)data.get("name");
        } else {
            throw new JsonParser.MissingFieldException("name");
        }

        // Uses the created value parsed above, so created must be read before this line.
        urlInfo = new BBSUrlInfo(server, name, created);

        access = data.getLong("access", 0);
        posted = data.getLong("posted", 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(order);
        dest.writeLong(created);
        dest.writeString(title);
        dest.writeInt(count);
        dest.writeParcelable(urlInfo, flags);
        dest.writeLong(bookmarkId);
        dest.writeInt(rating);
        dest.writeInt(readCount);
        dest.writeLong(access);
    }

    public BBSThread(Parcel in) {
        // Java evaluates constructor arguments left to right, so these four reads consume order,
        // created, title and count in the same order writeToParcel wrote them.
        this(in.readInt(), in.readLong(), in.readString(), in.readInt());
        urlInfo = in.readParcelable(BBSUrlInfo.class.getClassLoader());
        bookmarkId = in.readLong();
        rating = in.readInt();
        readCount = in.readInt();
        access = in.readLong();
    }

    public static final Creator<BBSThread> CREATOR = new Creator<BBSThread>() {
        @Override
        public BBSThread createFromParcel(Parcel in) {
            return new BBSThread(in);
        }

        @Override
        public BBSThread[] newArray(int size) {
            return new BBSThread[size];
        }
    };

    /** スレッド一覧での表示順 */
    public final int order;
    /** スレッド生成日時 */
    public final long created;
    /** スレッドタイトル */
    public final String title;
    /** 書き込み数 */
    public int count;
    /** URL情報 */
    public BBSUrlInfo urlInfo;
    public String source;
    /** いつ見た */
    public long access;
    /** いつ書き込みした */
    public long posted;

    /** ブックマークID */
    public long bookmarkId = -1;
    /** 評価 */
    public int rating = -1;
    /** readCount : 未読クリア済み数*/
    public int readCount = 0;

    @Override
    public String toString() {
        return "{"
                + "index:" + order
                + ", created:" + created
                + ", title:" + title
                + ", count:" + count
                + ", readCount:" + readCount
                + ", urlInfo:" + urlInfo
                + "}"
                ;
    }

    /** 整形したタイトル */
    String mCleanTitle;
    String mBeId;
    /**
     * On the first call it parses the title and caches the cleaned name. It also stores the
     * parser's range field in mBeId. Later calls return the cached name without parsing again.
     */
    final public String getCleanTitle() {
        if (mCleanTitle == null) {
            synchronized (this) {
                // The parser leaves its results in its own fields, so name and range are read
                // right after parse, inside the same block.
                sTitleCleaner.parse(title);
                mCleanTitle  = sTitleCleaner.name;
                mBeId        = sTitleCleaner.range;
            }
        }
        return mCleanTitle;
    }

    /**
     * One parser instance is shared by every BBSThread.
     */
    private static TitleParser sTitleCleaner = new TitleParser();

    /** 末尾が「★]」で終わるタグの直前の空白の位置を返す。無ければ -1 */
    public static int findStarTagStart(CharSequence title) {
        // The title must be longer than 3 characters and end in "★]". The scan then walks backward
        // from the character before '★', starting at bracket depth 1 because it begins inside the
        // closing tag. Example: "abc [xyz★]" scans z, y, x, reaches '[' at 4 (depth 0) and then
        // the space at 3, so it returns 3. Index 0 is never examined.
        int length = title.length();
        if (length > 3 && title.charAt(length - 1) == ']' && title.charAt(length - 2) == '★') {
            int spaces = 0;
            int level = 1;
            for (int i = length - 3; i > 0; i--) {
                switch (title.charAt(i)) {
                    case '[':
                        // Spaces seen inside the tag are discarded once the tag's opening bracket
                        // closes the depth.
                        if (--level == 0)
                            spaces = 0;
                        break;
                    case ']':
                        level++;
                        break;
                    case ' ':
                        spaces++;
                        // Returns only the first space found outside the brackets, immediately
                        // before the tag.
                        if (level == 0 && spaces == 1)
                            return i;
                        break;
                }
            }
        }
        return -1;
    }

    public static boolean isNewThreadId(long created) {
        // True when created is at or above the fixed threshold 9240000000.
        return created >= 9240000000L;
    }
}
