package com.altaza.startUp.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.altaza.startUp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import unnamed.AppDatabaseHelper;
import unnamed.AppUtils2;
import unnamed.FirstSchemaHelper;
import unnamed.PackageStatsStore;

/**
 * 跳过服务的核心：接收两个无障碍服务的事件，按自定义规则或跳过关键字点击，并记录次数。
 */
public class skipAdHelper {

    private static final String CHANNEL_ID = "skip_ad_service";
    private static final int NOTIFY_ID = 1;

    // The rules table (FirstSchemaHelper, written by AdDbUtils) and the packages table's switch column
    // (read by AppListViewBinder / AppSettingActivity) carry hidden names there; they stay empty here.
    private static final String RULE_TABLE = "";
    private static final String WHERE_PACK = "";
    private static final String WHERE_UID = "";
    private static final String ORDER_ID = "";
    private static final String SWITCH_COLUMN = "";
    private static final String COL_ID = "", COL_ACTIVITY = "", COL_WORDS = "", COL_VIEW_ID = "", COL_X = "",
            COL_Y = "", COL_ZB_TYPE = "", COL_TYPE = "", COL_FREQUENCY = "", COL_YC_TIME = "",
            COL_CUSTOM_TYPE = "", COL_START = "", COL_MD5 = "";

    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    private static skipAdHelper instance;

    public boolean isStart = true;

    private AccessibilityService service;
    private boolean canGesture;
    private boolean makeCustom;
    private CreateRuleArrayService.MakeRuleArray makeRuleArray;
    private long nowTime;
    private String packageName = "";
    private String activityName = "";
    private boolean skipped;
    final Map<String, List<Rule>> rules = new HashMap<>();
    private final Map<String, Boolean> switches = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 一条自定义规则；数组规则的步骤在 steps 中
     */
    static class Rule {
        String activity, words, viewId, md5;
        int x, y, zbType, type, frequency, ycTime;
        List<Rule> steps;
        int step;
        boolean done;
    }

    public static synchronized skipAdHelper getInstance() {
        if (instance == null) {
            instance = new skipAdHelper();
        }
        return instance;
    }

    /**
     * 服务连接：记下服务，以及它能否以手势点击
     */
    public void getServiceInfo(AccessibilityService service) {
        this.service = service;
        canGesture = service instanceof skipAdService_Gesture;
    }

    public AccessibilityService getContext() {
        return service;
    }

