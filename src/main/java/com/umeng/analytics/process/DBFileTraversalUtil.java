/*
 * Scans a directory on a background thread, passes each file whose name passes a suffix test to a
 * shared file-lock helper together with the caller's lock callback, and then sends an optional
 * completion notice. Only the directory check runs on the calling thread. The listing, the
 * per-file work and the completion notice run later on the single executor thread, in the order
 * the scans were submitted. A second overload adapts a one-method listener to the completion
 * callback. The string helpers rebuild text by XOR-ing each character with one of four keys,
 * chosen by its position.
 */
package com.umeng.analytics.process;

import com.umeng.commonsdk.debug.UMRTLog;
import com.umeng.commonsdk.utils.FileLockCallback;
import com.umeng.commonsdk.utils.FileLockUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DBFileTraversalUtil {
    /**
     * With a single worker thread, scans requested from any thread run one at a time in submission
     * order, so two traversals on this executor never overlap.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();
    public static FileLockUtil fileLockUtil;

    static {
        // Created once when the class loads, so every traversal works through the same helper
        // instance returned by getFileLockUtil.
        fileLockUtil = new FileLockUtil();
    }

    public static FileLockUtil getFileLockUtil() {
        return fileLockUtil;
    }

    /**
     * Returns at once without waiting for the scan. If the path is missing or is not a directory,
     * nothing is scheduled and neither callback is ever invoked.
     */
    public static void traverseDBFiles(final String str, final FileLockCallback fileLockCallback, final TraversalCallback traversalCallback) {
        final File file = new File(str);
        if (file.exists() && file.isDirectory()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Matching files are handed to the lock helper one after another on the
                    // executor thread, in the order the listing returns them.
                    for (File file : file.listFiles()) {
                        if (file.getName().endsWith(decodeInRunnable("").intern())) {
                            DBFileTraversalUtil.getFileLockUtil().doFileOperateion(file, fileLockCallback);
                            UMRTLog.i(decodeInRunnable("").intern(), decodeInRunnable("").intern() + file.getName());
                        }
                    }
                    // The notice comes only after the loop has visited every listed file. A null
                    // callback is allowed and simply skipped.
                    TraversalCallback callback = traversalCallback;
                    if (callback != null) {
                        callback.onTraversalFinished();
                    }
                    UMRTLog.i(decodeInRunnable("").intern(), decodeInRunnable("").intern());
                }

                // Character i is XOR-ed with the key at position i % 4, and the result is cast to
                // char, which keeps only the low 16 bits. The output therefore has the same length
                // as the input, and an empty input gives an empty output.
                private String decodeInRunnable(String str) {
                    StringBuilder sb = new StringBuilder();
                    char[] charArray = str.toCharArray();
                    for (int i = 0; i < charArray.length; i++) {
                        switch (i % 4) {
                            case 0:
                                sb.append((char) (charArray[i] ^ 135467));
                                break;
                            case 1:
                                sb.append((char) (charArray[i] ^ 1451558594));
                                break;
                            case 2:
                                sb.append((char) (charArray[i] ^ 3743075895L));
                                break;
                            default:
                                sb.append((char) (charArray[i] ^ -1));
                                break;
                        }
                    }
                    return sb.toString();
                }
            });
        }
    }

    // the jar's UMProcessDBHelper and UMProcessDBDatasSender call this form
    public static void traverseDBFiles(String str, FileLockCallback fileLockCallback, final a callback) {
        // A null listener is passed on as null, so the main method skips the completion notice.
        // Otherwise the wrapper forwards the notice to the listener's single method.
        traverseDBFiles(str, fileLockCallback, callback == null ? null : new TraversalCallback() {
            @Override
            public void onTraversalFinished() {
                callback.a();
            }
        });
    }

    public interface a {
        void a();
    }

    /**
     * Uses the same position-cycled XOR scheme as the helper inside the runnable, but with its own
     * set of keys.
     */
    private static String decodeOuter(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (charArray[i] ^ 327243));
                    break;
                case 1:
                    sb.append((char) (charArray[i] ^ 1507950969));
                    break;
                case 2:
                    sb.append((char) (charArray[i] ^ 2955841171L));
                    break;
                default:
                    sb.append((char) (charArray[i] ^ -1));
                    break;
            }
        }
        return sb.toString();
    }

    public interface TraversalCallback {
        /**
         * Uses the same four-key XOR scheme again, with a third set of keys.
         */
        private static String decodeInCallback(String str) {
            StringBuilder sb = new StringBuilder();
            char[] charArray = str.toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                switch (i % 4) {
                    case 0:
                        sb.append((char) (charArray[i] ^ 273500));
                        break;
                    case 1:
                        sb.append((char) (charArray[i] ^ 1483823015));
                        break;
                    case 2:
                        sb.append((char) (charArray[i] ^ 2239542553L));
                        break;
                    default:
                        sb.append((char) (charArray[i] ^ -1));
                        break;
                }
            }
            return sb.toString();
        }

        void onTraversalFinished();
    }
}
