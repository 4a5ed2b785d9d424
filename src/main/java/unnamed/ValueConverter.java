/*
 * Contract for converting a value to a target type: supports reports whether a class is handled,
 * and convert receives the value with a full Type so generic parameters stay visible.
 */
package unnamed;

import java.lang.reflect.Type;

public interface ValueConverter
{
    boolean supports(Class<?> targetClass);

    Object convert(Object value, Type parameterizedType);

    // Decodes an obfuscated string literal
    private static String decode(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0: builder.append((char)(chars[i] ^ 0x2d372)); break;
                case 1: builder.append((char)(chars[i] ^ 0x56cb7406)); break;
                case 2: builder.append((char)(chars[i] ^ 0xe0e0dea4)); break;
                default: builder.append((char)~chars[i]);
            }
        }
        return builder.toString();
    }
}
