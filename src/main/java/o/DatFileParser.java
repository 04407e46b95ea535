package o;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the thread's acorn setting from a dat file: the first post's VIPQ2_EXTDAT line (the same
 * line PartNumberHighlighter and ResEditFragment strip) carries "donguri=level/mode" in its fifth
 * field. The line is ASCII, so the first line is read as ISO-8859-1 whatever the board charset.
 */
public final class DatFileParser {
    private static final Pattern EXTDAT = Pattern.compile("VIPQ2_EXTDAT: [^:]+:[^:]+:[^:]+:\\d+:([^:]*): EXT was configured");
    private static final Pattern DONGURI = Pattern.compile("donguri=(\\d+)/(\\d+)");

    /**
     * Null when the file is missing or its first post has no donguri setting. For example
     * "donguri=5/3" gives required level 5 and mode 3 (UpdateState(3)).
     */
    public static NamedConfig parseFile(File file) throws IOException {
        if (!file.exists()) {
            return null;
        }
        String firstLine;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.ISO_8859_1))) {
            firstLine = reader.readLine();
        }
        if (firstLine == null) {
            return null;
        }
        Matcher extdat = EXTDAT.matcher(firstLine);
        if (!extdat.find()) {
            return null;
        }
        Matcher donguri = DONGURI.matcher(extdat.group(1));
        if (!donguri.find()) {
            return null;
        }
        return new NamedConfig(extdat.group(1), Integer.valueOf(donguri.group(1)), new UpdateState(Integer.parseInt(donguri.group(2))));
    }
}
