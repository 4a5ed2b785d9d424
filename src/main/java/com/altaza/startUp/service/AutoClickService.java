package com.altaza.startUp.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Path;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import unnamed.FirstSchemaHelper;

/**
 * 辅助连点：把选中的连点序列（列表中默认的那一条，否则第一条）通过已连接的手势无障碍服务逐轮执行。
 * 序列：间隔（每轮之间，毫秒）、次数（轮数）、方式（1 依次，0 同时）。
 * 点位：间隔、按住时长、重复次数、类型（0 点击，1 滑动）、x1 x2 y1 y2（100px 悬浮按钮的左上角）。
 */
public class AutoClickService extends Service {
    // FirstSchemaHelper 中连点序列表与点位表的表名（首个提交中两处表名均被隐藏，此处同样留空）
    static final String LIST_TABLE = "";
    static final String ITEM_TABLE = "";

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<long[]> steps = new ArrayList<>();
    public long interval;
    public long rounds;
    public int type;
    public int round;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacksAndMessages(null);
        if (load() && skipAdHelper.getInstance().getContext() != null) {
            round = 0;
            handler.post(nextRound);
        } else {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // 读出选中的序列与它的点位
    public final boolean load() {
        steps.clear();
        FirstSchemaHelper helper = new FirstSchemaHelper(this);
        Cursor cursor = helper.query(LIST_TABLE);
        long uid = -1;
        while (cursor != null && cursor.moveToNext()) {
            if (uid == -1 || cursor.getInt(4) == 1) {
                uid = cursor.getLong(0);
                interval = cursor.getLong(1);
                rounds = cursor.getLong(2);
                type = cursor.getInt(3);
                if (cursor.getInt(4) == 1) break;
            }
        }
        if (cursor != null) cursor.close();
        cursor = uid == -1 ? null : helper.query(ITEM_TABLE);
        while (cursor != null && cursor.moveToNext()) {
            if (cursor.getLong(9) == uid) {
                // interval, continued, frequency, type, x1, x2, y1, y2
                steps.add(new long[]{cursor.getLong(1), cursor.getLong(2), cursor.getLong(3), cursor.getLong(4),
                        cursor.getLong(5), cursor.getLong(6), cursor.getLong(7), cursor.getLong(8)});
            }
        }
        if (cursor != null) cursor.close();
        helper.close();
        return !steps.isEmpty();
    }

    public final Runnable nextRound = new Runnable() {
        @Override
        public void run() {
            if (round++ >= rounds) {
                stopSelf();
                return;
            }
            long delay = 0;
            if (type == 1) {
                // 依次：每个点位按自己的次数、按住时长和间隔执行
                for (final long[] step : steps) {
                    for (int i = 0; i < step[2]; i++) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dispatch(step);
                            }
                        }, delay);
                        delay += step[1] + step[0];
                    }
                }
            } else {
                // 同时：所有点位作为一个手势的多个笔画
                dispatch(steps.toArray(new long[0][]));
                for (long[] step : steps) delay = Math.max(delay, step[1]);
            }
            handler.postDelayed(this, delay + interval);
        }
    };

    public final void dispatch(long[]... strokes) {
        AccessibilityService service = skipAdHelper.getInstance().getContext();
        if (service == null) {
            stopSelf();
            return;
        }
        GestureDescription.Builder builder = new GestureDescription.Builder();
        for (long[] step : strokes) {
            Path path = new Path();
            path.moveTo(step[4] + 50, step[6] + 50);
            if (step[3] == 1) path.lineTo(step[5] + 50, step[7] + 50);
            builder.addStroke(new GestureDescription.StrokeDescription(path, 0, Math.max(1, step[1])));
        }
        service.dispatchGesture(builder.build(), null, null);
    }
}
