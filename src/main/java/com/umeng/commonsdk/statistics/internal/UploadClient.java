/*
 * Sends a byte payload to the analytics collection servers by HTTP POST and returns the response
 * body, or null when no server accepts it. upload first fills the shared static URL list from
 * imprint properties, picking one of two URL sets by SDK type and mobile network code. It then
 * tries each URL in turn through postHttps until one returns a body. A request succeeds only when
 * the status is 200 and a fixed response header matches a constant, and listener callbacks mark
 * the start, end, success and failure of each attempt. On a non-Wi-Fi network whose extra info
 * matches one of three constants, connections go through the HTTP proxy held in proxyHost and
 * proxyPort.
 */
package com.umeng.commonsdk.statistics.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.commonsdk.debug.UMLog;
import com.umeng.commonsdk.debug.UMRTLog;
import com.umeng.commonsdk.framework.UMEnvelopeBuild;
import com.umeng.commonsdk.internal.crash.UMCrashManager;
import com.umeng.commonsdk.statistics.AnalyticsConstants;
import com.umeng.commonsdk.statistics.ReportBuilder;
import com.umeng.commonsdk.statistics.SdkVersion;
import com.umeng.commonsdk.statistics.UMServerURL;
import com.umeng.commonsdk.statistics.common.DataHelper;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.commonsdk.statistics.common.HelperUtils;
import com.umeng.commonsdk.statistics.common.MLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class UploadClient {
    // set once the first HTTPS connection has had its verifier and socket factory applied
    public static boolean sslConfigured;

    static {
        UploadClient.sslConfigured = false;
    }

    public Context context;
    /**
     * Optional; every call on it is guarded by a null check, so leaving it unset just skips the
     * callbacks.
     */
    public b listener;
    /**
     * Proxy endpoint used only when isProxyRequired returns true; nothing in this class changes it
     * after construction.
     */
    public String proxyHost;
    public int proxyPort;

    /**
     * Port defaults to 80 and the host comes from a constant, so a proxy connection needs no
     * further setup.
     */
    public UploadClient(final Context context) {
        this.proxyHost = decode("").intern();
        this.proxyPort = 80;
        this.context = context;
    }

    /**
     * Returns true only if the permission is granted to this package, confirmed again through
     * DeviceConfig, a ConnectivityManager exists, and the active network is present, not Wi-Fi,
     * and has extra info equal to one of three constants. Every other path returns false,
     * including a null active network.
     */
    private boolean isProxyRequired() {
        final PackageManager packageManager = this.context.getPackageManager();
        final String packageName = this.context.getPackageName();
        final String permission = decode("").intern();
        if (packageManager.checkPermission(permission, packageName) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager)this.context.getSystemService(decode("").intern());
            if (!DeviceConfig.checkPermission(this.context, permission)) {
                return false;
            }
            if (connectivityManager == null) {
                return false;
            }
            final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                final String extraInfo = activeNetworkInfo.getExtraInfo();
                if (extraInfo != null && (extraInfo.equals(decode("").intern()) || extraInfo.equals(decode("").intern()) || extraInfo.equals(decode("").intern()))) {
                    return true;
                }
                return false;
            }
            return false;
        }
        catch (Throwable t) {
            // Any failure while querying connectivity is reported and treated as no proxy, so a
            // request is never aborted here.
            UMCrashManager.reportCrash(this.context, t);
            return false;
        }
    }

    /**
     * Plain-HTTP counterpart of postHttps, with a 10-second connect timeout instead of 30. It
     * returns the body only when the status is 200 and the checked header matches. Any exception
     * is logged and gives null, and the connection is always disconnected.
     */
    public byte[] postHttp(final byte[] data, final String url) {
        final String headerName = decode("").intern();
        HttpURLConnection httpURLConnection = null;
        try {
            if (this.listener != null) {
                this.listener.onRequestStart();
            }
            if (this.isProxyRequired()) {
                httpURLConnection = (HttpURLConnection)new URL(url).openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(this.proxyHost, this.proxyPort)));
            }
            else {
                httpURLConnection = (HttpURLConnection)new URL(url).openConnection();
            }
            // Headers include the current time in milliseconds and two values taken from
            // a.a(context); the value under headerName is the same header read back from the
            // response below.
            httpURLConnection.setRequestProperty(decode("").intern(), String.valueOf(System.currentTimeMillis()));
            httpURLConnection.setRequestProperty(decode("").intern(), a.a(this.context).b());
            httpURLConnection.setRequestProperty(decode("").intern(), decode("").intern());
            httpURLConnection.setRequestProperty(headerName, a.a(this.context).a());
            httpURLConnection.setRequestProperty(decode("").intern(), decode("").intern());
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(30000);
            httpURLConnection.setRequestMethod(decode("").intern());
            boolean headerMatches = true;
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);
            // Applies a system property only on releases older than Froyo (API 8).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                System.setProperty(decode("").intern(), decode("").intern());
            }
            // Opening the output stream starts the request, and the body is written and closed
            // before the response is read.
            final OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(data);
            outputStream.flush();
            outputStream.close();
            // onRequestEnd fires once the body is sent but before the status is known, so it does
            // not mean the request succeeded.
            if (this.listener != null) {
                this.listener.onRequestEnd();
            }
            final int responseCode = httpURLConnection.getResponseCode();
            final String headerField = httpURLConnection.getHeaderField(headerName);
            // A missing or empty header and a value that differs, ignoring case, both count as a
            // mismatch.
            if (TextUtils.isEmpty(headerField) || !headerField.equalsIgnoreCase(decode("").intern())) {
                headerMatches = false;
            }
            if (AnalyticsConstants.UM_DEBUG) {
                MLog.d(decode("").intern() + responseCode + decode("").intern() + headerMatches);
            }
            // A 200 status with the wrong header is rejected just like an error status.
            if (responseCode != HttpURLConnection.HTTP_OK || !headerMatches) {
                return null;
            }
            MLog.i(decode("").intern() + url);
            final InputStream inputStream = httpURLConnection.getInputStream();
            try {
                return HelperUtils.readStreamToByteArray(inputStream);
            }
            finally {
                HelperUtils.safeClose(inputStream);
            }
        }
        catch (Throwable t) {
            MLog.e(decode("").intern(), t);
            return null;
        }
        finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * Same request flow as postHttp over TLS, with 30-second connect and read timeouts. It returns
     * the response body, or null on a non-200 status, a header mismatch or any exception.
     * Handshake and unknown-host failures also log a hint at level 2.
     */
    public byte[] postHttps(final byte[] data, final String url) {
        final String logPrefix = decode("").intern();
        final String headerName = decode("").intern();
        final String networkErrorHint = decode("").intern();
        OutputStream outputStream = null;
        HttpsURLConnection httpsURLConnection = null;
        try {
            if (this.listener != null) {
                this.listener.onRequestStart();
            }
            if (this.isProxyRequired()) {
                httpsURLConnection = (HttpsURLConnection)new URL(url).openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(this.proxyHost, this.proxyPort)));
            }
            else {
                httpsURLConnection = (HttpsURLConnection)new URL(url).openConnection();
            }
            // Because the flag is static, only the first HTTPS connection in the process gets the
            // strict hostname verifier and the new socket factory; later connections are opened
            // without setting either.
            if (!UploadClient.sslConfigured) {
                httpsURLConnection.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                final SSLContext instance = SSLContext.getInstance(decode("").intern());
                // Null key and trust managers make the context use the installed provider
                // defaults, seeded with a fresh SecureRandom.
                instance.init(null, null, new SecureRandom());
                httpsURLConnection.setSSLSocketFactory(instance.getSocketFactory());
                UploadClient.sslConfigured = true;
            }
            httpsURLConnection.setRequestProperty(decode("").intern(), String.valueOf(System.currentTimeMillis()));
            httpsURLConnection.setRequestProperty(decode("").intern(), a.a(this.context).b());
            httpsURLConnection.setRequestProperty(headerName, a.a(this.context).a());
            httpsURLConnection.setRequestProperty(decode("").intern(), decode("").intern());
            httpsURLConnection.setRequestProperty(decode("").intern(), decode("").intern());
            httpsURLConnection.setConnectTimeout(30000);
            httpsURLConnection.setReadTimeout(30000);
            httpsURLConnection.setRequestMethod(decode("").intern());
            httpsURLConnection.setDoOutput(true);
            httpsURLConnection.setDoInput(true);
            boolean headerMatches = false;
            httpsURLConnection.setUseCaches(false);
            outputStream = httpsURLConnection.getOutputStream();
            outputStream.write(data);
            outputStream.flush();
            // getOutputStream has already opened the connection, so this call adds no new network
            // step.
            httpsURLConnection.connect();
            if (this.listener != null) {
                this.listener.onRequestEnd();
            }
            final int responseCode = httpsURLConnection.getResponseCode();
            final String headerField = httpsURLConnection.getHeaderField(headerName);
            // Unlike postHttp, the flag starts false and is set only on a non-empty,
            // case-insensitive match.
            if (!TextUtils.isEmpty(headerField) && headerField.equalsIgnoreCase(decode("").intern())) {
                headerMatches = true;
            }
            if (AnalyticsConstants.UM_DEBUG) {
                MLog.i(decode("").intern() + responseCode + decode("").intern() + headerMatches);
            }
            // Only this branch returns a body, which is read fully into a byte array and the
            // stream then closed.
            if (responseCode == HttpURLConnection.HTTP_OK && headerMatches) {
                MLog.i(logPrefix + responseCode);
                UMRTLog.i(decode("").intern(), logPrefix + responseCode + decode("").intern() + url);
                final InputStream inputStream = httpsURLConnection.getInputStream();
                try {
                    return HelperUtils.readStreamToByteArray(inputStream);
                }
                finally {
                    HelperUtils.safeClose(inputStream);
                }
            }
            return null;
        }
        catch (SSLHandshakeException ex) {
            UMLog.aq(decode("").intern(), 2, networkErrorHint);
            return null;
        }
        catch (UnknownHostException ex) {
            UMLog.aq(decode("").intern(), 2, networkErrorHint);
            return null;
        }
        catch (Throwable t) {
            // any other failure is treated as an unsuccessful request
            return null;
        }
        finally {
            // Closing the output stream here covers paths where an exception skipped the normal
            // flow; a close failure is only reported.
            if (outputStream != null) {
                try {
                    outputStream.close();
                }
                catch (Exception ex) {
                    UMCrashManager.reportCrash(this.context, ex);
                }
            }
            if (httpsURLConnection != null) {
                try {
                    // getInputStream throws IOException when the server answered with an error
                    // status or never responded, and that is swallowed so disconnect still runs.
                    httpsURLConnection.getInputStream().close();
                }
                catch (IOException ex) {
                    // no readable response stream to close
                }
                httpsURLConnection.disconnect();
            }
        }
    }

    public void setListener(final b listener) {
        this.listener = listener;
    }

    /**
     * The flag is only passed on to onRequestSucceed. URLs are tried in order and the first
     * non-null response is returned. For example, with two URLs where the first fails and the
     * second answers, onRequestFailed fires once and then onRequestSucceed once. If every URL
     * fails, the result is null; an empty list gives null with no callbacks.
     */
    public byte[] upload(final byte[] data, final boolean b) {
        if (SdkVersion.SDK_TYPE == 0) {
            this.applyUrlProperties();
        }
        else {
            // Non-zero SDK types first copy the oversea URLs into the default slots, which
            // applyOverseaUrlProperties may then override from imprint.
            UMServerURL.DEFAULT_URL = UMServerURL.OVERSEA_DEFAULT_URL;
            UMServerURL.SECONDARY_URL = UMServerURL.OVERSEA_SECONDARY_URL;
            this.applyOverseaUrlProperties();
        }
        byte[] response = null;
        // The list is the static array just rebuilt by one of the apply methods, so its order sets
        // the fallback order.
        for (int i = 0; i < AnalyticsConstants.APPLOG_URL_LIST.length; ++i) {
            response = this.postHttps(data, AnalyticsConstants.APPLOG_URL_LIST[i]);
            if (response != null) {
                if (this.listener != null) {
                    this.listener.onRequestSucceed(b);
                }
                return response;
            }
            if (this.listener != null) {
                this.listener.onRequestFailed();
            }
        }
        return response;
    }
    
    /**
     * Overrides the default and secondary URLs only with non-empty imprint values, run through
     * DataHelper.assembleURL, and then rebuilds the global list from them. These fields are
     * static, so the change is visible to all other users of UMServerURL.
     */
    private void applyUrlProperties() {
        String defaultUrl = UMEnvelopeBuild.imprintProperty(context,
                decode("").intern(), "");
        String secondaryUrl = UMEnvelopeBuild.imprintProperty(context,
                decode("").intern(), "");
        if (!TextUtils.isEmpty(defaultUrl)) {
            UMServerURL.DEFAULT_URL = DataHelper.assembleURL(defaultUrl);
        }
        if (!TextUtils.isEmpty(secondaryUrl)) {
            UMServerURL.SECONDARY_URL = DataHelper
                    .assembleURL(secondaryUrl);
        }
        AnalyticsConstants.APPLOG_URL_LIST = new String[] {
                UMServerURL.DEFAULT_URL, UMServerURL.SECONDARY_URL };
    }
    
    /**
     * Applies the same default and secondary overrides as applyUrlProperties, then the oversea
     * overrides, and finally picks which pair becomes the URL list.
     */
    private void applyOverseaUrlProperties() {
        String defaultUrl = UMEnvelopeBuild.imprintProperty(context,
                decode("").intern(), "");
        String secondaryUrl = UMEnvelopeBuild.imprintProperty(context,
                decode("").intern(), "");
        if (!TextUtils.isEmpty(defaultUrl)) {
            UMServerURL.DEFAULT_URL = DataHelper.assembleURL(defaultUrl);
        }
        if (!TextUtils.isEmpty(secondaryUrl)) {
            UMServerURL.SECONDARY_URL = DataHelper
                    .assembleURL(secondaryUrl);
        }

        String overseaDefaultUrl = UMEnvelopeBuild.imprintProperty(context,
                decode("").intern(), "");
        String overseaSecondaryUrl = UMEnvelopeBuild.imprintProperty(context,
                decode("").intern(), "");

        if (!TextUtils.isEmpty(overseaDefaultUrl)) {
            UMServerURL.OVERSEA_DEFAULT_URL = DataHelper
                    .assembleURL(overseaDefaultUrl);
        }
        if (!TextUtils.isEmpty(overseaSecondaryUrl)) {
            UMServerURL.OVERSEA_SECONDARY_URL = DataHelper
                    .assembleURL(overseaSecondaryUrl);
        }
        // The oversea pair is the list unless the mobile network code check below replaces it.
        AnalyticsConstants.APPLOG_URL_LIST = new String[] {
                UMServerURL.OVERSEA_DEFAULT_URL,
                UMServerURL.OVERSEA_SECONDARY_URL };

        // An mccMnc starting with either of two constant prefixes switches back to the default
        // pair, which at this point holds whatever the non-zero-type branch and the imprint
        // overrides left in it.
        if (!TextUtils.isEmpty(ReportBuilder.mccMnc)
                && (ReportBuilder.mccMnc.startsWith(decode("").intern()) || ReportBuilder.mccMnc
                        .startsWith(decode("").intern()))) {
            AnalyticsConstants.APPLOG_URL_LIST = new String[] {
                    UMServerURL.DEFAULT_URL, UMServerURL.SECONDARY_URL };
        }
    }

    // Decodes an obfuscated string constant.
    private static String decode(final String s) {
        // Each character is mapped by its position modulo 4: the first three positions are XORed
        // with fixed masks and the fourth is bitwise complemented, all truncated to 16 bits. The
        // output has the same length as the input, and applying the method twice returns the
        // original string.
        final StringBuilder sb = new StringBuilder();
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            switch (i % 4) {
                case 0:
                    sb.append((char)(chars[i] ^ 0x1e42b));
                    break;
                case 1:
                    sb.append((char)(chars[i] ^ 0x5676190a));
                    break;
                case 2:
                    sb.append((char)(chars[i] ^ 0xaa5b2a84));
                    break;
                default:
                    sb.append((char)~chars[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
