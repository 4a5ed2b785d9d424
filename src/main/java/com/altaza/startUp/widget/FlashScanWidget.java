/*
 * Builds the home-screen widget's view and connects each of its four buttons to an activity launch
 * through a PendingIntent, using an intent from FlashActions.createIntent with a per-button code.
 * onUpdate calls updateWidget for each widget id the system asks to refresh. The enable and
 * disable hooks do nothing. A private helper maps a string to a new one character by character,
 * using the character's position.
 */
package com.altaza.startUp.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.altaza.startUp.R;

import unnamed.FlashActions;

/**
 * Implementation of App Widget functionality.
 */
public class FlashScanWidget extends AppWidgetProvider {

    /**
     * Being static, it needs no provider instance. It rebuilds the whole RemoteViews for one
     * widget id and pushes it through the manager on each call.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.scan_widget);
        // Each request code equals the value given to createIntent (0, 1, 10, 11). Distinct
        // request codes stop the system from treating the four PendingIntents as one and reusing a
        // single intent for every button.
        widgetView.setOnClickPendingIntent(R.id.scan_btn, PendingIntent.getActivity(context, 0, FlashActions.createIntent(0), PendingIntent.FLAG_IMMUTABLE));
        widgetView.setOnClickPendingIntent(R.id.photo_btn, PendingIntent.getActivity(context, 1, FlashActions.createIntent(1), PendingIntent.FLAG_IMMUTABLE));
        widgetView.setOnClickPendingIntent(R.id.create_btn, PendingIntent.getActivity(context, 10, FlashActions.createIntent(10), PendingIntent.FLAG_IMMUTABLE));
        widgetView.setOnClickPendingIntent(R.id.history_btn, PendingIntent.getActivity(context, 11, FlashActions.createIntent(11), PendingIntent.FLAG_IMMUTABLE));
        appWidgetManager.updateAppWidget(appWidgetId, widgetView);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // An empty id array leaves the loop with nothing to update.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    // Decodes a string hidden with a position-dependent XOR.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            // Characters are handled in repeating groups of four. Positions 0, 1 and 2 are XORed
            // with their own constant, and position 3 is bit-inverted. For example, index 6 gives
            // 6 % 4 = 2, so the third constant applies.
            switch (i % 4) {
                case 0: {
                    // The (char) cast keeps only the low 16 bits of the XOR result, so only the
                    // constant's low 16 bits affect the output.
                    builder.append((char) (cs[i] ^ 0x1f62e));
                    break;
                }
                case 1: {
                    builder.append((char) (cs[i] ^ 0x56785001));
                    break;
                }
                case 2: {
                    builder.append((char) (cs[i] ^ 0xad7298d7));
                    break;
                }
                default: {
                    // The NOT is applied to the char promoted to int, and the cast keeps the low
                    // 16 bits, so inverting twice restores the character.
                    builder.append((char) ~cs[i]);
                    break;
                }
            }
        }
        return builder.toString();
    }
}
