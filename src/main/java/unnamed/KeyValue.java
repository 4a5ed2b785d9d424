/*
 * Holds an immutable key and body pair. The body can be parsed as a JSON object, and toString
 * formats both fields into a decoded template.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public final class KeyValue {
	public final String key;
	public final String body;

	public KeyValue(String key, String body) {
		this.key = key;
		this.body = body;
	}

	public String getKey() {
		return key;
	}

	public String getBody() {
		return body;
	}

    /**
	 * body to JSONObject
	 * convert이 되지 않을 때에는 null 반환.
     *
     * @return JSON object.
     */
	public JSONObject toJsonObject() {
		// A null or empty body returns null without a parse attempt; parse failures are logged and
		// also yield null, so callers must check for null.
		if (TextUtils.isEmpty(body)) { return null; }
		JSONObject payload = null;
		try {
			payload = new JSONObject(body);
		} catch (Exception e) {
			Logger.logException(e);
		}
		return payload;
	}

	@Override
	public String toString() {
		// The decoded format string receives key and then body as its two arguments.
		return String.format(decodeString("").intern(), key, body);
	}

	/**
	 * Decodes by XOR with an index-chosen key, or by inversion at every fourth char.
	 */
	private static String decodeString(String _str) {
		StringBuilder stringBuilder = new StringBuilder();
		char[] input = _str.toCharArray();
		for (int i = 0; i < input.length; i++) {
			switch (i % 4) {
				case 0: stringBuilder.append((char) (input[i] ^ 0x43b37)); break;
				case 1: stringBuilder.append((char) (input[i] ^ 0x587321a4)); break;
				case 2: stringBuilder.append((char) (input[i] ^ 0x874c67b5)); break;
				default: stringBuilder.append((char) ~input[i]); break;
			}
		}
		return stringBuilder.toString();
	}
}
