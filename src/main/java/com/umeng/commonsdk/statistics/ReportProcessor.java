/*
 * Handles the application side of uploading a stored envelope file and interpreting the server's
 * reply. The constructor loads saved counters from the default preferences, registers an imprint
 * listener and builds an UploadClient whose listener is the StatTracer. uploadFile reads the file,
 * uploads it and passes any reply to parseResponse, which applies a returned imprint to the shared
 * ImprintHandler. The result code then decides whether tracker and StatTracer state are saved.
 */
package com.umeng.commonsdk.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.umeng.commonsdk.debug.UMRTLog;
import com.umeng.commonsdk.framework.UMEnvelopeBuild;
import com.umeng.commonsdk.framework.UMFrUtils;
import com.umeng.commonsdk.internal.crash.UMCrashManager;
import com.umeng.commonsdk.proguard.ab;
import com.umeng.commonsdk.proguard.m;
import com.umeng.commonsdk.statistics.common.MLog;
import com.umeng.commonsdk.statistics.common.ReportPolicy;
import com.umeng.commonsdk.statistics.idtracking.ImprintHandler;
import com.umeng.commonsdk.statistics.idtracking.e;
import com.umeng.commonsdk.statistics.internal.d;
import com.umeng.commonsdk.statistics.internal.PreferenceWrapper;
import com.umeng.commonsdk.statistics.internal.StatTracer;
import com.umeng.commonsdk.statistics.internal.UploadClient;
import com.umeng.commonsdk.statistics.noise.ABTest;
import com.umeng.commonsdk.statistics.noise.Defcon;
import com.umeng.commonsdk.statistics.proto.Response;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 数据上传应用层逻辑。
 *  处理上传返回码；对imprint数据进行分发。
 */
public class ReportProcessor {
	/**
	 * Result codes: CODE_RETRY means no reply was received, CODE_UPLOADED means the server
	 * returned code 1, and CODE_FAILED covers any other reply.
	 */
	public final static int CODE_RETRY = 1;
	public final static int CODE_UPLOADED = 2;
	public final static int CODE_FAILED = 3;

	public final int protocolVersion = 1;

	public ImprintHandler.a imprintListener = null;

	public Context context = null;
	public ABTest abTest = null;
	public Defcon defcon = null;
	public long lastReportTime = 0;

	public int reportCount = 0;
	public int failCount = 0;

	public String imprintProperty = null;



	public static final String EMPTY_TAG = "";
	public static final String EMPTY_PREFIX = "";
	public static final String EMPTY_SUFFIX = "";


	public ImprintHandler imprintHandler = null;
	public UploadClient envelopeCodec = null;
	public e idTracker = null;
	public ReportPolicy.ReportStrategy reportStrategy = null;



	public ReportProcessor(Context context) {
		this.context = context;
		this.imprintListener = ImprintHandler.getImprintService(this.context)
				.c();
		this.defcon = Defcon.getService(this.context);
		SharedPreferences prefs = PreferenceWrapper.getDefault(this.context);
		// Each saved value falls back to 0 when its preference key is absent, so a first run
		// starts with zero time and counters.
		this.lastReportTime = prefs.getLong(decodeCommonString("").intern(), 0);

		this.reportCount = prefs.getInt(decodeCommonString("").intern(), 0);
		this.failCount = prefs.getInt(decodeCommonString("").intern(), 0);
		this.imprintProperty = UMEnvelopeBuild.imprintProperty(this.context,
				decodeCommonString("").intern(), null);

		this.imprintHandler = ImprintHandler.getImprintService(this.context);
		// The listener runs on every imprint change: it updates Defcon, refreshes imprintProperty,
		// and forwards a flag value to another class by reflection.
		this.imprintHandler
				.a(new d() {

					@Override
					public void onImprintChanged(ImprintHandler.a imprint) {
						defcon.onImprintChanged(imprint);
						imprintProperty = UMEnvelopeBuild.imprintProperty(
								context, decodeListenerString("").intern(), null);
						String flagValue = null;
						try {
							 flagValue = com.umeng.commonsdk.framework.a.a(context, decodeListenerString("").intern(),
								null);
							// An empty or missing flag value, or a failed read, ends the callback
							// before any reflection is attempted.
							if (TextUtils.isEmpty(flagValue)) {
								return;
							}
						} catch (Throwable t) {
							return;
						}
						String className = decodeListenerString("").intern();
						try {
							// 通过反射把变化的值通知给可选模块
							Class<?> clazz = Class.forName(className);
							if (null != clazz) {
								Method method = clazz.getMethod(decodeListenerString("").intern(), Context.class,
										String.class);
								// The target is a static method taking (Context, String), so the
								// receiver passed to invoke is not used; lookup and invocation
								// errors are caught and end the callback.
								method.invoke(clazz, context, flagValue);
							}
						} catch (ClassNotFoundException e) {

						} catch (Throwable e) {

						}

					}



				});


		this.idTracker = e.a(this.context);

		this.envelopeCodec = new UploadClient(this.context);
		// Each upload made through envelopeCodec reports to the StatTracer singleton.
		this.envelopeCodec.setListener(StatTracer.getInstance(this.context));
	}

