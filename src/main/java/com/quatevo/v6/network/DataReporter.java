/*
 * Gathers device build fields into JSON objects, sends JSON to a URL with an HTTP request, and
 * installs a process-wide uncaught-exception handler. That handler passes each crash's stack trace
 * to the native method b, then chains to the previous handler. All fixed text, such as JSON keys,
 * header names and values, the request method and TAG, comes from the strings table. The static
 * initializer fills that table before any other static member can run. startNativeReporter runs
 * the native method a on its own thread. The JSON helpers change and return the object passed in,
 * so calls can be chained, and they report failure by returning null.
 */
package com.quatevo.v6.network;

import android.os.Build;

import android.util.Base64;

import java.io.DataOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 数据上报
 */
public class DataReporter implements Thread.UncaughtExceptionHandler {
    /**
     * Handler that was installed before installCrashHandler ran; uncaughtException forwards to it,
     * and a null value here means the process is ended instead.
     */
    private static Thread.UncaughtExceptionHandler defaultExceptionHandler;

    private static final String TAG;
    private static final boolean DEBUG = false;
    /**
     * Table of twelve decoded strings: indexes 0 to 5 are the keys used by addBasicItem, 6 to 9
     * are two request headers, 10 is the request method and 11 is the tag.
     */
    private static String[] strings;
    static {
        // Must run before TAG is set, since TAG reads entry 11 of the table this call creates.
        initStrings();

        TAG = strings[11];
    }

    private static void initStrings() {
        strings = new String[12];
        strings[0] = decryptString("", "");
        strings[1] = decryptString("", "");
        strings[2] = decryptString("", "");
        strings[3] = decryptString("", "");
        strings[4] = decryptString("", "");
        strings[5] = decryptString("", "");
        strings[6] = decryptString("", "");
        strings[7] = decryptString("", "");
        strings[8] = decryptString("", "");
        strings[9] = decryptString("", "");
        strings[10] = decryptString("", "");
        strings[11] = decryptString("", "");
    }

    /**
     * 启动native上报
     */
    public static void startNativeReporter(){
        try{
            // Runs the native a off the caller's thread so the caller is not blocked; an Exception
            // thrown by it or by thread creation is dropped.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        a();
                    }catch (Exception e){

                    }

                }
            });
            thread.start();
        }catch (Exception e){

        }
    }

    public static native void a();

    public static native void b(String jsonString);

    /**
     * 构造上报的基础数据
     */
    public static JSONObject addBasicItem(JSONObject jsonObject){
      try{
          JSONObject retJson = jsonObject;
          // A null object yields null here rather than a new object, unlike addItem.
          if (jsonObject == null) return null;
          retJson.put(strings[0], Build.VERSION.RELEASE);
          // Stored as an int, while the other five fields are strings.
          retJson.put(strings[1], Build.VERSION.SDK_INT);
          retJson.put(strings[2], Build.MANUFACTURER);
          retJson.put(strings[3], Build.MODEL);
          retJson.put(strings[4], Build.DEVICE);
          retJson.put(strings[5], Build.BRAND);
          return retJson;
      }catch (Exception e){
          return null;
      }
    }


    /**
     * 添加int的key-value
     */
    public static JSONObject addItem(JSONObject jsonObject, String key, int value){
        try{
            JSONObject retJson;
            // A null object starts a fresh one, so addItem(null, k, v) begins a new report;
            // otherwise the given object is changed in place and returned.
            if (jsonObject == null) {
                retJson = new JSONObject();
            } else {
                retJson = jsonObject;
            }
            retJson.put(key, value);
            return retJson;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * 添加String的key-value
     */
    public static JSONObject addItem(JSONObject jsonObject, String key, String value){
        try{
            JSONObject retJson;
            if (jsonObject == null) {
                retJson = new JSONObject();
            } else {
                retJson = jsonObject;
            }
            // Under org.json rules a null value removes the key rather than storing null.
            retJson.put(key, value);
            return retJson;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * builduuid
     */
    public static String buildUUID(){
        return UUID.randomUUID().toString();
    }

    /**
     * 异常堆栈转字符串
     */
    public static String stackTraceToString(Throwable throwable){
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // printStackTrace writes the full trace including any cause chain; a null throwable is not
        // caught and throws here.
        throwable.printStackTrace(printWriter);
        return writer.toString();
    }

    /**
     * 转化JSONObjec为String
     */
    public static String dumpJSONObject(JSONObject jsonObject){
        String jsonString = null;
        try{
            // A null object throws here, and the method then returns null.
            jsonString=jsonObject.toString();
        }catch (Exception e){
        }
        return jsonString;
    }

    /**
     * 解密字符串
     */
    private static String decryptString(String encoded, String k){
        byte b[]= Base64.decode(encoded, Base64.DEFAULT);
        StringBuilder r = new StringBuilder();
        char[] kchars = k.toCharArray();
        int index = 0;
        for(byte d:b){
            // Each decoded byte is XORed with the key char at the same position modulo the key
            // length, so a 3-char key reuses its chars at positions 3, 6 and so on.
            r.append((char) (d ^ kchars[index% kchars.length]));
            ++index;
        }
        return r.toString();
    }

    /**
     * 上报JSON数据，返回0表示成功，1表示失败
     */
    public static int postJson(String spostUrl, JSONObject jsonObject){

        try{
            URL postUrl = new URL(spostUrl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) postUrl.openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            // Header names and values, and the request method below, are entries 6 to 10 of the
            // strings table.
            httpURLConnection.setRequestProperty(strings[6], strings[7]);
            httpURLConnection.setRequestProperty(strings[8], strings[9]);
            httpURLConnection.setRequestMethod(strings[10]);
            // Connect and read timeouts are 10000 ms each; exceeding either throws, and the method
            // then returns 1.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.connect();

            DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            dataOutputStream.writeBytes(jsonObject.toString());
            dataOutputStream.flush();
            dataOutputStream.close();

            httpURLConnection.getResponseCode();

            int retCode = 0;
            // Only status 200 counts as success; any other code, including other 2xx codes, gives
            // 1.
            if (200 == httpURLConnection.getResponseCode()){
                retCode = 0;
            }else {
                retCode = 1;
            }
            httpURLConnection.disconnect();
            return retCode;
        }catch (Exception e) {
            return 1;
        }
    }

    /**
     * 安装异常捕获
     */
    public static void installCrashHandler(){
        // The previous handler is saved before it is replaced, so crashes still reach it.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new DataReporter());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The stack trace is handed to the native b first, while the crashing thread is still
        // inside this handler.
        b(stackTraceToString(throwable));

        if (defaultExceptionHandler != null) {
            defaultExceptionHandler.uncaughtException(thread, throwable);
        }else{
            // With no previous handler, the process exits with status -1 so it does not continue
            // after the crash.
            System.exit(-1);
        }
    }
}
