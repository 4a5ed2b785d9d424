package com.altaza.startUp.service;

import unnamed.AppUtils2;
import unnamed.AdDbUtils;
import unnamed.LicenseGuard;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.IBinder;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.NodeButton;

public class FloatingService extends Service {
    public View relativeLayout;
    public WindowManager.LayoutParams layoutParams;
    public EditText editText;
    public int view_sl;
    public NodeButton last_view;
    public int x, y;
    public RelativeLayout relativeLayout_button;
    public String activity2, md5;
    public String packageName;
    public Bitmap tempBitmap;
    public WindowManager windowManager;
    public Context context;
    public ProgressBar progress;
    public LinearLayout real_make, select_interface;
    public ImageView imageView;
    public AccessibilityNodeInfo now_NodeInfo;
    public int cs = 0;
    public ArrayList<AccessibilityNodeInfo> nodeIfs = new ArrayList<>();
    /**
     * 移动处理
     */
    public final View.OnTouchListener move_Touch = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the vertical position follows the finger, and it is placed at the raw screen Y.
            // Returning true keeps the touch from reaching the panel's children.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                int rawY = (int) event.getRawY();
                v.setY(rawY);
            }
            return true;
        }
    };

    /**
     * 上一个控件
     */
    public final View.OnClickListener back_last = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Positions are handed out as ++view_sl, so they start at 1 and the button with
            // position p belongs to nodeIfs entry p-1. The previous node is at index p-2: for p =
            // 3, the current node is index 2 and the previous one is index 1. Nothing happens at
            // the first node.
            int i1 = last_view.getPosition() - 2;
            if (i1 >= 0) {
                OnClickView((NodeButton) relativeLayout_button.getChildAt(i1), nodeIfs.get(i1));
            }
        }
    };
    /**
     * 下个控件
     */
    public final View.OnClickListener go_next = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Because positions are 1-based, the current position is already the index of the next
            // node: for p = 3 the next node is index 3. Nothing happens once p reaches
            // nodeIfs.size().
            int position = last_view.getPosition();
            if (position < nodeIfs.size()) {
                OnClickView((NodeButton) relativeLayout_button.getChildAt(position), nodeIfs.get(position));
            }
        }
    };

    /**
     * 恢复
     */
    public final View.OnClickListener tc_xz = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            recovery();
        }
    };
    /**
     * 返回所选
     */
    public final View.OnClickListener back_select = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (last_view != null)
                last_view.setBackground(null);
            real_make.setVisibility(View.GONE);
            select_interface.setVisibility(View.VISIBLE);
            relativeLayout.setBackground(new BitmapDrawable(tempBitmap));
        }
    };
    /**
     * 创建规则
     */
    public final View.OnClickListener make_new_gz = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // now_NodeInfo is set by OnClickView, and real_make, which holds this button, is shown
            // only after that call.
            packageName = now_NodeInfo.getPackageName().toString();
            String viewIdResourceName = "";
            if (now_NodeInfo.getViewIdResourceName() != null) viewIdResourceName = now_NodeInfo.getViewIdResourceName();
            String text = "";
            if (now_NodeInfo.getText() != null) text = now_NodeInfo.getText().toString();
            // If the rules for the package cannot be loaded, nothing is written and the overlay
            // stays as it is.
            try {
                LicenseGuard.blockIfInvalidPackage(getApplicationContext(), packageName);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                return;
            }
            RadioGroup radioGroup = relativeLayout.findViewById(R.id.rg);
            int sd = radioGroup.getCheckedRadioButtonId();
            int type = 0;
            // Radio choices map to types: radioButton0 gives 1, radioButton1 gives 2, radioButton2
            // gives 3. If nothing is checked, type stays 0.
            switch (sd) {
                case R.id.radioButton2:
                    type = 3;
                    break;
                case R.id.radioButton1:
                    type = 2;
                    break;
                case R.id.radioButton0:
                    type = 1;
                    break;
            }

            String sct = editText.getText().toString();
            Rect localRect = new Rect();
            now_NodeInfo.getBoundsInScreen(localRect);
            int left1 = localRect.left;
            int right1 = localRect.right;
            // Example: left 100, right 300 gives dx 100, so x1 = 200. Top 50, bottom 150 gives y1
            // = 100.
            int dx = Math.abs(right1 - left1) / 2;
            int x1 = left1 + dx;
            int top1 = localRect.top;
            int bottom1 = localRect.bottom;
            int height = Math.abs(bottom1 - top1);
            int y1 = top1 + height / 2;
            //x1、y1 为控件中心坐标
            int clickAndSee = 2;
            boolean clickable = now_NodeInfo.isClickable();
            //判断是否可以点击
            if (clickable) {
                // 1 marks a clickable node and 2 a non-clickable one.
                clickAndSee = 1;
            }
            AdDbUtils.insertRecord(FloatingService.this, packageName, activity2, x1, y1, 0, text, viewIdResourceName, md5, type, sct, clickAndSee);
            recovery();
            Toast.makeText(getApplicationContext(), "创建自定义规则成功", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * 开始采集
     */
    public final View.OnClickListener start_cj = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AccessibilityNodeInfo info;
            if (skipAdHelper.getInstance().getContext() == null) {
                info = null;
            } else {
                info = skipAdHelper.getInstance().getContext().getRootInActiveWindow();
            }
            // Without a root window that has a package name there is nothing to walk, so no work
            // is started.
            if (info == null || info.getPackageName() == null) {
                Toast.makeText(getApplicationContext(), "没有获取到界面信息，请重试", Toast.LENGTH_SHORT).show();
                return;
            }
            // The old marked-up screenshot is freed before the thread makes a new one. back_select
            // shows whichever bitmap is current.
            if (tempBitmap != null)
                tempBitmap.recycle();
            progress.setVisibility(View.VISIBLE);
            // Old buttons are cleared on the UI thread before the walk. New buttons are posted to
            // it during the walk.
            relativeLayout_button.removeAllViews();
            AccessibilityNodeInfo finalInfo = info;
            Thread thread = new Thread() {
                @SuppressLint("SetTextI18n")
                @Override
                public void run() {
                    super.run();
                    activity2 = AppUtils2.lastText;
                    int get_width, get_height, height, width;
                    boolean land_sp_ = AppUtils2.isLandscape(getApplicationContext());
                    //判断是否为横屏
                    if (land_sp_) {
                        get_width = skipAdHelper.getInstance().getWidth();
                        //获取屏幕分辨率宽度
                        get_height = skipAdHelper.getInstance().getHeight();
                        //获取屏幕分辨率高度
                    } else {
                        get_width = skipAdHelper.getInstance().getWidth();
                        //获取屏幕分辨率宽度
                        get_height = skipAdHelper.getInstance().getHeight();
                        //获取屏幕分辨率高度

                    }
                    // In landscape the bitmap takes getWidth() as its width. Otherwise the two
                    // values are swapped.
                    if (land_sp_) {
                        height = get_height;
                        width = get_width;
                    } else {
                        height = get_width;
                        width = get_height;
                    }
                    // Position counter and node list are reset so that positions start at 1 again
                    // and match nodeIfs.
                    view_sl = 0;
                    nodeIfs = new ArrayList<>();
                    tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                    //新建一个背景位图
                    Paint paint = new Paint();
                    //定义画笔
                    paint.setStyle(Paint.Style.STROKE);
                    //设置画笔，空心模式
                    paint.setStrokeWidth(3.5f);
                    //设置画笔的笔触粗细
                    paint.setAlpha(100);
                    //设置画笔透明度
                    paint.setStrokeJoin(Paint.Join.MITER);
                    //设置画笔拐角样式
                    paint.setColor(AppUtils2.getThemeColor(getApplicationContext()));
                    //设置画笔颜色
                    Canvas canvas = new Canvas(tempBitmap);
                    //在画布上绘制标记框
                    int makeMode = AppUtils2.getInt("is_high_make", 0);
                    drawNodes(finalInfo, canvas, paint, makeMode == 1);
                    // Nothing was marked, so the window keeps its small size and only the spinner
                    // is hidden.
                    if (view_sl == 0) {
                        relativeLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "没有识别到任何控件", Toast.LENGTH_SHORT).show();
                                progress.setVisibility(View.GONE);
                            }
                        });
                        return;
                    }
                    packageName = finalInfo.getPackageName().toString();
                    int finalWidth = width;
                    int finalHeight = height;
                    // Views and the window may only be changed on the UI thread, so all of this is
                    // posted.
                    relativeLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            RadioGroup viewById = relativeLayout.findViewById(R.id.rg);
                            // The third radio button is checked by default. In make_new_gz that is
                            // radioButton2, type 3, if the layout order matches.
                            viewById.check(viewById.getChildAt(2).getId());
                            editText.setText(AppUtils2.getAppLabel(getApplicationContext(), packageName) + "的自定义规则");
                            progress.setVisibility(View.GONE);
                            imageView.setVisibility(View.GONE);
                            relativeLayout.setBackground(new BitmapDrawable(tempBitmap));
                            // The window grows to the bitmap size at the top-left, so the buttons
                            // line up with the screen positions they were taken from.
                            layoutParams.width = finalWidth;
                            layoutParams.height = finalHeight;
                            layoutParams.x = 0;
                            layoutParams.y = 0;
                            layoutParams.gravity = Gravity.TOP;
                            windowManager.updateViewLayout(relativeLayout, layoutParams);
                            RelativeLayout.LayoutParams layoutParams_create = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            //处理识别框的宽高
                            relativeLayout_button.setLayoutParams(layoutParams_create);
                            select_interface.setVisibility(View.VISIBLE);
                        }
                    });
                }
            };
            thread.setPriority(Thread.MAX_PRIORITY);
            // 设置线程优先级
            thread.start();
        }
    };

    /**
     * 关闭小窗
     */
    public final View.OnLongClickListener close_xfc = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            context.stopService((new Intent()).setClass(context, FloatingService.class));
            return false;
        }
    };

    /**
     * 点击控件
     */
    private void OnClickView(NodeButton nodeButton, AccessibilityNodeInfo info) {
        if (last_view != null) {
            last_view.setBackground(null);
            //取消最后一个按钮的样式
        }
        if (nodeButton == null) {
            return;
        }
        now_NodeInfo = info;
        last_view = nodeButton;
        nodeButton.setBackground(getDrawable(R.drawable.selected_node));
        //设置选中样式
        relativeLayout.setBackground(null);
        real_make.setVisibility(View.VISIBLE);
        select_interface.setVisibility(View.GONE);
        // A row whose value is null is hidden entirely rather than shown empty.
        if (now_NodeInfo.getText() != null) {
            ((TextView) real_make.findViewById(R.id.node_text)).setText(now_NodeInfo.getText().toString());
            ((View) real_make.findViewById(R.id.node_text).getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) real_make.findViewById(R.id.node_text).getParent()).setVisibility(View.GONE);
        }
        if (now_NodeInfo.getViewIdResourceName() != null) {
            ((TextView) real_make.findViewById(R.id.node_id)).setText(now_NodeInfo.getViewIdResourceName());
            ((View) real_make.findViewById(R.id.node_id).getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) real_make.findViewById(R.id.node_id).getParent()).setVisibility(View.GONE);
        }
        if (now_NodeInfo.isClickable()) {
            ((View) real_make.findViewById(R.id.node_click_tip).getParent()).setVisibility(View.GONE);
        } else {
            ((View) real_make.findViewById(R.id.node_click_tip).getParent()).setVisibility(View.VISIBLE);
            ((TextView) real_make.findViewById(R.id.node_click_tip)).setText(Html.fromHtml("<font color=red>需开启坐标模式<small><b>（在软件设置中)</b></small></font>"));
        }
        Rect rect2 = new Rect();
        now_NodeInfo.getBoundsInScreen(rect2);
        // Fingerprint of the node and its direct children: id, description, text, child count and
        // class. Null values are added as the text "null", so a null and a missing value still
        // give the same string every time. Null children are skipped.
        StringBuilder sb2 = new StringBuilder(now_NodeInfo.getViewIdResourceName() + now_NodeInfo.getContentDescription() + now_NodeInfo.getText() + now_NodeInfo.getChildCount() + now_NodeInfo.getClassName());
        for (int y = 0; y < now_NodeInfo.getChildCount(); y++) {
            if (now_NodeInfo.getChild(y) != null) {
                sb2.append(now_NodeInfo.getChild(y).getViewIdResourceName());
                sb2.append(now_NodeInfo.getChild(y).getContentDescription());
                sb2.append(now_NodeInfo.getChild(y).getText());
                sb2.append(now_NodeInfo.getChild(y).getChildCount());
                sb2.append(now_NodeInfo.getChild(y).getClassName());
            }
        }
        md5 = AppUtils2.md5(sb2.toString());
    }

    /**
     * 遍历所有的控件
     */
    private void drawNodes(final AccessibilityNodeInfo nodeInfo, Canvas canvas, Paint paint, boolean is_high_make) {
        // Stops the walk once the cs counter passes 5000. cs counts every non-null node visited
        // and is incremented only after that node's children are done.
        if (cs > 5000) return;
        if (nodeInfo == null) {
            return;
        }
        //不可视的控件不绘制
        if (nodeInfo.isVisibleToUser() && (is_high_make || nodeInfo.isClickable() || (nodeInfo.getViewIdResourceName() != null && nodeInfo.getChildCount() > 0 && nodeInfo.isDismissable()) || (nodeInfo.getText() != null && is_include_pass(nodeInfo.getText().toString())))) {
            Rect localRect = new Rect();
            //获取位置信息
            nodeInfo.getBoundsInScreen(localRect);
            int left = localRect.left;
            int right = localRect.right;
            int width = Math.abs(right - left);
            //取宽度
            int top = localRect.top;
            int bottom = localRect.bottom;
            int height = Math.abs(bottom - top);
            //取高度
            canvas.drawRect(left, top, right, bottom, paint);
            //根据坐标绘制控件框
            NodeButton view = new NodeButton(getApplicationContext());
            //新建一个控件按钮
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Example: density 2.75 gives ceil(68.75) = 69 px taken off top.
                top = (int) (top - getStatusBarHeight());
            }
            view.setPosition(++view_sl, top, left, width, height);
            //设置高度以及坐标
            relativeLayout_button.post(new Runnable() {
                @Override
                public void run() {
                    view.attach(relativeLayout_button, new NodeButton.OnNodeClickListener() {
                        @Override
                        public void onClick(NodeButton nodeButton) {
                            OnClickView(nodeButton, nodeInfo);
                        }
                    });
                }
            });
            // Added in the same order as positions are given out, which keeps nodeIfs index =
            // position - 1 for back_last and go_next.
            nodeIfs.add(nodeInfo);
        }
        // Children of an invisible node are not searched at all.
        if (nodeInfo.isVisibleToUser())
            for (int i = 0; i < nodeInfo.getChildCount(); i++) {
                drawNodes(nodeInfo.getChild(i), canvas, paint, is_high_make);
            }
        cs++;
    }

    private double getStatusBarHeight() {
        // Status bar height is estimated as 25 dp rounded up to whole pixels, not read from the
        // system.
        float density = getResources().getDisplayMetrics().density;
        return Math.ceil(density * 25f);
    }


    /**
     * 检查是否不含中文
     */
    private boolean is_include_chinese(String str) {
        String regex = "[\\u4e00-\\u9fa5]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        // Returns true when the string has no character in U+4E00–U+9FA5. An empty string
        // therefore returns true.
        return !matcher.find();
    }

    /**
     * 检查是否包含关键字，然后处理搜索
     */
    private boolean is_include_pass(String str) {
        // Spaces are removed first, so "跳 过" is treated the same as "跳过".
        str = str.replace(" ", "");
        if (str.contains("自动")) return false;
        // Skip-button text of 7 or more characters is rejected. Shorter text passes only if no
        // Chinese is left after the listed skip, second, click and ad characters and brackets are
        // stripped. Example: "跳过5秒" becomes "5", which passes.
        if (str.contains("跳过") || (str.contains("跳") && str.contains("过"))) {
            if (str.length() >= 7) return false;
            str = str.replace("(", "");
            str = str.replace(")", "");
            str = str.replace("跳", "");
            str = str.replace("过", "");
            str = str.replace("秒", "");
            str = str.replace("点击", "");
            str = str.replace("广", "");
            str = str.replace("告", "");
            return is_include_chinese(str);
        } else if (str.contains("还剩")) {
            str = str.replace("秒", "");
            return is_include_chinese(str);
        }
        // Any other text passes only on an exact match.
        return str.equals("我知道了");
    }

    /**
     * 恢复
     */
    private void recovery() {
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        // 0xFFFFFF has an alpha byte of 0, so this background is fully transparent.
        relativeLayout.setBackgroundColor(0xFFFFFF);
        windowManager.updateViewLayout(relativeLayout, layoutParams);
        // A 0×0 container hides the node buttons without removing them.
        relativeLayout_button.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        real_make.setVisibility(View.GONE);
        select_interface.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }

    public static void recycle(Object obj) {
        try {
            if (obj != null) {
                if (obj instanceof Bitmap) {
                    ((Bitmap) obj).recycle();
                } else if (obj instanceof AccessibilityNodeInfo) {
                    // A node whose package name is null is left alone, and any error while
                    // recycling is only logged.
                    if (((AccessibilityNodeInfo) obj).getPackageName() == null) {
                        return;
                    }
                    ((AccessibilityNodeInfo) obj).recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private void showFloatingWindow() {
        relativeLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.floating_window, null);
        relativeLayout_button = relativeLayout.findViewById(R.id.button_container);
        //点击图标后生成显示的按钮
        select_interface = relativeLayout.findViewById(R.id.select_interface);
        //创建的界面
        real_make = relativeLayout.findViewById(R.id.real_make);
        imageView = relativeLayout.findViewById(R.id.floating_icon);
        progress = relativeLayout.findViewById(R.id.progress);
        editText = relativeLayout.findViewById(R.id.rule_name);
        imageView.setOnClickListener(start_cj);
        imageView.setOnLongClickListener(close_xfc);
        imageView.setOnTouchListener(new FloatingOnTouchListener());
        select_interface.findViewById(R.id.exit_select).setOnClickListener(tc_xz);
        //创建规则界面的返回上一步和创建的点击事件
        select_interface.setOnTouchListener(move_Touch);
        real_make.findViewById(R.id.back_select).setOnClickListener(back_select);
        real_make.findViewById(R.id.create_rule).setOnClickListener(make_new_gz);
        real_make.findViewById(R.id.previous_node).setOnClickListener(back_last);
        real_make.findViewById(R.id.next_node).setOnClickListener(go_next);
        real_make.setOnTouchListener(move_Touch);
        //当前所选控件界面的上一个下一个点击事件
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the name field has focus, FLAG_NOT_FOCUSABLE is left out so the window can
                // take key input. Both flags come back when focus is lost.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                if (!hasFocus) {
                    layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                }
                windowManager.updateViewLayout(relativeLayout, layoutParams);
            }
        });
        // The window is added only here. onDestroy therefore catches the error from removing a
        // view that was never added.
        windowManager.addView(relativeLayout, layoutParams);
        select_interface.setVisibility(View.GONE);
        real_make.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onCreate() {
        ((ShotApplication) getApplication()).setup(getApplicationContext());
        ((ShotApplication) getApplication()).setup(this);
        context = getApplicationContext();
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        //获取WindowManager
        layoutParams = new WindowManager.LayoutParams();
        // Overlay windows need TYPE_APPLICATION_OVERLAY from Android O on. Older versions use the
        // system type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        //设置窗口初始停靠位置.
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.CENTER;
        // The window starts not focusable and not touch-modal, so touches outside it go to the app
        // underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //设置窗口初始宽高
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            windowManager.removeView(relativeLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nodes and the bitmap from the last collection are released when the service stops.
        for (AccessibilityNodeInfo q : nodeIfs) {
            recycle(q);
        }
        recycle(tempBitmap);
        // Turns skipping back on. onStartCommand turned it off when the service started.
        skipAdHelper.getInstance().setMakeCustom(false);
        Toast.makeText(getApplicationContext(), "跳过服务已恢复", Toast.LENGTH_SHORT).show();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Skipping is paused while rules are being made.
        skipAdHelper.getInstance().setMakeCustom(true);
        Toast.makeText(getApplicationContext(), "开启创建规则，为了保证过程的流畅度，暂时关闭跳过服务。", Toast.LENGTH_SHORT).show();
        if (windowManager != null) {
            showFloatingWindow();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private class FloatingOnTouchListener implements View.OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // The last raw position is stored so each move adds only the distance since the
                // previous event.
                case MotionEvent.ACTION_DOWN:
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;
                    try {
                        windowManager.updateViewLayout(relativeLayout, layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Returning false lets the icon's click and long-click listeners still fire after a
            // drag.
            return false;
        }
    }
}
