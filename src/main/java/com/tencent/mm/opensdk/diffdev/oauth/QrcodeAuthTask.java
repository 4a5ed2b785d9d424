/*
 * Fetches a login QR code on a background thread and reports it to an OAuthListener.
 * doInBackground formats the constructor strings into a request, passes it to a channel helper,
 * and hands the returned bytes to AuthResponse.parse. parse turns empty input, text decoding
 * failures, a nonzero error field or missing image data into OAuthErrCode values. onPostExecute,
 * on the UI thread, either delivers the image and starts a follow-up task c built from the ticket,
 * or reports the error through onAuthFinish. cancelAuth cancels whichever of the two tasks is
 * current.
 */
package com.tencent.mm.opensdk.diffdev.oauth;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.diffdev.oauth.c;
import com.tencent.mm.opensdk.utils.Log;

import org.json.JSONObject;

public class QrcodeAuthTask extends AsyncTask<Void, Void, QrcodeAuthTask.AuthResponse> {
	public String appId;
	public OAuthListener listener;
	public String secondParam;
	public String thirdParam;
	public String fourthParam;
	public String fifthParam;
	/**
	 * Null until a successful response; once set, cancelAuth targets it instead of this task.
	 */
	public c pollTask;
	
	/**
	 * Fields keep constructor order, but the request format below uses them in the order s1, s3,
	 * s4, s2, s5.
	 */
	public QrcodeAuthTask(String s1, String s2, String s3, String s4, String s5, OAuthListener oauthlistener){
		appId=s1;
		secondParam=s2;
		thirdParam=s3;
		fourthParam=s4;
		fifthParam=s5;
		listener=oauthlistener;
	}
	public AuthResponse doInBackground(Void...params){
		Thread.currentThread().setName(tr("").intern());
		String tag=tr("").intern();
		Log.i(tag,tr("").intern());
		String url=String.format(tr("").intern(), new Object[] { appId, thirdParam, fourthParam, secondParam, fifthParam });
		long nowT= System.currentTimeMillis();
		// Blocks this worker thread; a null or empty result is mapped by parse to a network error.
		byte[] retryT =com.tencent.mm.opensdk.channel.a.a.a(url, 60000);
		// Elapsed time is measured from nowT, taken just before the call.
		Log.d(tag, String.format(tr("").intern(), new Object[] { url, Long.valueOf(System.currentTimeMillis() - nowT) }));
		return AuthResponse.parse(retryT);
	}
	public void onPostExecute(AuthResponse params){
		// parse returns a non-null response on every path, so params can be dereferenced here.
		OAuthErrCode code=params.errCode;
		OAuthErrCode code1 = OAuthErrCode.WechatAuth_Err_OK;
		String tag = tr("").intern();
		if (code==code1) {
			Log.d(tag, tr("").intern() + params.qrcodeImage.length);
			listener.onAuthGotQrcode(params.qrcodeUrl, params.qrcodeImage);
			
			c task2 = new c(params.ticket, listener);
			pollTask = task2;
			// executeOnExecutor exists only from API 11; the thread pool keeps the follow-up task
			// from queuing behind other serially executed AsyncTasks.
			if (Build.VERSION.SDK_INT >= 11) {
				pollTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			} else {
				pollTask.execute(new Void[0]);
			}
		} else {
			Log.e(tag, String.format(tr("").intern(), new Object[] { params.errCode }));
			// No auth code exists on failure, so null is passed.
			listener.onAuthFinish(params.errCode, null);
		}
	}
	public boolean cancelAuth() {
		Log.i(tr("").intern(), tr("").intern());
		
		// Before success this task is the one still running; after success it has finished and
		// only the follow-up task can be cancelled.
		if (pollTask == null) {
			return cancel(true);
		}
		else {
			return  pollTask.cancel(true);
		}
	}
	// Decodes an obfuscated string literal.
	private static String tr(String s) {
		StringBuilder builder = new StringBuilder();
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			// The position modulo 4 picks one of four per-character transforms, so output length
			// always equals input length.
			switch (i % 4) {
				case 0:
					builder.append((char) (cs[i] ^ 0x3dda7));
					break;
				case 1:
					builder.append((char) (cs[i] ^ 0x585521bf));
					break;
				case 2:
					builder.append((char) (cs[i] ^ 0x1dac087f));
					break;
				default:
					builder.append((char) ~cs[i]);
					break;
			}
		}
		return builder.toString();
	}
	static class AuthResponse{
		public OAuthErrCode errCode;
		public String qrcodeUrl;
		public byte[] qrcodeImage;
		public String ticket;
		public String authCode;
		
		public AuthResponse() {
		}
		// Decodes an obfuscated string literal.
		private static String decodeText(String s) {
			StringBuilder builder = new StringBuilder();
			char[] cs = s.toCharArray();
			for (int i = 0; i < cs.length; i++) {
				switch (i % 4) {
					case 0:
						builder.append((char) (cs[i] ^ 0x413bd));
						break;
					case 1:
						builder.append((char) (cs[i] ^ 0x586503bc));
						break;
					case 2:
						builder.append((char) (cs[i] ^ 0x77c8c4fb));
						break;
					default:
						builder.append((char) ~cs[i]);
						break;
				}
			}
			return builder.toString();
		}
		public static AuthResponse parse(byte[] b){
			AuthResponse ret=new AuthResponse();
			String tag=decodeText("").intern();
			// Null and empty bytes are both treated as a network failure, not a parse failure.
			if(b==null||b.length==0){
				Log.e(tag,decodeText("").intern());
				ret.errCode=OAuthErrCode.WechatAuth_Err_NetworkErr;
				return ret;
			}
			String json;
			try{
				json=new String(b,decodeText("").intern());
			}catch (Exception e) {
				Log.e(tag, String.format(decodeText("").intern(), new Object[] { e.getMessage() }));
				ret.errCode=OAuthErrCode.WechatAuth_Err_NormalErr;
				return ret;
			}
			try{
				JSONObject jsOb=new JSONObject(json);
				// getInt throws if the field is missing; the catch below then yields NormalErr.
				int errcde=jsOb.getInt(decodeText("").intern());
				if(errcde!=0){
					Log.e(tag,String.format(decodeText("").intern(),errcde));
					ret.errCode=OAuthErrCode.WechatAuth_Err_NormalErr;
					jsOb.optString(decodeText("").intern());
					return ret;
				}else{
					String imagebase64 = jsOb.getJSONObject(decodeText("").intern()).getString(decodeText("").intern());
					// An empty image string is reported as JsonDecodeErr rather than NormalErr.
					if(imagebase64 ==null||imagebase64 .length()==0){
						Log.e(tag,decodeText("").intern());
						ret.errCode=OAuthErrCode.WechatAuth_Err_JsonDecodeErr;
						return ret;
					}
					// Base64.decode throws IllegalArgumentException on malformed input, which the
					// outer catch turns into NormalErr.
					byte[] image=Base64.decode(imagebase64,Base64.DEFAULT);
					if(image==null||image.length==0){
						Log.e(tag,decodeText("").intern());
						ret.errCode=OAuthErrCode.WechatAuth_Err_JsonDecodeErr;
						return ret;
					}
					ret.errCode=OAuthErrCode.WechatAuth_Err_OK;
					ret.qrcodeImage=image;
					ret.ticket=jsOb.getString(decodeText("").intern());
					ret.authCode=jsOb.getString(decodeText("").intern());
					Log.d(tag, String.format(decodeText("").intern(), new Object[] { ret.ticket, ret.authCode, Integer.valueOf(ret.qrcodeImage.length) }));
					return ret;
				}
			}catch (Exception e) {
				Log.e(tag, String.format(decodeText("").intern(), new Object[] { e.getMessage() }));
			}
			// Reached only after an exception inside the JSON handling.
			ret.errCode=OAuthErrCode.WechatAuth_Err_NormalErr;
            return ret;
		}
		
	}
}
