/*
 * Runs a polling loop on an AsyncTask background thread for a login flow identified by appId. The
 * constructor formats the poll URL from appId once. Each round fetches that URL, reads a numeric
 * status from the JSON reply and maps it to an OAuthErrCode. The last accepted status is stored in
 * pollStatus and appended to the next request. The loop ends with an AuthResult on confirmation,
 * error or cancellation, and onPostExecute hands that result to the listener.
 */
package com.tencent.mm.opensdk.diffdev.oauth;

import android.os.AsyncTask;

import com.tencent.mm.opensdk.channel.messaging.HttpChannel;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.utils.Log;

import org.json.JSONObject;

public class QrcodeAuthTask2 extends AsyncTask<Void, Void, Object> {
    /**
     * Result of one poll round; statusCode stays 0 and authCode stays null unless a parsed reply
     * sets them.
     */
    static class AuthResult {
        public OAuthErrCode errCode;
        public String authCode;
        public int statusCode;

        public AuthResult() {}

        private static String decode(String str) {
            StringBuilder stringBuilder = new StringBuilder();
            char[] toCharArray = str.toCharArray();
            for (int i = 0; i < toCharArray.length; i++) {
                switch (i % 4) {
                    case 0:
                        stringBuilder.append((char) (toCharArray[i] ^ 0x36c46));
                        break;
                    case 1:
                        stringBuilder.append((char) (toCharArray[i] ^ 0x582b4f43));
                        break;
                    case 2:
                        stringBuilder.append((char) (toCharArray[i] ^ 0x50d1fb29));
                        break;
                    default:
                        stringBuilder.append((char) (toCharArray[i] ^ 65535));
                        break;
                }
            }
            return stringBuilder.toString();
        }

    }

    public String appId;
    public String authUrl;
    public OAuthListener listener;

    /**
     * Zero until the first reply with an OK code, then the last such status; it is sent back on
     * later polls.
     */
    public int pollStatus;

    /**
     * XORs each char with one of four constants picked by index mod 4; the char cast keeps only
     * the low 16 bits of each result.
     */
    private static String decrypt(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] toCharArray = str.toCharArray();
        for (int i = 0; i < toCharArray.length; i++) {
            switch (i % 4) {
                case 0:
                    stringBuilder.append((char) (toCharArray[i] ^ 0x2cb2b));
                    break;

                case 1:
                    stringBuilder.append((char) (toCharArray[i] ^ 0x56ca84bf));
                    break;

                case 2:
                    stringBuilder.append((char) (toCharArray[i] ^ 0xe08b8648));
                    break;

                default:
                    stringBuilder.append((char) (toCharArray[i] ^ 65535));
                    break;
            }
        }
        return stringBuilder.toString();
    }

    public QrcodeAuthTask2(String appId, OAuthListener oauthListener) {
        this.appId = appId;
        listener = oauthListener;
        // The URL is fixed here, so assigning appId after construction does not change where the
        // task polls.
        authUrl = String.format(decrypt("").intern(), appId);
    }

    @Override
    public Object doInBackground(Void... params) {
        Thread.currentThread().setName(decrypt("").intern());
        String tag = decrypt("").intern();
        // A null or empty appId returns a normal error before any network request is made.
        if (appId == null || appId.length() == 0) {
            Log.e(tag, decrypt("").intern());
            AuthResult authResult = new AuthResult();
            authResult.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
            return authResult;
        }
        Log.i(tag, decrypt("").intern() + isCancelled());
        // Polls the server until the QR code is confirmed, an error occurs or the task is cancelled
        while (!isCancelled()) {
            // The first request uses the bare URL; after that, a suffix carrying the last OK
            // status is appended.
            String url = authUrl + (pollStatus == 0 ? "" : decrypt("").intern() + pollStatus);
            long startTime = System.currentTimeMillis();
            byte[] response = HttpChannel.fetch(url, 60000);
            long endTime = System.currentTimeMillis();
            AuthResult result = new AuthResult();
            String responseTag = decrypt("").intern();
            Log.d(responseTag, decrypt("").intern());
            // A null or empty body is treated as a network error, which ends the loop through the
            // non-OK branch below.
            if (response == null || response.length == 0) {
                Log.e(responseTag, decrypt("").intern());
                result.errCode = OAuthErrCode.WechatAuth_Err_NetworkErr;
            } else {
                try {
                    JSONObject json = new JSONObject(new String(response, decrypt("").intern()));
                    result.statusCode = json.getInt(decrypt("").intern());
                    Log.d(responseTag, String.format(decrypt("").intern(), new Object[]{Integer.valueOf(result.statusCode)}));
                    int status = result.statusCode;
                    // Status 404, 405 and 408 map to OK, 402 to timeout, 403 to cancel, and 500 or
                    // anything else to a normal error; for example, 402 fails the 408, 500 and 405
                    // tests and ends at timeout.
                    result.errCode = status == 408 ? OAuthErrCode.WechatAuth_Err_OK : status == 500 ? OAuthErrCode.WechatAuth_Err_NormalErr : status != 405 ? status == 402 ? OAuthErrCode.WechatAuth_Err_Timeout : status == 403 ? OAuthErrCode.WechatAuth_Err_Cancel : status == 404 ? OAuthErrCode.WechatAuth_Err_OK : OAuthErrCode.WechatAuth_Err_NormalErr : OAuthErrCode.WechatAuth_Err_OK;
                    if (status == 405) {
                        // The auth code is read only for status 405, so every other status leaves
                        // authCode null.
                        result.authCode = json.getString(decrypt("").intern());
                    }
                } catch (Exception e) {
                    Log.e(responseTag, String.format(decrypt("").intern(), new Object[]{e.getMessage()}));
                    result.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
                }
            }
            String resultFormat = decrypt("").intern();
            Log.d(tag, String.format(resultFormat, new Object[]{url, result.errCode.toString(), Integer.valueOf(result.statusCode), Long.valueOf(endTime - startTime)}));
            if (result.errCode == OAuthErrCode.WechatAuth_Err_OK) {
                pollStatus = result.statusCode;
                if (pollStatus == QrcodeStatus.SCANNED.getCode()) {
                    // This callback runs on the background thread, and the loop keeps polling
                    // afterward.
                    listener.onQrcodeScanned();
                } else if (pollStatus == QrcodeStatus.WAITING.getCode()) {
                    // An OK status that matches none of these three constants also falls through
                    // to the next round.
                    continue;
                } else if (pollStatus == QrcodeStatus.CONFIRMED.getCode()) {
                    // Confirmation without an auth code is downgraded to a normal error but still
                    // ends the loop.
                    if (result.authCode == null || result.authCode.length() == 0) {
                        Log.e(tag, decrypt("").intern());
                        result.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
                    }
                    return result;
                }
            } else {
                Log.e(tag, String.format(decrypt("").intern(), new Object[]{result.errCode.toString(), Integer.valueOf(result.statusCode)}));
                return result;
            }
        }
        Log.i(tag, decrypt("").intern());
        // This is reached only after cancellation, and it reports that the auth was stopped.
        AuthResult stoppedResult = new AuthResult();
        stoppedResult.errCode = OAuthErrCode.WechatAuth_Err_Auth_Stopped;
        return stoppedResult;
    }

    @Override
    public void onPostExecute(Object res) {
        // The cast holds because every return path in doInBackground yields an AuthResult;
        // AuthResult is not delivered here after cancel, since AsyncTask calls onCancelled
        // instead.
        AuthResult authResult = (AuthResult) res;
        listener.onAuthFinish(authResult.errCode, authResult.authCode);
    }
}
