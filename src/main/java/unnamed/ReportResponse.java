/*
 * Holds a parsed report result on top of ReportState's enabled flag and content.
 * ReportMapper.fromResult fills it in, and getStatus derives a numeric status from it.
 */
package unnamed;

public class ReportResponse extends ReportState {
    public String sign;
    public String nonce;
    public String tradeNo;
    public String token;
    public String level;
    public String cert;
    public String extra;
    public String scene;
    public String detail = "";

    public int getStatus() {
        // Enabled with a non-blank sign gives 1, and enabled with a blank sign gives 2. Disabled
        // gives 3 only when content equals the decoded constant, and 2 otherwise.
        if (enabled) {
            if (StringUtils.isBlank(sign)) {
                return 2;
            }
            return 1;
        } else {
            // Calling equals on the constant makes a null content compare false, giving 2.
            return decode("").intern().equals(content) ? 3 : 2;
        }
    }

    public boolean isLevelEmpty() {
        // A null level returns false.
        return decode("").intern().equals(level);
    }

    public String getExtra() {
        // A null extra, as when the level string is shorter than three chars, falls back to a
        // decoded default.
        return extra == null ? decode("").intern() : extra;
    }

    private static String decode(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x00023a2b));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x56933104));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0x12759cac));
                    break;
                default:
                    sb.append((char) (~chars[i]));
                    break;
            }
        }
        return sb.toString();
    }
}
