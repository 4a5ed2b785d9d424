/*
 * Runs an asynchronous request and parse step. doInBackground formats a URL from the five
 * constructor strings, passes it with the value 60000 to com.tencent.mm.opensdk.channel.a.a.a, and
 * hands the returned bytes to the nested a.a for parsing. onPostExecute runs with that result: on
 * success it gives the listener the decoded bytes and starts a follow-up task of type c; otherwise
 * it reports the error code through onAuthFinish. a() cancels whichever task is current.
 */
package com.tencent.mm.opensdk.diffdev.a;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.utils.Log;

import org.json.JSONObject;

public class b extends AsyncTask<Void, Void, Object> {

	public String a_3;
	public String b_3;
	public String c;
	public String d;
	public String e;

	public OAuthListener f;

	public c g;

	public b(String appId, String scope, String nonce, String timestamp, String signature, OAuthListener listener) {
		this.a_3 = appId;
		this.b_3 = scope;
		this.c = nonce;
		this.d = timestamp;
		this.e = signature;
		this.f = listener;
	}

	@Override
	public Object doInBackground(Void... args) {
		Thread.currentThread().setName(decodeText("").intern());
		String TAG = decodeText("").intern();
		Log.i(TAG, decodeText("").intern());

		/* 获取二维码  */
		String urlfmt = decodeText("").intern();
		// The arguments go in the order a_3, c, d, b_3, e, not constructor order, so the format
		// placeholders must follow this order.
		String url = String.format(urlfmt, this.a_3, this.c, this.d, this.b_3, this.e);

		long start = System.currentTimeMillis();
		byte[] buf = com.tencent.mm.opensdk.channel.a.a.a(url, 60 * 1000);
		// Elapsed wall time in milliseconds, logged together with the URL.
		long elapse = System.currentTimeMillis() - start;
		Object[] fargs = new Object[] {url, elapse};
		Log.d(TAG, String.format(decodeText("").intern(), fargs));

		/* 解析结果 */
		a ret = a.a(buf);
		return ret;
	}

	@Override
	public void onPostExecute(Object arg) {
		// The cast holds because every path of a.a returns a non-null a instance.
		a result = (a) arg;
		String TAG = decodeText("").intern();
		if (result.a == OAuthErrCode.WechatAuth_Err_OK) {
			Log.d(TAG, decodeText("").intern() + result.e.length);
			f.onAuthGotQrcode(result.d, result.e);

			// g stays null until a successful parse, which is how a() decides what to cancel.
			g = new c(result.b, f);
			// From API 11, the follow-up is put on the shared thread pool so it does not queue
			// behind other tasks on the default executor.
			if (Build.VERSION.SDK_INT >= 11) {
				g.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				g.execute();
			}
		} else {
			Object[] fargs = new Object[] {result.a};
			Log.e(TAG, String.format(decodeText("").intern(), fargs));
			f.onAuthFinish(result.a, null);
		}
	}

	public boolean a() {
		Log.i(decodeText("").intern(), decodeText("").intern());
		if (g == null) {
			// Passing true allows the running thread to be interrupted; the returned value is the
			// result of cancel.
			return this.cancel(true);
		} else {
			return g.cancel(true);
		}
	}

	/* Reverses the per-character masking applied to string literals */
	private static String decodeText(String s) {
		// Position i modulo 4 picks the transform: XOR with one of three constants for 0 to 2, and
		// bitwise complement for 3. The char cast keeps only the low 16 bits, so output length
		// equals input length.
		StringBuilder builder = new StringBuilder();
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
				case 0:
					builder.append((char) (chars[i] ^ 0x3a794));
					break;
				case 1:
					builder.append((char) (chars[i] ^ 0x583bb3e5));
					break;
				case 2:
					builder.append((char) (chars[i] ^ 0xde278214));
					break;
				default:
					builder.append((char) ~chars[i]);
					break;
			}
		}
		return builder.toString();
	}

	/**
	 * Parse result: field a is the status, e holds the decoded bytes, and b and c are strings
	 * copied from the JSON.
	 */
	static class a {
		public OAuthErrCode a;
		public byte[] e;
		public String d;
		public String b;
		public String c;

		public a() {}

		public static a a(byte[] buf) {
			a result = new a();
			String TAG = decode("").intern();
			// No bytes at all is reported as a network error, not a parse error.
			if (buf == null || buf.length == 0) {
				Log.e(TAG, decode("").intern());
				result.a = OAuthErrCode.WechatAuth_Err_NetworkErr;
				return result;
			}

			/* 解析json */
			String jsontext;
			try {
				jsontext = new String(buf, decode("").intern());
			} catch (Exception e) {
				Object[] fargs = new Object[] {e.getMessage()};
				Log.e(TAG, String.format(decode("").intern(), fargs));
				result.a = OAuthErrCode.WechatAuth_Err_NormalErr;
				return result;
			}

			/* 取出二维码数据 */
			try {
				JSONObject json = new JSONObject(jsontext);
				int errcode = json.getInt(decode("").intern());
				// A nonzero errcode stops parsing with NormalErr; the optString value is not used.
				if (errcode != 0) {
					Log.e(TAG, String.format(decode("").intern(), errcode));
					result.a = OAuthErrCode.WechatAuth_Err_NormalErr;
					json.optString(decode("").intern());
					return result;
				}

				JSONObject urlJson = json.getJSONObject(decode("").intern());

				String base64data = urlJson.getString(decode("").intern());
				// getString throws if the key is absent, and the catch below turns that into
				// NormalErr; only an empty value reaches JsonDecodeErr.
				if (base64data == null || base64data.length() == 0) {
					Log.e(TAG, decode("").intern());
					result.a = OAuthErrCode.WechatAuth_Err_JsonDecodeErr;
					return result;
				}

				// Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is
				// also caught as NormalErr.
				byte[] qrcodeData = Base64.decode(base64data, Base64.DEFAULT);
				if (qrcodeData == null || qrcodeData.length == 0) {
					Log.e(TAG, decode("").intern());
					result.a = OAuthErrCode.WechatAuth_Err_JsonDecodeErr;
					return result;
				}

				// OK is set before b and c are read; if either getString throws, the catch
				// replaces it with NormalErr.
				result.a = OAuthErrCode.WechatAuth_Err_OK;
				result.e = qrcodeData;
				result.b = json.getString(decode("").intern());
				result.c = json.getString(decode("").intern());

				Object[] fargs = new Object[] {result.b, result.c, result.e.length};
				Log.d(TAG, String.format(decode("").intern(), fargs));
			} catch (Exception e) {
				Object[] fargs = new Object[] {e.getMessage()};
				Log.e(TAG, String.format(decode("").intern(), fargs));
				result.a = OAuthErrCode.WechatAuth_Err_NormalErr;
				return result;
			}

			return result;
		}

		/* Reverses the per-character masking applied to string literals */
		private static String decode(String s) {
			// Uses the same four-step scheme as decodeText, with different constants.
			StringBuilder builder = new StringBuilder();
			char[] chars = s.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				switch (i % 4) {
					case 0:
						builder.append((char) (chars[i] ^ 0x5dbc8));
						break;
					case 1:
						builder.append((char) (chars[i] ^ 0x5a34574b));
						break;
					case 2:
						builder.append((char) (chars[i] ^ 0x3a59f5ab));
						break;
					default:
						builder.append((char) ~chars[i]);
						break;
				}
			}
			return builder.toString();
		}

	}
}
