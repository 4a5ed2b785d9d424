/*
 * Response carrying a header object, a status code, a reason phrase and body bytes. The body goes
 * into the inherited field u.a, so u.b() returns it. Start and end times and a second reason
 * string are set after construction.
 */
package com.alipay.android.phone.mrpc.core;

public final class p extends u {
    /**
     * Start time, set by a(long).
     */
    public long e;
    /**
     * End time, set by b(long).
     */
    public long f;
    /**
     * Set by a(String). It is kept separate from the reason phrase d taken by the constructor.
     */
    public String g;
    public HttpUrlHeader h;
    public int c;
    public String d;

    public p(HttpUrlHeader httpUrlHeader, int statusCode, String reasonPhrase, byte[] responseBytes) {
        this.h = httpUrlHeader;
        this.c = statusCode;
        this.d = reasonPhrase;
        this.a = responseBytes;
    }

    /**
     * XORs each char with one of four constants, chosen by index mod 4.
     */
    private static String _ۢۢۢۖۖۢۢۢۢۢۢ(String encodeStr) {
        StringBuilder decodeStrBuilder = new StringBuilder();
        char[] charArray = encodeStr.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x534ea));
                    break;
                case 1:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x59faf606));
                    break;
                case 2:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x14a81987));
                    break;
                default:
                    decodeStrBuilder.append((char) (charArray[i] ^ -1));
                    break;
            }
        }
        return decodeStrBuilder.toString();
    }

    public final HttpUrlHeader a() {
        return this.h;
    }

    public final void a(long startTime) {
        this.e = startTime;
    }

    public final void a(String reason) {
        this.g = reason;
    }

    public final void b(long endTime) {
        this.f = endTime;
    }
}
