package com.altaza.startUp.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.provider.Settings;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.widget.Toast;

import unnamed.AppUtils2;

@SuppressLint("NewApi")
public class CustomTileService extends TileService {
    @Override
    public void onClick() {
        super.onClick();

        AppUtils2.collapseStatusBar(this);

        if (AppUtils2.isServiceRunning(this, CreateRuleService.class.getName())) {
            getQsTile().setState(Tile.STATE_INACTIVE);
            stopService(new Intent().setClass(this, CreateRuleService.class));
        } else {
            if (skipAdHelper.getInstance().isAccessibilityEnabled(this) && Settings.canDrawOverlays(this)) {
                getQsTile().setState(Tile.STATE_ACTIVE);
                startService(new Intent(getApplicationContext(), CreateRuleService.class));
            } else {
                getQsTile().setState(Tile.STATE_INACTIVE);
                Toast.makeText(getApplicationContext(), decodeTileText(
                        "").intern(), Toast.LENGTH_SHORT).show();
            }
        }

        getQsTile().updateTile();
    }

    @Override
    public void onStartListening() {
        if (AppUtils2.isServiceRunning(this, CreateRuleService.class.getName())) {
            getQsTile().setState(Tile.STATE_ACTIVE);
        } else {
            getQsTile().setState(Tile.STATE_INACTIVE);
        }
        getQsTile().updateTile();
        super.onStartListening();
    }

    private static String decodeTileText(String text) {
        StringBuilder builder = new StringBuilder();
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x3beaf));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5847f662));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xfaf5601));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }


}
