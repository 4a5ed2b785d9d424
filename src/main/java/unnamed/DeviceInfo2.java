/*
 * Collects device, network, storage, sensor, build and environment attributes and returns each as
 * a String. Nearly every method catches any Throwable and falls back to an empty string, "0",
 * "{}", "[]" or a decoded default, so callers rarely see an exception. Getters that need a
 * permission call hasPermission first and return "" when it reports the permission missing. Every
 * string constant is produced at run time by decodeString. A few methods build on others:
 * getDeviceSerialNumber on the two file readers, getMacFromSystem on getMacFromInterface, and
 * getIPAddr on getNetworkCarrierType and getIPAddress. No mutable state is shared between calls,
 * so the methods can be called in any order.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All methods except getLogFileCount are static and ignore the singleton. getLogFileCount needs an
 * instance because it passes this to its file filter.
 */
public final class DeviceInfo2 {

    /**
     * Created eagerly when the class loads. getInstance returns this same object, which serves as
     * the receiver for getLogFileCount.
     */
    public static DeviceInfo2 instance=new DeviceInfo2();

    public static DeviceInfo2 getInstance(){
        return instance;
    }

    public static String getDeviceID(Context context) {
        // hasPermission returns true on denial, so this branch returns "" as soon as the decoded
        // permission is missing, before any system service is requested.
        if (hasPermission(context, decodeString("").intern())){
            return "";
        }
        String deviceId = null;
        if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(decodeString("").intern());
                if(telephonyManager!=null){
                    // Any Throwable from the service lookup or the identifier call is swallowed
                    // and leaves deviceId null, which the return maps to "".
                    deviceId = telephonyManager.getDeviceId();
                }
            }catch (Throwable p){

            }
        }
        return deviceId==null?"":deviceId;
    }

    // Returns true when the permission is NOT granted to this package.
    public static boolean hasPermission(Context context, String permission) {
        // context must be non-null here: it is dereferenced directly and not inside a try, so a
        // null context throws to the caller.
        boolean hasPermission = (context.getPackageManager().checkPermission(permission,context.getPackageName()) !=  PackageManager.PERMISSION_GRANTED);
        return hasPermission;
    }

    public static String getDataFreeInByte() {
        long size = 0;
        try {
            File path = Environment.getDataDirectory();
            StatFs st = new StatFs(path.getPath());
            long blockSize = st.getBlockSize();
            // Multiplying the int block count by the long blockSize promotes the product to long.
            // For example, 1,000,000 free blocks of 4096 bytes gives 4,096,000,000 without int
            // overflow.
            size = st.getAvailableBlocks() * blockSize;
        }catch (Throwable p){

        }
        // If StatFs fails, size keeps its initial 0 and the result is "0".
        return String.valueOf(size);
    }

    public static String getSubscriberId(Context context) {

        // Returns "" when the decoded permission is not granted, the same gate getDeviceID uses.
        if (hasPermission(context, decodeString("").intern())){
            return "";
        }
        String subscriberId = "";
        try {
            if (context != null) {
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(decodeString("").intern());
                if(telephonyManager != null){
                    subscriberId = telephonyManager.getSubscriberId();
                }
            }
        }catch (Throwable p){

        }
        // getSubscriberId may return null, so null is normalised to "" like every other failure
        // path here.
        return subscriberId==null?"":subscriberId;
    }

    public static String getSdcardFreeInByte() {
        try {
            String s = Environment.getExternalStorageState();
            long size = 0;
            // Free space is measured only when the storage state equals the decoded expected
            // state. Any other state leaves size at 0.
            if (decodeString("").intern().equals(s)) {
                // The directory comes from StringUtils.getEnvironmentDir, while
                // getSdcardTotalInByte uses Environment.getExternalStorageDirectory, so the two
                // figures may describe different paths.
                File sdcardDir = StringUtils.getEnvironmentDir();
                StatFs st = new StatFs(sdcardDir.getPath());
                long blockSize = st.getBlockSize();
                size = blockSize * st.getAvailableBlocks();
            }
            return String.valueOf(size);
        }catch (Throwable p){
            // Unlike the sibling storage getters, the fallback here is returned from inside the
            // catch, with the same "0" result.
            return "0";
        }
    }

    public static String getDebuggerConnected(Context context) {
        int debugInt = 0;
        try {
            // The setting is read with a default of 0, so a missing key is treated the same as the
            // value 0.
            debugInt = Settings.System.getInt(context.getContentResolver(), decodeString("").intern(), 0);
        }catch (Throwable p){

        }
        // Only the exact value 1 selects the first decoded label; 0, any other number or a read
        // failure all give the second.
        if (debugInt == 1) {
            return decodeString("").intern();
        }
        return decodeString("").intern();
    }

    public static String getDeviceSerialNumber() {
        // The serial file is preferred. Only when its first line is missing or blank does the
        // method fall back to the key/value scan in getSystemProperty.
        String serial = getDeviceSerialFromFile();
        if (!StringUtils.isBlank(serial)) {
            return serial;
        } else {
            String buildSerial = getSystemProperty();
            return buildSerial;
        }
    }

    public static String getDeviceSerialFromFile() {
        String filename = decodeString("").intern();
        BufferedReader br = null;
        FileReader in = null;
        try {
            in = new FileReader(filename);
            br = new BufferedReader(in, 8192);
            // Only the first line is examined. It is returned trimmed, and a blank or unreadable
            // line leads to "".
            String line = br.readLine();
            if (!StringUtils.isBlank(line)) {
                return line.trim();
            }
        } catch (Throwable e) {

        } finally {
            // Each reader is closed in its own try, so a failure while closing the BufferedReader
            // still lets the FileReader be closed.
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Throwable e) {

            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Throwable e) {

            }
        }
        return "";
    }

    // Scans a "key<separator>value" file and returns the value of the first matching key.
    public static String getSystemProperty() {
        // A missing or unreadable file is caught below and leaves value as "".
        String filename = decodeString("").intern();
        String value = "";
        BufferedReader br = null;
        FileReader in = null;
        try {
            in = new FileReader(filename);
            br = new BufferedReader(in, 8192);
            String line;
            while ((line = br.readLine()) != null) {
                if (!StringUtils.isBlank(line)) {
                    String[] parts = line.split(decodeString("").intern());
                    // The key part is tested with contains, not equals, so any line whose first
                    // field merely includes the decoded key matches. The break makes the first
                    // such line win.
                    if (parts != null && parts.length > 1 && parts[0].contains(decodeString("").intern())) {
                        value = parts[1].trim();
                        break;
                    }
                }
            }
        } catch (Throwable e) {

        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Throwable e) {

            }
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Throwable e) {

            }
        }
        // Returns "" when no line has both a matching key and a second field.
        return value;
    }

    public static String getSdcardTotalInByte() {
        long tolCount = 0;
        try {
            String s = Environment.getExternalStorageState();
            // Total capacity is computed only in the decoded expected storage state; otherwise
            // tolCount stays 0.
            if (decodeString("").intern().equals(s)) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs st = new StatFs(sdcardDir.getPath());
                long tolLength = st.getBlockSize();
                // Block size times total block count gives the volume size in bytes, in long
                // arithmetic, for example 4096 × 2,000,000 = 8,192,000,000.
                tolCount = tolLength * st.getBlockCount();
            }
        }catch (Throwable p){

        }

        return String.valueOf(tolCount);
    }

    public static String getDeviceScreenWidth(Context context) {
       try {
           // Concatenating with "" turns the int pixel width into a String. A null context or
           // resources throws and yields "".
           return "" + context.getResources().getDisplayMetrics().widthPixels;
       }catch (Throwable p){
           return "";
       }
    }

    public static String getDataTotalInByte() {
        long size = 0;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // Both factors are long, so the product of the total block count and the block size
            // cannot overflow int range.
            size = totalBlocks * blockSize;
        }catch (Throwable p){

        }
        return String.valueOf(size);
    }

    public static String getDisplayResolution(Context act) {
        try {
            StringBuilder resolution = new StringBuilder("");
            // The result is the width, a decoded separator and the height, for example 1080 and
            // 2340 joined by that separator.
            DisplayMetrics dm = act.getResources().getDisplayMetrics();
            resolution.append(Integer.toString(dm.widthPixels));
            resolution.append(decodeString("").intern());
            resolution.append(Integer.toString(dm.heightPixels));
            return resolution.toString();
        }catch (Throwable p){

        }
        return "";
    }

    public static String getCpuInformation() {
        // This decoded default is returned when the file cannot be read or no examined line
        // contains the marker.
        String name = decodeString("").intern();
        FileInputStream is = null;
        InputStreamReader isr = null;
        LineNumberReader br = null;
        try {
             is = new FileInputStream(new File(decodeString("").intern()));
             isr = new InputStreamReader(is);
             br = new LineNumberReader(isr);
             String str = "";
             // The loop runs with i from 1 to 99, so at most 99 lines are inspected before giving
             // up.
             for (int i = 1; i < 100; i++) {
                 str = br.readLine();
                 if (str == null) {
                     break;
                 }
                 if (str.indexOf(decodeString("").intern()) >= 0) {
                     // The substring starts one character after the first index of the marker, so
                     // only a one-character marker is skipped completely. trim then removes
                     // surrounding spaces.
                     name = str.substring(str.indexOf(decodeString("").intern()) + 1, str.length());
                     name = name.trim();
                     break;
                 }
             }
        } catch (Throwable e) {

        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Throwable e) {

            }
            try {
                if (isr != null) {
                    isr.close();
                }
            } catch (Throwable e) {

            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Throwable e) {

            }
        }
        return name==null?"":name;
    }

    public static String getDeviceAudioSettings(Context context) {
        JSONObject object = new JSONObject();
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(decodeString("").intern());
            // Only RINGER_MODE_SILENT counts as silent (1). Vibrate and normal modes both give 0.
            int silent = audioManager.getRingerMode()==AudioManager.RINGER_MODE_SILENT ? 1 : 0;
            int voiceCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            int systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
            int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            int musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int alarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
            // Each value is stored as a String under its own decoded key. If a later call throws,
            // the keys already added remain, and the partial object is returned.
            object.put(decodeString("").intern(), String.valueOf(silent));
            object.put(decodeString("").intern(), String.valueOf(voiceCallVolume));
            object.put(decodeString("").intern(), String.valueOf(systemVolume));
            object.put(decodeString("").intern(), String.valueOf(ringVolume));
            object.put(decodeString("").intern(), String.valueOf(musicVolume));
            object.put(decodeString("").intern(), String.valueOf(alarmVolume));
        }catch (Throwable p){

        }
        // When the audio service is missing, the NullPointerException is caught and this returns
        // "{}".
        return object.toString();
    }

    public static String getDefaultOperatorName(Context context) {
        String networkCarrier = null;
        try {
        	if (context != null) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(decodeString("").intern());
                if(tm != null){
                	networkCarrier = tm.getNetworkOperatorName();
                }
            }
        }catch (Throwable p){

        }
        // An operator name that is null or equal to the decoded placeholder is reported as "".
        return networkCarrier==null || decodeString("").intern().equals(networkCarrier)?"":networkCarrier;
    }

    public static String getSensorsList(Context context) {
        try {
            SensorManager sensorManager = (SensorManager)context.getSystemService(decodeString("").intern());
            if (sensorManager != null) {
                // TYPE_ALL asks for every sensor the device exposes, in the order the
                // SensorManager lists them.
                List<Sensor> sensor = sensorManager.getSensorList(Sensor.TYPE_ALL);
                if(sensor != null && sensor.size()>0){
                    StringBuilder sensorListBuilder = new StringBuilder("");
                    for(Iterator iter=sensor.iterator(); iter.hasNext();){
                        Sensor singleSensor = (Sensor)iter.next();
                        // Name, version and vendor are appended with no separator, in list order,
                        // so the same sensors listed in a different order give a different hash.
                        sensorListBuilder.append(singleSensor.getName());
                        sensorListBuilder.append(singleSensor.getVersion());
                        sensorListBuilder.append(singleSensor.getVendor());
                    }
                    // Only the hash of the combined text is returned, never the sensor names
                    // themselves. A null hash becomes "".
                    String sensorHash = StringUtils.hash(sensorListBuilder.toString());
                    return sensorHash==null?"":sensorHash;
                }
            }
        }catch (Throwable p){

        }
        // Reached when the service is missing, the list is empty or any step throws.
        return "";
    }

    public static String getStringValueFromFile() {
        BufferedReader br = null;
        FileReader in = null;
        try {
             in = new FileReader(decodeString("").intern());
             br = new BufferedReader(in);
             // readLine returns null on an empty file; the resulting NullPointerException is
             // caught and gives "". The split limit of 2 keeps everything after the first
             // separator in values[1], untrimmed.
             String[] values = br.readLine().split(decodeString("").intern(), 2);
            if(values!=null && values.length>1){
                return values[1];
            }
        } catch (Throwable e) {

        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Throwable e) {

            }
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Throwable e) {

            }
        }
        return "";
    }

    public static String getSensorsListJSON(Context context) {
        JSONArray sensorListArray = new JSONArray();
        try{
            SensorManager sensorManager = (SensorManager)context.getSystemService(decodeString("").intern());
            if (sensorManager != null) {
                List<Sensor> sensor = sensorManager.getSensorList(Sensor.TYPE_ALL);
                if(sensor != null && sensor.size()>0){
                    for(Iterator iter=sensor.iterator(); iter.hasNext();){
                        Sensor singleSensor = (Sensor)iter.next();
                        // Null entries are skipped, so the array length can be smaller than the
                        // sensor list.
                        if(singleSensor != null){
                            JSONObject singleSensorObj = new JSONObject();
                            singleSensorObj.put(decodeString("").intern(), singleSensor.getName());
                            singleSensorObj.put(decodeString("").intern(), singleSensor.getVersion());
                            singleSensorObj.put(decodeString("").intern(), singleSensor.getVendor());
                            sensorListArray.put(singleSensorObj);
                        }
                    }
                }
            }
        }catch (Throwable p){

        }
        // Returns "[]" when there are no sensors or the service is unavailable.
        return sensorListArray.toString();
    }

    public static String getDeviceTotalMemory() {
        String filename = decodeString("").intern();
        long total = 0;
        BufferedReader br = null;
        FileReader in = null;
        try {
             in = new FileReader(filename);
             br = new BufferedReader(in, 8192);
             String line = br.readLine();
            if(line != null){
                // The second field of the first line is parsed as an int and widened to long. A
                // missing field, non-numeric text or a value beyond int range throws and leaves
                // total at 0.
                String[] tokens = line.split(decodeString("").intern());
                total = Integer.parseInt(tokens[1]);
            }
        } catch (Throwable e) {

        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Throwable e) {

            }
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Throwable e) {

            }
        }
        return String.valueOf(total);
    }

    public static String getDeviceScreenHeight(Context context) {
        try{
            // Same scheme as getDeviceScreenWidth: the int height is turned into a String, and ""
            // is returned on failure.
            return "" + context.getResources().getDisplayMetrics().heightPixels;
        }catch (Throwable p){
            return "";
        }
    }

    public static String getBuildSerial() {
        String serial = "";
        String className = decodeString("").intern();
        String methodname = decodeString("").intern();
        Class<?> systemProperties;
        Method method;
        try {
            // The class is loaded by its decoded name and created through its no-argument
            // constructor. A method taking two Strings is then invoked with two decoded arguments.
            systemProperties = Class.forName(className);
            Object invoker = systemProperties.newInstance();
            method = systemProperties.getMethod(methodname, String.class, String.class);
            serial = (String) method.invoke(invoker, decodeString("").intern(),
                    decodeString("").intern());
        } catch (Throwable e) {

        }
        // A missing class or method, an access failure or a non-String result all end in the
        // catch, giving "". A null result is also mapped to "".
        return serial==null?"":serial;
    }

    public static String getMacFromSystem(Context context) {
        // Returns "" when the decoded permission is missing.
        if (hasPermission(context, decodeString("").intern())){
            return "";
        }
        String macAddress = "";
        try {
            WifiManager wifiManager = (WifiManager)context.getSystemService(decodeString("").intern());
            WifiInfo info = wifiManager.getConnectionInfo();
            macAddress = info.getMacAddress();
            // Falls back to reading the hardware address from a network interface when the WiFi
            // API returns null, empty or the decoded placeholder value.
            if ((macAddress == null || macAddress.length() == 0) || (decodeString("").intern().equals(macAddress))) {
                macAddress = getMacFromInterface();
            }
        } catch (Throwable e) {

        }
        // Stays "" if the WiFi service or its connection info is null, because the
        // NullPointerException is caught before the fallback runs.
        return macAddress;
    }

    public static String getLocale() {
        String locale = "";
        try {
            // Locale.toString gives the language, then an underscore and the country when one is
            // set, for example "en_US".
            locale = Locale.getDefault().toString();
        } catch (Throwable p) {

        }
        return locale==null?"":locale;
    }

    public static String getSimSerialNumber(Context context) {
        // Returns "" when the decoded permission is missing.
        if (hasPermission(context, decodeString("").intern())) {
            return "";
        }
        String simSerialNumber;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(decodeString("").intern());
            simSerialNumber = telephonyManager.getSimSerialNumber();
        } catch (Throwable p) {
            return "";
        }
        // Null and empty serials are both reported as "".
        if (simSerialNumber != null && simSerialNumber.length() != 0) {
            return simSerialNumber;
        }
        return "";
    }

    public static String getTimeZoneCode() {
        String timeZone = "";
        try{
            // The false argument requests the standard-time name even while daylight saving is in
            // effect. SHORT asks for the abbreviated form.
            timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        }catch (Throwable p){

        }
        return timeZone==null?"":timeZone;
    }

    public static String getBatteryStatus(Context mContext) {
        try {
            // registerReceiver with a null receiver registers nothing. It returns the current
            // sticky battery intent, or null, which throws on the next line and gives "".
            Intent intent = mContext.registerReceiver(null, new IntentFilter(decodeString("").intern()));
            // Both extras default to -1, so a missing level appears as -1 in the output.
            int level = intent.getIntExtra(decodeString("").intern(), -1);
            int status = intent.getIntExtra(decodeString("").intern(), -1);
            // A full battery counts as charging, so only the other status values pick the second
            // label.
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            // The result is a decoded charging label, a decoded separator and the level, for
            // example the charging label followed by 85.
            return (isCharging ? decodeString("").intern() : decodeString("").intern()) + decodeString("").intern() + level;
        }
        catch (Throwable e) {
            return "";
        }
    }

    public static String getAndroidId(Context mContext) {
        String aid = "";
        try {
            aid = Settings.Secure.getString(mContext.getContentResolver(),
                    decodeString("").intern());
        } catch (Throwable e1) {

        }
        return aid==null?"":aid;
    }

    // Boot time in milliseconds, truncated to whole seconds.
    public static String getDeviceBootTimeStamp() {
        try{
            // Wall-clock time minus the time since boot estimates when the device booted. For
            // example, 10,500,750 − 500,000 gives 10,000,750.
            long timeInMilli =  System.currentTimeMillis() - SystemClock.elapsedRealtime();
            // Subtracting the remainder drops the sub-second part, turning 10,000,750 into
            // 10,000,000.
            timeInMilli = timeInMilli - timeInMilli%1000;
            return "" + timeInMilli;
        }catch (Throwable p){
            return "";
        }
    }

    public static String getNetworkType(Context mContext) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(decodeString("").intern());
            if (telephonyManager != null) {
                // This is the numeric TelephonyManager network-type code, for example 13 for LTE,
                // not a label.
                return String.valueOf(telephonyManager.getNetworkType());
            }
        } catch (Throwable t) {

        }
        return "";
    }

    public static String getDeviceUpTime() {
        try {
            // elapsedRealtime counts milliseconds since boot, including time spent in deep sleep.
            return "" + SystemClock.elapsedRealtime();
        } catch (Throwable e1) {
            return "";
        }
    }

    public static String getBSSID(Context context) {
    	// Returns "" when the decoded permission is missing.
    	if (hasPermission(context, decodeString("").intern())) {
    		return "";
    	}
        String bssid = "";
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(decodeString("").intern());
            // The BSSID is read only while WiFi is enabled; otherwise the result stays "".
            if (wifiMgr.isWifiEnabled()) {
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                bssid = wifiInfo.getBSSID();
            }
        } catch (Throwable e) {

        }
        return bssid==null?"":bssid;
    }

    public static String getDeviceRootState() {

        try {
            String rootPrefix = decodeString("").intern();
            StringBuilder binaryBuilder = new StringBuilder();

            final String[] binaries = new String[]{
                    decodeString("").intern(),
                    decodeString("").intern(),
                    decodeString("").intern(),
                    decodeString("").intern(),
                    decodeString("").intern(),
                    decodeString("").intern(),
                    decodeString("").intern()
            };
            // The output starts with a decoded prefix and header, then adds one decoded flag per
            // path.
            binaryBuilder.append(rootPrefix + decodeString("").intern());
            for (String binary : binaries) {
                File binaryFile = new File(binary);
                // Paths are checked in array order with File.exists, so the result has one flag
                // for each of the seven entries.
                binaryBuilder.append(binaryFile.exists() ? decodeString("").intern() : decodeString("").intern());
            }
            return binaryBuilder.toString();
        } catch (Throwable t) {
            return "";
        }
    }

    public static String getBuildSerial(Context context) {

        String serial = "";
        // The target SDK is read outside the try, so a null context throws to the caller instead
        // of returning "".
        int targetSdk = context.getApplicationInfo().targetSdkVersion;
        try {
            // On Android Q and later, serial stays "". For example, SDK 27 with target 28 uses
            // Build.getSerial, while SDK 25, or SDK 27 with target 26, reads Build.SERIAL.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && (targetSdk >= Build.VERSION_CODES.P)) {
                    serial = Build.getSerial();
                } else {
                    serial = Build.SERIAL;
                }
            }
        } catch (Throwable e) {

        }

        return serial==null?"":serial;
    }

    public static String getXposedFrameworkInfo() {
        // A single class name is probed. Each entry adds exactly one flag after the two header
        // strings.
        final String[] classes = {
                decodeString("").intern()
        };
        final StringBuilder state = new StringBuilder();
        state.append(decodeString("").intern());
        state.append(decodeString("").intern());
        for (int i = 0; i <= (classes.length - 1); i++) {
            final String className = classes[i];
            try {
                // If the class loads, the present flag is appended. ClassNotFoundException or any
                // other Throwable appends the absent flag instead.
                Class.forName(className);
                state.append(decodeString("").intern());
            } catch (final Throwable e) {
                state.append(decodeString("").intern());
            }
        }
        return state.toString();
    }

    public static String getIPAddr(Context context) {
        String ipAddr = "";
        try {
            String networkType = getNetworkCarrierType(context);
            String ipAddress = getIPAddress();
            // The result stays "" unless both the connection type and an IPv4 address are
            // non-blank. getNetworkCarrierType can return null as well as "".
            if (StringUtils.isNotBlank(networkType) && StringUtils.isNotBlank(ipAddress)) {
                ipAddr = networkType + decodeString("").intern() + getIPAddress();
            }
        } catch (Throwable e) {

        }
        return ipAddr;
    }

    // One '1'/'0' per file, depending on whether any of its lines contains the mapped marker.
    public static String getRootPermission() {


        final StringBuilder state = new StringBuilder();

        // LinkedHashMap keeps insertion order, so the three flags appear in the order the files
        // were added.
        final LinkedHashMap<String, String> paths = new LinkedHashMap<>();
        paths.put(decodeString("").intern(), decodeString("").intern());
        // The last two files are searched for this same marker.
        final String magisk = decodeString("").intern();
        paths.put(decodeString("").intern(), magisk);
        paths.put(decodeString("").intern(), magisk);

        state.append(decodeString("").intern());
        state.append(decodeString("").intern());

        for (String selectedPath : paths.keySet()) {
            LineNumberReader lnr = null;
            try {
                lnr = new LineNumberReader(new InputStreamReader(new FileInputStream(selectedPath)));
                char found = '0';
                for (String line = lnr.readLine(); line != null; line = lnr.readLine()) {
                    // Each line is lower-cased before the contains test, so only lowercase
                    // characters in a marker can ever match.
                    if (line.toLowerCase().contains(paths.get(selectedPath))) {
                        found = '1';
                        break;
                    }
                }
                state.append(found);
            } catch (final Throwable skip) {
                // An unreadable or missing file still appends '0', so the output length does not
                // depend on which files exist.
                state.append('0');
            } finally {
                try {
                    if (lnr != null)
                        lnr.close();
                } catch (Throwable ignore) {
                }
            }
        }

        return state.toString();
    }

    public static String getDeviceState(Context mContext) {
        try{
            KeyguardManager keyguardManager = (KeyguardManager)mContext.getSystemService(decodeString("").intern());
            // When isKeyguardSecure is false, the method returns the decoded constant at once and
            // checks no files.
            boolean is_unlocked = keyguardManager.isKeyguardSecure();
            long lastmodtime = 0;
            if(!is_unlocked){
                return decodeString("").intern();
            }
            long lastModifiedTemp = 0;
            final String[] filenames = new String[] {
                    decodeString("").intern(),
                    decodeString("").intern(),
                    decodeString("").intern(),
                    decodeString("").intern(),
                    decodeString("").intern()};
            for(int i=0; i<filenames.length; i++){
                // The reset to -1 only matters if File construction throws. lastModified returns 0
                // for a missing file, and the running maximum starts at 0, so the result is never
                // negative.
                lastModifiedTemp = -1l;
                try{
                    File f = new File(filenames[i]);
                    lastModifiedTemp = f.lastModified();
                }
                catch(Throwable e){
                }
                // Keeps the latest modification time seen. For example, times 0, 5000 and 3000
                // give 5000.
                lastmodtime = Math.max(lastModifiedTemp, lastmodtime);
            }
            // The result is a decoded prefix followed by that latest time in milliseconds.
            StringBuilder stateValueSB = new StringBuilder(decodeString("").intern());
            stateValueSB.append(lastmodtime);
            return stateValueSB.toString();
        }catch (Throwable p){

        }
        return "";
    }

    // One '1'/'0' per Build field, depending on whether its lower-cased value contains the mapped marker.
    public static String getBuildTags() {
        StringBuilder result = new StringBuilder("");
        // Two decoded header strings come first, then one flag per entry of the map below.
        result.append(decodeString("").intern() + decodeString("").intern());

        // Six Build field names, each mapped to a marker, in insertion order. Three of the markers
        // are shared constants.
        Map<String,String> valueList = new LinkedHashMap<String,String>();
        String match = decodeString("").intern();
        valueList.put(decodeString("").intern(),match);
        valueList.put(decodeString("").intern(),decodeString("").intern());
        valueList.put(decodeString("").intern(),match);
        valueList.put(decodeString("").intern(),decodeString("").intern());
        String secondMatch = decodeString("").intern();
        valueList.put(decodeString("").intern(),secondMatch);
        valueList.put(decodeString("").intern(),secondMatch);

        for(Iterator iterator = valueList.keySet().iterator(); iterator.hasNext();){
            String key = (String)iterator.next();
            boolean value = false;
            try{
                // Looks up a public static field of Build by its decoded name. field.get(null)
                // works because the field is static. A missing field, or a non-String value that
                // fails the cast, gives false.
                Field field = Build.class.getField(key);
                String fieldValue = (String)field.get(null);
                String compatValue = valueList.get(key);
                if(fieldValue!=null)
                    fieldValue = fieldValue.toLowerCase();
                if(fieldValue != null && fieldValue.contains(compatValue)){
                    value = true;
                }
            }
            catch(Throwable e){
                value = false;
            }
            result.append(value ? '1' : '0');
        }
        return result.toString();
    }

    // One '1'/'0' per property, depending on whether its value contains the mapped marker.
    public static String getBuildPropsCheck() {
        StringBuilder result = new StringBuilder("");
        // Two decoded header strings precede the eight per-property flags.
        result.append(decodeString("").intern()).append(decodeString("").intern());
        Map<String,String> valueList = new LinkedHashMap<String,String>();
        valueList.put(decodeString("").intern(),decodeString("").intern());
        valueList.put(decodeString("").intern(),decodeString("").intern());
        String vendorname = decodeString("").intern();
        valueList.put(decodeString("").intern(),vendorname);
        String modelname = decodeString("").intern();
        valueList.put(decodeString("").intern(),modelname);
        valueList.put(decodeString("").intern(),vendorname);
        valueList.put(decodeString("").intern(),modelname);
        valueList.put(decodeString("").intern(),decodeString("").intern());
        valueList.put(decodeString("").intern(),decodeString("").intern());
        for(Iterator iterator = valueList.keySet().iterator(); iterator.hasNext();){
            String key = (String)iterator.next();
            boolean value = false;
            String compatValue = valueList.get(key);
            // The property value is read through StringUtils.invokeStaticString with the decoded
            // key and an empty second argument.
            String fieldValue = StringUtils.invokeStaticString(key, "");
            // Unlike getBuildTags, the value is not lower-cased, so the contains test is
            // case-sensitive.
            if(fieldValue != null && fieldValue.contains(compatValue)){
                value = true;
            }
            result.append(value ? "1" : "0");
        }
        return result.toString();
    }

    public static String getNetworkCarrierType(Context mContext) {
        // Returns "" when the decoded permission is missing. This differs from the null returned
        // below when no network type is chosen.
        if(hasPermission(mContext, decodeString("").intern())){
            return "";
        }
        String nwProvider = null;
        try {
        	ConnectivityManager conMan = (ConnectivityManager) mContext.getSystemService(decodeString("").intern());
        	NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        	// With no active network, or a type other than WiFi or mobile, nwProvider stays null
        	// and null is returned.
        	if(netInfo != null){
        		if(netInfo.getType() == ConnectivityManager.TYPE_WIFI){
        			nwProvider = decodeString("").intern();
        		}
        		else if(netInfo.getType() == ConnectivityManager.TYPE_MOBILE){
        			int state = netInfo.getSubtype();
        			// For mobile networks, LTE gets its own label. EDGE, GPRS, CDMA, 1xRTT and
        			// iDEN share one label, and the EVDO, HSPA, UMTS and eHRPD subtypes share
        			// another. Any other subtype, for example NR or an unknown code, falls to the
        			// default label.
        			switch (state) {
        				case TelephonyManager.NETWORK_TYPE_LTE:
        					nwProvider = decodeString("").intern();
        					break;
        				case TelephonyManager.NETWORK_TYPE_EDGE:
        				case TelephonyManager.NETWORK_TYPE_GPRS:
        				case TelephonyManager.NETWORK_TYPE_CDMA:
        				case TelephonyManager.NETWORK_TYPE_1xRTT:
        				case TelephonyManager.NETWORK_TYPE_IDEN:
        					nwProvider = decodeString("").intern();
        					break;
        	            case TelephonyManager.NETWORK_TYPE_EVDO_0:
        	            case TelephonyManager.NETWORK_TYPE_EVDO_A:
        	            case TelephonyManager.NETWORK_TYPE_EVDO_B:
        	            case TelephonyManager.NETWORK_TYPE_HSDPA:
        	            case TelephonyManager.NETWORK_TYPE_HSUPA:
        	            case TelephonyManager.NETWORK_TYPE_HSPA:
        	            case TelephonyManager.NETWORK_TYPE_HSPAP:
        	            case TelephonyManager.NETWORK_TYPE_UMTS:
        	            case TelephonyManager.NETWORK_TYPE_EHRPD:
        					nwProvider = decodeString("").intern();
        	                break;
        	            default:
                            nwProvider = decodeString("").intern();
              }
            }
        }
        } catch (Throwable t) {

        }
        return nwProvider;
    }

    public static String getMacFromInterface() {
        // This decoded default is returned when no interface matches, the matching interface has
        // no hardware address, or enumeration fails.
        String macAddress = decodeString("").intern();
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            if(interfaces != null){
                for(NetworkInterface ni:interfaces){
                    // Matches the decoded interface name case-insensitively, and the first
                    // matching interface decides the result.
                    if(ni != null && ni.getName() != null && ni.getName().equalsIgnoreCase(decodeString("").intern())){
                        byte[] mac = ni.getHardwareAddress();
                        if(mac == null){
                            return macAddress;
                        }
                        StringBuilder buf = new StringBuilder();
                        for (byte aMac : mac) {
                            // Masking with 0xFF turns the signed byte into the range 0–255, for
                            // example (byte)0xAA is -86 and becomes 170, before the decoded format
                            // is applied.
                            buf.append(String.format(decodeString("").intern(), aMac & 0xFF));
                        }
                        // The final character of the joined text is removed once all bytes are
                        // appended. The guard skips this for a zero-length address.
                        if (buf.length() > 0)
                            buf.deleteCharAt(buf.length() - 1);
                        return buf.toString();
                    }
                }
            }

        } catch (Throwable t) {

        }

        return macAddress;
    }

    // First non-loopback IPv4 address of any interface.
    public static String getIPAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            // Interfaces and addresses are walked in enumeration order. IPv6 and loopback
            // addresses are skipped.
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        // Returns on the first match, so on a multi-homed device the result
                        // depends on enumeration order.
                        return addr.getHostAddress().toString();
                    }
                }
            }
        } catch (Throwable ex) {

        }
        // "" means no suitable address was found or enumeration threw.
        return "";
    }

    // Decodes obfuscated string constants with a position-dependent XOR / complement.
    private static String decodeString(String s) {
        // An empty input gives an empty output. Otherwise each character is transformed according
        // to its position modulo 4.
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // For example, index 6 gives 6 % 4 = 2, so the third XOR constant is used. Indexes 3,
            // 7, 11 and so on take the bitwise complement.
            switch (i % 4) {
                case 0:
                    // The cast to char keeps only the low 16 bits of the XOR result, so only the
                    // low 16 bits of each constant affect the output. XOR and complement are their
                    // own inverses, so applying the same scheme twice restores the input.
                    builder.append((char) (chars[i] ^ 0x40b32));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5864163e));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x5276187a));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    public final String getLogFileCount() {
        try {
            File file = new File(decodeString("").intern());
            // The filter is built around this instance, which is why the method is not static.
            File[] mathFiles = file.listFiles(new LogFileFilter(this));
            // listFiles returns null when the directory is missing or unreadable. The resulting
            // NullPointerException is caught and leads to the decoded fallback.
            return String.valueOf(mathFiles.length);
        } catch (Throwable p) {

        }
        // Returned on any failure instead of a count.
        return decodeString("").intern();
    }

}
