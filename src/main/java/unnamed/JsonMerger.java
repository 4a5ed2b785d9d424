/*
 * Merges two JSON objects into a new one by copying the first one's keys and then the second
 * one's. On a shared key, the second value wins, and neither input is changed.
 */
package unnamed;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMerger {
    public static JSONObject merge(JSONObject first, JSONObject second) {
        JSONObject merged = new JSONObject();

        try {
            JSONObject[] objects = new JSONObject[2];
            objects[0] = first;
            objects[1] = second;
            for (JSONObject obj: objects) {
                // A null argument is skipped, so merge(null, x) yields x's keys and merge(null,
                // null) yields an empty object.
                if (obj == null) continue;

                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Later puts overwrite earlier ones; for example, {a:1,b:2} merged with {b:3}
                    // gives {a:1,b:3}.
                    merged.put(key, obj.get(key));
                }
            }
        } catch (JSONException e) {
            // A failure ends the copying, and the object is returned with whatever keys were put
            // before it.
            Logger.logException(e);
        }

        return merged;
    }

 private static String decodeString(String encodedString) {
   StringBuilder decodedString = new StringBuilder();
   char[] charArray = encodedString.toCharArray();
   for (int i = 0; i < charArray.length; i++) {
       switch (i % 4) {
       case 0:
         decodedString.append((char) (charArray[i] ^ 0x47c03));
         break;
       case 1:
         decodedString.append((char) (charArray[i] ^ 0x588d9304));
         break;
       case 2:
         decodedString.append((char) (charArray[i] ^ 0xec25f77e));
         break;
       default:
         decodedString.append((char) ~charArray[i]);
       }
   }
   return decodedString.toString();
 }
}
