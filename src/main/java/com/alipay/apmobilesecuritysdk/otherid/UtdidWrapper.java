package com.alipay.apmobilesecuritysdk.otherid;

import android.content.Context;

/**
 * UTDID wrapper whose lookup always yields an empty identifier.
 */
public class UtdidWrapper {

  public static String getUtdid(Context context) {
    return "";
  }
}
