/*
 * A board's thread list: an ArrayList of BBSThread plus a creation time, parceled as that long
 * followed by the typed list. Static parsers turn a subject.txt stream into a SubjectTxtItemList.
 * parse decodes with the charset chosen for serviceType. It sends types 2 and 3 to the
 * comma-separated parser and every other type to the "<>"-separated one. Both parsers give each
 * kept item its position in the result as its order, so order stays contiguous from 0 even when
 * lines are skipped.
 */
package jp.lorvavan.a2chMate.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.utils.NativeUtils;

import o.BoardExtra;
import o.LineReader;
import o.SubjectTxtItem;
import o.SubjectTxtItemList;

/**
 * 板のスレッド一覧
 */
public class BBSThreadList extends ArrayList<BBSThread> implements Parcelable {

    private static final long serialVersionUID = 2619798762960553578L;

    public BBSThreadList() {
        // Reserves room for 500 entries at the start; the list still grows past that.
        super(500);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(created);
        // The list follows the created timestamp, matching the read order in the Parcel
        // constructor.
        dest.writeTypedList(this);
    }

    public BBSThreadList(Parcel in) {
        created = in.readLong();
        addAll(in.createTypedArrayList(BBSThread.CREATOR));
    }

    public static final Creator<BBSThreadList> CREATOR = new Creator<BBSThreadList>() {
        @Override
        public BBSThreadList createFromParcel(Parcel in) {
            return new BBSThreadList(in);
        }

        @Override
        public BBSThreadList[] newArray(int size) {
            return new BBSThreadList[size];
        }
    };

    // subject.txt を解析する。serviceType が 2, 3 の場合はカンマ区切りの形式
    public static SubjectTxtItemList parse(InputStream in, int serviceType)
            throws IOException {
        LineReader reader = new LineReader(new InputStreamReader(in, BBSUrlInfo.getCharsetName(serviceType)), 2048);
        return serviceType != 2 && serviceType != 3
                ? parseSubjectLines(reader)
                : parseCsvThreadList(reader);
    }

    /**
     * Expects lines of the form "id.ext<>title (count)". A line that does not split into two
     * fields is counted as an error. Lines with a bad id, no '(' or an unparseable count are
     * skipped without counting. IOException is thrown only when there were split errors and no
     * item was kept, so an empty stream returns an empty list.
     */
    private static SubjectTxtItemList parseSubjectLines(LineReader reader) throws IOException {
        SubjectTxtItemList subjectThreads = new SubjectTxtItemList();
        String line;
        String[] params = new String[2];
        int errorCount = 0;
        while (reader.readLine()) {
            // Copies the current line, from lineStart up to lineEnd of the reader's buffer, into
            // its own String.
            line = String.copyValueOf(reader.buffer, reader.lineStart, reader.lineEnd - reader.lineStart);
            if (NativeUtils.split2ch("<>", line, params) < 2) {
                errorCount++;
                continue;
            }
            long threadId = parseThreadId(params[0]);
            // parseThreadId returns 0 for an unparseable id, so 0 serves as the skip signal.
            if (threadId == 0) {
                continue;
            }
            line = params[1];
            // Uses the last '(' so that parentheses inside the title don't get mistaken for the
            // count.
            int bracketStart = line.lastIndexOf('(');
            if (bracketStart == -1) {
                continue;
            }
            int bracketEnd = line.indexOf(')', bracketStart + 1);
            try {
                String title;
                try {
                    // Always drops the character just before '(' and one more if that is also a
                    // space. "Title (12)" gives '(' at 6 and cuts at 5, yielding "Title". A '(' at
                    // index 0 or 1 throws here and the line is skipped.
                    int pos = bracketStart - 1;
                    if (line.charAt(pos - 1) == ' ') {
                        pos--;
                    }
                    title = line.substring(0, pos);
                } catch (StringIndexOutOfBoundsException e) {
                    continue;
                }
                // With no ')', bracketEnd is -1, and the substring throws into the catch below,
                // skipping the line.
                int count = Integer.parseInt(line.substring(bracketStart + 1, bracketEnd), 10);
                SubjectTxtItem st = new SubjectTxtItem(
                        subjectThreads.size(), threadId, title, count);
                subjectThreads.add(st);

            } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                continue;
            }
        }

        if (errorCount > 0 && subjectThreads.size() == 0) {
            throw new IOException("subject.txt からスレ一覧が読み取れませんでした");
        }
        return subjectThreads;
    }

    /**
     * Parses the digits before the first '.', so "1234567890.dat" gives 1234567890. Without a dot
     * the whole string is parsed. Any non-numeric input yields 0.
     */
    private static long parseThreadId(String s) {
        try {
            int pos = s.indexOf('.');
            if (pos != -1) {
                return Long.parseLong(s.substring(0, pos), 10);
            } else {
                return Long.parseLong(s);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Expects lines of the form "id.ext,title(count)". Unlike the "<>" parser, a non-empty line
     * that does not split into two fields aborts the whole parse with IOException. Only the first
     * line for each thread id is kept.
     */
    private static SubjectTxtItemList parseCsvThreadList(LineReader reader)
            throws IOException {
        SubjectTxtItemList subjectThreads = new SubjectTxtItemList();
        String line;
        String[] params = new String[2];
        HashSet<Long> duplicateIds = new HashSet<Long>();

        while (reader.readLine()) {
            line = String.copyValueOf(reader.buffer, reader.lineStart, reader.lineEnd - reader.lineStart);
            int numParams = NativeUtils.split2ch(",", line, params);
            if (numParams < 2 && line.length() > 0) {
                throw  new IOException("したらばのsubject.txtのパースエラー("
                        + "count="  + numParams
                        + ",length=" + line.length()
                        + ")"
                );
            }
            String dat = params[0];
            String title = params[1];
            // Because ',' separates the fields, the sequence "＠｀" in a title is replaced by ','.
            if (title.indexOf('＠') != -1) {
                title = title.replace("＠｀", ",");
            }

            // The title keeps everything before '(' with no trimming, unlike the "<>" parser.
            int bracketStart = title.lastIndexOf('(');
            if (bracketStart == -1) {
                continue;
            }
            int bracketEnd = title.indexOf(')', bracketStart + 1);
            if (bracketEnd == -1) {
                continue;
            }

            int p = dat.indexOf('.');
            if (p == -1) {
                continue;
            }
            try {
                long threadId = Long.parseLong(dat.substring(0, p), 10);
                // add returns false for an id already seen, so later duplicates are dropped
                // without taking an order slot.
                if (duplicateIds.add(threadId)) {
                    SubjectTxtItem st = new SubjectTxtItem(
                            subjectThreads.size(), threadId, title.substring(0, bracketStart),
                            Integer.parseInt(title.substring(bracketStart + 1, bracketEnd), 10));
                    subjectThreads.add(st);
                }
            } catch (NullPointerException e) {
                continue;
            } catch (NumberFormatException e) {
                continue;
            } catch (StringIndexOutOfBoundsException e) {
                continue;
            }
        }

        return subjectThreads;
    }

    public BoardExtra boardExtra;
    public BBSUrlInfo newUrlInfo;
    /**
     * Only created, of these three fields, is written to the parcel.
     */
    public long created;
}
