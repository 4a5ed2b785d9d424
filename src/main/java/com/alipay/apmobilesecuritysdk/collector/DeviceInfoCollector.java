/*
 * Decides whether a device identifier must be fetched from a remote gateway, fetches it when
 * needed, and persists the results. collect is the entry point: it warms the in-memory ApdidCache
 * from persisted device and token records, then checks a time window, a device check, a request
 * signature and the caller's tid and umid against cached values. If any of these calls for a
 * refresh, sendRequest builds a GatewayRequest from the caller's map and the stored records, and
 * collect writes the response back to preferences, the memory cache, DeviceStore, TokenStore and
 * PrefsUtil. The returned status code is kept in the status field, and a log upload may then start
 * in the background.
 */
package com.alipay.apmobilesecuritysdk.collector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.alipay.apmobilesecuritysdk.common.DeviceCheck;
import com.alipay.apmobilesecuritysdk.info.ClientInfo;
import com.alipay.apmobilesecuritysdk.otherid.UmidSdkWrapper;
import com.alipay.apmobilesecuritysdk.c.ReportLogger;
import com.alipay.apmobilesecuritysdk.c.XorStrings;
import com.alipay.apmobilesecuritysdk.b.SdkState;
import com.alipay.apmobilesecuritysdk.storage.ApdidCache;
import com.alipay.apmobilesecuritysdk.storage.DeviceRecord;
import com.alipay.apmobilesecuritysdk.storage.DeviceStore;
import com.alipay.apmobilesecuritysdk.storage.PrefHelper;
import com.alipay.apmobilesecuritysdk.storage.PrefsUtil;
import com.alipay.apmobilesecuritysdk.storage.TokenRecord;
import com.alipay.apmobilesecuritysdk.storage.TokenStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import unnamed.DeviceInfo;
import unnamed.GatewayClient;
import unnamed.GatewayClientFactory;
import unnamed.GatewayRequest;
import unnamed.GatewayResponse;
import unnamed.LogDirectory;
import unnamed.StringUtils;

public final class DeviceInfoCollector
{
    /**
     * The caller's context, used for every storage, preference and network lookup.
     */
    public Context               context;
    /**
     * Result code of the last collect call: 0 when a usable token exists, 1 when the gateway
     * answered with status 3, 4 when no token could be obtained. It starts at 4, so a collect that
     * throws before assigning it returns 4.
     */
    public int                   status;
    /**
     * Shared SdkState singleton; supplies the gateway endpoint and the state passed to the UMID
     * task.
     */
    public SdkState              config;

    public DeviceInfoCollector(Context paramContext) {
        config = SdkState.getInstance();
        status = 4;
        context = paramContext;
    }

    // 按字符位置异或解码字符串
    private static String decodeString(String paramString) { 
        // Each char is XORed with a constant chosen by its position modulo 4, and the cast to char
        // keeps only the low 16 bits. Position 3 uses all ones, so those chars have every bit
        // inverted. An input of length n yields an output of length n.
        StringBuilder localStringBuilder = new StringBuilder();
        char[] arrayOfChar = paramString.toCharArray();
        for (int i = 0; i < arrayOfChar.length; i++) {
            switch (i % 4)
            {
            case 0:
                localStringBuilder.append((char)(arrayOfChar[i] ^ 0x3B017));
                break;
            case 1:
                localStringBuilder.append((char)(arrayOfChar[i] ^ 0x58462D26));
                break;
            case 2:
                localStringBuilder.append((char)(arrayOfChar[i] ^ 0xE8E1F5B5));
                break;
            default:
                localStringBuilder.append((char)(arrayOfChar[i] ^ 0xFFFFFFFF));
            }

        }
        return localStringBuilder.toString();
    }

    /**
     * Falls back to the UUID kept by PrefHelper when no stored identifier is found in the cache,
     * DeviceStore or TokenStore.
     */
    public static String getUmid(Context paramContext) { 
        String umid = getStoredUmid(paramContext);
        if (StringUtils.isBlank((String)umid)) {
            umid = PrefHelper.getUuid(paramContext);
        }
        return umid;
    }

