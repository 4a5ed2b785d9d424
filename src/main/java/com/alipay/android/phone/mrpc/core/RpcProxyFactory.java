package com.alipay.android.phone.mrpc.core;

import android.content.Context;

public final class RpcProxyFactory extends ServiceFactory {
	public Context context;

	public RpcProxyFactory(Context context) {
		this.context = context;
	}

	public static Context getContext(RpcProxyFactory factory) {
		return factory.context;
	}

	// Reverses the per-character XOR/complement encoding of a string.
	private static String decode(String s) {
		StringBuilder builder = new StringBuilder();
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			switch (i % 4) {
				case 0:
					builder.append((char) (cs[i] ^ 0x397ba));
					break;
				case 1:
					builder.append((char) (cs[i] ^ 0x5839df3b));
					break;
				case 2:
					builder.append((char) (cs[i] ^ 0xdb2e8fa9));
					break;
				default:
					builder.append((char) ~cs[i]);
					break;
			}
		}
		return builder.toString();
	}

	@Override
	public final <T> T createService(final Class<T> pClazz,
			final RpcConfig pConfig) {
		ProxyFactory factory = new ProxyFactory(new RpcRequestAdapter(this,
				pConfig));
		return factory.createProxy(pClazz);
	}
}
