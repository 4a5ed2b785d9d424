/*
 * Fetches one page of list entries from a server with an HTTP GET on a background thread, building
 * the query from the activity's type, sort order, page number, device identifier, package name and
 * an optional key. A numeric code read from the JSON reply picks the outcome. On 0, each array
 * entry becomes a database row, a cursor capped at page × 15 rows is stored on the activity, the
 * activity's handler is signalled, and the page counter is advanced. On 200 or any other code, a
 * text message goes to that handler instead. All shared state lives on the activity and is reached
 * through its static accessors.
 */
package unnamed;

import android.content.ContentValues;
import android.os.Looper;
import android.os.Message;
import android.widget.CursorAdapter;

import com.altaza.startUp.activity.CustomCloudActivity;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A thread to sync from server data and save to db
 */
public class CloudSyncThread extends Thread {

    /**
     * The activity that supplies every request parameter and receives every result, either through
     * its setters or through messages to its handler.
     */
    public final CustomCloudActivity cloudActivity;

    /**
     * @param customCloudActivity activity
     */
    public CloudSyncThread(CustomCloudActivity customCloudActivity) {
        cloudActivity = customCloudActivity;
    }

    @Override
    /**
     * Asynchronous thread run
     */
    public void run() {
        // build the request url from the activity's current state
        int serverCode = -1;
        String jsonResult;
        // These keys serve twice: they read fields from each JSON entry and they name the
        // ContentValues columns, so each stored column matches its JSON field name.
        String strLocPath = unscramble("").intern();
        String strLocProp = unscramble("").intern();
        String strSerial = unscramble("").intern();
        String strProp = unscramble("").intern();
        String strShortDes = unscramble("").intern();
        String strPread = unscramble("").intern();
        // The URL is joined piece by piece in a fixed order: type, sort type, page, device
        // identifier and package name. Each value is preceded by its own literal piece.
        String urlStr = unscramble("").intern() + CustomCloudActivity.getType(cloudActivity) +
                unscramble("").intern() + CustomCloudActivity.getSortType(cloudActivity) +
                unscramble("").intern() + CustomCloudActivity.getPage(cloudActivity) +
                unscramble("").intern() + AppUtils2.getIMEI(cloudActivity) +
                unscramble("").intern() + CustomCloudActivity.getPackName(cloudActivity);

        // The key piece is appended only when the key is non-empty, so a blank key leaves the URL
        // without it.
        if (!CustomCloudActivity.getKey(cloudActivity).equals("")) {
            urlStr +=
                    unscramble("").intern() + CustomCloudActivity.getKey(cloudActivity);
        }

        jsonResult = HttpUtil.httpGet(urlStr);
        String strData = unscramble("").intern();
        String jsonCode = unscramble("").intern();
        // The code is parsed only when the body is non-empty and contains the data key or the code
        // key. Otherwise serverCode stays -1 and the default branch reports an error; for example,
        // an empty reply ends up there.
        if (jsonResult.length() > 0 && (jsonResult.contains(strData) || jsonResult.contains(jsonCode))) {
            serverCode = AppUtils2.getJsonInt(jsonResult, jsonCode);
        }

        // The thread needs its own looper because a CursorAdapter built with
        // FLAG_REGISTER_CONTENT_OBSERVER creates a Handler on the current thread. That happens on
        // the first page below.
        Looper.prepare();

        switch (serverCode) {
            case 0: {
                // Each successful reply installs a fresh database helper on the activity,
                // replacing the previous one.
                CustomCloudActivity.setHelper(cloudActivity, new DefaultDatabaseHelper(cloudActivity));
                // The two extra SQL statements run only for the first page, before any rows of
                // that page are inserted.
                if (CustomCloudActivity.getPage(cloudActivity) == 1) {
                    CustomCloudActivity.getHelper(cloudActivity).execSql(unscramble("").intern());
                    CustomCloudActivity.getHelper(cloudActivity).execSql(unscramble("").intern());
                }

                ContentValues values;

                try {
                    // If the data field is not a valid JSON array, the catch below skips the whole
                    // loop and the cursor update. nextPage still runs afterwards.
                    JSONArray arrStr = new JSONArray(AppUtils2.getJsonString(jsonResult, strData));

                    for (int i = 0; i < arrStr.length(); i++) {
                        // The capacity of 22 matches the number of columns put for each row.
                        values = new ContentValues(22);

                        // collect the row's columns

                        values.put(strSerial, arrStr.getJSONObject(i).getInt(strSerial));
                        // getInt and getString throw JSONException when a field is missing or has
                        // the wrong type. That aborts the remaining entries, while rows already
                        // inserted stay in the table.
                        values.put(strPread, arrStr.getJSONObject(i).getInt(strPread));
                        values.put(strShortDes, arrStr.getJSONObject(i).getString(strShortDes));
                        values.put(strLocProp, arrStr.getJSONObject(i).getString(strLocProp));
                        values.put(strLocPath, arrStr.getJSONObject(i).getString(strLocPath));
                        values.put(strProp, arrStr.getJSONObject(i).getString(strProp));
                        values.put(unscramble("").intern(),
                                arrStr.getJSONObject(i).getInt(unscramble("").intern()));
                        values.put(unscramble("").intern(),
                                arrStr.getJSONObject(i).getInt(unscramble("").intern()));
                        values.put(unscramble("").intern(),
                                arrStr.getJSONObject(i).getInt(unscramble("").intern()));
                        values.put(unscramble("").intern(),
                                arrStr.getJSONObject(i).getInt(unscramble("").intern()));
                        values.put(unscramble("").intern(),
                                arrStr.getJSONObject(i).getInt(unscramble("").intern()));
                        values.put(unscramble("").intern(),
                                arrStr.getJSONObject(i).getInt(unscramble("").intern()));
                        values.put(unscramble("").intern(),
                                arrStr.getJSONObject(i).getInt(unscramble("").intern()));
                        values.put(unscramble("").intern(),
                                arrStr.getJSONObject(i).getInt(unscramble("").intern()));
                        values.put(unscramble("").intern(),
                                arrStr.getJSONObject(i).getString(unscramble("").intern()));
                        values.put(unscramble("").intern(),
                                arrStr.getJSONObject(i).getString(unscramble("").intern()));
                        values.put(unscramble("").intern(),
                                arrStr.getJSONObject(i).getString(unscramble("").intern()));
                        values.put(unscramble("").intern(),
                                arrStr.getJSONObject(i).getString(unscramble("").intern()));
                        values.put(unscramble("").intern(),
                                arrStr.getJSONObject(i).getInt(unscramble("").intern()));
                        values.put(unscramble("").intern(),
                                arrStr.getJSONObject(i).getString(unscramble("").intern()));
                        values.put(unscramble("").intern(),
                                arrStr.getJSONObject(i).getInt(unscramble("").intern()));
                        values.put(unscramble("").intern(),
                                arrStr.getJSONObject(i).getInt(unscramble("").intern()));

                        // An entry whose pread is 100000 and whose short description equals a
                        // fixed text is not stored. Instead, the loading flag is set and the
                        // entry's prop string is sent to the handler with what = 1.
                        if (arrStr.getJSONObject(i).getInt(strPread) == 100000 &&
                                arrStr.getJSONObject(i).getString(strShortDes).equals(
                                        unscramble("").intern())) {
                            CustomCloudActivity.setLoading(cloudActivity, true);
                            Message msg = new Message();
                            msg.obj = arrStr.getJSONObject(i).getString(strProp);
                            msg.what = 1;
                            CustomCloudActivity.getHandler(cloudActivity).sendMessage(msg);
                        } else {

                            // insert the row
                            CustomCloudActivity.getHelper(cloudActivity).insert2(
                                    unscramble("").intern(), values);

                        }

                    }

                    // Both branches re-query with a row limit of page × 15 passed as a string; for
                    // example, page 3 gives "45". Only the first page builds a new adapter.
                    if (CustomCloudActivity.getPage(cloudActivity) == 1) {
                        CustomCloudActivity.setCursor(cloudActivity,
                                CustomCloudActivity.getHelper(cloudActivity).queryOrderedLimit(
                                        unscramble("").intern(), null,
                                        CustomCloudActivity.getPage(cloudActivity) * 15 + ""));
                        CustomCloudActivity.setAdapter(
                                cloudActivity,
                                new PackageCursorAdapter(cloudActivity, 2131492920,
                                        CustomCloudActivity.getCursor(cloudActivity),
                                        new String[]{unscramble("").intern(),
                                                unscramble("").intern(),
                                                unscramble("").intern(),
                                                unscramble("").intern(),
                                                unscramble("").intern(),
                                                unscramble("").intern(),
                                                unscramble("").intern(),
                                                unscramble("").intern()}, new int[]{},
                                        CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER));

                        // Message 5 follows the creation of a new adapter. Later pages send 6
                        // after swapping only the cursor.
                        CustomCloudActivity.getHandler(cloudActivity).sendEmptyMessage(5);
                    } else {

                        CustomCloudActivity.setCursor(cloudActivity,
                                CustomCloudActivity.getHelper(cloudActivity).queryOrderedLimit(
                                        unscramble("").intern(), null,
                                        CustomCloudActivity.getPage(cloudActivity) * 15 + ""));
                        CustomCloudActivity.getHandler(cloudActivity).sendEmptyMessage(6);
                    }
                } catch (JSONException e) {
                    // The exception is only printed, so the activity receives no handler message
                    // for this reply.
                    e.printStackTrace();
                }

                // change page
                CustomCloudActivity.nextPage(cloudActivity);

                // nextPage runs for every 0 reply, including one whose data failed to parse.
                break;
            }

            // Code 200 forwards a text field taken from the reply itself. It uses what = 0, the
            // same as the default branch, so the handler receives both outcomes through one
            // message code.
            case 200: {
                Message msg = new Message();
                msg.obj = AppUtils2.getJsonString(jsonResult, unscramble("").intern());
                msg.what = 0;
                CustomCloudActivity.getHandler(cloudActivity).sendMessage(msg);
                break;

            }

            default: {

                // Every other code, including the -1 left when the reply was empty or
                // unrecognised, sends a fixed text instead of server content.
                Message msg = new Message();
                msg.obj = unscramble("").intern();
                msg.what = 0;
                CustomCloudActivity.getHandler(cloudActivity).sendMessage(msg);
                break;

            }

        }

        // nothing more comes to this thread's looper: loop() runs what is queued and returns, so the thread ends
        Looper.myLooper().quitSafely();
        Looper.loop();

    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String unscramble(String s) {
        // Each character is transformed according to its position modulo 4. Positions 0, 1 and 2
        // are XORed with their own int constants, and the cast to char keeps only the low 16 bits
        // of each result. Position 3 is bitwise inverted. For example, index 5 gives 5 % 4 = 1, so
        // the second constant applies.
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // XOR with a fixed key and bitwise NOT each undo themselves. Running the routine twice
            // on the same input therefore restores every character, and the output always has the
            // input's length.
            switch (i % 4) {
                case 0: {
                    builder.append((char) (chars[i] ^ 0x4c907));
                    break;
                }
                case 1: {
                    builder.append((char) (chars[i] ^ 0x59d1a708));
                    break;
                }
                case 2: {
                    builder.append((char) (chars[i] ^ 0x7b10bb88));
                    break;
                }
                default: {
                    builder.append((char) ~chars[i]);
                    break;
                }
            }
        }
        return builder.toString();
    }
}
