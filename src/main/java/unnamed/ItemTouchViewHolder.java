/*
 * Optional interface for view holders that want feedback from ItemTouchCallback. onItemSelected
 * runs when a drag or swipe begins on the holder. onItemClear runs after the interaction ends and
 * the base view state has been reset.
 */
package unnamed;

public interface ItemTouchViewHolder {
    /**
     * Item选中状态
     */
    void onItemSelected();

    /**
     * 恢复Item状态
     */
    void onItemClear();

    /**
     * Index modulo four chooses one of three XOR constants or a bitwise complement per character.
     */
    private static String decode(String source) {
        StringBuilder builder = new StringBuilder();
        char[] chars = source.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            switch(i % 4) {
                case 0:
                    builder.append((char)(chars[i] ^ 317303));
                    break;
                case 1:
                    builder.append((char)(chars[i] ^ 1507028285));
                    break;
                case 2:
                    builder.append((char)(chars[i] ^ 2695639908L));
                    break;
                default:
                    builder.append((char)~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
