/*
 * Shows the text from the "error" intent extra in a full-screen overlay drawn over other apps,
 * with one button that copies the text and one that closes it. On each start, onStartCommand
 * rebuilds the window parameters, then either inflates and adds the overlay, if none exists yet,
 * or replaces the text in the existing one. Both buttons stop the service, and onDestroy removes
 * the view, so the overlay is closed by stopping the service.
 */
package com.altaza.startUp.service;

import unnamed.AppUtils2;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;


public class ErrorCodeService extends Service {
    /**
     * Static, so it is shared across instances; each start command assigns it again.
     */
    public static WindowManager windowManager;
    /**
     * Stays null until the first start command; a non-null value tells later starts to reuse the
     * overlay.
     */
    public View view;
    public String error;
    public WindowManager.LayoutParams layoutParams;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Relies on windowManager and layoutParams being set beforehand, as onStartCommand does before
     * calling it.
     */
    private void showErrorWindow(){
        view= LayoutInflater.from(getApplicationContext()).inflate(R.layout.u2175,null);

        TextView textView=view.findViewById(R.id.d1788);
        textView.setText(error);

        view.findViewById(R.id.e1723).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the service ends in onDestroy, which removes the overlay; the toast
                // then confirms the copy.
                AppUtils2.copyToClipboard(getApplicationContext(),error);
                stopService(new Intent().setClass(getApplicationContext(),ErrorCodeService.class));
                Toast.makeText(getApplicationContext(),"复制成功",Toast.LENGTH_SHORT).show();
            }
        });

        view.findViewById(R.id.b1698).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopService(new Intent().setClass(getApplicationContext(),ErrorCodeService.class));
            }
        });

        windowManager.addView(view,layoutParams);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        error=intent.getStringExtra("error");
        ((ShotApplication) getApplication()).applyTheme(getApplicationContext());
        ((ShotApplication) getApplication()).applyTheme(this);

        windowManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));

        layoutParams = new WindowManager.LayoutParams();

        // From Android 8.0, windows drawn over other apps must use TYPE_APPLICATION_OVERLAY; older
        // versions use TYPE_SYSTEM_ERROR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type=WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type=WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        layoutParams.format=PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        // FLAG_NOT_FOCUSABLE keeps key input going to the window behind, while the overlay's
        // buttons still receive touches.
        layoutParams.flags=WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        // The overlay fills the screen in both directions.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        if (view == null) {
            showErrorWindow();
        } else {
            // a second start while the overlay is shown puts the new error in it
            ((TextView) view.findViewById(R.id.d1788)).setText(error);
        }

        // a restart after the process was killed brings the intent back, so its extras are there
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Removing a view that was never added throws; the catch logs the exception so
            // destruction still completes.
            windowManager.removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Runtime.getRuntime().gc();
    }
}
