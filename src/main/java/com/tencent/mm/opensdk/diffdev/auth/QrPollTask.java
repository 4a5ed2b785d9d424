/*
 * Polls a QR code login status over HTTP on a background thread until the login ends. The
 * constructor builds the request URL from the uuid. doInBackground repeatedly issues GETs, parses
 * each JSON reply into a PollResult and maps its status to an OAuthErrCode. onPostExecute then
 * hands the final result to the OAuthListener. lastStatus carries each reply's status into the
 * next request, and a scanned status calls onQrcodeScanned without ending the loop. Every string
 * literal passes through unscramble before use.
 */
package com.tencent.mm.opensdk.diffdev.auth;

import android.os.AsyncTask;

import com.tencent.mm.opensdk.channel.transport.ChannelTransport;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.utils.Log;

import org.json.JSONObject;

// Polls the QR code login status until it is confirmed, fails or the task is cancelled.
public class QrPollTask extends AsyncTask<Void, QrPollTask.PollResult, QrPollTask.PollResult> {
    /**
     * Receives the scanned notification while polling and the final error code and auth code
     * afterwards; it must be non-null before the task runs.
     */
    public OAuthListener listener;
    /**
     * Base request URL, fixed at construction; each poll may append a status suffix to it.
     */
    public String url;
    public String uuid;
    /**
     * Status from the previous successful reply; the int default of 0 means no reply yet, so the
     * first request carries no suffix.
     */
    public int lastStatus;

    public QrPollTask(String uuid, OAuthListener listener) {
        this.uuid = uuid;
        this.listener = listener;
        // The unscrambled template is a format string whose single argument is the uuid, so the
        // URL is computed once and reused by every poll.
        this.url = String.format(unscramble("\ufe50\u5c5d\uc474\uff8f\ufe4b\u5c13\uc42f\uffd0\ufe54\u5c46\uc46e\uff98\ufe16\u5c46\uc470\uff9a\ufe56\u5c07\uc477\uff9a\ufe51\u5c51\uc469\uff91\ufe16\u5c58\uc471\uffd1\ufe5b\u5c46\uc46d\uffd0\ufe5b\u5c46\uc46e\uff91\ufe5d\u5c4a\uc474\uffd0\ufe54\u5c06\uc471\uff8d\ufe5b\u5c46\uc46e\uff91\ufe5d\u5c4a\uc474\uffc0\ufe5e\u5c14\uc46a\uff8c\ufe57\u5c47\uc426\uff8a\ufe4d\u5c40\uc464\uffc2\ufe1d\u5c5a").intern(), uuid);
    }

    @Override
    public void onPostExecute(PollResult pollResult) {
        // AsyncTask calls this only for a task that was not cancelled. A task stopped through
        // cancel() delivers its result to onCancelled, so the listener gets no onAuthFinish from
        // here in that case.
        this.listener.onAuthFinish(pollResult.errCode, pollResult.authCode);
    }

