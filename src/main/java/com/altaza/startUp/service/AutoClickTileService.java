package com.altaza.startUp.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.provider.Settings;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.widget.Toast;

import unnamed.AppUtils2;

/**
 * 快捷磁贴，点击开启或关闭服务
 */
@SuppressLint("NewApi")
public class AutoClickTileService extends TileService {
    @Override
    public void onClick() {
        super.onClick();
        AppUtils2.init(this);
        if (AppUtils2.isServiceRunning(this, AutoClickService.class.getName())) {
            getQsTile().setState(Tile.STATE_INACTIVE);
            stopService(new Intent().setClass(this, AutoClickService.class));
        } else if (skipAdHelper.getInstance().isAccessibilityEnabled(this) && Settings.canDrawOverlays(this) && !AppUtils2.getString(decodeTileText("").intern()).isEmpty() && AppUtils2.getString(decodeTileText("").intern()).endsWith(decodeTileText("").intern())) {
            getQsTile().setState(Tile.STATE_ACTIVE);
            startService(new Intent(getApplicationContext(), AutoClickService.class));
        } else {
            Toast.makeText(getApplicationContext(), decodeTileText("").intern(), Toast.LENGTH_SHORT).show();
        }
        getQsTile().updateTile();
    }

    //磁贴可见时根据服务运行状态更新显示
    @Override
    public void onStartListening() {
        super.onStartListening();
        if (AppUtils2.isServiceRunning(this, AutoClickService.class.getName())) {
            getQsTile().setState(Tile.STATE_ACTIVE);
        } else {
            getQsTile().setState(Tile.STATE_INACTIVE);
        }
        getQsTile().updateTile();
    }

    //解密字符串
    private static String decodeTileText(String param) {
        StringBuilder builder = new StringBuilder();
        char[] c = param.toCharArray();
        for (int i = 0; i < c.length; i++) {
            switch (i % 4) {
                case 0:
                    char char0 = c[i];
                    char0    = (char) (char0 ^ 0x35a9f);
                    builder.append(char0);
                    break;
                case 1:
                    char char1 = c[i];
                    char1    = (char) (char1 ^ 0x581f9025);
                    builder.append(char1);
                    break;
                case 2:
                    char char2 = c[i];
                    char2    = (char) (char2 ^ 0x1f7fbeeb);
                    builder.append(char2);
                    break;
                default:
                    char char3 = c[i];
                    builder.append((char) ~char3);
                    break;
            }
        }
        return builder.toString();
    }
}
