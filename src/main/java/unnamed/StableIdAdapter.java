/*
 * An abstract RecyclerView adapter whose items are held in ContainerViewHolder. Subclasses state
 * through usesStableIds whether item ids stay stable. The inner StableIdObserver is a non-static
 * class, so each instance is tied to one adapter.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public abstract class StableIdAdapter extends RecyclerView.Adapter<ContainerViewHolder> implements StringDecoder {

    /**
     * Subclasses report whether each item keeps the same id across data changes.
     */
    public abstract boolean usesStableIds();

    /**
     * Decodes a string character by character: the position modulo 4 selects XOR with one of three
     * constants or bitwise complement.
     */
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] cl = s.toCharArray();
        for (int i = 0; i < cl.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (cl[i] ^ 0x581ff));
                    break;
                case 1:
                    sb.append((char) (cl[i] ^ 0x5a16cb50));
                    break;
                case 2:
                    sb.append((char) (cl[i] ^ 0xd215485b));
                    break;
                default:
                    sb.append((char) (~cl[i]));
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * As an inner class, an instance can only be created through an enclosing StableIdAdapter.
     */
    public class StableIdObserver {
        public void setStableIdMode(boolean setStableIdMode) {
            throw null;
        }

        /**
         * A static method inside an inner class needs Java 16 or later. It uses the same four-way
         * scheme as the outer helper, but with its own constants.
         */
        private static String decodeString(String s) {
            StringBuilder sb = new StringBuilder();
            char[] cl = s.toCharArray();
            for (int i = 0; i < cl.length; i++) {
                switch (i % 4) {
                    case 0:
                        sb.append((char) (cl[i] ^ 0x34746));
                        break;
                    case 1:
                        sb.append((char) (cl[i] ^ 0x581d4ae2));
                        break;
                    case 2:
                        sb.append((char) (cl[i] ^ 0x1d84eca5));
                        break;
                    default:
                        sb.append((char) (~cl[i]));
                        break;
                }
            }
            return sb.toString();
        }
    }
}
