/*
 * Application subclass that sets up event recording, crash handling and the analytics SDK when the
 * process starts. It reads the analytics channel from manifest meta-data, with a fallback value.
 * applyTheme chooses a style from a stored integer and gives MainActivity different styles from
 * every other context. Because setTheme generally has to run before an activity's content view is
 * set, applyTheme needs to be called early in a screen's setup.
 */
package com.altaza.startUp.Application;

import unnamed.EventRecorder;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.altaza.startUp.R;
import com.altaza.startUp.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import unnamed.AppUtils2;
import unnamed.CrashHandler;

public class ShotApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Passes the application context, so the recorder does not keep an activity alive.
        EventRecorder.init(getApplicationContext());
        CrashHandler.getInstance().init(this);
        /**
         * 接入友盟统计代码
         */
        String channel = getChannelName();
        // The channel from getChannelName is passed as the analytics channel, and SDK logging is
        // switched off right after init.
        UMConfigure.init(this, decryptString("").intern(), channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
        // AUTO mode lets the analytics SDK record page views itself.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public final void applyThemeToActivity(Activity activity) {
        // Passes a null callback, so the result of the refresh is not reported back here.
        AppUtils2.refreshUserInfo((Context) activity, (AppUtils2.Callback) null);
    }

    public void applyTheme(Context context) {
        // Compares exact class names, so a subclass of MainActivity gets the other set of styles.
        boolean isMainActivity = context.getClass().getName().equals(MainActivity.class.getName());
        String appThemeStr = decryptString("").intern();
        if (isMainActivity) {
            // Stored values 1 to 4 pick the numbered styles and 0 or 5 pick the light style; any
            // other value, such as 7, leaves the context's current theme in place.
            int appThemeValue = AppUtils2.getInt(appThemeStr, 0);
            if (appThemeValue != 0) {
                if (appThemeValue == 1) {
                    context.setTheme(R.style.AppThemeOne);
                } else if (appThemeValue == 2) {
                    context.setTheme(R.style.AppThemeTwo);
                } else if (appThemeValue == 3) {
                    context.setTheme(R.style.AppThemeThree);
                } else if (appThemeValue == 4) {
                    context.setTheme(R.style.AppThemeFour);
                } else if (appThemeValue == 5) {
                    context.setTheme(R.style.AppThemeLight);
                }
            } else {
                context.setTheme(R.style.AppThemeLight);
            }

        } else {
            // Same mapping as above but with the NoActionBar variants, and AppTheme for 0 or 5.
            int appThemeValue = AppUtils2.getInt(appThemeStr, 0);
            if (appThemeValue != 0) {
                if (appThemeValue == 1) {
                    context.setTheme(R.style.AppThemeOneNoActionBar);
                } else if (appThemeValue == 2) {
                    context.setTheme(R.style.AppThemeTwoNoActionBar);
                } else if (appThemeValue == 3) {
                    context.setTheme(R.style.AppThemeThreeNoActionBar);
                } else if (appThemeValue == 4) {
                    context.setTheme(R.style.AppThemeFourNoActionBar);
                } else if (appThemeValue == 5) {
                    context.setTheme(R.style.AppTheme);
                }
            } else {
                context.setTheme(R.style.AppTheme);
            }
        }
        // Plain contexts only get the theme; activities also refresh user info and have their
        // navigation bar colored.
        if (context instanceof Activity) {
            applyThemeToActivity((Activity) context);
            ((Activity) context).getWindow().setNavigationBarColor(AppUtils2.getNavBarColor(context));
        }
    }

    /**
     * Reads a meta-data entry from the app's own manifest and falls back to a fixed value when no
     * channel was found.
     */
    public final String getChannelName() {
        String channelName = null;
        try {
            PackageManager packageManager = getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // Concatenating with "" turns a missing entry into the string "null",
                        // which is not empty and so is returned as is.
                        channelName = applicationInfo.metaData.get(decryptString("").intern()) + "";
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The fallback applies only when the meta-data bundle is absent, the lookup throws, or the
        // entry's text is empty.
        if (TextUtils.isEmpty(channelName)) {
            channelName = decryptString("").intern();
        }
        return channelName;
    }

    /**
     * Same per-index XOR and inversion mapping, with this class's constants.
     */
    private static String decryptString(String str) {
        StringBuilder sb = new StringBuilder();
        char c[] = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (c[i] ^ 0x364d3));
                    break;
                case 1:
                    sb.append((char) (c[i] ^ 0x582a6a2a));
                    break;
                case 2:
                    sb.append((char) (c[i] ^ 0x4f5600cc));
                    break;
                default:
                    sb.append((char) ~c[i]);
                    break;
            }
        }
        return sb.toString();
    }


}
