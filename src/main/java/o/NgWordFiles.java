/*
 * Holds two helpers. One hashes a string with a random salt; the other loads time-stamped word
 * items from a gzip file.
 */
package o;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import jp.lorvavan.a2chMate.ng.NGWord;
import jp.lorvavan.utils.NativeUtils;

public final class NgWordFiles {

	public static String saltedHash(String str) {
		{
			UUID uuid = UUID.randomUUID();

			// Two 16-digit hex fields turn the UUID's 128 bits into a 32-character salt.
			String salt = String.format("%016x%016x",
					uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
			String time = Long.toString(System.currentTimeMillis() / 1000);
			String s = salt + time + "SECRET_PLACEHOLDER" + str;

			String hash = "";
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				byte[] digestBytes = md.digest(s.getBytes("UTF-8"));

				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < 16; i++) {
					byte b = digestBytes[i];
					// For a Byte argument, %x adds 256 to negative values, so -1 prints as ff
					// rather than with a minus sign.
					sb.append(String.format("%02x", b));
				}
				hash = sb.toString();
			} catch (NoSuchAlgorithmException | UnsupportedEncodingException ignored) {
				return "";
			}

			// The result is 32 salt characters plus 32 hash characters. The time is mixed into the
			// hash only.
			return salt + hash;
		}
	}

	public static ArrayList<NGWord.Item> readNgWords(File file) {
        ArrayList<NGWord.Item> items = new ArrayList<>();
		try (InputStream is = new FileInputStream(file)) {
			try (BufferedReader br = new BufferedReader(new InputStreamReader(new GZIPInputStream(is), "utf-8"))) {
				String line;
				String[] ss = new String[2];
				// Each line is "<time> <word>"
				while ((line = br.readLine()) != null) {
                    // Lines whose split gives fewer than two parts are skipped.
                    if (NativeUtils.split2ch(" ", line, ss) > 1) {
						try {
							// A time that is not a valid long drops only that line.
							items.add(new NGWord.Item(ss[1], (short) 18, Long.parseLong(ss[0]), null));
						} catch (NumberFormatException ignored) {
						}
					}
                }
			}
		} catch (IOException ignored) {
		}
        // Any IOException, such as a missing file or bad gzip data, ends reading early. The items
        // parsed before it are still returned, possibly none.
        return items;
    }
}
