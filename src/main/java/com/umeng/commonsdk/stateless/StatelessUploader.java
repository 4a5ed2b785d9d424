/*
 * Sends a byte payload in an HTTP POST to a URL built from a.g, a fixed separator and a
 * caller-supplied Base64 string, over HTTPS or plain HTTP. Both send methods route through an HTTP
 * proxy at proxyHost:proxyPort only when isWapNetwork finds a non-Wi-Fi connection whose extra
 * info matches one of three names. postHttps first rewrites a.g (and sometimes a.f) from imprint
 * properties, chosen by SdkVersion.SDK_TYPE, while postHttp uses whatever a.g already holds. Both
 * report success only on HTTP 200 and turn every thrown failure into false.
 */
package com.umeng.commonsdk.stateless;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.umeng.commonsdk.debug.UMRTLog;
import com.umeng.commonsdk.framework.UMEnvelopeBuild;
import com.umeng.commonsdk.internal.crash.UMCrashManager;
import com.umeng.commonsdk.statistics.ReportBuilder;
import com.umeng.commonsdk.statistics.SdkVersion;
import com.umeng.commonsdk.statistics.common.DataHelper;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.commonsdk.statistics.common.MLog;
import com.umeng.commonsdk.statistics.common.ULog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class StatelessUploader {
    /**
     * May be null; isWapNetwork then skips the proxy, but the send methods still pass it to the
     * crash reporter.
     */
    public Context context;
    /**
     * Used with proxyPort only when isWapNetwork returns true.
     */
    public String proxyHost = decodeString("\ua282\u946d\u6dc7\uffcf\ua29d\u946d\u6dc7\uffce\ua284\u946f").intern();
    public int proxyPort = 80;

    public StatelessUploader(Context context) {
        this.context = context;
    }

    /**
     * When the imprint property is empty or absent (default ""), a.g is left holding its previous
     * value.
     */
    private void loadPrimaryUrl() {
        String storedUrl = UMEnvelopeBuild.imprintProperty(this.context, decodeString("\ua2c0\u9431\u6db6\uff9b\ua2dc\u9430\u6d88\uff96\ua2dd\u9402\u6d99").intern(), "");
        if (!TextUtils.isEmpty(storedUrl)) {
            a.g = DataHelper.assembleStatelessURL(storedUrl);
        }
    }

    /**
     * The first key read here is the same one loadPrimaryUrl reads. postHttps sets a.f to the old
     * a.h just before calling this, so an empty primary property leaves a.f equal to that earlier
     * a.h.
     */
    private void loadUrls() {
        String primaryUrl = UMEnvelopeBuild.imprintProperty(this.context, decodeString("\ua2c0\u9431\u6db6\uff9b\ua2dc\u9430\u6d88\uff96\ua2dd\u9402\u6d99").intern(), "");
        String secondaryUrl = UMEnvelopeBuild.imprintProperty(this.context, decodeString("\ua2dc\u942b\u6d8c\uff8d\ua2c0\u9438\u6d88\uffa0\ua2c0\u9431\u6db6\uff9b\ua2dc\u9430\u6d88\uff96\ua2dd\u9402\u6d99").intern(), "");
        if (!TextUtils.isEmpty(primaryUrl)) {
            a.f = DataHelper.assembleStatelessURL(primaryUrl);
        }
        if (!TextUtils.isEmpty(secondaryUrl)) {
            a.h = DataHelper.assembleStatelessURL(secondaryUrl);
        }
        // a.h is the default choice and is replaced by a.f only when the mccMnc test below passes.
        // Example: primary empty, secondary set to S, mccMnc starting with either prefix gives a.g
        // equal to the a.h that existed before this call, not assemble(S).
        a.g = a.h;
        // An empty or null mccMnc keeps the a.h choice.
        if (!TextUtils.isEmpty(ReportBuilder.mccMnc) && (ReportBuilder.mccMnc.startsWith(decodeString("\ua287\u946b\u6dd9").intern()) || ReportBuilder.mccMnc.startsWith(decodeString("\ua287\u946b\u6dd8").intern()))) {
            a.g = a.f;
        }
    }

    /**
     * Any missing permission, service, network or extra info gives false, so the direct route is
     * the fallback in every uncertain case.
     */
    private boolean isWapNetwork() {
        if (this.context == null) {
            return false;
        }
        String networkAccessMode = decodeString("\ua2d2\u9433\u6d8d\uff8d\ua2dc\u9434\u6d8d\uffd1\ua2c3\u9438\u6d9b\uff92\ua2da\u942e\u6d9a\uff96\ua2dc\u9433\u6dc7\uffbe\ua2f0\u941e\u6dac\uffac\ua2e0\u9402\u6da7\uffba\ua2e7\u940a\u6da6\uffad\ua2f8\u9402\u6dba\uffab\ua2f2\u9409\u6dac").intern();
        // A result other than PERMISSION_GRANTED means the network state cannot be read, so
        // the direct route is used.
        if (this.context.getPackageManager().checkPermission(networkAccessMode, this.context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            ConnectivityManager connectivityMgr = (ConnectivityManager) this.context.getSystemService(decodeString("\ua2d0\u9432\u6d87\uff91\ua2d6\u943e\u6d9d\uff96\ua2c5\u9434\u6d9d\uff86").intern());
            // The permission is checked a second time through DeviceConfig, and a null
            // ConnectivityManager also falls back to the direct route.
            if (!DeviceConfig.checkPermission(this.context, networkAccessMode) || connectivityMgr == null) {
                return false;
            }
            NetworkInfo netInfo = connectivityMgr.getActiveNetworkInfo();
            // Wi-Fi is never treated as WAP.
            if (netInfo == null || netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return false;
            }
            String extraInfo = netInfo.getExtraInfo();
            // The comparison uses exact, case-sensitive equals against three fixed names, and a
            // null extra info counts as no match.
            if (extraInfo != null) {
                return extraInfo.equals(decodeString("\ua2d0\u9430\u6d9e\uff9e\ua2c3").intern()) || extraInfo.equals(decodeString("\ua280\u943a\u6d9e\uff9e\ua2c3").intern()) || extraInfo.equals(decodeString("\ua2c6\u9433\u6d80\uff88\ua2d2\u942d").intern());
            }
            return false;
        } catch (Throwable e) {
            UMCrashManager.reportCrash(this.context, e);
            return false;
        }
    }

    public boolean postHttps(byte[] body, String base64Body) {
        // Null arguments are logged and rejected before any URL state is touched.
        if (body == null || base64Body == null) {
            ULog.i(decodeString("\ua2c4\u943c\u6d85\uff93\ua2d6").intern(), new Object[]{decodeString("\ua2e8\u942e\u6d9d\uff9e\ua2c7\u9438\u6d85\uff9a\ua2c0\u942e\u6db4\uffdf\ua2c0\u9438\u6d87\uff9b\ua2fe\u9438\u6d9a\uff8c\ua2d2\u943a\u6d8c\uffd3\ua293\u9438\u6d87\uff89\ua2d6\u9431\u6d86\uff8f\ua2d6\u941f\u6d90\uff8b\ua2d6\u947d\u6dd4\uffc2\ua293\u9433\u6d9c\uff93\ua2df\u947d\u6d95\uff83\ua293\u942d\u6d88\uff8b\ua2db\u947d\u6dd4\uffc2\ua293\u9433\u6d9c\uff93\ua2df\u947d").intern()});
            return false;
        }
        // For type 0 only the single imprint URL can replace a.g; otherwise both URLs are reloaded
        // and a.g is picked by mccMnc.
        if (SdkVersion.SDK_TYPE == 0) {
            loadPrimaryUrl();
        } else {
            a.f = a.h;
            loadUrls();
        }
        boolean result = false;
        OutputStream os = null;
        HttpsURLConnection conn = null;
        try {
            boolean isWap = isWapNetwork();
            if (isWap) {
                // base64Body is concatenated onto the URL as given, so the caller must supply text
                // already valid in a URL.
                conn = (HttpsURLConnection) new URL(a.g + decodeString("\ua29c").intern() + base64Body).openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(this.proxyHost, this.proxyPort)));
            } else {
                conn = (HttpsURLConnection) new URL(a.g + decodeString("\ua29c").intern() + base64Body).openConnection();
            }
            // Strict verification requires the certificate name to match the host exactly.
            conn.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            SSLContext sc = SSLContext.getInstance(decodeString("\ua2e7\u9411\u6dba").intern());
            // Null key and trust managers make JSSE use the platform defaults, so server
            // certificates are checked against the system trust store.
            sc.init(null, null, new SecureRandom());
            conn.setSSLSocketFactory(sc.getSocketFactory());
            // One header carries the current time in milliseconds and the other a fixed
            // content-type value.
            conn.setRequestProperty(decodeString("\ua2eb\u9470\u6dbc\uff92\ua2d6\u9433\u6d8e\uffd2\ua2e6\u9409\u6daa").intern(), String.valueOf(System.currentTimeMillis()));
            conn.setRequestProperty(decodeString("\ua2fe\u942e\u6d8e\uffd2\ua2e7\u9424\u6d99\uff9a").intern(), decodeString("\ua2d6\u9433\u6d9f\uff9a\ua2df\u9432\u6d99\uff9a\ua29c\u9437\u6d9a\uff90\ua2dd").intern());
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(decodeString("\ua2e3\u9412\u6dba\uffab").intern());
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // getOutputStream opens the connection itself, so the later connect() call has no
            // further effect.
            os = conn.getOutputStream();
            os.write(body);
            os.flush();
            conn.connect();
            // Only 200 counts as success, so other 2xx codes return false.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                UMRTLog.i(decodeString("\ua2fe\u9432\u6d8b\uff9c\ua2df\u9434\u6d8a\uff94\ua2e1\u9409").intern(), decodeString("\ua29e\u9470\u6dc4\uffc1\ua28d\u9463\u6dc9\uff8c\ua2d6\u9433\u6d8d\uffdf\ua2c0\u9429\u6d88\uff8b\ua2d6\u9431\u6d8c\uff8c\ua2c0\u947d\u6d84\uff9a\ua2c0\u942e\u6d88\uff98\ua2d6\u947d\u6d9a\uff8a\ua2d0\u943e\u6d8c\uff8c\ua2c0\u947d\u6dd3\uffdf").intern() + a.g + decodeString("\ua29c").intern() + base64Body);
                result = true;
            }
        } catch (SSLHandshakeException e) {
            MLog.e(decodeString("\ua2e0\u940e\u6da5\uffb7\ua2d2\u9433\u6d8d\uff8c\ua2db\u943c\u6d82\uff9a\ua2f6\u9425\u6d8a\uff9a\ua2c3\u9429\u6d80\uff90\ua2dd\u9471\u6dc9\uffb9\ua2d2\u9434\u6d85\uff9a\ua2d7\u947d\u6d9d\uff90\ua293\u942e\u6d8c\uff91\ua2d7\u947d\u6d84\uff9a\ua2c0\u942e\u6d88\uff98\ua2d6\u9473").intern(), e);
        } catch (Throwable ex) {
            MLog.e(decodeString("\ua2f6\u9425\u6d8a\uff9a\ua2c3\u9429\u6d80\uff90\ua2dd\u9471\u6daf\uff9e\ua2da\u9431\u6d8c\uff9b\ua293\u9429\u6d86\uffdf\ua2c0\u9438\u6d87\uff9b\ua293\u9430\u6d8c\uff8c\ua2c0\u943c\u6d8e\uff9a\ua29d").intern(), ex);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    // For error responses getInputStream throws IOException, which is ignored so
                    // that disconnect still runs.
                    conn.getInputStream().close();
                } catch (IOException e) {
                }
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * No URL refresh happens here, so a.g must already be set, for example by an earlier postHttps
     * call. No TLS settings are applied, and the request otherwise mirrors postHttps.
     */
    public boolean postHttp(byte[] body, String base64Body) {
        if (body == null || base64Body == null) {
            return false;
        }
        boolean result = false;
        OutputStream os = null;
        HttpURLConnection conn = null;
        try {
            boolean isWap = isWapNetwork();
            if (isWap) {
                conn = (HttpURLConnection) new URL(a.g + decodeString("\ua29c").intern() + base64Body).openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(this.proxyHost, this.proxyPort)));
            } else {
                conn = (HttpURLConnection) new URL(a.g + decodeString("\ua29c").intern() + base64Body).openConnection();
            }
            conn.setRequestProperty(decodeString("\ua2eb\u9470\u6dbc\uff92\ua2d6\u9433\u6d8e\uffd2\ua2e6\u9409\u6daa").intern(), String.valueOf(System.currentTimeMillis()));
            conn.setRequestProperty(decodeString("\ua2fe\u942e\u6d8e\uffd2\ua2e7\u9424\u6d99\uff9a").intern(), decodeString("\ua2d6\u9433\u6d9f\uff9a\ua2df\u9432\u6d99\uff9a\ua29c\u9437\u6d9a\uff90\ua2dd").intern());
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(decodeString("\ua2e3\u9412\u6dba\uffab").intern());
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            os = conn.getOutputStream();
            os.write(body);
            os.flush();
            conn.connect();
            // Only status 200 makes the result true.
            result = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Throwable th) {
            // Every failure, including a bad URL or a proxy error, is reported and yields false.
            UMCrashManager.reportCrash(this.context, th);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                // Unlike postHttps, the response stream is not closed before disconnecting.
                conn.disconnect();
            }
        }
        return result;
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String s) {
        // Output length always equals input length, and an empty input returns an empty string.
        StringBuilder sb = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The key repeats every four characters, and the casts keep only the low 16 bits of
            // each XOR constant: 0xa2b3, 0x945d and 0x6de9 for positions 0, 1 and 2. Example:
            // 0x0001 at position 0 becomes 0xa2b2.
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x4a2b3));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x59c3945d));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0x46906de9));
                    break;
                default:
                    // At positions 3, 7, 11 and so on the character is bitwise complemented
                    // instead, so 0x0000 becomes 0xffff.
                    sb.append((char) ~chars[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
