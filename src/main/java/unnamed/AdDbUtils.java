/*
 * Static helpers that store, look up, import, export and delete records through FirstSchemaHelper,
 * with every column name, selection string, SQL fragment and date pattern produced at runtime by
 * the private decode method. Each public method opens its own FirstSchemaHelper, does its work and
 * closes the helper (and any Cursor) before returning, so no connection or state is shared between
 * calls. The insert methods fill a ContentValues and hand it to insert2. The JSON import first
 * inserts a parent record through insertRecord and reads back its id, so that every imported row
 * can carry that id.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDbUtils {
	
	/**
	 * 根据 包名 获取数据量
	 * @param context
	 * @param packName
	 * @return 记录总数
	 */
	public static int countByPackName(Context context, String packName) {
		// A new helper is created per call and closed below, so callers need not manage its
		// lifetime.
		FirstSchemaHelper firstSchemaHelper = new FirstSchemaHelper(context);
		String tableString = decode("").intern();
		String cloumnsString = decode("").intern();
		// Only the package name is bound, so the selection string from decode must hold exactly
		// one placeholder.
		String selectionArgs[] = { packName };		
		Cursor cursor = firstSchemaHelper.queryWhere(tableString, cloumnsString, selectionArgs);
		// The count is the number of rows the cursor holds, so an empty result returns 0.
		int count = cursor.getCount();
		cursor.close();
		firstSchemaHelper.close();
		return count;
	}
	
	/**
	 * 根据 md5/包名/类名 判断是否存在记录
	 * @param context
	 * @param md5
	 * @param packName
	 * @param className
	 * @return 是否存在记录
	 */
	public static boolean hasRecord(Context context, String md5, String packName, String className){
		FirstSchemaHelper firstSchemaHelper = new FirstSchemaHelper(context);
		String tableString = decode("").intern();
		String cloumnsString = decode("").intern();
		// The binding order md5, packName, className must match the placeholder order in the
		// decoded selection string.
		String selectionArgs[] = { md5, packName, className };		
		Cursor cursor = firstSchemaHelper.queryWhere(tableString, cloumnsString, selectionArgs);
		boolean bool = false;
		// Any row at all means a match; the row contents are never read.
		if(cursor.getCount() > 0){
			bool = true;
		}
		cursor.close();
		firstSchemaHelper.close();
		return bool;
	}
	
	/**
	 * 添加记录
	 * @param context
	 * @param packname 包名
	 * @param activity Activity名
	 * @param x   X坐标
	 * @param y   Y坐标
	 * @param id 控件id
	 */
	public static void insertRecord(Context context, String packname, String activity,
			int x, int y, int type, String words, String id, String md5,
			int is_ad, String remarks, int zb_type, int custom_type) {
		// The timestamp comes from a decoded pattern applied to the current time in the default
		// locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(decode("").intern());
		Date date = new Date(System.currentTimeMillis());
		FirstSchemaHelper firstSchemaHelper = new FirstSchemaHelper(context);
		// The capacity of 18 matches the 18 values put below; it only sizes the map and does not
		// limit it.
		ContentValues cv = new ContentValues(18);
		cv.put(decode("").intern(), packname);
		cv.put(decode("").intern(), activity);
		cv.put(decode("").intern(), sdf.format(date));
		cv.put(decode("").intern(), remarks);
		cv.put(decode("").intern(), words);
		cv.put(decode("").intern(), id);
		cv.put(decode("").intern(), x);
		cv.put(decode("").intern(), y);
		cv.put(decode("").intern(), zb_type);
		// Besides the caller's arguments, this method writes fixed values: 0 here and on the next
		// line, 1 three lines later, and 0 on the two lines after is_ad.
		cv.put(decode("").intern(), 0);
		cv.put(decode("").intern(), 0);
		cv.put(decode("").intern(), custom_type);
		cv.put(decode("").intern(), 1);
		cv.put(decode("").intern(), is_ad);
		cv.put(decode("").intern(), 0);
		cv.put(decode("").intern(), 0);
		cv.put(decode("").intern(), type);
		cv.put(decode("").intern(), md5);
		
		// Each call inserts one row; the helper is closed right after, so nothing stays open.
		firstSchemaHelper.insert2(decode("").intern(), cv);
		firstSchemaHelper.close();
	}
	
	/**
	 * Works like insertRecord but also stores yc_time, word_type, id_type and frequency, and puts
	 * 17 values, one of them the fixed 0 before type.
	 */
	public static void insertRecordWithTime(Context context, String packName, String activity,
			int x, int y, int type, String words, String id, int yc_time, String remarks,
			String md5, int is_ad, int word_type, int id_type, int frequency, int zb_type) {
		SimpleDateFormat sdf = new SimpleDateFormat(decode("").intern());
		Date date = new Date(System.currentTimeMillis());
		FirstSchemaHelper firstSchemaHelper = new FirstSchemaHelper(context);
		ContentValues cv = new ContentValues(17);
		cv.put(decode("").intern(), packName);
		cv.put(decode("").intern(), activity);
		cv.put(decode("").intern(), sdf.format(date));
		cv.put(decode("").intern(), remarks);
		cv.put(decode("").intern(), words);
		cv.put(decode("").intern(), id);
		cv.put(decode("").intern(), x);
		cv.put(decode("").intern(), y);
		cv.put(decode("").intern(), zb_type);
		cv.put(decode("").intern(), is_ad);
		
		cv.put(decode("").intern(), word_type);
		cv.put(decode("").intern(), id_type);
		cv.put(decode("").intern(), frequency);
		cv.put(decode("").intern(), md5);
		cv.put(decode("").intern(), yc_time);
		// Where insertRecordWithStart stores the caller's start value, this method stores a
		// constant 0.
		cv.put(decode("").intern(), 0);
		cv.put(decode("").intern(), type);
		
		firstSchemaHelper.insert2(decode("").intern(), cv);
		firstSchemaHelper.close();
	}
	
	/**
	 * Same 17 values as insertRecordWithTime, except that the start argument replaces the fixed 0.
	 */
	public static void insertRecordWithStart(Context context, String packName, String activity,
			int x, int y, int type, String words, String id, int yc_time, String remarks,
			String md5, int is_ad, int start, int word_type, int id_type, int frequency,
			int zb_type) {
		SimpleDateFormat sdf = new SimpleDateFormat(decode("").intern());
		Date date = new Date(System.currentTimeMillis());
		FirstSchemaHelper firstSchemaHelper = new FirstSchemaHelper(context);
		ContentValues cv = new ContentValues(17);
		cv.put(decode("").intern(), packName);
		cv.put(decode("").intern(), activity);
		cv.put(decode("").intern(), sdf.format(date));
		cv.put(decode("").intern(), remarks);
		cv.put(decode("").intern(), words);
		cv.put(decode("").intern(), id);
		cv.put(decode("").intern(), x);
		cv.put(decode("").intern(), y);
		cv.put(decode("").intern(), zb_type);
		cv.put(decode("").intern(), word_type);
		
		cv.put(decode("").intern(), id_type);
		cv.put(decode("").intern(), frequency);
		cv.put(decode("").intern(), is_ad);
		cv.put(decode("").intern(), md5);
		cv.put(decode("").intern(), yc_time);
		cv.put(decode("").intern(), start);
		cv.put(decode("").intern(), type);
		
		firstSchemaHelper.insert2(decode("").intern(), cv);
		firstSchemaHelper.close();
	}
	
	/**
	 * 根据uid添加记录 
	 * @param context
	 * @param uid
	 * @param activity
	 * @param x
	 * @param y
	 */
	public static void insertRecordForUid(Context context, int uid, String activity,
			int x, int y, int type, String words, String id, String md5,
			int is_ad, String remarks, int zb_type) {
		// Unlike the other inserts, no timestamp is formatted and no package name is stored; the
		// row is tied to the caller's uid instead.
		FirstSchemaHelper firstSchemaHelper = new FirstSchemaHelper(context);
		ContentValues cv = new ContentValues(15);
		cv.put(decode("").intern(), activity);
		cv.put(decode("").intern(), words);
		cv.put(decode("").intern(), id);
		cv.put(decode("").intern(), remarks);
		cv.put(decode("").intern(), x);
		cv.put(decode("").intern(), y);
		cv.put(decode("").intern(), uid);
		// Fixed values written here: 0 on this line, 0 twice after is_ad and 1 before zb_type.
		cv.put(decode("").intern(), 0);
		cv.put(decode("").intern(), type);
		cv.put(decode("").intern(), md5);
		cv.put(decode("").intern(), is_ad);
		cv.put(decode("").intern(), 0);
		cv.put(decode("").intern(), 0);
		cv.put(decode("").intern(), 1);
		cv.put(decode("").intern(), zb_type);
		
		firstSchemaHelper.insert2(decode("").intern(), cv);
		firstSchemaHelper.close();
	}

	/**
	 * 批量添加记录
	 * @param context
	 * @param packName
	 * @param remarks
	 * @param jsonString
	 */
	public static void importJsonRecords(Context context, String packName, String remarks, String jsonString){
		// These keys serve both as JSON field names in the input and as column names in each
		// inserted row.
		String text = decode("").intern();
		String bundleName = decode("").intern();
		String isAD = decode("").intern();
		String activityName = decode("").intern();
		String id_type = decode("").intern();
		String gesture = decode("").intern();
		String v = decode("").intern();
		String idFilterWord = decode("").intern();
		String height = decode("").intern();
		String width = decode("").intern();
		String childText = decode("").intern();
		String packageName = decode("").intern();
		
		long createTime = System.currentTimeMillis();
		// the creation time doubles as the md5 value so the new row can be found again below
		insertRecord(context, packName, "", 0, 0, 0, "", "", "" + createTime, 0,
				decode("").intern(), 0, 1);
		
		// A second helper is opened after insertRecord has closed its own, so the new parent row
		// is already written when queried.
		FirstSchemaHelper firstSchemaHelper = new FirstSchemaHelper(context);
		String tableString = decode("").intern();
		String cloumnsString = decode("").intern();
		// The bound value is createTime as a string, the same text stored as md5 above; for
		// createTime 123456 the selection binds "123456".
		String selectionArgs[] = { createTime+"" };
		String orderBy[] = { decode("").intern() };
		Cursor cursor_custom = firstSchemaHelper.queryColumns(tableString, cloumnsString, selectionArgs, orderBy);
		// Only the first row of the ordered result is read; column 0 of that row becomes the
		// parent id c_id.
		cursor_custom.moveToNext();
		int c_id = cursor_custom.getInt(0);
		
		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			// Each array element becomes one row; an element whose fields are missing or of the
			// wrong type throws, and the catch ends the loop, leaving earlier rows inserted.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ContentValues cv = new ContentValues(15);
				// The first five fields are read as strings and the rest as ints, so the JSON
				// values must have types that JSONObject can convert.
				cv.put(packageName, jsonObject.getString(packageName));
				cv.put(childText, jsonObject.getString(childText));
				cv.put(width, jsonObject.getString(width));
				cv.put(height, jsonObject.getString(height));
				cv.put(idFilterWord, jsonObject.getString(idFilterWord));
				cv.put(v, jsonObject.getInt(v));
				cv.put(gesture, jsonObject.getInt(gesture));
				// Every imported row gets the same c_id, linking all of them to the parent record
				// created above.
				cv.put(decode("").intern(), c_id);
				cv.put(id_type, jsonObject.getInt(id_type));
				cv.put(activityName, jsonObject.getInt(activityName));
				cv.put(isAD, jsonObject.getInt(isAD));
				cv.put(bundleName, jsonObject.getInt(bundleName));
				cv.put(text, jsonObject.getInt(text));
				cv.put(decode("").intern(),
						jsonObject.getInt(decode("").intern()));
				cv.put(decode("").intern(),
						jsonObject.getInt(decode("").intern()));
				firstSchemaHelper.insert2(decode("").intern(), cv);
			}

		} catch (JSONException e) {
			// A JSON failure is only printed; the cursor and helper are still closed below.
			e.printStackTrace();
		}
		cursor_custom.close();
		firstSchemaHelper.close();
	}
	
	/**
	 * 导出Json
	 * @param context
	 * @param id
	 * @return JSON数组字符串
	 */
	public static String exportJsonRecords(Context context, int id){
		// The same field names as importJsonRecords, plus intime and id_f, which are exported but
		// never read on import.
		String text = decode("").intern();
		String bundleName = decode("").intern();
		String isAD = decode("").intern();
		String activityName = decode("").intern();
		String id_type = decode("").intern();
		String gesture = decode("").intern();
		String v = decode("").intern();
		String idFilterWord = decode("").intern();
		String height = decode("").intern();
		String width = decode("").intern();
		String childText = decode("").intern();
		String packageName = decode("").intern();
		String intime = decode("").intern();
		String id_f = decode("").intern();
		
		FirstSchemaHelper firstSchemaHelper = new FirstSchemaHelper(context);
		JSONArray jsonArray = new JSONArray();
		String tableString = decode("").intern();
		String cloumnsString = decode("").intern();
		// The int id is bound as its decimal string, for example 42 becomes "42".
		String selectionArgs[] = { id+"" };

		Cursor cursor_like = firstSchemaHelper.queryWhere(tableString, cloumnsString, selectionArgs);
		// Each result row becomes one JSON object in row order; an empty cursor yields the string
		// "[]".
		while (cursor_like.moveToNext()) {
			JSONObject jsonObject = new JSONObject();
			try {
				// accumulate acts like put while each key is new to the object; a repeated key
				// would turn its value into an array.
				jsonObject.accumulate(id_f, cursor_like.getString(cursor_like.getColumnIndex(id_f)));
				jsonObject.accumulate(intime, cursor_like.getString(cursor_like.getColumnIndex(intime)));
				
				jsonObject.accumulate(packageName, cursor_like.getString(cursor_like.getColumnIndex(packageName)));
				jsonObject.accumulate(childText, cursor_like.getString(cursor_like.getColumnIndex(childText)));
				jsonObject.accumulate(width, cursor_like.getString(cursor_like.getColumnIndex(width)));
				// From height on, values are read with getInt, although importJsonRecords stores
				// width, height and idFilterWord from strings.
				jsonObject.accumulate(height, cursor_like.getInt(cursor_like.getColumnIndex(height)));
				jsonObject.accumulate(idFilterWord, cursor_like.getInt(cursor_like.getColumnIndex(idFilterWord)));
				jsonObject.accumulate(v, cursor_like.getInt(cursor_like.getColumnIndex(v)));
				jsonObject.accumulate(gesture, cursor_like.getInt(cursor_like.getColumnIndex(gesture)));
				jsonObject.accumulate(id_type, cursor_like.getInt(cursor_like.getColumnIndex(id_type)));
				jsonObject.accumulate(activityName, cursor_like.getInt(cursor_like.getColumnIndex(activityName)));
				jsonObject.accumulate(isAD, cursor_like.getInt(cursor_like.getColumnIndex(isAD)));
				jsonObject.accumulate(bundleName, cursor_like.getInt(cursor_like.getColumnIndex(bundleName)));
				jsonObject.accumulate(text, cursor_like.getInt(cursor_like.getColumnIndex(text)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The object is appended even after a JSONException, so it may hold only the fields
			// set before the failure.
			jsonArray.put(jsonObject);
		}
		cursor_like.close();
		firstSchemaHelper.close();
		return jsonArray.toString();
	}
	
	public static void deleteByPackName(Context context, String packName){
		FirstSchemaHelper firstSchemaHelper = new FirstSchemaHelper(context);
		// The statement is built as a decoded prefix, the raw packName text and a decoded suffix,
		// then run directly without bound arguments.
		firstSchemaHelper.execSql(decode("").intern()
				+ packName + decode("").intern());
		firstSchemaHelper.close();	
	}
	
	public static void deleteByCustomId(Context context, int id){
		FirstSchemaHelper firstSchemaHelper = new FirstSchemaHelper(context);
		// The suffix is shared by both statements; only their prefixes differ.
		String prefix = decode("").intern();
		String suffix = decode("").intern();
		firstSchemaHelper.execSql(prefix + id + suffix);
		// Runs second, after the first statement built from the same id, so both deletions happen
		// within one call.
		firstSchemaHelper.execSql(decode("").intern()
				+ id + suffix);
		firstSchemaHelper.close();	
	}

	public static void deleteById(Context context, int id){
		FirstSchemaHelper firstSchemaHelper = new FirstSchemaHelper(context);
		// Same pattern as deleteByPackName, but with the int id placed between the two decoded
		// pieces.
		firstSchemaHelper.execSql(decode("").intern()
				+ id + decode("").intern());
		firstSchemaHelper.close();	
	}
	
	/**
	 * Turns each character by its position modulo 4: XOR with one of three constants for positions
	 * 0 to 2, and bitwise complement at position 3; the char cast keeps only the low 16 bits of
	 * each result.
	 */
	private static String decode(String s){
		StringBuilder builder = new StringBuilder(); 
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
		    switch (i % 4) { 
		    case 0:
		    	// Because the result is cast to char, only the low 16 bits of the constant change
		    	// the character.
		    	builder.append((char)(cs[i] ^ 0x45ee3)); 
		    	break;
		    case 1:
		    	builder.append((char)(cs[i] ^ 0x5880c8e6)); 
		    	break;
		    case 2:
		    	builder.append((char)(cs[i] ^ 0xba71f0f7)); 
		    	break;
		    default:
		    	// Every fourth character, at indexes 3, 7 and so on, is inverted bit by bit
		    	// instead of XORed.
		    	builder.append((char)~cs[i]);
		    	break;
		    }
		}
		// The output has the same length as the input, one character per input character.
		return builder.toString();
	}
}
