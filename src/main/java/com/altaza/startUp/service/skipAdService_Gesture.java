package com.altaza.startUp.service;

import android.accessibilityservice.AccessibilityService;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import unnamed.CrashHandler;

public class skipAdService_Gesture extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        skipAdHelper.getInstance().setAccessibilityEvent(event);
    }

    @Override
    public void onInterrupt() {

    }

    @Override
    public void onCreate() {
        CrashHandler.getInstance().init(this);
        super.onCreate();
    }

    @Override
    public void onServiceConnected() {
        skipAdHelper.getInstance().getServiceInfo(this);
        skipAdHelper.getInstance().setForeground(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            stopForeground(true);
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    decodeGestureText("").intern());
            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private static String decodeGestureText(String text) {
        StringBuilder builder = new StringBuilder();
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x21c75));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x56865fff));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xe0c0b55e));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