    @Override
    public PollResult doInBackground(Void[] params) {
        String suffix;
        Thread.currentThread().setName(unscramble("\ufe77\u5c59\uc465\uff91\ufe6b\u5c4d\uc46b\uffb1\ufe57\u5c46\uc470\uff96\ufe56\u5c4e\uc454\uff9e\ufe4b\u5c42").intern());
        String TAG = unscramble("\ufe75\u5c40\uc463\uff8d\ufe57\u5c64\uc473\uff98\ufe16\u5c7a\uc444\uffb4\ufe16\u5c67\uc46f\uff90\ufe48\u5c40\uc46e\uff98\ufe6c\u5c48\uc473\uff94").intern();
        // A null or empty uuid fails at once with NormalErr and sends no request.
        if (this.uuid == null || this.uuid.length() == 0) {
            Log.e(TAG, unscramble("\ufe4a\u5c5c\uc46e\uffdf\ufe5e\u5c48\uc469\uff93\ufe14\u5c09\uc475\uff8a\ufe51\u5c4d\uc420\uff96\ufe4b\u5c09\uc46e\uff8a\ufe54\u5c45").intern());
            PollResult result = new PollResult();
            result.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
            return result;
        }
        Log.i(TAG, unscramble("\ufe5c\u5c46\uc449\uff91\ufe7a\u5c48\uc463\uff94\ufe5f\u5c5b\uc46f\uff8a\ufe56\u5c4d\uc420\uff8c\ufe4c\u5c48\uc472\uff8b\ufe18").intern() + isCancelled());
        // Cancellation is checked only here, between requests, so a cancel during a blocking
        // httpGet takes effect after that request returns.
        while (!isCancelled()) {
            String baseUrl = this.url;
            // the last reported status is sent along after the first poll
            if (this.lastStatus != 0) {
                // For example, after a reply with status 408, the next request URL is the base URL
                // plus an unscrambled prefix followed by "408".
                suffix = unscramble("\ufe1e\u5c45\uc461\uff8c\ufe4c\u5c14").intern() + this.lastStatus;
            } else {
                suffix = "";
            }
            String requestUrl = baseUrl + suffix;
            long begin = System.currentTimeMillis();
            // 60000 is passed as the timeout argument. A null or empty reply is treated as a
            // network failure below.
            byte[] buf = ChannelTransport.httpGet(requestUrl, 60000);
            // begin and end bracket only the HTTP call; their difference is logged as the request
            // time.
            long end = System.currentTimeMillis();
            PollResult result = new PollResult();
            String TAG_RESULT = unscramble("\ufe75\u5c40\uc463\uff8d\ufe57\u5c64\uc473\uff98\ufe16\u5c7a\uc444\uffb4\ufe16\u5c67\uc46f\uff90\ufe48\u5c40\uc46e\uff98\ufe6a\u5c4c\uc473\uff8a\ufe54\u5c5d").intern();
            Log.d(TAG_RESULT, unscramble("\ufe4b\u5c5d\uc461\uff8d\ufe18\u5c59\uc461\uff8d\ufe4b\u5c4c\uc420\uffb1\ufe57\u5c46\uc470\uff96\ufe56\u5c4e\uc452\uff9a\ufe4b\u5c5c\uc46c\uff8b").intern());
            if (buf == null || buf.length == 0) {
                Log.e(TAG_RESULT, unscramble("\ufe48\u5c48\uc472\uff8c\ufe5d\u5c09\uc466\uff9e\ufe51\u5c45\uc42c\uffdf\ufe5a\u5c5c\uc466\uffdf\ufe51\u5c5a\uc420\uff91\ufe4d\u5c45\uc46c").intern());
                result.errCode = OAuthErrCode.WechatAuth_Err_NetworkErr;
            } else {
                String body = null;
                // If the charset name is rejected, body stays null and the JSON step is skipped,
                // leaving errCode as NormalErr.
                try {
                    body = new String(buf, unscramble("\ufe4d\u5c5d\uc466\uffd2\ufe00").intern());
                } catch (Exception e) {
                    Log.e(TAG_RESULT, String.format(unscramble("\ufe48\u5c48\uc472\uff8c\ufe5d\u5c09\uc466\uff9e\ufe51\u5c45\uc42c\uffdf\ufe5a\u5c5c\uc469\uff93\ufe5c\u5c09\uc453\uff8b\ufe4a\u5c40\uc46e\uff98\ufe18\u5c4f\uc461\uff96\ufe54\u5c05\uc420\uff9a\ufe40\u5c09\uc43d\uffdf\ufe1d\u5c5a").intern(), e.getMessage()));
                    result.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
                }
                if (body != null) {
                    try {
                        JSONObject json = new JSONObject(body);
                        // getInt throws if the field is missing or not numeric. The catch below
                        // turns that into NormalErr.
                        result.status = json.getInt(unscramble("\ufe4f\u5c51\uc45f\uff9a\ufe4a\u5c5b\uc463\uff90\ufe5c\u5c4c").intern());
                        Log.d(TAG_RESULT, String.format(unscramble("\ufe56\u5c46\uc46f\uff8f\ufe51\u5c47\uc467\uffdf\ufe4d\u5c5c\uc469\uff9b\ufe6b\u5c5d\uc461\uff8b\ufe4d\u5c5a\uc443\uff90\ufe5c\u5c4c\uc420\uffc2\ufe18\u5c0c\uc464").intern(), Integer.valueOf(result.status)));
                        // 402 and 403 end the poll with Timeout and Cancel. 404, 405 and 408 count
                        // as OK and keep polling unless the status-code checks below stop it. 500
                        // and any other value give NormalErr.
                        switch (result.status) {
                            case 402:
                                result.errCode = OAuthErrCode.WechatAuth_Err_Timeout;
                                break;
                            case 403:
                                result.errCode = OAuthErrCode.WechatAuth_Err_Cancel;
                                break;
                            case 404:
                                result.errCode = OAuthErrCode.WechatAuth_Err_OK;
                                break;
                            case 405:
                                result.errCode = OAuthErrCode.WechatAuth_Err_OK;
                                // Only status 405 reads the auth code. If the field is missing,
                                // getString throws and the reply becomes NormalErr instead of OK.
                                result.authCode = json.getString(unscramble("\ufe4f\u5c51\uc45f\uff9c\ufe57\u5c4d\uc465").intern());
                                break;
                            case 408:
                                result.errCode = OAuthErrCode.WechatAuth_Err_OK;
                                break;
                            case 500:
                                result.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
                                break;
                            default:
                                result.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
                                break;
                        }
                    } catch (Exception e) {
                        Log.e(TAG_RESULT, String.format(unscramble("\ufe48\u5c48\uc472\uff8c\ufe5d\u5c09\uc46a\uff8c\ufe57\u5c47\uc420\uff99\ufe59\u5c40\uc46c\uffd3\ufe18\u5c4c\uc478\uffdf\ufe05\u5c09\uc425\uff8c").intern(), e.getMessage()));
                        result.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
                    }
                }
            }
            Log.d(TAG, String.format(unscramble("\ufe56\u5c46\uc46f\uff8f\ufe51\u5c47\uc467\uffd3\ufe18\u5c5c\uc472\uff93\ufe18\u5c14\uc420\uffda\ufe4b\u5c05\uc420\uff9a\ufe4a\u5c5b\uc443\uff90\ufe5c\u5c4c\uc420\uffc2\ufe18\u5c0c\uc473\uffd3\ufe18\u5c5c\uc475\uff96\ufe5c\u5c7a\uc474\uff9e\ufe4c\u5c5c\uc473\uffbc\ufe57\u5c4d\uc465\uffdf\ufe05\u5c09\uc425\uff9b\ufe14\u5c09\uc474\uff96\ufe55\u5c4c\uc420\uff9c\ufe57\u5c47\uc473\uff8a\ufe55\u5c4c\uc464\uffdf\ufe05\u5c09\uc425\uff9b\ufe10\u5c44\uc473\uffd6").intern(), requestUrl, result.errCode.toString(), Integer.valueOf(result.status), Long.valueOf(end - begin)));
            // Any non-OK code ends the task at once, whether it came from the network, decoding,
            // JSON or the status mapping.
            if (result.errCode != OAuthErrCode.WechatAuth_Err_OK) {
                Log.e(TAG, String.format(unscramble("\ufe56\u5c46\uc46f\uff8f\ufe51\u5c47\uc467\uffdf\ufe5e\u5c48\uc469\uff93\ufe14\u5c09\uc465\uff8d\ufe4a\u5c6a\uc46f\uff9b\ufe5d\u5c09\uc43d\uffdf\ufe1d\u5c5a\uc42c\uffdf\ufe4d\u5c5c\uc469\uff9b\ufe6b\u5c5d\uc461\uff8b\ufe4d\u5c5a\uc443\uff90\ufe5c\u5c4c\uc420\uffc2\ufe18\u5c0c\uc464").intern(), result.errCode.toString(), Integer.valueOf(result.status)));
                return result;
            }
            // The status is stored only for OK replies, so it is sent along with the next request.
            this.lastStatus = result.status;
            // A scanned status notifies the listener and falls through to the next iteration. The
            // callback runs on the background thread, not the UI thread.
            if (result.status == QrCodeStatus.SCANNED.getCode()) {
                this.listener.onQrcodeScanned();
            } else if (result.status == QrCodeStatus.WAITING.getCode()) {
                continue;
            } else {
                // An OK status that matches neither scanned, waiting nor confirmed also loops
                // again without a callback.
                if (result.status == QrCodeStatus.CONFIRMED.getCode()) {
                    // A confirmed status without an auth code is downgraded to NormalErr so the
                    // listener never gets OK with an empty code.
                    if (result.authCode == null || result.authCode.length() == 0) {
                        Log.e(TAG, unscramble("\ufe56\u5c46\uc46f\uff8f\ufe51\u5c47\uc467\uffdf\ufe5e\u5c48\uc469\uff93\ufe14\u5c09\uc463\uff90\ufe56\u5c4f\uc469\uff8d\ufe55\u5c09\uc477\uff96\ufe4c\u5c41\uc420\uff9e\ufe56\u5c09\uc465\uff92\ufe48\u5c5d\uc479\uffdf\ufe5b\u5c46\uc464\uff9a\ufe19\u5c08\uc421").intern());
                        result.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
                        return result;
                    }
                    return result;
                }
            }
        }
        Log.i(TAG, unscramble("\ufe71\u5c6d\uc469\uff99\ufe5e\u5c6d\uc465\uff89\ufe77\u5c68\uc475\uff8b\ufe50\u5c07\uc473\uff8b\ufe57\u5c59\uc441\uff8a\ufe4c\u5c41\uc420\uffd0\ufe18\u5c4d\uc465\uff8b\ufe59\u5c4a\uc468\uffdf\ufe51\u5c47\uc476\uff90\ufe53\u5c4c\uc464").intern());
        // Reached only when the loop exits through cancellation.
        PollResult result = new PollResult();
        result.errCode = OAuthErrCode.WechatAuth_Err_Auth_Stopped;
        return result;
    }

