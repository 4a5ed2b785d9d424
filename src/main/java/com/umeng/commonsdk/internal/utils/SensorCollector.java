package com.umeng.commonsdk.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;

import com.umeng.commonsdk.framework.UMFrUtils;
import com.umeng.commonsdk.framework.UMWorkDispatch;
import com.umeng.commonsdk.internal.b;
import com.umeng.commonsdk.internal.crash.UMCrashManager;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.commonsdk.statistics.common.ULog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorCollector {
    public static final String PREFS_NAME = "";
    public static final String PREFS_KEY = "";
    public static final int MAX_SAMPLES = 40;
    public static final int SAMPLING_PERIOD_US = 50000;
    public static int sampleCount = (int) (0);
    public static int warmupCount = (int) (0);
    public static int batchIndex = (int) (1);
    public static long firstTimestamp = (long) (0);
    public static long secondTimestamp = (long) (0);
    public static ArrayList<float[]> samples = new ArrayList<>();
    public static Context appContext = null;
    public static SensorManager sensorManager = null;
    public static HandlerThread collectorThread = null;
    public static int sensorType = (int) (0);
    public static boolean started = (boolean) (false);
    public static SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (getWarmupCount() < 15) {
                incrementWarmupCount();
                return;
            }
            if (getSampleCount() < 20) {
                incrementSampleCount();
                getSamples().add(sensorEvent.values.clone());
            }
            if (getSampleCount() == 20) {
                incrementSampleCount();
                if (getBatchIndex() == 1) {
                    setFirstTimestamp(System.currentTimeMillis());
                }
                if (getBatchIndex() == 2) {
                    setSecondTimestamp(System.currentTimeMillis());
                }
                nextBatchIndex();
                finishWhenFull();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        // XOR-decodes an obfuscated string.
        private String decodeListenerText(String str) {
            char[] c = str.toCharArray();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < c.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (c[i] ^ 0x20b1d));
                        break;
                    case 1:
                        builder.append((char) (c[i] ^ 0x5684302e));
                        break;
                    case 2:
                        builder.append((char) (c[i] ^ 0xded21639));
                        break;
                    default:
                        builder.append((char) ~c[i]);
                        break;
                }
            }
            return builder.toString();
        }

    };

    public static int setSampleCount(int count) {
        sampleCount = count;
        return sampleCount;
    }

    public static long setFirstTimestamp(long timestamp) {
        firstTimestamp = timestamp;
        return firstTimestamp;
    }

    public static int getWarmupCount() {
        return warmupCount;
    }

    public static long setSecondTimestamp(long timestamp) {
        secondTimestamp = timestamp;
        return secondTimestamp;
    }

    public static int incrementWarmupCount() {
        return warmupCount++;
    }

    public static int getSampleCount() {
        return sampleCount;
    }

    public static int incrementSampleCount() {
        return sampleCount++;
    }

    public static ArrayList getSamples() {
        return samples;
    }

    public static int getBatchIndex() {
        return batchIndex;
    }

    public static int nextBatchIndex() {
        return batchIndex++;
    }

    public static void finishWhenFull() {
        stopCollection();
    }

    public static SensorEventListener getSensorListener() {
        return sensorListener;
    }

    public static SensorManager getSensorManager() {
        return sensorManager;
    }

    public static List<Sensor> getSensorList(final Context context) {
        if (context == null)
            return null;
        SensorManager sManager = (SensorManager) context.getSystemService((decode("").intern()));
        if (sManager == null)
            return null;
        List<Sensor> sensorList = sManager.getSensorList(Sensor.TYPE_ALL);
        return sensorList;
    }

    public static void startCollection(Context context) {
        if (context == null) {
            return;
        }
        if (isStarted())
            return;

        started = true;
        appContext = context.getApplicationContext();
        String mProcessName = UMFrUtils.getCurrentProcessName(context);
        String appPackageName = context.getPackageName();
        if (null != mProcessName && mProcessName.equals(appPackageName)) {
            sensorManager = (SensorManager) context.getSystemService((decode("").intern()));
            if (null == sensorManager)
                return;

            final Sensor gyroscope = sensorManager
                    .getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            final Sensor accelerometer = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (null != gyroscope) {
                sensorType = Sensor.TYPE_GYROSCOPE;
                sensorManager.registerListener(getSensorListener(), gyroscope,
                        SAMPLING_PERIOD_US);
            } else if (null != accelerometer) {
                sensorType = Sensor.TYPE_ACCELEROMETER;
                sensorManager.registerListener(getSensorListener(), accelerometer,
                        SAMPLING_PERIOD_US);
            }
            Random random = new Random();
            int nextMs = 4000 + 1000 * random.nextInt(3);
            collectorThread = new HandlerThread((decode("").intern()));
            collectorThread.start();
            new Handler(collectorThread.getLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        setSampleCount(0);
                        if (null != gyroscope) {
                            getSensorManager().registerListener(getSensorListener(), gyroscope,
                                    SAMPLING_PERIOD_US);
                        } else if (null != accelerometer) {
                            getSensorManager().registerListener(getSensorListener(), accelerometer,
                                    SAMPLING_PERIOD_US);
                        }
                    } catch (Exception e) {
                        ULog.i((decodeRetryText("").intern()));
                    }
                }

                // XOR-decodes an obfuscated string.
                private String decodeRetryText(String str) {
                    char[] c = str.toCharArray();
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < c.length; i++) {
                        switch (i % 4) {
                            case 0:
                                builder.append((char) (c[i] ^ 0x4cd45));
                                break;
                            case 1:
                                builder.append((char) (c[i] ^ 0x59d21c7a));
                                break;
                            case 2:
                                builder.append((char) (c[i] ^ 0x7b3b02e0));
                                break;
                            default:
                                builder.append((char) ~c[i]);
                                break;
                        }
                    }
                    return builder.toString();
                }

            }, nextMs);
        }

    }

    public static void stopCollection() {
        if (null != sensorManager) {
            sensorManager.unregisterListener(getSensorListener());
        }

        if (samples.size() == 40) {
            reportSamples(appContext);
            if (samples != null)
                samples.clear();
            if (collectorThread != null) {
                collectorThread.quit();
                collectorThread = null;
            }
            appContext = null;
            started = false;
        }
    }


    public static JSONArray loadSavedBatch(Context context) {
        JSONArray json = null;
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences((decode("").intern()), Context.MODE_PRIVATE);
        if (sp != null) {
            String str = sp.getString((decode("").intern()), null);
            if (str != null) {
                try {
                    json = new JSONArray(str);
                } catch (JSONException e) {
                    json = null;
                }
            }
        }
        return json;
    }

    public static void reportSamples(Context context) {
        if (context == null)
            return;

        try {
            JSONArray samplesArray = new JSONArray();
            for (int j = 0; j < 2; j++) {
                JSONObject jsonElement = new JSONObject();
                JSONArray sensorValues = new JSONArray();
                int startIndex = 0;
                int endIndex = 20;
                if (j == 1) {
                    startIndex = 20;
                    endIndex = 40;
                }
                for (int i = startIndex; i < endIndex; i++) {
                    JSONObject obj = new JSONObject();
                    obj.put((decode("").intern()), samples.get(i)[0]);
                    obj.put((decode("").intern()), samples.get(i)[1]);
                    obj.put((decode("").intern()), samples.get(i)[2]);
                    sensorValues.put(obj);
                }
                if (sensorType == Sensor.TYPE_GYROSCOPE) {
                    jsonElement.put((decode("").intern()), sensorValues);
                } else if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                    jsonElement.put((decode("").intern()), sensorValues);
                }
                if (j == 0) {
                    jsonElement.put((decode("").intern()), firstTimestamp);
                } else {
                    jsonElement.put((decode("").intern()), secondTimestamp);
                }
                samplesArray.put(jsonElement);
            }
            // one report carries both batches
            UMWorkDispatch.sendEvent(context, 0x8008, b.a(context).a(),samplesArray.toString());
        } catch (Exception e) {
            UMCrashManager.reportCrash(context, e);
        }
        return;
    }


    public static void clearSavedSamples(Context context) {
        if (context == null)
            return;
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences((decode("").intern()), Context.MODE_PRIVATE);
        sp.edit().remove((decode("").intern())).commit();
    }

    public static synchronized boolean isStarted() {
        return started;
    }

    public static class CameraSize {
        public int width = 0;
        public int height = 0;
        public long timestamp = 0;

        // XOR-decodes an obfuscated string.
        private static String decodeSizeText(String str) {
            char[] c = str.toCharArray();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < c.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (c[i] ^ 0x254c4));
                        break;
                    case 1:
                        builder.append((char) (c[i] ^ 0x569fe404));
                        break;
                    case 2:
                        builder.append((char) (c[i] ^ 0x45459a92));
                        break;
                    default:
                        builder.append((char) ~c[i]);
                        break;
                }
            }
            return builder.toString();
        }
    }

    public static List<CameraSize> getCameraPixelSizes(Context context) {
        if (context == null) {
            return null;
        }
        if (!DeviceConfig.checkPermission(context, (decode("").intern()))) {
            return null;
        }
        List<CameraSize> cameraSizes = new ArrayList<CameraSize>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CameraManager cameraManager = (CameraManager) context
                        .getSystemService((decode("").intern()));
                if (null != cameraManager) {
                    String[] cameraList = cameraManager.getCameraIdList();
                    for (int ii = 0; ii < cameraList.length; ii++) {
                        CameraCharacteristics cs = cameraManager.getCameraCharacteristics(cameraList[ii]);
                        Size size = cs.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
                        if (null != size) {
                            CameraSize cSize = new CameraSize();
                            cSize.width = size.getWidth();
                            cSize.height = size.getHeight();
                            cSize.timestamp = System.currentTimeMillis();
                            cameraSizes.add(cSize);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ULog.i((decode("").intern()));
        }

        return cameraSizes;
    }

    // XOR-decodes an obfuscated string.
    private static String decode(String str) {
        char[] c = str.toCharArray();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < c.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (c[i] ^ 0x29a20));
                    break;
                case 1:
                    builder.append((char) (c[i] ^ 0x56bb2231));
                    break;
                case 2:
                    builder.append((char) (c[i] ^ 0xab98115e));
                    break;
                default:
                    builder.append((char) ~c[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
