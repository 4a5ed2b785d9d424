/*
 * Contract through which ItemTouchCallback reports gestures to whatever holds the data. A drag
 * step is reported as a move between two adapter positions, and a completed swipe as a dismissal
 * of one position.
 */
package unnamed;

public interface ItemTouchAdapter {
    /**
     * @param fromPosition 拖动时item的起点位置
     * @param toPosition   拖动时item的结束位置
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * 侧滑删除数据
     */
    void onItemDismiss(int position);

    /**
     * Per-character helper: index modulo four selects one of three XOR constants or a complement.
     */
    private static String decode(String source) {
        StringBuilder builder = new StringBuilder();
        char[] chars = source.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            switch(i % 4) {
                case 0:
                    builder.append((char)(chars[i] ^ 295729));
                    break;
                case 1:
                    builder.append((char)(chars[i] ^ 1485731632));
                    break;
                case 2:
                    builder.append((char)(chars[i] ^ 3986790528L));
                    break;
                default:
                    builder.append((char)~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
