/*
 * Tells a GridLayoutManager how many columns each adapter position spans, reaching the adapter and
 * a configured span value through SpanGridLayoutManager's static accessors. Header and footer rows
 * fill the whole row, other rows take the configured span, and without an adapter every position
 * takes one column.
 */
package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final SpanGridLayoutManager layoutManager;

    public HeaderSpanSizeLookup(SpanGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // With no adapter there is no header or footer information to check, so each item falls
        // back to a span of one.
        if (SpanGridLayoutManager.accessAdapter(layoutManager) != null) {
            if (SpanGridLayoutManager.accessAdapter(layoutManager).isHeader(position) || SpanGridLayoutManager.accessAdapter(layoutManager).isFooter(position)) {
                // Returning the full span count puts a header or footer on a row of its own; with
                // 3 spans this returns 3.
                return layoutManager.getSpanCount();
            } else {
                position -= SpanGridLayoutManager.accessAdapter(layoutManager).getHeadersCount();
                // Every position that is neither header nor footer gets this same configured
                // value, whatever its index.
                return SpanGridLayoutManager.accessHeaderSpanSize(layoutManager);
            }
        } else {
            return 1;
        }
    }

    /**
     * Applies a repeating four-step char transform: XOR with a fixed constant at indices 0 to 2 of
     * each group, bitwise complement at index 3, with the char cast keeping the low 16 bits.
     */
    private static String decodeString(String encoded) {
        StringBuilder decoded = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char decodedChar;
            switch (i % 4) {
                case 0:
                    decodedChar = (char) (chars[i] ^ 0x37717);
                    break;
                case 1:
                    decodedChar = (char) (chars[i] ^ 0x582ca1f5);
                    break;
                case 2:
                    decodedChar = (char) (chars[i] ^ 0x52775402);
                    break;
                default:
                    decodedChar = (char) ~chars[i];
                    break;
            }
            decoded.append(decodedChar);
        }
        return decoded.toString();
    }
}
