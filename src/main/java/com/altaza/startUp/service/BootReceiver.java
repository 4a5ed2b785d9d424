/*
 * Starts one of two services when a broadcast with a matching action arrives. It first initialises
 * EventRecorder with the application context, then reads an integer setting through AppUtils2 to
 * pick skipAdService_Gesture or skipAdService. It starts the chosen service as a foreground
 * service from Android O onward.
 */
package com.altaza.startUp.service;

import unnamed.AppUtils2;
import unnamed.EventRecorder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;


public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Checking getAction for null first avoids a NullPointerException on broadcasts that carry
        // no action.
        if (intent.getAction() != null && intent.getAction().equals(decodeString("").intern())) {
            // The application context is passed because the receiver's own context is only valid
            // during onReceive.
            EventRecorder.init(context.getApplicationContext());
            Intent serviceIntent;
            // A stored 1 selects the gesture service; any other value, or the default 0 when
            // unset, selects the plain one.
            if (AppUtils2.getInt(decodeString("").intern(), 0) == 1) {
                serviceIntent = new Intent(context, skipAdService_Gesture.class);
            } else {
                serviceIntent = new Intent(context, skipAdService.class);
            }
            // Android 8.0 and later restrict background service starts, so startForegroundService
            // is required there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }
    }

    // Reverses the per-character XOR obfuscation applied to string constants.
    private static String decodeString(String string) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] charArray = string.toCharArray();
        for (int i = 0; i < charArray.length; i++) {

            // The key cycles every four characters; for example, index 5 gives 5 % 4 = 1,
            // selecting the second key.
            switch (i % 4) {
                case 0:
                    stringBuilder.append((char) (charArray[i] ^ 156973));
                    break;
                case 1:
                    stringBuilder.append((char) (charArray[i] ^ 0x56a1bd03));
                    break;
                case 2:
                    stringBuilder.append((char) (charArray[i] ^ 0x4720a5e7));
                    break;
                default:
                    stringBuilder.append((char) (charArray[i] ^ -1));
                    break;
            }
        }
        return stringBuilder.toString();
    }
}