    public void setForeground(Service service) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.skip_service_channel), NotificationManager.IMPORTANCE_MIN));
            builder = new Notification.Builder(service, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(service);
        }
        builder.setSmallIcon(R.mipmap.MT_Bin)
                .setContentTitle(service.getString(R.string.skip_service_running))
                .setOngoing(true);
        service.startForeground(NOTIFY_ID, builder.build());
    }

    public int getWidth() {
        return getSize().x;
    }

    public int getHeight() {
        return getSize().y;
    }

    private Point getSize() {
        Point point = new Point();
        if (service != null) {
            ((WindowManager) service.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
        }
        if (point.x == 0 || point.y == 0) {
            point.x = Resources.getSystem().getDisplayMetrics().widthPixels;
            point.y = Resources.getSystem().getDisplayMetrics().heightPixels;
        }
        return point;
    }

    /**
     * 创建规则时暂停跳过；结束时也结束数组录制
     */
    public void setMakeCustom(boolean making) {
        makeCustom = making;
        if (!making) {
            makeRuleArray = null;
        }
    }

    public void setMakeRuleArray(CreateRuleArrayService.MakeRuleArray listener) {
        makeRuleArray = listener;
    }

    /**
     * 两个跳过服务中任一个在系统设置中开启
     */
    public boolean isAccessibilityEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) {
            return false;
        }
        for (String name : enabled.split(":")) {
            ComponentName component = ComponentName.unflattenFromString(name);
            if (component != null && component.getPackageName().equals(context.getPackageName())
                    && (component.getClassName().equals(skipAdService.class.getName())
                    || component.getClassName().equals(skipAdService_Gesture.class.getName()))) {
                return true;
            }
        }
        return false;
    }

    public long getNowTime() {
        return nowTime;
    }

    /**
     * 界面推来的开关；数据库改动后推来的值，使缓存的规则和开关重新读取
     */
    public void setValue(String key, boolean value) {
        rules.clear();
        switches.clear();
    }

    public void setValue(String key, String value) {
    }

    public void setAccessibilityEvent(AccessibilityEvent event) {
        nowTime = System.currentTimeMillis();
        if (event == null || event.getPackageName() == null || service == null) {
            return;
        }
        String pkg = event.getPackageName().toString();
        if (pkg.equals(service.getPackageName())) {
            return;
        }
        int eventType = event.getEventType();
        if (eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && event.getClassName() != null) {
            String cls = event.getClassName().toString();
            try {
                service.getPackageManager().getActivityInfo(new ComponentName(pkg, cls), 0);
                activityName = cls;
                AppUtils2.lastText = cls;
                newWindow(pkg);
            } catch (Exception e) {
                // 不是 Activity（对话框、控件），保持当前界面
            }
        }
        if (makeRuleArray != null && event.getSource() != null) {
            if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                makeRuleArray.onViewClick(event.getSource(), activityName);
            } else if (eventType == AccessibilityEvent.TYPE_VIEW_LONG_CLICKED) {
                makeRuleArray.onViewLongClick(event.getSource(), activityName);
            }
        }
        if (makeCustom || !isStart) {
            return;
        }
        if (eventType != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                && eventType != AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
            return;
        }
        if (!pkg.equals(packageName)) {
            newWindow(pkg);
        }
        if (!isAppOn(pkg)) {
            return;
        }
        AccessibilityNodeInfo root = service.getRootInActiveWindow();
        if (root == null) {
            return;
        }
        boolean clicked = false;
        for (Rule rule : getRules(pkg)) {
            if (!rule.done && (TextUtils.isEmpty(rule.activity) || rule.activity.equals(activityName))) {
                clicked |= applyRule(root, rule);
            }
        }
        if (!clicked && !skipped) {
            AccessibilityNodeInfo node = find(root, n -> isSkipText(n.getText()) || isSkipText(n.getContentDescription()));
            if (node != null && click(node, 0, 0, false)) {
                skipped = true;
                count(pkg);
            }
        }
    }

    private void newWindow(String pkg) {
        if (!pkg.equals(packageName)) {
            rules.remove(packageName);
        }
        packageName = pkg;
        skipped = false;
        List<Rule> list = rules.get(pkg);
        if (list != null) {
            for (Rule rule : list) {
                rule.done = false;
                rule.step = 0;
            }
        }
    }

    /**
     * 应用的开关：开关列为 0 时开启（行默认 0）
     */
    private boolean isAppOn(String pkg) {
        Boolean on = switches.get(pkg);
        if (on == null) {
            try {
                on = PackageStatsStore.getPackageValue(service, pkg, SWITCH_COLUMN) == 0;
            } catch (Exception e) {
                on = true;
            }
            switches.put(pkg, on);
        }
        return on;
    }

    /**
     * 读取应用已开启（start 为 0）的自定义规则；数组规则的步骤是 uid 为其 id 的子行
     */
    private List<Rule> getRules(String pkg) {
        List<Rule> list = rules.get(pkg);
        if (list != null) {
            return list;
        }
        list = new ArrayList<>();
        FirstSchemaHelper db = new FirstSchemaHelper(service);
        try {
            Cursor cursor = db.queryWhere(RULE_TABLE, WHERE_PACK, new String[]{pkg});
            while (cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndex(COL_START)) != 0) {
                    continue;
                }
                Rule rule = readRule(cursor);
                if (cursor.getInt(cursor.getColumnIndex(COL_CUSTOM_TYPE)) == 1) {
                    rule.steps = new ArrayList<>();
                    Cursor child = db.queryWhereOrdered(RULE_TABLE, WHERE_UID,
                            new String[]{cursor.getInt(cursor.getColumnIndex(COL_ID)) + ""}, ORDER_ID);
                    while (child.moveToNext()) {
                        rule.steps.add(readRule(child));
                    }
                    child.close();
                }
                list.add(rule);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
        rules.put(pkg, list);
        return list;
    }

    private static Rule readRule(Cursor cursor) {
        Rule rule = new Rule();
        rule.activity = cursor.getString(cursor.getColumnIndex(COL_ACTIVITY));
        rule.words = cursor.getString(cursor.getColumnIndex(COL_WORDS));
        rule.viewId = cursor.getString(cursor.getColumnIndex(COL_VIEW_ID));
        rule.md5 = cursor.getString(cursor.getColumnIndex(COL_MD5));
        rule.x = cursor.getInt(cursor.getColumnIndex(COL_X));
        rule.y = cursor.getInt(cursor.getColumnIndex(COL_Y));
        rule.zbType = cursor.getInt(cursor.getColumnIndex(COL_ZB_TYPE));
        rule.type = cursor.getInt(cursor.getColumnIndex(COL_TYPE));
        rule.frequency = cursor.getInt(cursor.getColumnIndex(COL_FREQUENCY));
        rule.ycTime = cursor.getInt(cursor.getColumnIndex(COL_YC_TIME));
        return rule;
    }

    /**
     * 单条规则：找到即点击；数组规则：只找当前一步，成功后进入下一步
     */
    private boolean applyRule(AccessibilityNodeInfo root, Rule rule) {
        Rule current = rule.steps == null ? rule : (rule.step < rule.steps.size() ? rule.steps.get(rule.step) : null);
        if (current == null) {
            rule.done = true;
            return false;
        }
        boolean byPosition = TextUtils.isEmpty(current.viewId) && TextUtils.isEmpty(current.words) && TextUtils.isEmpty(current.md5);
        AccessibilityNodeInfo node = byPosition ? null : find(root, n -> matches(n, current));
        if (node == null && !byPosition) {
            return false;
        }
        int times = Math.max(1, current.frequency);
        for (int i = 0; i < times; i++) {
            if (current.ycTime > 0 || i > 0) {
                handler.postDelayed(() -> click(node, current.x, current.y, current.type == 4), current.ycTime + i * 300L);
            } else if (!click(node, current.x, current.y, current.type == 4)) {
                return false;
            }
        }
        if (rule.steps == null || ++rule.step >= rule.steps.size()) {
            rule.done = true;
            count(packageName);
        }
        return true;
    }

    /**
     * 第一个可见且符合条件的控件（先序遍历）
     */
    private static AccessibilityNodeInfo find(AccessibilityNodeInfo node, Predicate<AccessibilityNodeInfo> test) {
        if (node == null) {
            return null;
        }
        if (node.isVisibleToUser() && test.test(node)) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = find(node.getChild(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean matches(AccessibilityNodeInfo node, Rule rule) {
        if (!TextUtils.isEmpty(rule.viewId) && !rule.viewId.equals(node.getViewIdResourceName())) {
            return false;
        }
        if (!TextUtils.isEmpty(rule.words) && !(contains(node.getText(), rule.words) || contains(node.getContentDescription(), rule.words))) {
            return false;
        }
        if (TextUtils.isEmpty(rule.viewId) && TextUtils.isEmpty(rule.words)) {
            return rule.md5.equals(fingerprint(node));
        }
        return true;
    }

    private static boolean contains(CharSequence text, String words) {
        return text != null && text.toString().contains(words);
    }

    /**
     * 与规则服务相同的控件指纹
     */
    private static String fingerprint(AccessibilityNodeInfo node) {
        StringBuilder str = new StringBuilder(node.getViewIdResourceName() + node.getContentDescription() + node.getText() + node.getChildCount() + node.getClassName());
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            if (child != null) {
                str.append(child.getViewIdResourceName()).append(child.getContentDescription()).append(child.getText())
                        .append(child.getChildCount()).append(child.getClassName());
            }
        }
        return AppUtils2.md5(str.toString());
    }

    /**
     * 跳过关键字，与规则服务标记跳过控件的规则相同
     */
    private static boolean isSkipText(CharSequence text) {
        if (text == null) {
            return false;
        }
        String str = text.toString().replace(" ", "");
        if (str.contains("自动")) return false;
        if (str.contains("跳过") || (str.contains("跳") && str.contains("过"))) {
            if (str.length() >= 7) return false;
            str = str.replace("(", "").replace(")", "").replace("跳", "").replace("过", "")
                    .replace("秒", "").replace("点击", "").replace("广", "").replace("告", "");
            return !CHINESE.matcher(str).find();
        } else if (str.contains("还剩")) {
            return !CHINESE.matcher(str.replace("秒", "")).find();
        }
        return str.equals("我知道了");
    }

    /**
     * 坐标模式（手势服务）以手势点击控件中心或规则坐标；否则对控件或其可点击的上级执行点击
     */
    private boolean click(AccessibilityNodeInfo node, int x, int y, boolean longClick) {
        if (service == null) {
            return false;
        }
        if (canGesture) {
            if (node != null) {
                Rect rect = new Rect();
                node.getBoundsInScreen(rect);
                x = rect.centerX();
                y = rect.centerY();
            }
            Path path = new Path();
            path.moveTo(x, y);
            return service.dispatchGesture(new GestureDescription.Builder()
                    .addStroke(new GestureDescription.StrokeDescription(path, 0, longClick ? 600 : 50)).build(), null, null);
        }
        while (node != null && !node.isClickable()) {
            node = node.getParent();
        }
        return node != null && node.performAction(longClick ? AccessibilityNodeInfo.ACTION_LONG_CLICK : AccessibilityNodeInfo.ACTION_CLICK);
    }

    /**
     * 跳过次数计入应用列表读取的计数
     */
    private void count(String pkg) {
        try {
            AppDatabaseHelper db = new AppDatabaseHelper(service);
            PackageStatsStore.incrementPackageCount(db, pkg);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
