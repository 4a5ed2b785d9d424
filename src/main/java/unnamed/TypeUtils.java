/*
 * Type helpers for the adapters: getRawClass reduces a Type to its Class, and isSimpleType decides
 * which classes are passed through unchanged.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class TypeUtils {
    public static Class<?> getRawClass(Type type) {
        Type curType = type;
        // Unwraps ParameterizedType layers until a Class remains, so List<String> becomes List.
        // Generic array types, type variables and wildcards throw IllegalArgumentException.
        while (!(curType instanceof Class<?>)) {
            if (curType instanceof ParameterizedType) {
                curType = ((ParameterizedType) curType).getRawType();
            } else {
                throw new IllegalArgumentException(decode("").intern());
            }
        }

        return (Class<?>) curType;
    }

    // Reverses the per-position character mask applied to embedded strings.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x3e176));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x585595c6));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x42d3a7a2));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    public static boolean isSimpleType(Class<?> valueType) {
        // Primitives, String, the eight boxed wrappers and Void count as simple. Other Number
        // types, such as BigDecimal, are not simple and fall to later adapters.
        if (valueType.isPrimitive() || valueType.equals(String.class) || valueType.equals(Integer.class) ||
            valueType.equals(Long.class) || valueType.equals(Double.class) || valueType.equals(Float.class) ||
            valueType.equals(Boolean.class) || valueType.equals(Short.class) || valueType.equals(Character.class) ||
            valueType.equals(Byte.class) || valueType.equals(Void.class)) {

            return true;
        }

        return false;
    }
}
