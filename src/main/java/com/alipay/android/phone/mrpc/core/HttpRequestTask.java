/*
 * Runs one HTTP request for an RPC client through the client's Apache HttpClient and returns the
 * body of a 200 response as an RpcResponse. call() hands off to doRequest, which checks that a
 * network is up, builds a POST or GET through buildRequest, adds the configured headers and the
 * WebView cookies, picks the system proxy, executes the request, copies response cookies back into
 * the platform CookieManager and turns failures into HttpException codes. The request, entity,
 * target host, URL, trace id and cookie manager are stored in fields on first use and reused after
 * that. doRequest runs itself a second time after a NullPointerException, tracked by retryCount.
 */
package com.alipay.android.phone.mrpc.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public final class HttpRequestTask implements Callable {
    /**
     * One handler shared by every task; doRequest sets it on the client's HTTP client before each
     * execute.
     */
    public static final HttpRequestRetryHandler retryHandler = new RetryHandler();
    public RpcClient client;
    /**
     * When non-null, buildUri uses this instead of the config URL, but getUrl, the port and the
     * cookie lookups still read the config URL.
     */
    public String urlOverride;
    /**
     * Per-task context that carries cookieStore into execute, so cookies set by the response are
     * collected there.
     */
    public HttpContext httpContext;
    public String traceId;
    public Context appContext;
    /**
     * doRequest reruns after a NullPointerException only while this is 0.
     */
    public int retryCount;
    /**
     * Built lazily and reused, so every buildRequest call in doRequest adds to the same request;
     * abortRequest also targets it.
     */
    public HttpUriRequest httpRequest;
    public RequestConfig requestConfig;
    public CookieStore cookieStore;
    public boolean aborted;
    public boolean finished;
    /**
     * Built from the config's request data on the first buildRequest; when it is non-null the
     * request is a POST, otherwise a GET.
     */
    public AbstractHttpEntity requestEntity;
    public String errorMessage;
    public HttpHost targetHost;
    public URL cachedUrl;
    public CookieManager cookieManager;

    /**
     * Each task gets its own context and cookie store; the application context comes from
     * rpcClient, so rpcClient must be non-null.
     */
    public HttpRequestTask(RpcClient rpcClient, RequestConfig requestConfig) {
        this.httpContext = new BasicHttpContext();
        this.cookieStore = new BasicCookieStore();
        this.retryCount = 0;
        this.aborted = false;
        this.finished = false;
        this.errorMessage = null;
        this.client = rpcClient;
        this.appContext = this.client.context;
        this.requestConfig = requestConfig;
    }

    /**
     * Looks for a token that matches a fixed key, ignoring case, and parses the token after it as
     * a long. A failed parse is swallowed and the scan goes on; 0 is returned when no match
     * parses. For example, the tokens key and "60" give 60.
     */
    public static long parseValueAfterKey(String[] parts) {
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if ("".intern().equalsIgnoreCase(part)) {
                int next = i + 1;
                if (parts[next] != null) {
                    try {
                        return Long.parseLong(parts[next]);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return 0L;
    }

    /**
     * Copies each response header, in the order the response lists them, into a new HttpUrlHeader
     * through setHead.
     */
    public static HttpUrlHeader buildUrlHeader(HttpResponse httpResponse) {
        HttpUrlHeader httpUrlHeader = new HttpUrlHeader();
        for (Header header : httpResponse.getAllHeaders()) {
            httpUrlHeader.setHead(header.getName(), header.getValue());
        }
        return httpUrlHeader;
    }

    /**
     * Returns null unless there is an entity and the status is exactly 200, so a 304 passed in
     * from doRequest gives a null result. Otherwise it reads the whole body into memory and wraps
     * it with the headers, status and reason. It then fills in charset and content type from the
     * Content-Type parameters (both null when that header is absent), the current time and
     * getPeriod's value.
     */
    private RpcResult processResponse(HttpResponse httpResponse, int statusCode, String reasonPhrase) throws IOException {
        String closeErrorMessage = "".intern();
        new StringBuilder("".intern()).append(Thread.currentThread().getId());
        HttpEntity entity = httpResponse.getEntity();
        String contentTypeValue = null;
        RpcResponse rpcResponse = null;
        if (entity != null && httpResponse.getStatusLine().getStatusCode() == 200) {
            new StringBuilder("".intern()).append(Thread.currentThread().getId());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                long startTime = System.currentTimeMillis();
                // writeData stops at cancellation, so data can be a partial body.
                writeData(entity, byteArrayOutputStream);
                byte[] data = byteArrayOutputStream.toByteArray();
                this.finished = false;
                this.client.addBytesReceived(System.currentTimeMillis() - startTime);
                this.client.addBytesSent(data.length);
                new StringBuilder("".intern()).append(data.length);
                rpcResponse = new RpcResponse(buildUrlHeader(httpResponse), statusCode, reasonPhrase, data);
                long period = getPeriod(httpResponse);
                Header contentType = httpResponse.getEntity().getContentType();
                String charset;
                if (contentType != null) {
                    // Two fixed keys are looked up in the parsed parameter map; a key that is
                    // missing gives null.
                    HashMap<String, String> params = parseHeaderParams(contentType.getValue());
                    contentTypeValue = params.get("".intern());
                    charset = params.get("".intern());
                } else {
                    charset = null;
                }
                rpcResponse.setCharset(charset);
                rpcResponse.setContentType(contentTypeValue);
                rpcResponse.setCreateTime(System.currentTimeMillis());
                rpcResponse.setPeriod(period);
            } finally {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    // A failed close is rethrown unchecked with only the cause, not the
                    // IOException itself.
                    throw new RuntimeException(closeErrorMessage, e.getCause());
                }
            }
        } else if (entity == null) {
            httpResponse.getStatusLine().getStatusCode();
        }
        return rpcResponse;
    }

    /**
     * Splits the value on one separator, then each part on another into a name and a value. A part
     * without '=' is stored whole under a fixed key. A later part with the same name overwrites an
     * earlier one.
     */
    public static HashMap<String, String> parseHeaderParams(String value) {
        HashMap<String, String> hashMap = new HashMap<>();
        for (String part : value.split("".intern())) {
            String[] split;
            // 61 is '='
            if (part.indexOf(61) == -1) {
                split = new String[]{"".intern(), part};
            } else {
                split = part.split("".intern());
            }
            hashMap.put(split[0], split[1]);
        }
        return hashMap;
    }

    /**
     * Copies the body in 2048-byte chunks until end of stream or cancellation. Any exception,
     * including one from the write, is rethrown as an IOException with only its message. The input
     * stream is closed quietly in every case.
     */
    private void writeData(HttpEntity httpEntity, OutputStream outputStream) throws IOException {
        long contentLength = httpEntity.getContentLength();
        InputStream content = HttpUtils.getContentStream(httpEntity);
        try {
            byte[] buffer = new byte[2048];
            while (true) {
                int read = content.read(buffer);
                // Cancellation is checked after each read, so a chunk read after the cancel is
                // thrown away rather than written.
                if (read == -1 || this.requestConfig.isCanceled()) {
                    break;
                }
                outputStream.write(buffer, 0, read);
                if (this.requestConfig.getCallback() != null) {
                    int lengthSign = contentLength < 0L ? -1 : contentLength == 0L ? 0 : 1;
                }
            }
            outputStream.flush();
        } catch (Exception e) {
            e.getCause();
            throw new IOException(new StringBuilder("".intern()).append(e.getLocalizedMessage()).toString());
        } finally {
            StreamUtils.closeQuietly(content);
        }
    }

    /**
     * First tries a header whose value splits into at least two tokens and returns the number
     * after the key. When that header is present with two or more tokens, its result is returned
     * as is, even 0. Otherwise it falls back to a second header parsed as a date and returns that
     * date minus now, which is negative for a past date. It returns 0 when neither header is
     * present.
     */
    public static long getPeriod(HttpResponse httpResponse) {
        Header firstHeader = httpResponse.getFirstHeader("".intern());
        if (firstHeader != null) {
            String[] split = firstHeader.getValue().split("".intern());
            if (split.length >= 2) {
                try {
                    return parseValueAfterKey(split);
                } catch (NumberFormatException e) {
                }
            }
        }
        firstHeader = httpResponse.getFirstHeader("".intern());
        return firstHeader != null ? HttpUtils.parseDate(firstHeader.getValue()) - System.currentTimeMillis() : 0L;
    }

    /**
     * urlOverride wins over the config URL. A null URL raises RuntimeException; a malformed one
     * raises URISyntaxException, which doRequest rethrows unchecked.
     */
    private URI buildUri() throws URISyntaxException {
        String url = this.requestConfig.getUrl();
        if (this.urlOverride != null) {
            url = this.urlOverride;
        }
        if (url == null) {
            throw new RuntimeException("".intern());
        }
        return new URI(url);
    }

    /**
     * A request built earlier is returned unchanged, so changes to the URL or body after the first
     * call are ignored. One config tag decides whether HttpUtils.createEntity or a plain
     * ByteArrayEntity wraps the data, and the config's content type is applied to the entity.
     */
    private HttpUriRequest buildRequest() throws URISyntaxException {
        String encoding;
        if (this.httpRequest != null) {
            return this.httpRequest;
        }
        if (this.requestEntity == null) {
            byte[] requestData = this.requestConfig.getRequestData();
            encoding = this.requestConfig.getTag("".intern());
            if (requestData != null) {
                if (TextUtils.equals(encoding, "".intern())) {
                    this.requestEntity = HttpUtils.createEntity(requestData);
                } else {
                    this.requestEntity = new ByteArrayEntity(requestData);
                }
                this.requestEntity.setContentType(this.requestConfig.getContentType());
            }
        }
        if (this.requestEntity != null) {
            HttpPost httpPost = new HttpPost(buildUri());
            httpPost.setEntity(this.requestEntity);
            this.httpRequest = httpPost;
        } else {
            this.httpRequest = new HttpGet(buildUri());
        }
        return this.httpRequest;
    }

    private RpcResult doRequest() throws HttpException {
        String connectivityService = "".intern();
        try {
            boolean connected = false;
            // The device counts as connected when any network is available and connected or
            // connecting; if none is, the code falls through to HttpException code 1.
            NetworkInfo[] allNetworkInfo = ((ConnectivityManager) this.appContext.getSystemService(connectivityService)).getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (NetworkInfo networkInfo : allNetworkInfo) {
                    if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnectedOrConnecting()) {
                        connected = true;
                        break;
                    }
                }
            }
            if (connected) {
                ArrayList<Header> headers = this.requestConfig.getHeaders();
                if (headers != null && (!headers.isEmpty())) {
                    for (Header header : headers) {
                        // Each configured header is added to the same cached request before the
                        // common headers.
                        buildRequest().addHeader(header);
                    }
                }
                HttpUtils.prepareRequest(buildRequest());
                HttpUtils.addCommonHeaders(buildRequest());
                // Sends the WebView cookies stored for the config URL, not urlOverride, as a
                // request header.
                buildRequest().addHeader("".intern(), getCookieManager().getCookie(this.requestConfig.getUrl()));
                // Stores cookieStore in the context under a fixed attribute so that execute
                // collects response cookies into it.
                this.httpContext.setAttribute("".intern(), this.cookieStore);
                this.client.getCache().setRetryHandler(retryHandler);
                long startTime = System.currentTimeMillis();
                new StringBuilder("".intern()).append(getTraceId()).append("".intern()).append(this.httpRequest.getURI().toString());
                HttpParams params = this.client.getCache().getParams();
                String proxyParam = "".intern();
                // The platform default proxy is used only when the active network is available and
                // a default host is set.
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.appContext.getSystemService(connectivityService)).getActiveNetworkInfo();
                HttpHost proxyHost;
                if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                    proxyHost = null;
                } else {
                    String defaultHost = Proxy.getDefaultHost();
                    int defaultPort = Proxy.getDefaultPort();
                    if (defaultHost != null) {
                        proxyHost = new HttpHost(defaultHost, defaultPort);
                    } else {
                        proxyHost = null;
                    }
                }
                // The proxy is dropped when it is a fixed host name on port 8087; otherwise it is
                // set as found, and null clears any earlier proxy.
                params.setParameter(proxyParam, (proxyHost == null || !TextUtils.equals(proxyHost.getHostName(), "".intern()) || proxyHost.getPort() != 8087) ? proxyHost : null);
                if (this.targetHost == null) {
                    URL url = getUrl();
                    this.targetHost = new HttpHost(url.getHost(), getPort(), url.getProtocol());
                }
                HttpHost host = this.targetHost;
                // For port 80 a host with only the name is passed, so HttpHost falls back to its
                // own defaults of scheme http and no explicit port.
                if (getPort() == 80) {
                    host = new HttpHost(getUrl().getHost());
                }
                HttpResponse response = this.client.getCache().execute(host, this.httpRequest, this.httpContext);
                this.client.recordDuration(System.currentTimeMillis() - startTime);
                List<Cookie> cookies = this.cookieStore.getCookies();
                // When the config asks for it, all WebView cookies are cleared before the response
                // cookies are copied in.
                if (this.requestConfig.isResetCookie()) {
                    getCookieManager().removeAllCookie();
                }
                // Each collected cookie that has a domain is written for the config URL as one
                // string built from its name, value, domain and a secure marker, and the store is
                // synced after each write.
                if (!cookies.isEmpty()) {
                    for (Cookie cookie : cookies) {
                        if (cookie.getDomain() != null) {
                            getCookieManager().setCookie(this.requestConfig.getUrl(), new StringBuilder().append(cookie.getName()).append("".intern()).append(cookie.getValue()).append("".intern()).append(cookie.getDomain()).append(cookie.isSecure() ? "".intern() : "").toString());
                            CookieSyncManager.getInstance().sync();
                        }
                    }
                }
                int statusCode = response.getStatusLine().getStatusCode();
                String reasonPhrase = response.getStatusLine().getReasonPhrase();
                // Only 200 and 304 are successes; any other status becomes an HttpException that
                // carries the status code and reason phrase.
                if (statusCode == 200 || statusCode == 304) {
                    RpcResult result = processResponse(response, statusCode, reasonPhrase);
                    long dataLength = -1L;
                    if (!(result == null || result.getData() == null)) {
                        dataLength = result.getData().length;
                    }
                    if (dataLength == -1L && (result instanceof RpcResponse)) {
                        RpcResponse rpcResponse = (RpcResponse) result;
                        try {
                            Long.parseLong(rpcResponse.getHeader().getHead("".intern()));
                        } catch (Exception e) {
                        }
                    }
                    String url = this.requestConfig.getUrl();
                    if (url != null && !TextUtils.isEmpty(getTraceId())) {
                        new StringBuilder().append(url).append("".intern()).append(getTraceId());
                    }
                    return result;
                }
                throw new HttpException(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase());
            }
            throw new HttpException(Integer.valueOf(1), "".intern());
        } catch (HttpException e) {
            // An HttpException from the status or connectivity check aborts the request and is
            // rethrown unchanged.
            abortRequest();
            if (this.requestConfig.getCallback() != null) {
                e.getCode();
                e.getMsg();
            }
            new StringBuilder().append(e);
            throw e;
        } catch (URISyntaxException e) {
            // A bad URI escapes as an unchecked RuntimeException with only the cause, and the
            // request is not aborted.
            throw new RuntimeException("".intern(), e.getCause());
        } catch (SSLHandshakeException e) {
            // Each failure below aborts the request and is mapped to an HttpException code: 2 for
            // handshake and peer-verification errors, 6 for other SSL and I/O errors, 3 for pool
            // and connect timeouts, 4 for read timeouts, 5 for no response, 8 for refused
            // connections, 9 for unknown hosts and 0 for anything else.
            abortRequest();
            if (this.requestConfig.getCallback() != null) {
                new StringBuilder().append(e);
            }
            new StringBuilder().append(e);
            throw new HttpException(Integer.valueOf(2), String.valueOf(e));
        } catch (SSLPeerUnverifiedException e) {
            abortRequest();
            if (this.requestConfig.getCallback() != null) {
                new StringBuilder().append(e);
            }
            new StringBuilder().append(e);
            throw new HttpException(Integer.valueOf(2), String.valueOf(e));
        } catch (SSLException e) {
            // This catch comes after its two subclasses, so handshake and peer failures keep code
            // 2.
            abortRequest();
            if (this.requestConfig.getCallback() != null) {
                new StringBuilder().append(e);
            }
            new StringBuilder().append(e);
            throw new HttpException(Integer.valueOf(6), String.valueOf(e));
        } catch (ConnectionPoolTimeoutException e) {
            abortRequest();
            if (this.requestConfig.getCallback() != null) {
                new StringBuilder().append(e);
            }
            new StringBuilder().append(e);
            throw new HttpException(Integer.valueOf(3), String.valueOf(e));
        } catch (ConnectTimeoutException e) {
            abortRequest();
            if (this.requestConfig.getCallback() != null) {
                new StringBuilder().append(e);
            }
            new StringBuilder().append(e);
            throw new HttpException(Integer.valueOf(3), String.valueOf(e));
        } catch (SocketTimeoutException e) {
            abortRequest();
            if (this.requestConfig.getCallback() != null) {
                new StringBuilder().append(e);
            }
            new StringBuilder().append(e);
            throw new HttpException(Integer.valueOf(4), String.valueOf(e));
        } catch (NoHttpResponseException e) {
            abortRequest();
            if (this.requestConfig.getCallback() != null) {
                new StringBuilder().append(e);
            }
            new StringBuilder().append(e);
            throw new HttpException(Integer.valueOf(5), String.valueOf(e));
        } catch (HttpHostConnectException e) {
            abortRequest();
            if (this.requestConfig.getCallback() != null) {
                new StringBuilder().append(e);
            }
            throw new HttpException(Integer.valueOf(8), String.valueOf(e));
        } catch (UnknownHostException e) {
            abortRequest();
            if (this.requestConfig.getCallback() != null) {
                new StringBuilder().append(e);
            }
            new StringBuilder().append(e);
            throw new HttpException(Integer.valueOf(9), String.valueOf(e));
        } catch (IOException e) {
            // This catch also takes a MalformedURLException from getUrl, since it is an
            // IOException, and gives it code 6.
            abortRequest();
            if (this.requestConfig.getCallback() != null) {
                new StringBuilder().append(e);
            }
            new StringBuilder().append(e);
            throw new HttpException(Integer.valueOf(6), String.valueOf(e));
        } catch (NullPointerException e) {
            // On the first NullPointerException retryCount goes from 0 to 1 and doRequest runs
            // again on the same cached request and entity; a second one gives code 0.
            abortRequest();
            if (this.retryCount > 0) {
                new StringBuilder().append(e);
                throw new HttpException(Integer.valueOf(0), String.valueOf(e));
            }
            // one retry after a NullPointerException
            this.retryCount++;
            return doRequest();
        } catch (Exception e) {
            abortRequest();
            if (this.requestConfig.getCallback() != null) {
                new StringBuilder().append(e);
            }
            throw new HttpException(Integer.valueOf(0), String.valueOf(e));
        }
    }

    /**
     * Does nothing when the failure happened before buildRequest stored a request.
     */
    private void abortRequest() {
        if (this.httpRequest != null) {
            this.httpRequest.abort();
        }
    }

    /**
     * Once a non-empty id is stored it is reused; until then the config tag is read again on each
     * call.
     */
    private String getTraceId() {
        if (!TextUtils.isEmpty(this.traceId)) {
            return this.traceId;
        }
        this.traceId = this.requestConfig.getTag("".intern());
        return this.traceId;
    }

    /**
     * Returns the explicit port or the protocol default, for example 80 for http and 443 for
     * https.
     */
    private int getPort() throws MalformedURLException {
        URL url = getUrl();
        if (url.getPort() == -1) {
            return url.getDefaultPort();
        }
        return url.getPort();
    }

    /**
     * Parsed once from the config URL, ignoring urlOverride; a malformed URL throws
     * MalformedURLException out of doRequest's work.
     */
    private URL getUrl() throws MalformedURLException {
        if (this.cachedUrl != null) {
            return this.cachedUrl;
        }
        this.cachedUrl = new URL(this.requestConfig.getUrl());
        return this.cachedUrl;
    }

    /**
     * Takes the platform CookieManager singleton once and keeps it for later calls.
     */
    private CookieManager getCookieManager() {
        if (this.cookieManager != null) {
            return this.cookieManager;
        }
        this.cookieManager = CookieManager.getInstance();
        return this.cookieManager;
    }

    public final RequestConfig getRequestConfig() {
        return this.requestConfig;
    }

    @Override
    public final Object call() {
        // An HttpException leaves call() as the same object through sneakyThrow, even though
        // call() declares no checked exception.
        try {
            return doRequest();
        } catch (HttpException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is; the
        // declared RuntimeException is never returned, which lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
