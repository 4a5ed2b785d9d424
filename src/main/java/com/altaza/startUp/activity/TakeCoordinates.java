/*
 * Full-screen screen that shows the image file named in its launch intent as background, places a
 * draggable button, and reports the button's coordinates back to the caller. onCreate hides the
 * system bars, decodes the image, measures the display through reflection with getScreenDimension,
 * positions the button from that size and attaches the shared move_Touch listener. The fields x1
 * and y1 hold the reported position, and back(View) returns them in a result intent before
 * finishing. The static accessors let code that holds an activity reference read and write button,
 * x, y, x1 and y1.
 */
package com.altaza.startUp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.altaza.startUp.R;

import java.lang.reflect.Method;

import unnamed.BaseActivity;
import unnamed.DragTouchListener;

public class TakeCoordinates extends BaseActivity {

    public Button button;
    public int x, y;
    public int x1, y1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_coordinates);

        // Immersive together with hide-navigation and fullscreen keeps the bars hidden until the
        // user swipes from an edge.
        int uioptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN;
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(uioptions);

        // Set background image
        String path = getIntent().getStringExtra(decodeText("").intern());
        // If decoding or layout lookup fails, the exception is printed and the screen keeps its
        // default background instead of crashing.
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path, createDecodeOptions());
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            View layout = findViewById(R.id.layout);
            layout.setBackground(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Get Screen Size
        int heightPix = getScreenDimension(1);
        int widthPix = getScreenDimension(0);


        // Set Button (Center)
        button = findViewById(R.id.button);
        // The centre is half the display plus half the button size; for a 1080x1920 display this
        // gives x1 = 540 + width/2 and y1 = 960 + height/2.
        x1 = widthPix / 2 + button.getWidth() / 2;
        y1 = heightPix / 2 + button.getHeight() / 2;
        button.setX(x1);
        button.setY(y1);
        button.setOnTouchListener(move_Touch);

        // Set Coordinates (Center)
        TextView pos = findViewById(R.id.pos);
        // The position label is built from decoded text pieces joined with the starting x1 and y1.
        pos.setText(decodeText("").intern() + x1 + decodeText("").intern() + y1 + decodeText("").intern());
    }

    /**
     * Requests a collection before decoding and keeps full resolution, because a sample size of 1
     * skips downscaling.
     */
    public final BitmapFactory.Options createDecodeOptions() {
        System.gc();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = 1;
        return options;
    }
    /**
     * Returns x1 and y1 under decoded extra keys with result code 273; they hold the start centre
     * unless something has updated them through setX1 or setY1.
     */
    public void back(View view) {
        Intent intent = new Intent();
        intent.putExtra(decodeText("").intern(),x1);
        intent.putExtra(decodeText("").intern(),y1);
        setResult(273,intent);
        finish();
    }
    /**
     * An argument of 0 yields the width and any other value the height; if the reflective lookup
     * or call throws, 0 is returned.
     */
    public final int getScreenDimension(int i) {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int result = 0;
        String className = decodeText("").intern();
        try {
            Class displayClass = Class.forName(className);
            // Looks up a method by decoded name that takes a DisplayMetrics and invokes it on the
            // default display to fill displayMetrics.
            Method metricsMethod = displayClass.getMethod(decodeText("").intern(), DisplayMetrics.class);
            metricsMethod.invoke(display, displayMetrics);
            if (i == 0) {
                result = displayMetrics.widthPixels;
            } else {
                result = displayMetrics.heightPixels;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public final View.OnTouchListener move_Touch = new DragTouchListener(this);

    /**
     * Transforms each character by its position modulo 4: XOR with a fixed constant for positions
     * 0 to 2 and bitwise complement for position 3, with the cast keeping only the low 16 bits. An
     * empty input yields an empty result.
     */
    private static String decodeText(String text) {
        StringBuilder builder = new StringBuilder();
        char[] textChars = text.toCharArray();
        for (int x = 0; x < textChars.length; x++) {
            switch(x % 4) {
                case 0:
                    builder.append((char) (textChars[x] ^ 0x2faca));
                    break;
                case 1:
                    builder.append((char) (textChars[x] ^ 0x56d98c62));
                    break;
                case 2:
                    builder.append((char) (textChars[x] ^ 0x142feab3));
                    break;
                default:
                    builder.append((char) (~textChars[x]));
                    break;
            }
        }
        return builder.toString();
    }

    public static int getX(TakeCoordinates activity) {
        return activity.x;
    }

    public static int getY(TakeCoordinates activity) {
        return activity.y;
    }

    /**
     * Each setter stores the value and returns it unchanged, so a call can be used inside an
     * expression.
     */
    public static int setX(TakeCoordinates activity, int X) {
        activity.x = X;
        return X;
    }

    public static int setY(TakeCoordinates activity, int Y) {
        activity.y = Y;
        return Y;
    }

    public static int getX1(TakeCoordinates activity) {
        return activity.x1;
    }

    public static int getY1(TakeCoordinates activity) {
        return activity.y1;
    }

    public static int setX1(TakeCoordinates activity, int X) {
        activity.x1 = X;
        return X;
    }

    public static int setY1(TakeCoordinates activity, int Y) {
        activity.y1 = Y;
        return Y;
    }

    public static Button getButton(TakeCoordinates activity) {
        return activity.button;
    }
}