    /**
     * Holds one poll outcome. errCode is set on every return path, while authCode stays null
     * except for a 405 reply, and status stays 0 unless a reply was parsed.
     */
    static class PollResult {
        public OAuthErrCode errCode;
        public String authCode;
        public int status;

        public PollResult() {
        }

        /**
         * Rebuilds a string char by char with the same four-position scheme as unscramble but
         * different constants. Nothing in this class calls it.
         */
        private static String decodeString(String input) {
            StringBuilder builder = new StringBuilder();
            char[] chars = input.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // The (char) cast keeps only the low 16 bits of each XOR result, so 0x2c2e2 acts
                // as 0xc2e2 and 0x56c9492c acts as 0x492c.
                switch (i%4) {
                    case 0:
                        builder.append((char) (chars[i] ^ 0x2c2e2));
                        break;
                    case 1:
                        builder.append((char) (chars[i] ^ 0x56c9492c));
                        break;
                    case 2:
                        builder.append((char) (chars[i] ^ 0xdef2bec5));
                        break;
                    default:
                        builder.append((char) (~chars[i]));
                        break;
                }
            }
            return builder.toString();
        }
    }

    /**
     * Rebuilds each literal one char at a time, choosing the operation by index modulo 4.
     * Positions 0 to 2 XOR with a constant and position 3 takes the bitwise NOT. An empty input
     * returns an empty string.
     */
    private static String unscramble(String input) {
        StringBuilder builder = new StringBuilder();
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i%4) {
                case 0:
                    // Only the low 16 bits survive the cast, so 0x3fe38 acts as 0xfe38, 0x58625c29
                    // as 0x5c29 and 0x50b1c400 as 0xc400.
                    builder.append((char) (chars[i] ^ 0x3fe38));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x58625c29));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x50b1c400));
                    break;
                default:
                    builder.append((char) (~chars[i]));
                    break;
            }
        }
        return builder.toString();
    }
}
