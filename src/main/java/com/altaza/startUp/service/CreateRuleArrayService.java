package com.altaza.startUp.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdDbUtils;
import unnamed.AppUtils2;
import unnamed.EventFilter;

/**
 * 创建规则打开服务
 */
public class CreateRuleArrayService extends Service {
    //窗口管理器，用于添加悬浮窗
    public WindowManager windowManager;
    //悬浮窗的布局参数
    public WindowManager.LayoutParams layoutParams;
    //悬浮窗整个视图对象
    public View parentView;
    //记录被点击或长按的视图
    public final MakeRuleArray makeRuleArray = new MakeRuleArray() {
        @Override
        public void onViewClick(AccessibilityNodeInfo nodeInfo, String path) {
            Rect bounds = new Rect();
            nodeInfo.getBoundsInScreen(bounds);
            StringBuilder str = new StringBuilder(nodeInfo.getViewIdResourceName() + nodeInfo.getContentDescription() + nodeInfo.getText() + nodeInfo.getChildCount() + nodeInfo.getClassName());
            //如果有子视图
            for (int i = 0; i < nodeInfo.getChildCount(); i++) {
                if (nodeInfo.getChild(i) != null) {
                    str.append(nodeInfo.getChild(i).getViewIdResourceName());
                    str.append(nodeInfo.getChild(i).getContentDescription());
                    str.append(nodeInfo.getChild(i).getText());
                    str.append(nodeInfo.getChild(i).getChildCount());
                    str.append(nodeInfo.getChild(i).getClassName());
                }
            }
            String md5 = AppUtils2.md5(str.toString());
            Map<String, Object> map = new HashMap<>();
            map.put(decodeRecordText("").intern(), path);
            map.put(decodeRecordText("").intern(), nodeInfo);
            map.put(decodeRecordText("").intern(), 0);
            map.put(decodeRecordText("").intern(), md5);
            mapList.add(map);
            textView.setText(mapList.size() + decodeRecordText("").intern());
        }

        @Override
        public void onViewLongClick(AccessibilityNodeInfo nodeInfo, String path) {
            Rect bounds = new Rect();
            nodeInfo.getBoundsInScreen(bounds);
            StringBuilder str = new StringBuilder(nodeInfo.getViewIdResourceName() + nodeInfo.getContentDescription() + nodeInfo.getText() + nodeInfo.getChildCount() + nodeInfo.getClassName());
            for (int i = 0; i < nodeInfo.getChildCount(); i++) {
                if (nodeInfo.getChild(i) != null) {
                    str.append(nodeInfo.getChild(i).getViewIdResourceName());
                    str.append(nodeInfo.getChild(i).getContentDescription());
                    str.append(nodeInfo.getChild(i).getText());
                    str.append(nodeInfo.getChild(i).getChildCount());
                    str.append(nodeInfo.getChild(i).getClassName());
                }
            }
            String md5 = AppUtils2.md5(str.toString());
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(decodeRecordText("").intern(), path);
            map.put(decodeRecordText("").intern(), nodeInfo);
            map.put(decodeRecordText("").intern(), 4);
            map.put(decodeRecordText("").intern(), md5);
            mapList.add(map);
            textView.setText(mapList.size() + decodeRecordText("").intern());
        }

        //解密字符串
        private static String decodeRecordText(String param) {
            StringBuilder builder = new StringBuilder();
            char[] c = param.toCharArray();
            for (int i = 0; i < c.length; i++) {
                switch (i % 4) {
                    case 0:
                        char char0 = c[i];
                        char0    = (char) (char0 ^ 0x432a1);
                        builder.append(char0);
                        break;
                    case 1:
                        char char1 = c[i];
                        char1    = (char) (char1 ^ 0x58723166);
                        builder.append(char1);
                        break;
                    case 2:
                        char char2 = c[i];
                        char2    = (char) (char2 ^ 0x85c58b3f);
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
    };
    //服务状态显示
    public TextView textView;
    //服务详情显示
    public TextView detail;
    //服务初始状态显示 选择界面
    public LinearLayout select_interface;
    //已开启服务状态显示界面
    public LinearLayout real_make;
    //点击开始服务创建规则数组
    public AppCompatImageView CreateRuleButton;
    //数组详情
    public final List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
    //用来标记创建规则的数组
    public int RuleArrayId;
    //目标应用的包名
    public String packName;

    @Override
    public void onCreate() {
        ((ShotApplication) getApplication()).applyTheme(getApplicationContext());
        ((ShotApplication) getApplication()).applyTheme(this);
        windowManager = getApplicationContext().getSystemService(WindowManager.class);
        layoutParams = new WindowManager.LayoutParams();
        //窗口类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // 设置弹窗位置: Gravity.START | Gravity.CENTER_VERTICAL
        layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; //不能抢占焦点
        // 设置悬浮窗口长宽数据
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        skipAdHelper.getInstance().setMakeCustom(true);
        // a second start keeps the overlay that is shown
        if (windowManager != null && parentView == null) {
            showFloatingWindow();
        }
        RuleArrayId = intent.getIntExtra(decodeServiceText("").intern(), 0);
        packName = intent.getStringExtra(decodeServiceText("").intern());
        // a restart after the process was killed brings the intent back, so its extras are there
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        windowManager.removeView(parentView);
        skipAdHelper.getInstance().setMakeCustom(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showFloatingWindow() {
        //悬浮窗整个视图对象
        parentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.make_rule_array, null);
        //选择界面
        select_interface = parentView.findViewById(R.id.select_interface);
        //已开启服务规则创建界面
        real_make = parentView.findViewById(R.id.real_make_ui);
        //创建规则按钮
        CreateRuleButton = parentView.findViewById(R.id.appIcon);
        //当前已开启服务状态显示
        textView = parentView.findViewById(R.id.TextView1);
        //当前已开启服务的详情状态显示
        detail = parentView.findViewById(R.id.TextView10);
        //点击开始记录
        CreateRuleButton.setOnClickListener(start_cj);
        //长按关闭服务按钮
        CreateRuleButton.setOnLongClickListener(close_xfc);
        //点击取消创建规则是点击关闭服务
        real_make.findViewById(R.id.cancel_make).setOnClickListener(end_cj);
        //点击生成规则，生成后结束服务
        real_make.findViewById(R.id.create_rule).setOnClickListener(make_new_gz);
        //添加悬浮窗视图
        windowManager.addView(parentView, layoutParams);
        //使得点击才能显示
        real_make.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    //创建解析规则数组
    public final View.OnClickListener make_new_gz = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < mapList.size(); i++) {
                AccessibilityNodeInfo nodeInfo = (AccessibilityNodeInfo) mapList.get(i).get(decodeNewRuleText("").intern());
                String path = (String) mapList.get(i).get(decodeNewRuleText("").intern());
                String md5 = (String) mapList.get(i).get(decodeNewRuleText("").intern());
                String viewIdResourceName = "";
                String text = "";
                int eventType = (int) mapList.get(i).get(decodeNewRuleText("").intern());
                if (nodeInfo.getViewIdResourceName() != null) {
                    viewIdResourceName = nodeInfo.getViewIdResourceName();
                }
                if (nodeInfo.getText() != null) {
                    text = nodeInfo.getText().toString();
                }
                Rect bounds = new Rect();
                nodeInfo.getBoundsInScreen(bounds);
                int centerX = bounds.centerX();
                int centerY = bounds.centerY();
                //创建插入每条规则语句
                AdDbUtils.insertRecordForUid(CreateRuleArrayService.this, RuleArrayId, path, centerX, centerY, eventType, text, viewIdResourceName, md5, 2, decodeNewRuleText("").intern() + (i + 1) + decodeNewRuleText("").intern(), 1);
            }
            stopMake();
            Toast.makeText(getApplicationContext(), decodeNewRuleText("").intern(), Toast.LENGTH_SHORT).show();
        }

        //解密字符串
        private static String decodeNewRuleText(String param) {
            StringBuilder builder = new StringBuilder();
            char[] c = param.toCharArray();
            for (int i = 0; i < c.length; i++) {
                switch (i % 4) {
                    case 0:
                        char char0 = c[i];
                        char0    = (char) (char0 ^ 0x3dd44);
                        builder.append(char0);
                        break;
                    case 1:
                        char char1 = c[i];
                        char1    = (char) (char1 ^ 0x58551dff);
                        builder.append(char1);
                        break;
                    case 2:
                        char char2 = c[i];
                        char2    = (char) (char2 ^ 0x1dab949c);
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
    };
    //修改创建规则状态数组
    public final View.OnClickListener start_cj = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AccessibilityNodeInfo nodeInfo;
            if (skipAdHelper.getInstance().getContext() == null) {
                nodeInfo = null;
            } else {
                nodeInfo = skipAdHelper.getInstance().getContext().getRootInActiveWindow();
            }
            String packageName;
            if (EventFilter.isNodeInvalid(nodeInfo)) {
                packageName = AppUtils2.unknownPackName;
            } else {
                packageName = nodeInfo.getPackageName().toString();
            }
            if (!packageName.equals(packName)) {
                Toast.makeText(getApplicationContext(), decodeStartText("").intern() + AppUtils2.getAppLabel(getApplicationContext(), packName) + decodeStartText("").intern(), Toast.LENGTH_SHORT).show();
                return;
            }
            skipAdHelper.getInstance().setMakeRuleArray(makeRuleArray);
            //使得点击图标，图标更换 并且显示数组增加数
            CreateRuleButton.setImageDrawable(getDrawable(R.drawable.ic_double_back));
            textView.setVisibility(View.VISIBLE);
            //使得再次点击才能显示详情界面
            v.setOnClickListener(finish_cj);
        }

        //解密字符串
        private static String decodeStartText(String param) {
            StringBuilder builder = new StringBuilder();
            char[] c = param.toCharArray();
            for (int i = 0; i < c.length; i++) {
                switch (i % 4) {
                    case 0:
                        char char0 = c[i];
                        char0    = (char) (char0 ^ 0x1b3b2);
                        builder.append(char0);
                        break;
                    case 1:
                        char char1 = c[i];
                        char1    = (char) (char1 ^ 0x566709a9);
                        builder.append(char1);
                        break;
                    case 2:
                        char char2 = c[i];
                        char2    = (char) (char2 ^ 0x1ea187cd);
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
    };
    //点击显示详情界面
    public final View.OnClickListener finish_cj = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //悬浮窗宽度铺满屏幕
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            //更新窗口数据
            windowManager.updateViewLayout(parentView, layoutParams);
            //信息字段包装器
            StringBuffer stringBuffer = new StringBuffer();
            //拼接已记录的每个视图信息
            for (int i = 0; i < mapList.size(); i++) {
                AccessibilityNodeInfo nodeInfo = (AccessibilityNodeInfo) mapList.get(i).get(decodeFinishText("").intern());
                String packName = (String) mapList.get(i).get(decodeFinishText("").intern());
                String text = nodeInfo.getText() == null ? "" : nodeInfo.getText().toString();
                String viewIdResourceName = nodeInfo.getViewIdResourceName();
                int eventType = (int) mapList.get(i).get(decodeFinishText("").intern());
                String type = "";
                if (eventType == 0) {
                    type = decodeFinishText("").intern();
                } else if (eventType == 4) {
                    type = decodeFinishText("").intern();
                }
                stringBuffer.append(i + 1);
                stringBuffer.append(decodeFinishText("").intern());
                stringBuffer.append(packName);
                stringBuffer.append(decodeFinishText("").intern());
                stringBuffer.append(text);
                stringBuffer.append(decodeFinishText("").intern());
                stringBuffer.append(viewIdResourceName);
                stringBuffer.append(decodeFinishText("").intern());
                stringBuffer.append(type);
                stringBuffer.append(decodeFinishText("").intern());
            }
            select_interface.setVisibility(View.GONE);
            real_make.setVisibility(View.VISIBLE);
            detail.setText(stringBuffer);
        }

        //解密字符串
        private static String decodeFinishText(String param) {
            StringBuilder builder = new StringBuilder();
            char[] c = param.toCharArray();
            for (int i = 0; i < c.length; i++) {
                switch (i % 4) {
                    case 0:
                        char char0 = c[i];
                        char0    = (char) (char0 ^ 0x49c29);
                        builder.append(char0);
                        break;
                    case 1:
                        char char1 = c[i];
                        char1    = (char) (char1 ^ 0x59c3089b);
                        builder.append(char1);
                        break;
                    case 2:
                        char char2 = c[i];
                        char2    = (char) (char2 ^ 0x466374ee);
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
    };
    //点击关闭创建规则数组界面
    public final View.OnClickListener end_cj = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            stopMake();
        }

        //解密字符串
        private static String decodeEndText(String param) {
            StringBuilder builder = new StringBuilder();
            char[] c = param.toCharArray();
            for (int i = 0; i < c.length; i++) {
                switch (i % 4) {
                    case 0:
                        char char0 = c[i];
                        char0    = (char) (char0 ^ 0x4dfb3);
                        builder.append(char0);
                        break;
                    case 1:
                        char char1 = c[i];
                        char1    = (char) (char1 ^ 0x59d459d9);
                        builder.append(char1);
                        break;
                    case 2:
                        char char2 = c[i];
                        char2    = (char) (char2 ^ 0xa100d695);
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
    };
    //长按关闭服务
    public final View.OnLongClickListener close_xfc = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            stopMake();
            return false;
        }

        //解密字符串
        private static String decodeCloseText(String param) {
            StringBuilder builder = new StringBuilder();
            char[] c = param.toCharArray();
            for (int i = 0; i < c.length; i++) {
                switch (i % 4) {
                    case 0:
                        char char0 = c[i];
                        char0    = (char) (char0 ^ 0x575a8);
                        builder.append(char0);
                        break;
                    case 1:
                        char char1 = c[i];
                        char1    = (char) (char1 ^ 0x5a0bde03);
                        builder.append(char1);
                        break;
                    case 2:
                        char char2 = c[i];
                        char2    = (char) (char2 ^ 0xa2333592);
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
    };
    //关闭服务，和创建规则数组
    private void stopMake() {
        getApplicationContext().stopService(new Intent().setClass(getApplicationContext(), CreateRuleArrayService.class));
    }

    //解密字符串
    private static String decodeServiceText(String param) {
        StringBuilder builder = new StringBuilder();
        char[] c = param.toCharArray();
        for (int i = 0; i < c.length; i++) {
            switch (i %4) {
                case 0:
                    char char0 = c[i];
                    char0    = (char) (char0 ^ 0x37f74);
                    builder.append(char0);
                    break;
                case 1:
                    char char1 = c[i];
                    char1    = (char) (char1 ^ 0x582d917c);
                    builder.append(char1);
                    break;
                case 2:
                    char char2 = c[i];
                    char2    = (char) (char2 ^ 0x52cc60e7);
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

    //创建规则数组界面
    public interface MakeRuleArray {
        /**
         * 视图被点击
         *
         * @param nodeInfo  当前点击的视图
         * @param className 视图的类名
         */
        void onViewClick(AccessibilityNodeInfo nodeInfo, String className);

        /**
         * 视图被长按
         *
         * @param nodeInfo  当前点击的视图
         * @param className 视图的类名
         */
        void onViewLongClick(AccessibilityNodeInfo nodeInfo, String className);

        //解密字符串
        private static String decodeInterfaceText(String param) {
            StringBuilder builder = new StringBuilder();
            char[] c = param.toCharArray();
            for (int i = 0; i < c.length; i++) {
                switch (i % 4) {
                    case 0:
                        char char0 = c[i];
                        char0    = (char) (char0 ^ 0x3fe5d);
                        builder.append(char0);
                        break;
                    case 1:
                        char char1 = c[i];
                        char1    = (char) (char1 ^ 0x58625f2d);
                        builder.append(char1);
                        break;
                    case 2:
                        char char2 = c[i];
                        char2    = (char) (char2 ^ 0x50b1e1c2);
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
}
