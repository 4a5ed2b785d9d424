package com.alipay.android.phone.mrpc.core;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public final class RpcInvocationHandler extends BaseRpcRequest {
    public RpcRequest request;

    public RpcInvocationHandler(RpcRequest req, Method method, int code, String path,
                         byte[] body, boolean compressed) {
        super(method, code, path, body, decode("").intern(), compressed);
        this.request = req;
    }

    // Reverses the per-character XOR/complement encoding of a string.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x4e0ee));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x59d46540));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xa10bbbf9));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

	@Override
	public final Object invoke() {
		String url = request.getUrl();
		RpcRequest2 req = new RpcRequest2(url);
		req.setTag(tag);
        req.setBody(body);
        req.setCompressed(compressed);
		req.addParam(decode("").intern(), String.valueOf(code));
		req.addParam(decode("").intern(), path);
        req.addParam(decode("").intern(), String.valueOf(request.isLogging()));
        req.addHeader(new BasicHeader(decode("").intern(), UUID.randomUUID().toString()));
		List<Header> headerList = request.getConfig().getHeaders();
		if (null != headerList && !headerList.isEmpty()) {
			for (Header header : headerList) {
                req.addHeader(header);
			}
		}
		final StringBuilder stringBuilder = new StringBuilder(decode("").intern());
		stringBuilder.append(Thread.currentThread().getId()).append(
				decode("").intern()).append(req.toString());
		
		try {
			Future<RpcResult> future = request.getTransport().submit(req);
			RpcResult result = future.get();
			if (null == result) {
				throw new RpcException(9, decode("").intern());
			}
			Object objRequest = result.getData();
			return objRequest;
		} catch (final InterruptedException e) {
			throw new RpcException(13, "", e);
		} catch (final ExecutionException e) {
			Throwable t = e.getCause();
			if (null == t) {
				throw new RpcException(9, "", e);
			} else if (t instanceof HttpException) {
				HttpException httpException = (HttpException) t;
				int tipCode = httpException.getCode();
                switch (tipCode) {
                    case 1: {
                        tipCode = 2;
                        break;
                    }
                    case 2: {
                        tipCode = 3;
                        break;
                    }
                    case 3: {
                        tipCode = 4;
                        break;
                    }
                    case 4: {
                        tipCode = 5;
                        break;
                    }
                    case 5: {
                        tipCode = 6;
                        break;
                    }
                    case 6: {
                        tipCode = 7;
                        break;
                    }
                    case 7: {
                        tipCode = 8;
                        break;
                    }
                    case 8: {
                        tipCode = 15;
                        break;
                    }
                    case 9: {
                        tipCode = 16;
                        break;
                    }
                }
				throw new RpcException(tipCode, httpException.getMsg());
			} else {
				throw new RpcException(9, "", e);
			}
		} catch (CancellationException e) {
			throw new RpcException(13, "", e);
		}
	}
}
