/*
 * Sends one internal ready event from the app's main process, at most once per process as tracked
 * by a static flag. notifyReady is synchronized and returns early when the context is null or the
 * flag is already set. Otherwise it starts a background thread and sets the flag right after
 * start, without waiting for the thread. The thread compares the current process name with the
 * package name and checks UMEnvelopeBuild.isReadyBuild for the internal business type. When both
 * pass, it dispatches event 32777 through UMWorkDispatch with a payload from
 * com.umeng.commonsdk.internal.b.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.commonsdk.framework.UMEnvelopeBuild;
import com.umeng.commonsdk.framework.UMFrUtils;
import com.umeng.commonsdk.framework.UMLogDataProtocol;
import com.umeng.commonsdk.framework.UMWorkDispatch;
import com.umeng.commonsdk.statistics.common.ULog;

/**
 * 在主进程中异步发送就绪事件
 */
public class ReadyNotifier {

    /**
     * This flag is also set when the thread later returns early in a non-main process, so every
     * later call in that process returns at once.
     */
    public static boolean initialized = false;

    public static synchronized void notifyReady(final Context context) {
        try {
            if (context == null || initialized) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //只在主进程发送
                        String currentProcessName = UMFrUtils.getCurrentProcessName(context);
                        String packageName = context.getPackageName();
                        // The main process is named after the package, so any other process name,
                        // or an empty one, ends the thread here.
                        if (TextUtils.isEmpty(currentProcessName) || TextUtils.isEmpty(packageName) || !currentProcessName.equals(packageName)) {
                            return;
                        }
                        // The event is sent only when an envelope of the internal business type
                        // can be built now; otherwise the thread ends without retrying.
                        if (UMEnvelopeBuild.isReadyBuild(context, UMLogDataProtocol.UMBusinessType.U_INTERNAL)) {
                            /****分发消息****/
                            UMWorkDispatch.sendEvent(context, 32777, com.umeng.commonsdk.internal.b.a(context).a(), null);
                        }
                    } catch (Throwable e) {
                    }
                }

                // Applies a position-modulo-4 char transform with its own constants and is not
                // called in run.
                private static String decodeString(String str) {
                    StringBuilder encodeBuilder = new StringBuilder();
                    char[] chars = str.toCharArray();
                    for (int i = 0; i < chars.length; i++) {
                        switch (i % 4) {
                            case 0:
                                encodeBuilder.append((char) (chars[i] ^ 0x290dd));
                                break;
                            case 1:
                                encodeBuilder.append((char) (chars[i] ^ 0x56b09f00));
                                break;
                            case 2:
                                encodeBuilder.append((char) (chars[i] ^ 0x7bdeef05));
                                break;
                            default:
                                encodeBuilder.append((char) (~chars[i]));
                                break;
                        }
                    }
                    return encodeBuilder.toString();
                }
            }).start();
            // This line is reached only if creating or starting the thread did not throw; a throw
            // before it leaves the flag false, so a later call can try again.
            initialized = true;
        } catch (Throwable t) {
            // The log message appends the Throwable's message, which may be null.
            ULog.e((decodeString("")).intern(), (decodeString("")).intern() + t.getMessage());
        }
    }

    /**
     * Applies the same position-modulo-4 char transform as the inner decodeString, with different
     * constants.
     */
    private static String decodeString(String str) {
        StringBuilder encodeBuilder = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    encodeBuilder.append((char) (chars[i] ^ 0x30144));
                    break;
                case 1:
                    encodeBuilder.append((char) (chars[i] ^ 0x56da1a8a));
                    break;
                case 2:
                    encodeBuilder.append((char) (chars[i] ^ 0x158ec28c));
                    break;
                default:
                    encodeBuilder.append((char) (~chars[i]));
                    break;
            }
        }
        return encodeBuilder.toString();
    }
}
