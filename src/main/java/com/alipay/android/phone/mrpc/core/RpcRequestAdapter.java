package com.alipay.android.phone.mrpc.core;

public final class RpcRequestAdapter implements RpcRequest {
	public final RpcProxyFactory m_factory;
	public final RpcConfig config;

	public RpcRequestAdapter(RpcProxyFactory factory, RpcConfig pRpcConfig) {
		this.m_factory = factory;
		this.config = pRpcConfig;
	}

    // Reverses the per-character XOR/complement encoding of a string.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x38478));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x58379cc4));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xd93426b9));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

    @Override
    public final String getUrl() {
        return config.getUrl();
    }

    @Override
    public final RpcTransport getTransport() {
        return RpcClient.getInstance(RpcProxyFactory.getContext(m_factory).getApplicationContext());
    }

    @Override
    public final RpcConfig getConfig() {
        return config;
    }

    @Override
    public final boolean isLogging() {
        return config.isLogging();
    }
}
