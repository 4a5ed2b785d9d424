package com.umeng.commonsdk.stateless;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.umeng.commonsdk.framework.UMEnvelopeBuild;
import com.umeng.commonsdk.internal.crash.UMCrashManager;
import com.umeng.commonsdk.proguard.ExtensionLoader;
import com.umeng.commonsdk.proguard.s;
import com.umeng.commonsdk.statistics.SdkVersion;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.commonsdk.statistics.common.ULog;
import com.umeng.commonsdk.statistics.idtracking.IdTrackingManager;
import com.umeng.commonsdk.utils.UMUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class UMSLEnvelopeBuild {
    public static Context mContext;

    public static boolean isEncryptEnabled = false;
    public static final String TAG = "UMSLEnvelopeBuild";
    public static String cacheSystemheader = null;
    public static String module;

        public JSONObject buildSLBaseHeader(Context context) {
        synchronized (this) {
            ULog.i(decode("\ufef0#\u10f6\uff93\ufee2").intern(),
                    decode("\ufedc1\u10ee\uff9e\ufef3'\u10f6\uff9a\ufef41\u10c7\uffdf\ufee5'\u10fd\uff96\ufee9b\u10f8\uff8a\ufeee.\u10fe\uffdf\ufeef#\u10fe\uff9a\ufef5n\u10ba\uff8b\ufeef0\u10ff\uff9e\ufee3b\u10f3\uff8c\ufea7").intern()
                    + Thread.currentThread());
            if (context == null) {
                return null;
            }

            context = context.getApplicationContext();
            try {
                JSONObject header = null;

                if (!TextUtils.isEmpty(cacheSystemheader)) {
                    try {
                        header = new JSONObject(cacheSystemheader);
                    } catch (Exception e) {
                        header = null;
                    }
                } else {
                    header = new JSONObject();
                    header.put(decode("\ufee62\u10ea\uffa0\ufef4+\u10fd\uff91\ufee66\u10ef\uff8d\ufee2").intern(),
                            DeviceConfig.getAppMD5Signature(context));
                    header.put(decode("\ufee62\u10ea\uffa0\ufef4+\u10fd\uffa0\ufef4*\u10fb\uffce").intern(),
                            DeviceConfig.getAppSHA1Key(context));
                    header.put(decode("\ufee62\u10ea\uffa0\ufef4+\u10fd\uffa0\ufef4*\u10fb").intern(),
                            DeviceConfig.getAppHashKey(context));
                    header.put(decode("\ufee62\u10ea\uffa0\ufef1'\u10e8\uff8c\ufeee-\u10f4").intern(),
                            DeviceConfig.getAppVersionName(context));
                    header.put(decode("\ufef1'\u10e8\uff8c\ufeee-\u10f4\uffa0\ufee4-\u10fe\uff9a").intern(),
                            Integer.parseInt(DeviceConfig.getAppVersionCode(context)));
                    header.put(decode("\ufeee&\u10f7\uff9b\ufeb2").intern(),
                            DeviceConfig.getDeviceIdUmengMD5(context));
                    header.put(decode("\ufee42\u10ef").intern(),
                            DeviceConfig.getCPU());
                    String mccmnc = DeviceConfig.getMCCMNC(context);
                    if (!TextUtils.isEmpty(mccmnc)) {
                        header.put(decode("\ufeea!\u10f9\uff92\ufee9!").intern(),
                                mccmnc);
                    } else {
                        header.put(decode("\ufeea!\u10f9\uff92\ufee9!").intern(),
                                "");
                    }
                    String osName = DeviceConfig.getSubOSName(context);
                    if (!TextUtils.isEmpty(osName)) {
                        header.put(decode("\ufef47\u10f8\uffa0\ufee81\u10c5\uff91\ufee6/\u10ff").intern(),
                                osName);
                    }
                    String osVersion = DeviceConfig.getSubOSVersion(context);
                    if (!TextUtils.isEmpty(osVersion)) {
                        header.put(decode("\ufef47\u10f8\uffa0\ufee81\u10c5\uff89\ufee20\u10e9\uff96\ufee8,").intern(),
                                osVersion);
                    }
                    String deviceType = DeviceConfig.getDeviceType(context);
                    if (!TextUtils.isEmpty(deviceType)) {
                        header.put(decode("\ufee3'\u10ec\uff96\ufee4'\u10c5\uff8b\ufefe2\u10ff").intern(),
                                deviceType);
                    }
                    header.put(decode("\ufef7#\u10f9\uff94\ufee6%\u10ff\uffa0\ufee9#\u10f7\uff9a").intern(),
                            DeviceConfig.getPackageName(context));
                    header.put(decode("\ufef4&\u10f1\uffa0\ufef3;\u10ea\uff9a").intern(),
                            decode("\ufec6,\u10fe\uff8d\ufee8+\u10fe").intern());
                    header.put(decode("\ufee3'\u10ec\uff96\ufee4'\u10c5\uff96\ufee3").intern(),
                            DeviceConfig.getDeviceId(context));
                    header.put(decode("\ufee3'\u10ec\uff96\ufee4'\u10c5\uff92\ufee8&\u10ff\uff93").intern(),
                            Build.MODEL);
                    header.put(decode("\ufee3'\u10ec\uff96\ufee4'\u10c5\uff9d\ufee8#\u10e8\uff9b").intern(),
                            Build.BOARD);
                    header.put(decode("\ufee3'\u10ec\uff96\ufee4'\u10c5\uff9d\ufef5#\u10f4\uff9b").intern(),
                            Build.BRAND);
                    header.put(decode("\ufee3'\u10ec\uff96\ufee4'\u10c5\uff92\ufee6,\u10ef\uff8b\ufeee/\u10ff").intern(),
                            Build.TIME);
                    header.put(decode("\ufee3'\u10ec\uff96\ufee4'\u10c5\uff92\ufee6,\u10ef\uff99\ufee6!\u10ee\uff8a\ufef5'\u10e8").intern(),
                            Build.MANUFACTURER);
                    header.put(decode("\ufee3'\u10ec\uff96\ufee4'\u10c5\uff92\ufee6,\u10ef\uff96\ufee3").intern(),
                            Build.ID);
                    header.put(decode("\ufee3'\u10ec\uff96\ufee4'\u10c5\uff91\ufee6/\u10ff").intern(),
                            Build.DEVICE);
                    header.put(decode("\ufee81").intern(),
                            decode("\ufec6,\u10fe\uff8d\ufee8+\u10fe").intern());
                    header.put(decode("\ufee81\u10c5\uff89\ufee20\u10e9\uff96\ufee8,").intern(),
                            Build.VERSION.RELEASE);
                    int[] resolutionArray = DeviceConfig.getResolutionArray(context);
                    if (resolutionArray != null) {
                        header.put(decode("\ufef5'\u10e9\uff90\ufeeb7\u10ee\uff96\ufee8,").intern(),
                                resolutionArray[1] + decode("\ufead").intern() + resolutionArray[0]);
                    }
                    header.put(decode("\ufeea!").intern(),
                            DeviceConfig.getMac(context));

                    header.put(decode("\ufef3+\u10f7\uff9a\ufefd-\u10f4\uff9a").intern(),
                            DeviceConfig.getTimeZone(context));

                    String[] localeArray = DeviceConfig.getLocaleInfo(context);

                    header.put(decode("\ufee4-\u10ef\uff91\ufef30\u10e3").intern(), localeArray[0]);

                    header.put(decode("\ufeeb#\u10f4\uff98\ufef2#\u10fd\uff9a").intern(), localeArray[1]);

                    header.put(decode("\ufee4#\u10e8\uff8d\ufeee'\u10e8").intern(),
                            DeviceConfig.getNetworkOperatorName(context));
                    header.put(decode("\ufee3+\u10e9\uff8f\ufeeb#\u10e3\uffa0\ufee9#\u10f7\uff9a").intern(), DeviceConfig.getAppName(context));

                    String[] accessInfo = DeviceConfig.getNetworkAccessMode(context);
                    if (decode("\ufed0+\u10b7\uffb9\ufeee").intern().equals(accessInfo[0])) {
                        header.put(decode("\ufee6!\u10f9\uff9a\ufef41").intern(),
                                decode("\ufef0+\u10fc\uff96").intern());
                    } else if (decode("\ufeb5\u0005\u10b5\uffcc\ufec0").intern().equals(accessInfo[0])) {
                        header.put(decode("\ufee6!\u10f9\uff9a\ufef41").intern(),
                                decode("\ufeb5\u0005\u10b5\uffcc\ufec0").intern());
                    } else {
                        header.put(decode("\ufee6!\u10f9\uff9a\ufef41").intern(),
                                decode("\ufef2,\u10f1\uff91\ufee85").intern());
                    }
                    if (!"".equals(accessInfo[1])) {
                        header.put(decode("\ufee6!\u10f9\uff9a\ufef41\u10c5\uff8c\ufef2 \u10ee\uff86\ufef7'").intern(),
                                accessInfo[1]);
                    }
                    header.put(decode("\ufee4-\u10f7\uffa0\ufef1'\u10e8").intern(),
                            decode("\ufeb5l\u10aa\uffd1\ufeb7").intern());
                    header.put(decode("\ufee4-\u10f7\uffa0\ufef3;\u10ea\uff9a").intern(),
                            SdkVersion.SDK_TYPE);

                    if (!TextUtils.isEmpty(module)) {
                        header.put(decode("\ufeea-\u10fe\uff8a\ufeeb'").intern(),
                                module);
                    }

                    cacheSystemheader = header.toString();
                }
                if (header == null) {
                    return null;
                }
                header.put(decode("\ufee4*\u10fb\uff91\ufee9'\u10f6").intern(),
                        UMUtils.getChannel(context));
                header.put(decode("\ufee62\u10ea\uff94\ufee2;").intern(),
                        UMUtils.getAppkey(context));
                try {
                    if (SdkVersion.SDK_TYPE != 1) {
                        // Optional value read via reflection; absent classes are ignored
                        String reflectedValue = null;
                        try {
                            Class<?> reflectedClass = Class.forName(decode("\ufee4-\u10f7\uffd1\ufef2/\u10ff\uff91\ufee0l\u10f9\uff90\ufeea/\u10f5\uff91\ufef4&\u10f1\uffd1\ufeee,\u10ee\uff9a\ufef5,\u10fb\uff93\ufea97\u10ee\uff96\ufeeb1\u10b4\uffac\ufec3\u0011\u10ee\uff90\ufef5#\u10fd\uff9a\ufec6%\u10ff\uff91\ufef3").intern());
                            if (reflectedClass != null) {
                                reflectedValue = (String) reflectedClass.getMethod(decode("\ufee0'\u10ee\uffaa\ufeea6\u10ee").intern(),
                                        Context.class).invoke(reflectedClass, context);
                            }
                        } catch (ClassNotFoundException e) {
                        } catch (Throwable e) {
                        }
                        if (!TextUtils.isEmpty(reflectedValue)) {
                            header.put(decode("\ufef2/\u10ee\uff8b").intern(),
                                    reflectedValue);
                        }
                    }
                } catch (Exception e) {

                }

                try {
                    String custom = UMEnvelopeBuild.imprintProperty(context, decode("\ufef2/\u10f3\uff9b").intern(), null);
                    if(!TextUtils.isEmpty(custom)){
                            header.put(decode("\ufef2/\u10f3\uff9b").intern(), custom);
                    }
                } catch (Exception e) {
                }

                try{
                if (SdkVersion.SDK_TYPE != 1 && ExtensionLoader.getExtensionValue(context) != null) {
                            header.put(decode("\ufef26\u10f5\uff94\ufee2,").intern(), ExtensionLoader.getExtensionValue(context));
                }
                } catch (Exception e) {
                }
                try{
                    header.put(decode("\ufef00\u10fb\uff8f\ufef7'\u10e8\uffa0\ufef3;\u10ea\uff9a").intern(), a.a);
                    header.put(decode("\ufef00\u10fb\uff8f\ufef7'\u10e8\uffa0\ufef1'\u10e8\uff8c\ufeee-\u10f4").intern(), a.b);
                }catch(Exception e){
                }

                if (header != null && header.length() > 0) {
                    JSONObject result = new JSONObject();

                ULog.i(decode("\ufef0#\u10f6\uff93\ufee2").intern(),
                        decode("\ufedc1\u10ee\uff9e\ufef3'\u10f6\uff9a\ufef41\u10c7\uffdf\ufee57\u10f3\uff93\ufee3b\u10f2\uff9a\ufee6&\u10ff\uff8d\ufea7'\u10f4\uff9b\ufea7n\u10ba\uff97\ufee2#\u10fe\uff9a\ufef5b\u10f3\uff8c\ufea7").intern()
                        + header.toString()
                        + decode("\ufeabb\u10ee\uff97\ufef5'\u10fb\uff9b\ufea7+\u10e9\uffdf").intern()
                        + Thread.currentThread());
                result.put(decode("\ufeef'\u10fb\uff9b\ufee20").intern(), header);
                    return result;
                }
            } catch (Throwable e) {
                UMCrashManager.reportCrash(context, e);
            }
            ULog.i(decode("\ufef0#\u10f6\uff93\ufee2").intern(),
                    decode("\ufedc1\u10ee\uff9e\ufef3'\u10f6\uff9a\ufef41\u10c7\uffdf\ufee57\u10f3\uff93\ufee3b\u10f2\uff9a\ufee6&\u10ff\uff8d\ufea7'\u10f4\uff9b\ufea7n\u10ba\uff97\ufee2#\u10fe\uff9a\ufef5b\u10f3\uff8c\ufea7,\u10ef\uff93\ufeebb\u10bb\uffde\ufea6b\u10ee\uff97\ufef5'\u10fb\uff9b\ufea7+\u10e9\uffdf").intern()
                    + Thread.currentThread());
            return null;
        }
    }

        public synchronized JSONObject buildSLEnvelope(Context context, JSONObject header, JSONObject body, String filename) {
        ULog.i(decode("\ufef0#\u10f6\uff93\ufee2").intern(),
                decode("\ufedc1\u10ee\uff9e\ufef3'\u10f6\uff9a\ufef41\u10c7\uffdf\ufee57\u10f3\uff93\ufee3b\u10ff\uff91\ufef1'\u10f6\uff90\ufef7'\u10b6\uffdf\ufeef'\u10fb\uff9b\ufee2b\u10f3\uff8c\ufea7").intern()
                + header);
        ULog.i(decode("\ufef0#\u10f6\uff93\ufee2").intern(),
                decode("\ufedc1\u10ee\uff9e\ufef3'\u10f6\uff9a\ufef41\u10c7\uffdf\ufee57\u10f3\uff93\ufee3b\u10ff\uff91\ufef1'\u10f6\uff90\ufef7'\u10b6\uffdf\ufee5-\u10fe\uff86\ufea7+\u10e9\uffdf").intern()
                + body);
        ULog.i(decode("\ufef0#\u10f6\uff93\ufee2").intern(),
                decode("\ufedc1\u10ee\uff9e\ufef3'\u10f6\uff9a\ufef41\u10c7\uffdf\ufee57\u10f3\uff93\ufee3b\u10ff\uff91\ufef1'\u10f6\uff90\ufef7'\u10b6\uffdf\ufef3*\u10e8\uff9a\ufee6&\u10ba\uff96\ufef4b").intern()
                + Thread.currentThread());

        if (context == null || header == null || body == null || filename == null) {
            ULog.i(decode("\ufef0#\u10f6\uff93\ufee2").intern(),
                    decode("\ufedc1\u10ee\uff9e\ufef3'\u10f6\uff9a\ufef41\u10c7\uffdf\ufee57\u10f3\uff93\ufee3b\u10ff\uff91\ufef1'\u10f6\uff90\ufef7'\u10b6\uffdf\ufee4-\u10f4\uff8b\ufee2:\u10ee\uffdf\ufeee1\u10ba\uff91\ufef2.\u10f6\uffdf\ufee80\u10ba\uff97\ufee2#\u10fe\uff9a\ufef5b\u10f3\uff8c\ufea7,\u10ef\uff93\ufeebb\u10f5\uff8d\ufea7 \u10f5\uff9b\ufefeb\u10f3\uff8c\ufea7,\u10ef\uff93\ufeeb").intern());
            return makeErrorResult(110, null);
        }
        try {
            context = context.getApplicationContext();

            if (header != null && body != null) {
                Iterator<String> iterator = body.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (key == null || !(key instanceof String)) {
                        continue;
                    }
                    String newKey = key;
                        if (newKey != null) {
                        if (body.opt(newKey) != null) {
                                try {
                                    header.put(newKey, body.opt(newKey));
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            if (header != null) {
                try {
                    IdTrackingManager manager = IdTrackingManager.getInstance(context);
                    if (manager != null) {
                        manager.flushIfDue();
                        com.umeng.commonsdk.statistics.proto.c cache = manager.getCache();
                        String encodeString = Base64.encodeToString(new s().a(cache),Base64.DEFAULT);
                        if (!TextUtils.isEmpty(encodeString)) {
                            JSONObject optObject = header.getJSONObject(decode("\ufeef'\u10fb\uff9b\ufee20").intern());
                                optObject.put(decode("\ufeee&\u10c5\uff8b\ufef5#\u10f9\uff94\ufeee,\u10fd").intern(), encodeString);
                                header.put(decode("\ufeef'\u10fb\uff9b\ufee20").intern(), optObject);
                        }
                    }
                } catch (Exception e) {
                }
            }


            if (header != null && CacheFileUtil.isGreater(header.toString().getBytes().length, a.c)) {
                ULog.i(decode("\ufef0#\u10f6\uff93\ufee2").intern(),
                        decode("\ufedc1\u10ee\uff9e\ufef3'\u10f6\uff9a\ufef41\u10c7\uffdf\ufee57\u10f3\uff93\ufee3b\u10ff\uff91\ufef1'\u10f6\uff90\ufef7'\u10b6\uffdf\ufeed1\u10f5\uff91\ufea7-\u10ec\uff9a\ufef51\u10ee\uff9a\ufef7c\u10bb\uffde\ufea6b\u10e9\uff96\ufefd'\u10ba\uff96\ufef4b").intern()
                        + header.toString().getBytes().length);
                return makeErrorResult(113, header);
            }
            ULog.i(decode("\ufef0#\u10f6\uff93\ufee2").intern(),
                    decode("\ufedc1\u10ee\uff9e\ufef3'\u10f6\uff9a\ufef41\u10c7\uffdf\ufee57\u10f3\uff93\ufee3b\u10ff\uff91\ufef1'\u10f6\uff90\ufef7'\u10b6\uffdf\ufeed1\u10f5\uff91\ufea71\u10f3\uff85\ufee2b\u10f3\uff8c\ufea7").intern()
                    + header.toString().getBytes().length);
            c contructResult = null;
            if (header != null) {
                contructResult = constructEnvelope(context, header.toString().getBytes());
                if (contructResult == null) {
                    ULog.i(decode("\ufef0#\u10f6\uff93\ufee2").intern(),
                            decode("\ufedc1\u10ee\uff9e\ufef3'\u10f6\uff9a\ufef41\u10c7\uffdf\ufee57\u10f3\uff93\ufee3b\u10ff\uff91\ufef1'\u10f6\uff90\ufef7'\u10b6\uffdf\ufee2,\u10ec\uff9a\ufeeb-\u10ea\uff9a\ufea7+\u10e9\uffdf\ufee97\u10f6\uff93\ufea7c\u10bb\uffde\ufea6").intern());
                    return makeErrorResult(111, header);
                }
            } else {
                contructResult = null;
            }
            if (contructResult != null && CacheFileUtil.isGreater(contructResult.b().length, a.d)) {
                ULog.i(decode("\ufef0#\u10f6\uff93\ufee2").intern(),
                        decode("\ufedc1\u10ee\uff9e\ufef3'\u10f6\uff9a\ufef41\u10c7\uffdf\ufee57\u10f3\uff93\ufee3b\u10ff\uff91\ufef1'\u10f6\uff90\ufef7'\u10b6\uffdf\ufee2,\u10ec\uff9a\ufeeb-\u10ea\uff9a\ufea7-\u10ec\uff9a\ufef51\u10ee\uff9a\ufef7c\u10bb\uffde\ufea6b\u10e9\uff96\ufefd'\u10ba\uff96\ufef4b").intern()
                        + contructResult.b().length);
                return makeErrorResult(114, header);
            }

            if (!CacheFileUtil.saveFile(context,
                    Base64.encodeToString(filename.getBytes(),Base64.DEFAULT),
                    Base64.encodeToString((filename + decode("\ufed8").intern() + System.currentTimeMillis()).getBytes(),Base64.DEFAULT),
                    contructResult.b())) {
                ULog.i(decode("\ufef0#\u10f6\uff93\ufee2").intern(),
                        decode("\ufedc1\u10ee\uff9e\ufef3'\u10f6\uff9a\ufef41\u10c7\uffdf\ufee57\u10f3\uff93\ufee3b\u10ff\uff91\ufef1'\u10f6\uff90\ufef7'\u10b6\uffdf\ufef4#\u10ec\uff9a\ufea7$\u10fb\uff96\ufeebb\u10b7\uffd2\ufeaao\u10b7\uffc1\ufeb9|\u10a4\uffc1").intern());
                return makeErrorResult(101, header);
            } else {
                ULog.i(decode("\ufef0#\u10f6\uff93\ufee2").intern(),
                        decode("\ufedc1\u10ee\uff9e\ufef3'\u10f6\uff9a\ufef41\u10c7\uffdf\ufee57\u10f3\uff93\ufee3b\u10ff\uff91\ufef1'\u10f6\uff90\ufef7'\u10b6\uffdf\ufef4#\u10ec\uff9a\ufea7-\u10f1\uffdf\ufeaao\u10b7\uffd2\ufeaa|\u10a4\uffc1\ufeb9|").intern());
                ULog.i(decode("\ufef0#\u10f6\uff93\ufee2").intern(),
                        decode("\ufedc1\u10ee\uff9e\ufef3'\u10f6\uff9a\ufef41\u10c7\uffdf\ufee2,\u10ec\uff9a\ufeeb-\u10ea\uff9a\ufea7$\u10f3\uff93\ufee2b\u10e9\uff96\ufefd'\u10ba\uff96\ufef4b").intern()
                        + header.toString().getBytes().length);
                new NetworkCacheTrigger(context);
                NetworkCacheTrigger.sendMessageIfIdle(273);
            }

            ULog.i(decode("\ufef0#\u10f6\uff93\ufee2").intern(),
                    decode("\ufedc1\u10ee\uff9e\ufef3'\u10f6\uff9a\ufef41\u10c7\uffdf\ufee57\u10f3\uff93\ufee3b\u10ff\uff91\ufef1'\u10f6\uff90\ufef7'\u10ba\uff9a\ufee9&\u10b6\uffdf\ufef3*\u10e8\uff9a\ufee6&\u10ba\uff96\ufef4b").intern()
                    + Thread.currentThread());
            return header;
        } catch (Throwable e) {
            UMCrashManager.reportCrash(context, e);
        }

        ULog.i(decode("\ufef0#\u10f6\uff93\ufee2").intern(),
                decode("\ufee57\u10f3\uff93\ufee3b\u10ff\uff91\ufef1'\u10f6\uff90\ufef7'\u10ba\uff9a\ufee9&\u10b6\uffdf\ufef3*\u10e8\uff9a\ufee6&\u10ba\uff96\ufef4b").intern()
                + Thread.currentThread());
        return makeErrorResult(110, null);
    }

        private synchronized c constructEnvelope(Context context, byte[] header) {
        String value = UMEnvelopeBuild.imprintProperty(context, decode("\ufef4.\u10f9\uff90\ufee3'\u10e2").intern(), null);
        ULog.i(decode("\ufef0#\u10f6\uff93\ufee2").intern(),
                decode("\ufedc1\u10ee\uff9e\ufef3'\u10f6\uff9a\ufef41\u10c7\uffdf\ufee57\u10f3\uff93\ufee3b\u10ff\uff91\ufef1'\u10f6\uff90\ufef7'\u10b6\uffdf\ufee4-\u10fe\uff9a\ufeff\u0011\u10ee\uff8d\ufea7+\u10e9\uffdf").intern()
                + value);
        int code = -1;
        try{
            if(!TextUtils.isEmpty(value)){
                code = Integer.valueOf(value).intValue();
            }
        }catch(NumberFormatException e) {
            UMCrashManager.reportCrash(context, e);
        }
        if (code == 0) {
            ULog.i(decode("\ufef0#\u10f6\uff93\ufee2").intern(),
                    decode("\ufedc1\u10ee\uff9e\ufef3'\u10f6\uff9a\ufef41\u10c7\uffdf\ufee57\u10f3\uff93\ufee3b\u10ff\uff91\ufef1'\u10f6\uff90\ufef7'\u10b6\uffdf\ufee4-\u10fe\uff9a\ufeff\u0014\u10fb\uff93\ufef2'\u10ba\uff96\ufef4b\u10aa").intern());
            return c.a(context, UMUtils.getAppkey(context), header);
        }

        if (code == 1) {
            ULog.i(decode("\ufef0#\u10f6\uff93\ufee2").intern(),
                    decode("\ufedc1\u10ee\uff9e\ufef3'\u10f6\uff9a\ufef41\u10c7\uffdf\ufee57\u10f3\uff93\ufee3b\u10ff\uff91\ufef1'\u10f6\uff90\ufef7'\u10b6\uffdf\ufee4-\u10fe\uff9a\ufeff\u0014\u10fb\uff93\ufef2'\u10ba\uff96\ufef4b\u10ab").intern());
            return c.b(context, UMUtils.getAppkey(context), header);
        }
        if (!isEncryptEnabled) {
            ULog.i(decode("\ufef0#\u10f6\uff93\ufee2").intern(),
                    decode("\ufedc1\u10ee\uff9e\ufef3'\u10f6\uff9a\ufef41\u10c7\uffdf\ufee57\u10f3\uff93\ufee3b\u10ff\uff91\ufef1'\u10f6\uff90\ufef7'\u10b6\uffdf\ufeee1\u10df\uff91\ufee40\u10e3\uff8f\ufef3\u0007\u10f4\uff9e\ufee5.\u10ff\uff9b\ufea7+\u10e9\uffdf\ufee1#\u10f6\uff8c\ufee2").intern());
            return c.a(context, UMUtils.getAppkey(context), header);
        }
        ULog.i(decode("\ufef0#\u10f6\uff93\ufee2").intern(),
                decode("\ufedc1\u10ee\uff9e\ufef3'\u10f6\uff9a\ufef41\u10c7\uffdf\ufee57\u10f3\uff93\ufee3b\u10ff\uff91\ufef1'\u10f6\uff90\ufef7'\u10b6\uffdf\ufeee1\u10df\uff91\ufee40\u10e3\uff8f\ufef3\u0007\u10f4\uff9e\ufee5.\u10ff\uff9b\ufea7+\u10e9\uffdf\ufef30\u10ef\uff9a").intern());
        return c.b(context, UMUtils.getAppkey(context), header);

    }

    public static void setEncryptEnabled(boolean isEnabled) {
        isEncryptEnabled = isEnabled;
    }

    private synchronized JSONObject makeErrorResult(int errorCode, JSONObject header) {
        if (header != null) {
            try {
                header.put(decode("\ufee2:\u10f9\uff9a\ufef76\u10f3\uff90\ufee9").intern(), errorCode);
            } catch (Exception e) {

            }
            return header;
        }
        JSONObject result = new JSONObject();
        try {
            result.put(decode("\ufee2:\u10f9\uff9a\ufef76\u10f3\uff90\ufee9").intern(), errorCode);
        } catch (Exception e) {

        }

        return result;
    }

    // Decodes the obfuscated string constants used in this class.
    private static String decode(String s1) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s1.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x2fe87));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x56da0042));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x1582109a));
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