	/**
	 * Parses the reply into a Response through the protocol reader m; on code 1 the returned
	 * imprint is handed to the handler (b) and then d is called.
	 */
	private int parseResponse(byte[] data) {

		Response resp = new Response();
		m parser = new m(new ab.a());

		try {
			parser.a(resp, data);

			if (resp.resp_code == 1) {
				this.imprintHandler.b(resp.getImprint());
				this.imprintHandler.d();
			}
			MLog.i(decodeCommonString("").intern() + resp.getMsg());
			UMRTLog.i(decodeCommonString("").intern(), decodeCommonString("").intern() + resp.getMsg());
		} catch (Throwable t) {
			// 统计sdk 内部错误
			UMCrashManager.reportCrash(this.context, t);
		}
		// The code is read after the try block, so a parse error still returns a result; only
		// resp_code 1 yields CODE_UPLOADED.
		if (resp.resp_code == 1) {
			return this.CODE_UPLOADED;
		} else {
			return this.CODE_FAILED;
		}
	}

	/**
	 * Returns true only when the server answered with code 1; a null file, an unreadable file, a
	 * missing reply or any thrown error gives false.
	 */
	public boolean uploadFile(File sendFile) {
		int result = this.CODE_RETRY;
		if (null == sendFile) {
			return false;
		}

		try {
			byte[] data = UMFrUtils.toByteArray(sendFile.getPath());
			if (null == data) {
				return false;
			}
			com.umeng.commonsdk.statistics.internal.a.a(this.context).c(sendFile.getName());
			// The file name alone decides, through the internal helper, whether the payload is
			// uploaded encrypted.
			boolean isEncrypt = com.umeng.commonsdk.statistics.internal.a.a(this.context).a(sendFile.getName());
			byte[] resData = envelopeCodec.upload(data,isEncrypt);
			if (null == resData) {
				// A null reply keeps CODE_RETRY, which reaches the default branch, so no state is
				// saved for that attempt.
				result = this.CODE_RETRY;
			} else {
				result = this.parseResponse(resData);
			}

			switch (result) {
				case CODE_UPLOADED:
					// Only a successful upload calls the id tracker's d; both a success and a
					// server failure save StatTracer state.
					this.idTracker.d();
					StatTracer.getInstance(this.context).saveSate();

					break;
				case CODE_FAILED:
					StatTracer.getInstance(this.context).saveSate();

					break;
				default:
					break;

			}
		} catch (Throwable t) {
			UMCrashManager.reportCrash(context, t);
			return false;
		}

		return result == this.CODE_UPLOADED;
	}
	/**
	 * Rebuilds a string one char at a time: positions 0 to 2 of each group of four are XORed with
	 * their own fixed mask, and every fourth char is bit-inverted. For example, index 5 uses the
	 * second mask since 5 % 4 == 1. The cast keeps only the low 16 bits.
	 */
	private static String decodeCommonString(String str) {
		char[] array = str.toCharArray();

		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < array.length; ++i) {
			switch (i % 4) {
				case 0:
					builder.append((char) (array[i] ^ 0x00036672));
					break;
				case 1:
					builder.append((char) (array[i] ^ 0x582a7967));
					break;
				case 2:
					builder.append((char) (array[i] ^ 0x4f57ce88));
					break;
				default:
					builder.append((char) ~array[i]);
					break;
			}
		}

		return builder.toString();
	}

	/**
	 * Uses the same position-based scheme as decodeCommonString but with a different set of masks.
	 */
	private static String decodeListenerString(String str) {
		char[] array = str.toCharArray();

		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < array.length; ++i) {
			switch (i % 4) {
				case 0:
					builder.append((char) (array[i] ^ 0x00030a3d));
					break;
				case 1:
					builder.append((char) (array[i] ^ 0x56db5d48));
					break;
				case 2:
					builder.append((char) (array[i] ^ 0x17286bc2));
					break;
				default:
					builder.append((char) ~array[i]);
					break;
			}
		}

		return builder.toString();
	}


}
