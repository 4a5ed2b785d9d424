/*
 * Splits a record on a decoded delimiter and picks out up to four marked values, then joins them
 * into one string of decoded prefixes, values and dividers. For each part, the four extractors are
 * tried in order, and each slot keeps the first non-empty value found, so later parts never
 * overwrite an earlier match. Each extractor tests the part for its decoded marker and delegates
 * to extractValue, which takes the text after a second decoded delimiter.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 레코드 파서
 */
public class RecordParser {

    /**
     * 레코드 파싱
     *
     * @param targetRecord 파싱 대상
     * @return 파싱된 레코드
     */
    public static String parseRecord(String targetRecord) {
        // Null or empty input yields an empty string, not null.
        if (TextUtils.isEmpty(targetRecord)) { return ""; }
        String[] values = targetRecord.split(decodeString("").intern());
        // split reads the delimiter as a regular expression and drops trailing empty strings, so a
        // record made only of delimiter matches gives zero parts.
        if (values.length == 0) { return ""; }

        String first     = null;
        String second    = null;
        String third     = null;
        String fourth    = null;

        // A single part can fill several slots if it contains more than one marker.
        for (String value : values) {
            if (TextUtils.isEmpty(first)) {
                first = extractFirstValue(value);
            }
            if (TextUtils.isEmpty(second)) {
                second = extractSecondValue(value);
            }
            if (TextUtils.isEmpty(third)) {
                third = extractThirdValue(value);
            }
            if (TextUtils.isEmpty(fourth)) {
                fourth = extractFourthValue(value);
            }
        }

        StringBuilder sb = new StringBuilder();
        String divider = decodeString("").intern();
        // Slots are emitted in a fixed order regardless of where they appeared in the record, and
        // each is followed by the divider; empty slots are skipped.
        if (!TextUtils.isEmpty(first)) {
            sb.append(decodeString("").intern() + first + divider);
        }
        if (!TextUtils.isEmpty(second)) {
            sb.append(decodeString("").intern() + second + divider);
        }
        if (!TextUtils.isEmpty(third)) {
            sb.append(decodeString("").intern() + third + divider);
        }
        if (!TextUtils.isEmpty(fourth)) {
            sb.append(decodeString("").intern() + fourth + divider);
        }

        String result = sb.toString();

        // Removes the last character when the result ends with the divider; if no value was found,
        // the result stays empty.
        if (result.endsWith(divider)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public static String extractFirstValue(String targetRecord) {
        if (!targetRecord.contains(decodeString("").intern())) { return null; }
        return extractValue(targetRecord);
    }

    public static String extractSecondValue(String targetRecord) {
        if (!targetRecord.contains(decodeString("").intern())) { return null; }
        return extractValue(targetRecord);
    }

    public static String extractThirdValue(String targetRecord) {
        // The third value is also rejected when the part starts with a second decoded marker.
        if (!targetRecord.contains(decodeString("").intern())
                || targetRecord.startsWith(decodeString("").intern())) { return null; }
        return extractValue(targetRecord);
    }

    /**
     * 구분자로 split 한 두 번째 값을 반환한다.
     *
     * @param targetRecord 대상 레코드
     * @return 추출된 값
     */
    public static String extractValue(String targetRecord) {
        // The delimiter is read as a regex, and only the piece at index 1 is kept. Pieces
        // ["k","v","w"] give "v", while a single piece gives null.
        String[] keyValue = targetRecord.split(decodeString("").intern());
        String value = null;
        if (keyValue.length > 1) {
            value = keyValue[1];
            String removal = decodeString("").intern();
            if (value.contains(removal)) {
                // replaceAll also reads the removal text as a regular expression.
                value = value.replaceAll(removal, "");
            }
        }
        return value;
    }

    public static String
    extractFourthValue(String targetRecord) {
        if (!targetRecord.contains(decodeString("").intern())) { return null; }
        return extractValue(targetRecord);
    }

    /**
     * Decodes by XOR with one of three keys chosen by index modulo 4, or by inversion at every
     * fourth char.
     */
    private static String decodeString(String _str) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] input = _str.toCharArray();
        for (int i = 0; i < input.length; i++) {
            switch (i % 4) {
                case 0: stringBuilder.append((char) (input[i] ^ 0x4752c)); break;
                case 1: stringBuilder.append((char) (input[i] ^ 0x588d03c2)); break;
                case 2: stringBuilder.append((char) (input[i] ^ 0xebef021e)); break;
                default: stringBuilder.append((char) ~input[i]); break;
            }
        }
        return stringBuilder.toString();
    }
}
