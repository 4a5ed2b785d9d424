/*
 * Mutable request holding a URL, body bytes, a header list, a string map, a tag string and a
 * compressed flag. The overloaded a(...) methods set these values and b() through e() read them
 * back. The constructor creates an empty header list and map, so d() and the map lookup work
 * before any setter is called. equals compares the body and the URL, and hashCode combines one map
 * entry with the URL.
 */
package com.alipay.android.phone.mrpc.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public final class o extends t {
    /**
     * Body bytes, set by a(byte[]) and returned by b().
     */
    public byte[] c;
    /**
     * Compressed flag, set by a(boolean) and returned by e().
     */
    public boolean g;
    public String b;
    /**
     * Headers kept in insertion order; a(Header) appends and duplicates are kept.
     */
    public ArrayList<Header> e;
    public Map<String, String> f;
    public String d;

    public o(String url) {
        this.b = url;
        this.e = new ArrayList<>();
        this.f = new HashMap<>();
        // The tag starts from the helper's result and is replaced by a(String).
        this.d = _ۢۢۢۖۖۢۖۢۖۢۖ("").intern();
    }

    /**
     * XORs each char with one of four constants, chosen by index mod 4.
     */
    private static String _ۢۢۢۖۖۢۖۢۖۢۖ(String encodeStr) {
        StringBuilder decodeStrBuilder = new StringBuilder();
        char[] charArray = encodeStr.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x35db0));
                    break;
                case 1:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x5829861e));
                    break;
                case 2:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x4f025049));
                    break;
                default:
                    decodeStrBuilder.append((char) (charArray[i] ^ -1));
                    break;
            }
        }
        return decodeStrBuilder.toString();
    }

    public final String a() {
        return this.b;
    }

    public final void a(String tag) {
        this.d = tag;
    }

    public final void a(String name, String value) {
        // The map field is public and can be set to null from outside, so it is recreated before
        // the put.
        if (this.f == null) {
            this.f = new HashMap<>();
        }
        this.f.put(name, value);
    }

    public final void a(Header header) {
        this.e.add(header);
    }

    public final void a(boolean compressed) {
        this.g = compressed;
    }

    public final void a(byte[] body) {
        this.c = body;
    }

    public final String b(String key) {
        // Returns null both when the map is missing and when the key is absent.
        if (this.f == null) {
            return null;
        }
        return this.f.get(key);
    }

    public final byte[] b() {
        return this.c;
    }

    public final String c() {
        return this.d;
    }

    public final ArrayList<Header> d() {
        return this.e;
    }

    public final boolean e() {
        return this.g;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        o other = (o) obj;
        if (this.c == null) {
            if (other.c != null) {
                return false;
            }
        } else if (!this.c.equals(other.c)) {
            return false;
        }
        // The URL is compared last; two null URLs count as equal.
        if (this.b == null) {
            if (other.b != null) {
                return false;
            }
            return true;
        } else if (this.b.equals(other.b)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int hashCode;
        // Example: if the map holds the looked-up key with a value whose hash is h, the start is h
        // + 31 and the result is (h + 31) * 31 + the URL hash. Without the map or the key, the
        // start is 1, giving 31 + the URL hash.
        if (this.f != null) {
            String intern = _ۢۢۢۖۖۢۖۢۖۢۖ("").intern();
            if (this.f.containsKey(intern)) {
                hashCode = this.f.get(intern).hashCode() + 31;
            } else {
                hashCode = 1;
            }
        } else {
            hashCode = 1;
        }
        int result = hashCode * 31;
        return result + (this.b == null ? 0 : this.b.hashCode());
    }

    @Override
    public final String toString() {
        // Formats the URL and the header list using the pattern returned by the helper.
        return String.format(_ۢۢۢۖۖۢۖۢۖۢۖ("").intern(), this.b, this.e);
    }
}
