/*
 * Wraps AppDeviceInfo.requestToken in a Callable so an executor can run it. call passes the
 * session, context and params on unchanged and returns the token it gets back.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Asks the security SDK for a token off the caller's thread (AppDeviceInfo.requestTokenAsync).
 */
public class TokenTask implements Callable<String> {
    public final TrackingSession session;
    public final Context context;
    public final HashMap<String, String> params;

    public TokenTask(TrackingSession session, Context context, HashMap<String, String> params) {
        this.session = session;
        this.context = context;
        this.params = params;
    }

    @Override
    public String call() {
        return AppDeviceInfo.requestToken(session, context, params);
    }
}
