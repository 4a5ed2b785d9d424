package unnamed;

import android.app.Activity;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Stand-in for the auth server's action request (AuthTask): the server's host is a hidden string and it
 * cannot be reached, so every request fails as an unreachable server does.
 */
public class JsonBuilder {
    public JsonBuilder build(TrackingSession session, Activity activity, String authInfo) throws IOException {
        throw new IOException("auth server not reachable");
    }

    public JSONObject getResult() {
        return null;
    }
}
