package o;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text helpers shared by the board and thread code.
 */
public final class TextUtils2 {

    private TextUtils2() {
    }

    /**
     * A board key is "server/board" with every character other than letters, digits and '.'
     * written as %XX of its UTF-8 bytes, so it holds no '/' and can stand in a file name
     * ("key_1234567890.dat"). fromBoardKey turns it back.
     */
    public static String toBoardKey(String path) {
        byte[] bytes = path.getBytes(StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            int c = b & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.') {
                sb.append((char) c);
            } else {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            }
        }
        return sb.toString();
    }

    public static String fromBoardKey(String key) {
        if (key.indexOf('%') == -1) {
            return key;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(key.length());
        int length = key.length();
        for (int i = 0; i < length; i++) {
            char c = key.charAt(i);
            if (c == '%' && i + 2 < length) {
                int hi = Character.digit(key.charAt(i + 1), 16);
                int lo = Character.digit(key.charAt(i + 2), 16);
                if (hi >= 0 && lo >= 0) {
                    out.write((hi << 4) | lo);
                    i += 2;
                    continue;
                }
            }
            byte[] bytes = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
            out.write(bytes, 0, bytes.length);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
