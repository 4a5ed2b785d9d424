/*
 * Bridges an asynchronous result callback to a waiting thread. When a result arrives, it formats
 * the state, memo and result text through ClientInfo, stores the result on the owning
 * AlipayRemotePay, then releases the latch.
 */
package unnamed;

import com.alipay.sdk.app.AlipayResultActivity;

import java.util.concurrent.CountDownLatch;

public class PayResultCallback implements AlipayResultActivity.ResultCallback {
    public final AlipayRemotePay owner;
    public final CountDownLatch latch;

    public PayResultCallback(AlipayRemotePay owner, CountDownLatch latch) {
        this.owner = owner;
        this.latch = latch;
    }

    @Override
    public void onResult(int state, String memo, String resultStr) {
        // Storing before countDown matters: the latch makes writes before countDown visible to a
        // thread returning from await, and reversing the order could wake that thread before the
        // result is set.
        AlipayRemotePay.setResult(owner, ClientInfo.formatInfo(state, memo, resultStr));
        // Each call lowers the count by one, and calls after it reaches zero have no effect.
        latch.countDown();
    }

    // Undoes the per-position character mask applied to string literals.
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            // Complementing at position 3 is the same as XOR with 0xffff, so every position is an
            // XOR with some 16-bit value.
            switch (i % 4) {
                case 0:
                    sb.append((char) (cs[i] ^ 0x50dae));
                    break;
                case 1:
                    sb.append((char) (cs[i] ^ 0x59ecdb7a));
                    break;
                case 2:
                    sb.append((char) (cs[i] ^ 0xe0306eba));
                    break;
                default:
                    sb.append((char) ~cs[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
