package com.altaza.startUp.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.provider.Settings;
import android.service.quicksettings.TileService;
import android.widget.Toast;

import unnamed.AppUtils2;

@SuppressLint("NewApi")
public class QuickStartTileService extends TileService {

    public final int STATE_OFF = 1;
    public final int STATE_ON = 2;
    public int toggleState = STATE_ON;

    @Override
    public void onClick() {
        super.onClick();

        AppUtils2.collapseStatusBar(this);

        if (!skipAdHelper.getInstance().isAccessibilityEnabled(this)) {
            Toast.makeText(this, decodeQuickStartText(
                    "").intern(), Toast.LENGTH_LONG).show();
            try {
                startActivity(new Intent(decodeQuickStartText(
                        "").intern()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception ex) {
                startActivity(new Intent(decodeQuickStartText(
                        "").intern()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                ex.printStackTrace();
            }

            return;
        }

        if (!Settings.canDrawOverlays(this)) {
            Toast.makeText(this, decodeQuickStartText(
                    "").intern(), Toast.LENGTH_LONG).show();
            return;
        }

        if (toggleState == STATE_ON) {
            toggleState = STATE_OFF;
            getQsTile().setState(STATE_OFF);
            skipAdHelper.getInstance().isStart = false;
        } else {
            toggleState = STATE_ON;
            getQsTile().setState(STATE_ON);
            skipAdHelper.getInstance().isStart = true;
        }

        getQsTile().updateTile();
    }

    @Override
    public void onStartListening() {
        if (!skipAdHelper.getInstance().isAccessibilityEnabled(this) || !Settings.canDrawOverlays(this) || !skipAdHelper.getInstance().isStart) {
            getQsTile().setState(STATE_OFF);
            toggleState = STATE_OFF;
        } else {
            getQsTile().setState(STATE_ON);
            toggleState = STATE_ON;
        }

        getQsTile().updateTile();
        super.onStartListening();
    }

    private static String decodeQuickStartText(String text) {
        StringBuilder builder = new StringBuilder();
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x443b2));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x58740efd));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xac9f13bd));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
