package com.alipay.android.phone.mrpc.core;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class RpcClient implements RpcTransport {

    public static RpcClient instance = null;
    public static final ThreadFactory threadFactory = new NamedThreadFactory();
    public Context context;
    public ThreadPoolExecutor executor;
    public long bytesSent;
    public long totalDuration;
    public long bytesReceived;
    public int requestCount;
    public HttpCache cache;

    public final static RpcClient getInstance(Context context) {
        return null != instance ? instance : createInstance(context);
    }

    public final static synchronized RpcClient createInstance(Context context) {
        return null != instance ? instance : (instance = new RpcClient(context));
    }

    public RpcClient(Context context) {
        this.context = context;
        this.cache = HttpCache.create(decode("").intern());
        this.executor = new ThreadPoolExecutor(10, 11, 3L, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(20), threadFactory,
                new ThreadPoolExecutor.CallerRunsPolicy());
        try {
            executor.allowCoreThreadTimeOut(true);
        } catch (Exception ne) {
        }
        CookieSyncManager.createInstance(this.context);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    // Reverses the per-character XOR/complement encoding of a string.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x3d964));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x5854a9bd));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0x1d815615));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

    public final HttpCache getCache() {
        return this.cache;
    }

    @Override
    public final Future<RpcResult> submit(AbstractRequest pParams) {
        if (DebugChecker.isDebuggable(context)) {
            String msg = new StringBuilder(decode("").intern()).append(
                    this.hashCode()).append(decode("").intern()).toString();
            String.format(msg, this.executor.getActiveCount(), this.executor
                          .getCompletedTaskCount(), this.executor.getTaskCount(),
                          0 == this.bytesReceived ? 0 : (this.bytesSent * 1000 / this.bytesReceived) >> 10,
                          0 == this.requestCount ? 0 : this.totalDuration / this.requestCount,
                          this.bytesSent,
                          this.totalDuration,
                          this.bytesReceived,
                          this.requestCount
                         );
        }
        RpcRequest2 request = (RpcRequest2) pParams;
        HttpRequestTask httpTask = new HttpRequestTask(this, request);
        RpcTask<RpcResult> rpcTask = new RpcTask<RpcResult>(this, httpTask, httpTask);
        executor.execute(rpcTask);
        return rpcTask;
    }

    public final void addBytesSent(long sent) {
        this.bytesSent += sent;
    }

    public final void recordDuration(long duration) {
        this.totalDuration += duration;
        this.requestCount++;
    }

    public final void addBytesReceived(long received) {
        this.bytesReceived += received;
    }
}
