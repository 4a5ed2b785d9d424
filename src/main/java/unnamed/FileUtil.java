/*
 * Reads a text file under a directory into one string. The charset comes from decodeString. It
 * returns null when the file is missing and an empty or partial string after a read error.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtil {

	public static String readFileLines(String dir, String file) {

		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			File target = new File(dir, file);
			// A missing file gives null, which callers can tell apart from an empty file.
			if (!target.exists()) {
				return null;
			}

			reader = new BufferedReader(new InputStreamReader(new FileInputStream(target), decodeString("").intern()));
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine strips line terminators, so a file holding "a\nb" comes back as "ab".
				sb.append(line);
			}
		} catch (IOException e) {

		} finally {
			// Closing in finally releases the stream on both the normal and the error path. A
			// failure while closing is ignored.
			if (reader != null) {
				try {
					reader.close();
				} catch (Throwable ignore) {
				}
			}
		}
		return sb.toString();
	}

	// Decodes an obfuscated string constant.
	private static String decodeString(String encoded) {
		StringBuilder sb = new StringBuilder();
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
				case 0:
					sb.append((char) (chars[i] ^ 0x5bf8a));
					break;
				case 1:
					sb.append((char) (chars[i] ^ 0x5a279508));
					break;
				case 2:
					sb.append((char) (chars[i] ^ 0x8b063e2));
					break;
				default:
					sb.append((char) ~chars[i]);
					break;
			}
		}
		return sb.toString();
	}
}
