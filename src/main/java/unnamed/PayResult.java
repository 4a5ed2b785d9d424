/*
 * Plain holder for a payment's result code and memo text, set and read through its accessors with
 * no validation.
 */
package unnamed;

public class PayResult {
	public String memo;
	public String resultCode;

	public String getMemo() {
		return memo;
	}

	public void setMemo(final String memo) {
		this.memo = memo;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(final String resultCode) {
		this.resultCode = resultCode;
	}

    // Undoes the per-position character mask applied to string literals.
    private static String decodeString(String s){
        StringBuilder sb=new StringBuilder();
        char[] cs=s.toCharArray();
        for(int i=0;i<cs.length;i++) {
            // Mask choice depends only on position modulo 4, so identical chars at different
            // positions produce different outputs.
            switch (i % 4) {
                case 0:
                    sb.append((char) (cs[i] ^ 0x242ad));
                    break;
                case 1:
                    sb.append((char) (cs[i] ^ 0x56946fd9));
                    break;
                case 2:
                    sb.append((char) (cs[i] ^ 0x140f2042));
                    break;
                default:
                    sb.append((char) ~cs[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
