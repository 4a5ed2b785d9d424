/*
 * Declares the RecyclerView.ViewHolder subtype that StableIdAdapter is parameterised with, and
 * exposes a FrameLayout container accessor for it.
 */
package unnamed;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView
 */
public final class ContainerViewHolder extends RecyclerView.ViewHolder {

    protected ContainerViewHolder() {
        super(null);
    }

    public FrameLayout getContainer() {
        throw null;
    }

    /**
     * Each char is transformed according to its index modulo 4: indexes 0 to 2 are XORed with a
     * fixed constant and index 3 is complemented, and every result is cast back to a char.
     */
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] cl = s.toCharArray();
        for (int i = 0; i < cl.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (cl[i] ^ 0x43829));
                    break;
                case 1:
                    sb.append((char) (cl[i] ^ 0x5872b503));
                    break;
                case 2:
                    sb.append((char) (cl[i] ^ 0x87231154));
                    break;
                default:
                    sb.append((char) (~cl[i]));
                    break;
            }
        }
        return sb.toString();
    }
}
