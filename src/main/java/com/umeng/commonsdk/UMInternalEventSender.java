/*
 * Launches a one-time background thread that sends a single internal event, but only from the
 * app's main process. start checks and sets internalStarted while holding the class lock. The
 * thread compares the current process name with the package name and asks UMEnvelopeBuild whether
 * a U_INTERNAL envelope is ready before passing event 32777 to UMWorkDispatch. Errors inside the
 * thread are swallowed, while errors raised while starting it are logged.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.commonsdk.framework.UMEnvelopeBuild;
import com.umeng.commonsdk.framework.UMFrUtils;
import com.umeng.commonsdk.framework.UMLogDataProtocol;
import com.umeng.commonsdk.framework.UMWorkDispatch;
import com.umeng.commonsdk.statistics.common.ULog;

public class UMInternalEventSender {
	/**
	 * Stays false until a thread has been launched, so later calls to start do nothing.
	 */
	public static boolean internalStarted = false;

	/**
	 * Class-level synchronization makes the check and set of internalStarted atomic across
	 * callers, and a null context does nothing.
	 */
	public static synchronized void start(final Context context) {
		try {
			if (context != null) {
				if (!internalStarted) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								String currentProcess = UMFrUtils
										.getCurrentProcessName(context);
								String packName = context.getPackageName();
								if (!TextUtils.isEmpty(currentProcess)
										&& !TextUtils.isEmpty(packName)) {
									// On Android the default process is named after the package,
									// so other processes of the same app skip sending.
									if (currentProcess.equals(packName)) {

										if (UMEnvelopeBuild
												.isReadyBuild(
														context,UMLogDataProtocol.UMBusinessType.U_INTERNAL)) {
											// Sends event code 32777 with the payload built from
											// the context and no callback.
											UMWorkDispatch
													.sendEvent(
															context,
															32777,
															com.umeng.commonsdk.internal.b.a(context).a(), null);
										}
									}
								}
							} catch (Throwable e) {
							}
						}

						private String decodeString(String str) {
							StringBuilder st = new StringBuilder();
							char[] cs = str.toCharArray();
							for (int i = 0; i < cs.length; i++) {
								switch (i % 4) {
								case 0: {
									st.append((char) (cs[i] ^ 278926));
								}
									break;

								case 1: {
									st.append((char) (cs[i] ^ 1483975882));
								}
									break;

								case 2: {
									st.append((char) (cs[i] ^ -2022110503));
								}
									break;

								default:
									st.append((char) ~cs[i]);
									break;
								}
							}

							return st.toString();
						}
					}).start();
					// This is set only after start() returns, so if thread creation throws, the
					// flag stays false and a later call can retry.
					internalStarted = true;
				}
			}
		} catch (Throwable e) {
			ULog.e(decodeString("").intern(),
					decodeString("").intern() + e.getMessage());
		}
	}

	/**
	 * Maps each char by its index mod 4: 0, 1 and 2 XOR it with a constant truncated to 16 bits,
	 * and 3 inverts all its bits, so index 7 takes the bitwise-not branch.
	 */
	private static String decodeString(String str) {
		StringBuilder st = new StringBuilder();
		char[] cs = str.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			switch (i % 4) {
			case 0: {
				st.append((char) (cs[i] ^ 318743));
			}
				break;

			case 1: {
				st.append((char) (cs[i] ^ 1507062044));
			}
				break;

			case 2: {
				st.append((char) (cs[i] ^ -1595814097));
			}
				break;

			default:
				st.append((char) ~cs[i]);
				break;
			}
		}

		return st.toString();
	}
}
