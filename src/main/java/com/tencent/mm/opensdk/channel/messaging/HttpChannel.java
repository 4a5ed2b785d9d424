/*
 * Sends broadcast intents that carry a caller-built message plus sender details and a digest-based
 * signature, downloads response bodies over HTTP, and turns string values into typed objects.
 * sendMessage checks the Message, copies its extras into an Intent, and adds the package name, app
 * id, timestamp and the constant 637928960. It also adds the signature that buildSignature
 * computes from that same app id, constant and package name, then broadcasts with an optional
 * permission. httpGet and parseValue stand alone and report failure by logging and returning null.
 * The log tags, extra keys, request method and digest algorithm name are all produced by
 * decodeText at runtime.
 */
package com.tencent.mm.opensdk.channel.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.utils.Log;
import com.tencent.mm.opensdk.utils.TextUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

public class HttpChannel
{
  // Hex-encodes the digest of characters 1 to 8 of the joined input.
  public static byte[] buildSignature(String appId, int version, String packageName)
  {
    // A null appId adds nothing, but version and packageName are always appended, so a null
    // packageName contributes the text "null".
    StringBuffer buffer = new StringBuffer();
    if (appId != null)
      buffer.append(appId);
    // substring(1, 9) keeps eight characters starting at index 1; for appId "wx12" and version
    // 637928960 the text starts "wx12637928960", giving "x1263792". Joined text shorter than nine
    // characters throws StringIndexOutOfBoundsException here, outside the try.
    byte[] sb = buffer.append(version).append(packageName).append(decodeText("").intern()).toString().substring(1, 9).getBytes();
    char[] ms = "".toCharArray();
    MessageDigest msgDigest = null;
    String digestHex = null;
    try
    {
      msgDigest = MessageDigest.getInstance(decodeText("").intern());
      msgDigest.update(sb);
      byte[] md = msgDigest.digest();
      // Each digest byte becomes two chars taken from ms: the high four bits (masked after the
      // shift so sign extension is dropped) pick the first and the low four bits pick the second.
      // For example, byte 0xA7 uses indexes 10 and 7, so the output is twice the digest length.
      int j = md.length;
      char[] bytesnew = new char[j * 2];
      int k = 0;
      for (int i = 0; i < j; i++)
      {
        byte byte0 = md[i];
        bytesnew[(k++)] = ms[(byte0 >>> 4 & 0xF)];
        bytesnew[(k++)] = ms[(byte0 & 0xF)];
      }
      digestHex = new String(bytesnew);
    }
    catch (Exception e)
    {
    }
    // Returns the bytes of the character string built above, in the platform default charset.
    return digestHex.getBytes();
  }

  /**
   * Type codes 1 to 6 give Integer, Long, the unchanged String, Boolean, Float and Double. Any
   * other code logs and returns null, as does a parse failure such as type 1 with "abc"; Boolean
   * parsing never throws, and any text other than "true" gives false.
   */
  public static Object parseValue(int valueType, String strValue)
  {
    String tag = decodeText("").intern();
    try
    {
      switch (valueType)
      {
        case 1:
          return Integer.valueOf(Integer.parseInt(strValue));
        case 2:
          return Long.valueOf(Long.parseLong(strValue));
        case 3:
          return strValue;
        case 4:
          return Boolean.valueOf(Boolean.parseBoolean(strValue));
        case 5:
         return Float.valueOf(Float.parseFloat(strValue));
        case 6:
         return Double.valueOf(Double.parseDouble(strValue));
      }
      Log.e(tag, decodeText("").intern());
    }
    catch (Exception e)
    {
      Log.e(tag, decodeText("").intern() + e.getMessage());
    }
    return null;
  }

  /**
   * Returns null for a null bundle, a missing key or a thrown exception; only the exception case
   * is logged.
   */
  public static String getStringExtra(Bundle bundle, String key)
  {
    if (bundle == null)
    {
      return (String)null;
    }
    try
    {
      String strVal = bundle.getString(key);
      return strVal;
    }
    catch (Exception e)
    {
      String msg = decodeText("").intern() + e.getMessage();
      Log.e(decodeText("").intern(), msg);
    }
    return (String)null;
  }

  /**
   * Returns false, after logging, for a null context or message or an empty action. True means
   * only that the broadcast was handed to the system.
   */
  public static boolean sendMessage(Context context, Message message)
  {
    String tag = decodeText("").intern();
    if ((context == null) || (message == null))
    {
      Log.e(tag, decodeText("").intern());
      return false;
    }
    if (TextUtil.isNullOrEmpty(message.action))
    {
      Log.e(tag, decodeText("").intern());
      return false;
    }
    String appId = null;
    String permission = null;
    // A non-empty permission gets a fixed suffix; otherwise it stays null and the broadcast
    // requires no receiver permission.
    if (!TextUtil.isNullOrEmpty(message.permission))
      permission = message.permission + decodeText("").intern();
    Intent intent = new Intent(message.action);
    Bundle extras = message.extras;
    // Extras go in first, so the fixed keys put below replace any entries with the same names.
    if (extras != null)
      intent.putExtras(extras);
    String pkgName = context.getPackageName();
    // The same constant is passed to buildSignature below, so the signature covers the value sent
    // here; change both together.
    intent.putExtra(decodeText("").intern(), 637928960);
    intent.putExtra(decodeText("").intern(), pkgName);
    appId = message.appId;
    intent.putExtra(decodeText("").intern(), appId);
    long timestamp = message.timestamp;
    intent.putExtra(decodeText("").intern(), timestamp);
    // Signs with the same appId and package name just put into the intent, so a receiver can
    // recompute it from the extras.
    byte buffer[] = buildSignature(message.appId, 637928960, pkgName);
    intent.putExtra(decodeText("").intern(), buffer);
    context.sendBroadcast(intent, permission);
    Log.d(tag, decodeText("").intern() + intent + decodeText("").intern() + permission);
    return true;
  }

