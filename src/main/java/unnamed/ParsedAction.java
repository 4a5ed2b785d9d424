package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One action of the auth server's answer: its kind and arguments (for H5: the page URL first).
 */
public class ParsedAction {
    public final ActionType type;
    public final String[] args;

    public ParsedAction(ActionType type, String[] args) {
        this.type = type;
        this.args = args;
    }

    public ActionType getType() {
        return type;
    }

    public String[] getArgs() {
        return args;
    }

    /** The action in the answer object: "name" gives the kind, "params" the arguments. */
    public static List<ParsedAction> parseActions(JSONObject action) {
        List<ParsedAction> actions = new ArrayList<>();
        if (action == null) {
            return actions;
        }
        JSONArray params = action.optJSONArray("params");
        String[] args = new String[params == null ? 0 : params.length()];
        for (int i = 0; i < args.length; i++) {
            args[i] = params.optString(i);
        }
        actions.add(new ParsedAction(ActionType.fromName(action.optString("name")), args));
        return actions;
    }
}
