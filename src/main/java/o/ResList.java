package o;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.data.parser.DatParserException;
import jp.lorvavan.utils.NativeUtils;

/**
 * A thread's posts, parsed from its dat file: one post a line, "name<>mail<>date<>body<>title".
 */
public final class ResList extends ArrayList<Res> {
    /** The thread's title (the first post's), null when the dat has none. */
    public String title;

    /**
     * Parses a dat file in the charset of the board type. A line that is not a post is skipped
     * when lenient (a kept file), and stops the parse with DatParserException otherwise. A missing
     * file gives an empty list.
     */
    public static ResList load(File file, boolean lenient, int type) throws IOException, DatParserException {
        ResList list = new ResList();
        if (!file.exists()) {
            return list;
        }
        Charset charset = BBSUrlInfo.charsetForType(type);
        String text = new String(Files.readAllBytes(file.toPath()), charset != null ? charset : StandardCharsets.UTF_8);
        String[] fields = new String[5];
        int lineNumber = 0;
        for (String line : text.split("\n")) {
            lineNumber++;
            if (line.isEmpty()) {
                continue;
            }
            if (NativeUtils.split2ch("<>", line, fields) < 4) {
                if (lenient) {
                    continue;
                }
                throw new DatParserException(lineNumber);
            }
            String dateField = fields[2];
            String be = null;
            int beAt = dateField.indexOf(" BE:");
            if (beAt >= 0) {
                be = dateField.substring(beAt + 4).trim();
                dateField = dateField.substring(0, beAt);
            }
            String id = null;
            int idAt = dateField.indexOf(" ID:");
            if (idAt >= 0) {
                id = dateField.substring(idAt + 4).trim();
                dateField = dateField.substring(0, idAt);
            }
            String title = fields[4].isEmpty() ? null : NativeUtils.htmlToText(fields[4], false);
            if (list.isEmpty()) {
                list.title = title;
            }
            list.add(new Res(list.size() + 1, fields[0], fields[1], dateField, id, be, fields[3], title));
        }
        return list;
    }
}
