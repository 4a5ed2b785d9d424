/*
 * Runs on the UI thread after OrderInfoThread posts it, copying the nine strings that thread read
 * into nine TextViews of the activity. Each string is parsed with Html.fromHtml, so the text may
 * carry simple HTML markup. The fields are set once in the constructor and only read in run.
 */
package unnamed;

import android.text.Html;
import android.widget.TextView;

public class ResultDisplayTask implements Runnable {

    public final OrderInfoThread orderInfoThread;
    /**
     * Fields map to views in order: firstLine to DeviceNo, secondLine to DeviceIdNo and thirdLine
     * to DeviceIdName. The tips lines, HighTips and Other_group follow.
     */
    public final String firstLine;
    public final String secondLine;
    public final String thirdLine;
    public final String tipsLine;
    public final String tipsLine1;
    public final String tipsLine2;
    public final String tipsLine3;
    public final String higherTipLine;
    public final String otherLine;

    public ResultDisplayTask(OrderInfoThread orderInfoThread, String firstLine,
                      String secondLine, String thirdLine,
                      String tipsLine, String tipsLine1, String tipsLine2,
                      String tipsLine3, String higherTipLine, String otherLine) {
        this.orderInfoThread = orderInfoThread;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
        this.thirdLine = thirdLine;
        this.tipsLine = tipsLine;
        this.tipsLine1 = tipsLine1;
        this.tipsLine2 = tipsLine2;
        this.tipsLine3 = tipsLine3;
        this.higherTipLine = higherTipLine;
        this.otherLine = otherLine;
    }

    @Override
    public void run() {
        // Each findViewById result is cast to TextView through the generic return type, so every
        // id used here must name a TextView in the layout, or a ClassCastException follows.
        TextView t = orderInfoThread.activity.findViewById(R.id.DeviceNo);
        t.setText(Html.fromHtml(firstLine));
        t = orderInfoThread.activity.findViewById(R.id.DeviceIdNo);
        t.setText(Html.fromHtml(secondLine));
        t = orderInfoThread.activity.findViewById(R.id.DeviceIdName);
        t.setText(Html.fromHtml(thirdLine));
        t = orderInfoThread.activity.findViewById(R.id.Tips);
        t.setText(Html.fromHtml(tipsLine));
        t = orderInfoThread.activity.findViewById(R.id.Tips_tail1);
        t.setText(Html.fromHtml(tipsLine1));
        t = orderInfoThread.activity.findViewById(R.id.Tips_tail2);
        t.setText(Html.fromHtml(tipsLine2));
        // tipsLine3 is shown in the Tips_tail5 view.
        t = orderInfoThread.activity.findViewById(R.id.Tips_tail5);
        t.setText(Html.fromHtml(tipsLine3));
        t = orderInfoThread.activity.findViewById(R.id.HighTips);
        t.setText(Html.fromHtml(higherTipLine));
        t = orderInfoThread.activity.findViewById(R.id.Other_group);
        t.setText(Html.fromHtml(otherLine));
    }

    // Decodes an obfuscated string literal
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            // The cast to char keeps only the low 16 bits of each XOR result, and every fourth
            // character is bit-inverted instead of XORed.
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x39d4e));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x583a62e4));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xdc8c15df));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
