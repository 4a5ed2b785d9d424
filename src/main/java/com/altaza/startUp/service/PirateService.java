package com.altaza.startUp.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;

public class PirateService extends Service {

    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;

    @Override
    public void onCreate() {

        ((ShotApplication) getApplication()).applyTheme(getApplicationContext());
        ((ShotApplication) getApplication()).applyTheme(this);

        windowManager = getSystemService(WindowManager.class);
        layoutParams = new WindowManager.LayoutParams();
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.width = point.x;
        layoutParams.height = point.y;

        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        showPirateWindow();

        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showPirateWindow() {
        final View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pirate_window, null);
        windowManager.addView(view, layoutParams);
    }

    private static String decodePirateText(String text) {
        StringBuilder builder = new StringBuilder();
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x39864));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5839e660));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xdb2f7141));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
