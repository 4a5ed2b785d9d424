/*
 * Seeds a local database table from a JSON asset. It opens an AppDatabaseHelper, counts the rows
 * of one table and, only when that count is zero, reads the whole asset as UTF-8 text and parses
 * it as a JSON array. It then inserts one row per array element, with three string columns and one
 * integer column, each read from the element under the same key as its column name. The helper is
 * closed after the seeding branch, including when a JSON or IO error was caught.
 */
package unnamed;

import android.content.ContentValues;

import com.altaza.startUp.activity.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;

public class AssetLoaderRunnable implements Runnable {

    public final MainActivity activity;

    public AssetLoaderRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String column_hint = decodeString("").intern();
        String column_text = decodeString("").intern();
        String column_value = decodeString("").intern();
        String column_label = decodeString("").intern();
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(activity.getApplicationContext(), 64);
        // 判断是否需要执行初始化数据库，只需在为空的时候执行一次即可
        String tableName = decodeString("").intern();
        // Each run depends on this count, so the asset is read only while the table is empty.
        int i = appDatabaseHelper.count(tableName);
        if (i == 0) {
            try {
                InputStream open = activity.getResources().getAssets().open(decodeString("").intern());
                InputStreamReader isr = new InputStreamReader(open, StandardCharsets.UTF_8);
                BufferedReader bfr = new BufferedReader(isr);
                String in;
                StringBuilder apis = new StringBuilder();
                // readLine strips line terminators and the lines are joined with nothing between
                // them, so the whole asset becomes one string for the JSONArray parser.
                while ((in = bfr.readLine()) != null) {
                    apis.append(in);
                }
                JSONArray jsonArray = new JSONArray(apis.toString());
                for (int j = 0; j < jsonArray.length(); j++) {
                    // Capacity 4 matches the four columns put below. getString and getInt throw
                    // JSONException on a missing key or an unconvertible value, which skips every
                    // remaining element. Rows inserted before the failure stay, because nothing
                    // here undoes them.
                    ContentValues contentValues = new ContentValues(4);
                    contentValues.put(column_label, jsonArray.getJSONObject(j).getString(column_label));
                    contentValues.put(column_value, jsonArray.getJSONObject(j).getString(column_value));
                    contentValues.put(column_text, jsonArray.getJSONObject(j).getString(column_text));
                    contentValues.put(column_hint, jsonArray.getJSONObject(j).getInt(column_hint));
                    appDatabaseHelper.insert2(tableName, contentValues);
                }
            } catch (JSONException | IOException e) {
                // The error is only printed, so control still reaches close below.
                e.printStackTrace();
            }
        }
        appDatabaseHelper.close();
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x2a42c));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x56bc7004));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xac150029));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }
}
