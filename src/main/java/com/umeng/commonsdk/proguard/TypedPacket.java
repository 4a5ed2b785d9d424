/*
 * Pairs a format byte, which is handed to the w constructor, with the Class of a j subtype,
 * exposed as targetType. The class also holds a private decodeName that applies the same
 * index-modulo-4 string transform as the other classes, with its own constants.
 */
package com.umeng.commonsdk.proguard;

public class TypedPacket extends w {

    /**
     * Fixed at construction; the constructor does not check it for null.
     */
    public final Class<? extends j> targetType;

    public TypedPacket(byte format, Class<? extends j> targetType) {
        super(format);
        this.targetType = targetType;
    }

    // Decodes an obfuscated string
    private static String decodeName(String input) {
        StringBuilder builder = new StringBuilder();

        // Index modulo 4 selects an XOR with one of three constants, or bitwise NOT at position 3,
        // and each result is cut to 16 bits.
        for (int i = 0; i < input.toCharArray().length; ++i) {
            char c = input.toCharArray()[i];
            switch (i % 4) {
                case 0:
                    builder.append((char) (c ^ 0x49d06));
                    break;
                case 1:
                    builder.append((char) (c ^ 0x59c3105c));
                    break;
                case 2:
                    builder.append((char) (c ^ 0x46645d88));
                    break;
                default:
                    builder.append((char) (~c));
            }
        }

        return builder.toString();
    }

}
