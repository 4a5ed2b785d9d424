/*
 * Keeps one shared integer state and uses it to choose a fallback identifier string when
 * ReporterFactory has no usable default key. The instance is created at class load, and both it
 * and state are public fields, so callers can read or change them without the accessors.
 */
package com.alipay.apmobilesecuritysdk.state;

import unnamed.ReporterFactory;
import unnamed.StringUtils;

public final class SecurityState {
    public static SecurityState instance = new SecurityState();
    public int state = 0;

    // Decodes an obfuscated string literal
    private static String decode(String encodedText) {
        StringBuilder decoded = new StringBuilder();
        char[] characters = encodedText.toCharArray();

        for (int i = 0; i < characters.length; ++i) {
            switch (i % 4) {
                case 0:
                    decoded.append((char) (characters[i] ^ 0x5FEE9));
                    break;
                case 1:
                    decoded.append((char) (characters[i] ^ 0x5A41FA51));
                    break;
                case 2:
                    decoded.append((char) (characters[i] ^ 0x6D8892E7));
                    break;
                default:
                    decoded.append((char) (~characters[i]));
                    break;
            }
        }

        return decoded.toString();
    }

    public static SecurityState getInstance() {
        return instance;
    }

    public final void setState(int newState) {
        this.state = newState;
    }

    public final int getState() {
        return this.state;
    }

    /**
     * A non-blank default key always wins. Otherwise states 1, 3 and 4 each select their own
     * decoded string, and any other value, including the initial 0, keeps the one decoded before
     * the switch.
     */
    public final String resolveId() {
        String key = ReporterFactory.getDefaultKey();
        if (StringUtils.isNotBlank(key)) {
            return key;
        } else {
            int deviceState = this.state;
            String decodedString = decode("").intern();
            switch (deviceState) {
                case 1:
                    decodedString = decode("").intern();
                    break;
                case 3:
                    decodedString = decode("").intern();
                    break;
                case 4:
                    decodedString = decode("").intern();
            }
            return decodedString;
        }
    }
}