    public static String getCachedToken(Context paramContext, String paramString) { 
        String str;
        try {
            // Every lookup first removes the external-storage files handled by deleteTempFiles.
            deleteTempFiles();
            str = ApdidCache.getCachedValue(paramString);
            if (!StringUtils.isBlank(str)) {
                return str;
            }

            str = PrefsUtil.getStoredValue(paramContext, paramString);
            // The preference value is copied into the memory cache even when blank, so the next
            // call reads it from the cache. Any exception makes the method return an empty string.
            ApdidCache.putCachedValue(paramString, str);
            if (!StringUtils.isBlank(str)) {
                return str;
            }
            return "";
        } catch (Throwable localThrowable) {
        }
        return "";
    }

    // 当前时间是否落在某个时间段内（结束时间加上随机秒数）
    public static boolean isInTimeWindow() { 
        boolean status = false;
        boolean isInRequestTime = false;
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(decodeString("").intern());
        String[] arrayOfString = { decodeString("").intern(), decodeString("").intern(), decodeString("").intern() };
        // One random offset from 0 to 86399 seconds is chosen per call and shared by all three
        // ranges. For example, Math.random() of 0.5 gives 43200 seconds, so each range's end moves
        // 12 hours later.
        int sec = (int)(Math.random() * 24.0D * 60.0D * 60.0D) * 1;
        try {
            for (int i = 0; i < 3; i++) {
                String range = arrayOfString[i];
                // Each entry is split into a start and an end. Entries that do not split into
                // exactly two parts are skipped.
                String[] bounds = range.split(decodeString("").intern());
                if ((bounds != null) && (bounds.length == 2)) {
                    Date curTime = new Date();
                    Date minTime = localSimpleDateFormat.parse(bounds[0] + decodeString("").intern());
                    Date tmpMaxTime = localSimpleDateFormat.parse(bounds[1] + decodeString("").intern());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(tmpMaxTime);
                    calendar.add(Calendar.SECOND, sec);
                    Date maxTime = calendar.getTime();
                    // Both bounds are exclusive. The first range that contains the current time
                    // ends the loop with true. A parse error in any range stops the loop and
                    // returns whatever was found before it.
                    if ((curTime.after(minTime)) && (curTime.before(maxTime))) {
                        isInRequestTime = true;
                        status = isInRequestTime;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            status = isInRequestTime;
        }
        return status;
    }

    /**
     * Builds one gateway request from the caller's map and persisted records and sends it
     * synchronously. Any throwable is printed and logged, and null is returned, which collect
     * treats like a failed response.
     */
    private GatewayResponse sendRequest(Map<String, String> paramMap) { 
        String defaultApdid = "";
        GatewayRequest request;
        try {
            Context localContext = context;
            request = new GatewayRequest();
            String tid = StringUtils.mapGetOrDefault(paramMap, decodeString("").intern(), "");
            String storeKey = StringUtils.mapGetOrDefault(paramMap, decodeString("").intern(), "");
            String item = StringUtils.mapGetOrDefault(paramMap, decodeString("").intern() , "");
            String storedInfo = getCachedToken(localContext, tid);
            String sysInfo = UmidSdkWrapper.getSecurityToken(localContext);
            String token = PrefHelper.getToken(localContext);
            // A non-blank value supplied in the map takes precedence over the stored token looked
            // up by tid.
            if (StringUtils.notBlank(storeKey))
                request.cachedToken = storeKey;
            else {
                request.cachedToken = storedInfo;
            }
            request.securityToken = sysInfo;
            request.token = token;
            request.clientType = decodeString("").intern();
            String validApdid;
            String validClientKey;

            // The valid identifier comes from DeviceStore first, then from TokenStore if still
            // blank. The default identifier is looked up in the same order. Each identifier keeps
            // the client key from its own record.
            DeviceRecord localDeviceRecord = DeviceStore.loadValid(localContext);
            if (localDeviceRecord != null) {
                validApdid = localDeviceRecord.firstValue;
                validClientKey = localDeviceRecord.thirdValue;
            } else {
                validClientKey = "";
                validApdid = "";
            }

            if (StringUtils.isBlank(validApdid)) {
                TokenRecord localTokenRecord = TokenStore.loadValid(localContext);
                if (localTokenRecord != null) {
                    validApdid = localTokenRecord.firstValue;
                    validClientKey = localTokenRecord.thirdValue;
                }
            }

            DeviceRecord defaultDeviceRecord = DeviceStore.loadDefault();
            String defaultClientKey;
            if (defaultDeviceRecord != null) {
                defaultApdid = defaultDeviceRecord.firstValue;
                defaultClientKey = defaultDeviceRecord.thirdValue;
            } else {
                defaultClientKey = "";
            }
            if (StringUtils.isBlank(defaultApdid)) {
                TokenRecord defaultTokenRecord = TokenStore.loadDefault();
                if (defaultTokenRecord != null) {
                    defaultApdid = defaultTokenRecord.firstValue;
                    defaultClientKey = defaultTokenRecord.thirdValue;
                }
            }
            request.validApdid = validApdid;
            request.defaultApdid = defaultApdid;
            request.item = item;
            // The request carries both identifiers, but apdid and clientKey come from the valid
            // pair when it is non-blank and otherwise from the default pair.
            if (StringUtils.isBlank(validApdid)) {
                request.apdid = defaultApdid;
                request.clientKey = defaultClientKey;
            } else {
                request.apdid = validApdid;
                request.clientKey = validClientKey;
            }
            request.clientInfo = ClientInfo.getInfo(localContext, paramMap);
            GatewayClient gatewayClient = GatewayClientFactory.getClient(context, config.getEndpoint());
            return gatewayClient.send(request);
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
            ReportLogger.logException(localThrowable);
        }
        return null;
    }

    /**
     * Checks the memory cache, then the stored DeviceStore record, then the stored TokenStore
     * record. A record that is found is loaded into ApdidCache even when its identifier is blank.
     * Returns an empty string when nothing is found or anything throws.
     */
    public static String getStoredUmid(Context paramContext) { 
        try {
            String cache = ApdidCache.getApdid();
            if (!StringUtils.isBlank(cache)) {
                return cache;
            }
            DeviceRecord storedDeviceInfo = DeviceStore.loadStored(paramContext);
            if (storedDeviceInfo != null) {
                ApdidCache.loadFullInfo(storedDeviceInfo);
                cache = storedDeviceInfo.firstValue;
                if (StringUtils.notBlank(cache)) {
                    return cache;
                }
            }

            TokenRecord storedInfo = TokenStore.loadStored(paramContext);
            if (storedInfo != null) {
                ApdidCache.loadBasicInfo(storedInfo);
                cache = storedInfo.firstValue;
                if (StringUtils.notBlank(cache)) {
                    return cache;
                }
            }
            return "";
        } catch (Throwable localThrowable) {
        }
        return "";
    }

    public static void deleteTempFiles() { 
        try {
            // Five file names share one prefix and sit under the external storage root. A file is
            // deleted only when it exists and is writable; the result of delete and any error are
            // ignored.
            String[] arrayOfString = { decodeString("").intern(), decodeString("").intern(), decodeString("").intern(), decodeString("").intern(), decodeString("").intern() };
            for (String str : arrayOfString) {
                File localFile = new File(Environment.getExternalStorageDirectory(), decodeString("").intern() + str);
                if ((localFile.exists()) && (localFile.canWrite()))
                    localFile.delete();
            }
        }
        catch (Throwable localThrowable) {
        }
    }

    public final int collect(Map<String, String> paramMap) { 

        String umidKey = decodeString("").intern();
        String tidKey = decodeString("").intern();
        try {
            // The report is written before any cache work, using the caller's tid and umid and the
            // current identifier from getUmid.
            ReportLogger.writeReport(context, StringUtils.mapGetOrDefault(paramMap, tidKey, ""), StringUtils.mapGetOrDefault(paramMap, umidKey, ""), getUmid(context));
            String token = StringUtils.mapGetOrDefault(paramMap, decodeString("").intern(), "");
            deleteTempFiles();
            // These calls run for their side effects: they load stored records and the stored
            // token into ApdidCache before it is initialised.
            getStoredUmid(context);
            getCachedToken(context, token);
            ApdidCache.init();
            boolean isInTimeWindow = isInTimeWindow();
            boolean requestUmidFlag = true;
            // On this path a request is skipped only when both the stored token and the stored
            // identifier are non-blank.
            if ((isInTimeWindow) || (DeviceCheck.isBlocked(context))) { // 处于时间窗口内或设备检查命中
                String security_storage = getCachedToken(context, token);
                if((!StringUtils.isBlank(security_storage)) && (!StringUtils.isBlank(getStoredUmid(context)))) {
                    requestUmidFlag = false; // key，security非空，需要调用获取UMID接口的标志为false
                } else
                    requestUmidFlag = true;
            } else { // 不在时间窗口内且设备检查未命中
                // Otherwise a freshly computed client signature must match the cached one. A tid
                // or umid passed in the map must also match the cached value, though a blank one
                // is ignored. The cache must also be valid for this token. Any mismatch, or a
                // blank token or identifier, forces a request.
                ClientInfo.clear();
                String localSign = ClientInfo.sign(context, paramMap);
                String cacheSign = ApdidCache.getApdidToken();
                if (!StringUtils.equalsNullSafe(localSign, cacheSign))
                    requestUmidFlag = true; // APDID和原来的签名不一致
                else {
                    String tmpTid = StringUtils.mapGetOrDefault(paramMap, tidKey, "");
                    String cacheTid = ApdidCache.getTid();
                    String tmpUmid = StringUtils.mapGetOrDefault(paramMap, umidKey, "");
                    String cacheUmid = ApdidCache.getUmid();
                    if ((StringUtils.notBlank(tmpTid)) && (!StringUtils.equalsNullSafe(tmpTid, cacheTid)))
                        requestUmidFlag = true; // Tid不全为空且不一致，必须获取UMID
                    else if ((StringUtils.notBlank(tmpUmid)) && (!StringUtils.equalsNullSafe(tmpUmid, cacheUmid))) requestUmidFlag = true; else {
                        if ((ApdidCache.isCacheValid(context, token)) && 
                                (!StringUtils.isBlank(getCachedToken(context, token))) &&
                                (!StringUtils.isBlank(getStoredUmid(context)))) {
                            requestUmidFlag = false; // 缓存数据非空
                        }else
                            requestUmidFlag = true;
                    }

                }
            }
            DeviceInfo.getInstance();
            // The boot time is saved on every call, whether or not a request follows.
            PrefHelper.saveValue(context, String.valueOf(DeviceInfo.getBootTime()));

            int resultCode;
            if (requestUmidFlag) {
                new XorStrings();
                UmidSdkWrapper.startUmidTaskSync(context, SdkState.getInstance().getState());
                GatewayResponse localResponse = sendRequest(paramMap);
                int responseStatus;
                if (localResponse != null) {
                    responseStatus = localResponse.getStatus();
                }else {
                    // A null response gets status 2 and falls into the failure branch.
                    responseStatus = 2;
                }
                if (responseStatus == 1) { // 请求成功，保存返回数据
                    PrefHelper.setValue(context, localResponse.getValue());
                    PrefHelper.setToken(context, localResponse.getToken());
                    PrefHelper.setSessionId(context, localResponse.sessionId);
                    PrefHelper.setValue(context, localResponse.extraValue);
                    PrefHelper.saveAlias(context, localResponse.alias);
                    PrefHelper.saveName(context, localResponse.name);
                    // After a successful response, the signature computed from the current map is
                    // cached. The next collect compares against it, and a match lets it skip the
                    // request.
                    ApdidCache.setApdidToken(ClientInfo.sign(context, paramMap));
                    ApdidCache.putCachedValue(token, localResponse.securityToken);
                    ApdidCache.setApdid(localResponse.apdid);
                    ApdidCache.setClientKey(localResponse.clientKey);
                    String tempTid = StringUtils.mapGetOrDefault(paramMap, tidKey, "");
                    // A non-blank tid from the map that differs from the cache replaces it;
                    // otherwise the cached tid is kept. The umid below follows the same rule.
                    if ((StringUtils.notBlank(tempTid)) && (!StringUtils.equalsNullSafe(tempTid, ApdidCache.getTid())))
                        ApdidCache.setTid(tempTid);
                    else tempTid = ApdidCache.getTid();
                    ApdidCache.setTid(tempTid);
                    String tempUmid = StringUtils.mapGetOrDefault(paramMap, umidKey, "");
                    if ((StringUtils.notBlank(tempUmid)) && (!StringUtils.equalsNullSafe(tempUmid, ApdidCache.getUmid())))
                        ApdidCache.setUmid(tempUmid);
                    else tempUmid = ApdidCache.getUmid();
                    ApdidCache.setUmid(tempUmid);
                    ApdidCache.init();
                    DeviceRecord storeInfo = ApdidCache.getInfo();
                    // The updated cache is written to DeviceStore and TokenStore, and each store
                    // is reset right after its write.
                    DeviceStore.store(context, storeInfo);

                    DeviceStore.reset();
                    TokenStore.store(context, new TokenRecord(ApdidCache.getApdid(), ApdidCache.getApdidToken(), ApdidCache.getClientKey()));

                    TokenStore.reset();
                    String securityToken = ApdidCache.getCachedValue(token);
                    PrefsUtil.storeValue(context, token, securityToken);

                    PrefsUtil.init();
                    // The current time is recorded under the token key together with the stored
                    // security token.
                    PrefHelper.setLongValue(context, token, System.currentTimeMillis());
                    resultCode = 0;
                } else if (responseStatus == 3) {
                    resultCode = 1;
                } else { // 请求失败或无返回
                    if (localResponse != null) {
                        ReportLogger.logMessage(decodeString("").intern() + localResponse.message);
                    } else {
                        ReportLogger.logMessage(decodeString("").intern());
                    }
                    // A failed request still yields 0 when an earlier security token is stored for
                    // this key, and 4 only when none exists.
                    String security = getCachedToken(context, token);
                    if(StringUtils.isBlank(security))
                        resultCode = 4;
                    else
                        resultCode = 0;
                }
            } else {
                resultCode = 0;
            }
            // status is assigned before dealAnalysis, so an exception thrown by the upload step
            // still returns the new code.
            status = resultCode;
            dealAnalysis();
        } catch (Exception localException) {
            ReportLogger.logException(localException);
        }
        return this.status;
    }

    private void dealAnalysis() { 
        // The gateway client is created on every call, but it is used only when uploading is
        // allowed.
        GatewayClient gatewayClient = GatewayClientFactory.getClient(context, config.getEndpoint());
        if (isEnableUpload(context))
        {

            String str = context.getFilesDir().getAbsolutePath() + decodeString("").intern();
            // Log files under a path inside the app's files directory are handed to LogDirectory,
            // which processes them asynchronously.
            new LogDirectory(str, gatewayClient).startCleanupAsync();
        }
    }

    // 仅在 WIFI 已连接且开关打开时上传
    private static boolean isEnableUpload(Context paramContext) { 
        ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService(decodeString("").intern());
        NetworkInfo localNetworkInfo = null;
        if (localConnectivityManager != null) {
            localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
        }
        // A network type of 1 is ConnectivityManager.TYPE_WIFI. The method returns false when no
        // connectivity service or active network is available.
        return (localNetworkInfo != null) && (localNetworkInfo.isConnected()) && (localNetworkInfo.getType() == 1) && (PrefHelper.isEnabled(paramContext));
    }
}