  /**
   * Returns the whole response body. It returns null for an empty url, a status of 300 or more, or
   * any exception; timeoutMs applies separately to connecting and to each read.
   */
  public static byte[] httpGet(String url, int timeoutMs)
  {
    String logTag = decodeText("").intern();
    String tag = decodeText("").intern();
    if ((url == null) || (url.length() == 0))
    {
      Log.e(tag, decodeText("").intern());
      return null;
    }
    URL getUrl;
    HttpURLConnection conn = null;
    InputStream is = null;
    ByteArrayOutputStream bos = null;
    try
    {
      getUrl = new URL(url);
      conn = (HttpURLConnection)getUrl.openConnection();
      if (conn == null)
      {
        Log.e(tag, decodeText("").intern());
        return (byte[])null;
      }
      conn.setRequestMethod(decodeText("").intern());
      conn.setConnectTimeout(timeoutMs);
      conn.setReadTimeout(timeoutMs);
      // Asking for the response code sends the request; statuses of 300 and above are rejected
      // before the body is read.
      if (conn.getResponseCode() >= 300)
      {
        Log.e(tag, decodeText("").intern());
        return (byte[])null;
      }
      is = conn.getInputStream();
      bos = new ByteArrayOutputStream();
      // Reads in 1024-byte chunks until read returns -1, so the entire body is held in memory.
      byte[] buf = new byte[1024];
      int len;
      while ((len = is.read(buf)) != -1)
        bos.write(buf, 0, len);
      byte[] respBuf = bos.toByteArray();
      Log.d(tag, decodeText("").intern());
      return respBuf;
    }
    catch (MalformedURLException e)
    {
      Log.e(tag, logTag + e.getMessage());
    }
    catch (IOException e)
    {
      Log.e(tag, logTag + e.getMessage());
    }
    catch (Exception e)
    {
      Log.e(tag, logTag + e.getMessage());
    }
    finally
    {
      // The finally block also runs after the successful return, which is fine because respBuf is
      // already a separate array; errors while closing are ignored.
      if (conn != null)
      {
        try
        {
          conn.disconnect();
        }
        catch (Throwable e)
        {
        }
      }
      if (is != null)
      {
        try
        {
          is.close();
        }
        catch (Throwable e)
        {
        }
      }
      if (bos != null)
      {
        try
        {
          bos.close();
        }
        catch (Throwable e)
        {
        }
      }
    }
    // Reached only after one of the catch blocks has logged an exception.
    return (byte[])null;
  }

  // Decodes an obfuscated string: each char is XORed with a key chosen by its position.
  private static String decodeText(String encryptString)
  {
    // The int keys are XORed with the promoted char and then cast back to char, which keeps only
    // their low 16 bits, so 0x55AA7 acts as 0x5AA7; empty input gives an empty result.
    char[] decryptBuffer = encryptString.toCharArray();
    StringBuilder decryptStringBuilder = new StringBuilder();
    for (int i = 0; i < decryptBuffer.length; i++)
    {
      switch (i % 4)
      {
      case 0:
        decryptStringBuilder.append((char)(decryptBuffer[i] ^ 0x55AA7));
        break;
      case 1:
        decryptStringBuilder.append((char)(decryptBuffer[i] ^ 0x5A08B069));
        break;
      case 2:
        decryptStringBuilder.append((char)(decryptBuffer[i] ^ 0x9EBBFBA0));
        break;
      default:
        decryptStringBuilder.append((char)(decryptBuffer[i] ^ 0xFFFFFFFF));
      }
    }
    return decryptStringBuilder.toString();
  }

  /**
   * Plain holder read by sendMessage: action must be non-empty, appId and timestamp are sent as
   * they are, and extras and permission are optional.
   */
  public static class Message
  {
    public String action;
    public String appId;
    public Bundle extras;
    public String permission;
    public long timestamp;

    // Decodes an obfuscated string: each char is XORed with a key chosen by its position.
    private static String decodeMessageText(String encryptString)
    {
      // Uses the same position-keyed XOR as decodeText, but with its own keys; again only each
      // key's low 16 bits matter.
      char[] decryptBuffer = encryptString.toCharArray();
      StringBuilder decryptStringBuilder = new StringBuilder();
      for (int i = 0; i < decryptBuffer.length; i++)
      {
        switch (i % 4)
        {
        case 0:
          decryptStringBuilder.append((char)(decryptBuffer[i] ^ 0x42F8A));
          break;
        case 1:
          decryptStringBuilder.append((char)(decryptBuffer[i] ^ 0x5871C4A7));
          break;
        case 2:
          decryptStringBuilder.append((char)(decryptBuffer[i] ^ 0x85A5C04C));
          break;
        default:
          decryptStringBuilder.append((char)(decryptBuffer[i] ^ 0xFFFFFFFF));
        }
      }
      return decryptStringBuilder.toString();
    }
  }
}
