/*
 * Runs a floating overlay from which the user picks a control on the app currently in the
 * foreground and saves it as a rule. Tapping the floating button reads the active window's
 * accessibility tree through skipAdHelper's context and narrows it to a main content pane with
 * findTopView. A background thread then outlines candidate nodes on a screenshot-sized bitmap and
 * posts one PositionedView per node into relativeLayout_button. Choosing a view fills the detail
 * panel and computes a fingerprint, and make_new_gz stores the rule with AdDbUtils. Overlay size,
 * position and focus all live in the single shared layoutParams, which every handler changes and
 * then pushes to windowManager.updateViewLayout.
 */
package com.altaza.startUp.service;

import unnamed.AppUtils2;
import unnamed.AdDbUtils;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.EventFilter;
import unnamed.LicenseGuard;
import unnamed.PositionedView;

/**
 * 创建规则服务
 */
public class CreateRuleService extends Service {
    public View parentView;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Last raw touch position of the floating button drag; each move event adds the difference to
     * layoutParams and then overwrites these.
     */
    public int x;
    public int y;
    public AppCompatImageView CreateRuleButton;// 悬浮球
    public RelativeLayout relativeLayout_button;// 悬浮窗显示位置
    public LinearLayout select_interface;// 控件选择界面
    public LinearLayout real_make;// 真正制作界面
    public int StatusBarHeight;
    /**
     * Lowest bottom edge among the outlined nodes; reset to 0 before every capture and used to
     * decide how tall the panel becomes.
     */
    public int maxY;
    public int windowHeight;// 屏幕高
    public int windowWidth;// 屏幕宽
    public AccessibilityNodeInfo now_NodeInfo;
    /**
     * Candidate nodes in the order they were drawn; index i belongs to the PositionedView whose
     * position was set to i + 1, and back_last and go_next depend on that offset.
     */
    public final ArrayList<AccessibilityNodeInfo> nodeIfs = new ArrayList<>();
    public ProgressBar progress;
    public Bitmap tempBitmap;
    public EditText editText;
    /**
     * Display height from DisplayMetrics, corrected in onCreate to include the status bar when it
     * falls short of the real screen height.
     */
    public int height2;
    public String packageName;
    public String activity;
    /**
     * Fingerprint of the selected node and its direct children, written by OnClickView and saved
     * with the rule in make_new_gz.
     */
    public String md5;
    /**
     * Currently highlighted PositionedView; its background is cleared before another one is
     * highlighted.
     */
    public PositionedView last_view;

    @Override
    public void onCreate() {
        ((ShotApplication) getApplication()).applyTheme(getApplicationContext());
        ((ShotApplication) getApplication()).applyTheme(this);
        // Uses a stored setting when present, otherwise ceil(25 * density); for example, a density
        // of 2.75 gives 68.75, which rounds up to 69 pixels.
        StatusBarHeight = AppUtils2.getInt(decode("").intern(), (int) getStatusBarHeight());
        windowManager = getApplicationContext().getSystemService(WindowManager.class);
        Display display = windowManager.getDefaultDisplay();// Display类可以获得屏幕高度
        Point size = new Point();
        // getRealSize includes system bars, so these values are the full panel size; they are read
        // once, in the orientation the service starts in.
        display.getRealSize(size);
        windowWidth = size.x;
        windowHeight = size.y;
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        height2 = dm.heightPixels;
        // heightPixels can leave out system decorations; for example, with a real height of 2400,
        // metrics of 2274 and a status bar of 69, height2 becomes 2343.
        if (height2 < windowHeight) {
            height2 = height2 + StatusBarHeight;
        }
        System.out.println(decode("").intern() + getResources().getDisplayMetrics());
        layoutParams = new WindowManager.LayoutParams();
        // From Android O onward, apps may only add overlays of type TYPE_APPLICATION_OVERLAY, so
        // the older system type is used only below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        // 设置 LayoutParams(全局变量）相关参数
        layoutParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
        layoutParams.gravity = Gravity.CENTER;
        // Not focusable so the overlay never takes key input from the app underneath, and not
        // touch modal so touches outside the overlay still reach that app.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The flag stays true while the overlay is up and is set back to false only after the
        // delayed teardown in onDestroy.
        skipAdHelper.getInstance().setMakeCustom(true);
        // a second start keeps the overlay that is shown
        if (parentView == null) {
            // Building a second window would leave the first attached with no reference to remove
            // it.
            showFloatingWindow();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The exit animation plays while the view is still attached; removal waits 250 ms so it
        // can be seen.
        CreateRuleButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.end_anim_floating_button));
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (windowManager != null) {
                    windowManager.removeView(parentView);
                }
                if (tempBitmap != null && !tempBitmap.isRecycled()) {
                    tempBitmap.recycle();
                }
                // Releases every node collected by the last capture, through the guarded static
                // recycle helper.
                for (AccessibilityNodeInfo q : nodeIfs) {
                    recycle(q);
                }
                skipAdHelper.getInstance().setMakeCustom(false);
            }
        }, 250);

    }

    @SuppressLint("ClickableViewAccessibility")
    private void showFloatingWindow() {
        // The controls looked up below are all children of this one inflated view, which is the
        // only view ever added to windowManager.
        parentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.create_rule_window, null);
        relativeLayout_button = parentView.findViewById(R.id.relativeLayout_button);
        select_interface = parentView.findViewById(R.id.select);
        real_make = parentView.findViewById(R.id.real_make);
        CreateRuleButton = parentView.findViewById(R.id.CreateRuleButton);
        progress = parentView.findViewById(R.id.progress);
        editText = parentView.findViewById(R.id.editText);


        CreateRuleButton.setOnClickListener(start_cj);
        // A long press stops the whole service; the touch listener below returns false, so clicks
        // and long clicks still fire after a drag.
        CreateRuleButton.setOnLongClickListener(close_xfc);
        CreateRuleButton.setOnTouchListener(new FloatingOnTouchListener());
        select_interface.findViewById(R.id.back_interface).setOnClickListener(tc_xz);
        select_interface.setOnTouchListener(move_Touch);
        real_make.findViewById(R.id.back_select).setOnClickListener(back_select);
        real_make.findViewById(R.id.make_new_gz).setOnClickListener(make_new_gz);
        real_make.findViewById(R.id.back_last).setOnClickListener(back_last);
        real_make.findViewById(R.id.go_next).setOnClickListener(go_next);
        real_make.setOnTouchListener(move_Touch);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the remark field has focus the flags are reduced to NOT_TOUCH_MODAL, which
                // makes the window focusable so the soft keyboard can appear; losing focus
                // restores the flags set in onCreate.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                if (!hasFocus) {
                    layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                }
                windowManager.updateViewLayout(parentView, layoutParams);
            }
        });
        windowManager.addView(parentView, layoutParams);
        // Only the floating button is shown at first; the selection list, detail panel and spinner
        // appear later in the capture flow.
        select_interface.setVisibility(View.GONE);
        real_make.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        CreateRuleButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.start_anim_floating_button));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Walks down only through nodes that start at the left edge and are taller than 80% of the
     * screen, such as a 2000-pixel node on a 2400-pixel screen (limit 1920). At each such node it
     * tries the split-pane check or the class-name check before it recurses into the children, and
     * it returns the first match found.
     */
    private AccessibilityNodeInfo findTopView(AccessibilityNodeInfo nodeInfo, String str) {
        if (EventFilter.isNodeInvalid(nodeInfo)) {
            return null;
        }
        Rect rect = new Rect();
        nodeInfo.getBoundsInScreen(rect);
        int h = rect.bottom - rect.top;
        if (rect.left == 0 && h > windowHeight * 0.8 && nodeInfo.isVisibleToUser()) {
            // Exactly two children suggests two panes side by side; findTopView2 decides whether
            // one of them is the main content.
            if (nodeInfo.getChildCount() == 2) {
                AccessibilityNodeInfo temp = findTopView2(nodeInfo);
                if (temp != null) {
                    return temp;
                }
            } else if (nodeInfo.getClassName().toString().contains(decode("").intern())) {
                AccessibilityNodeInfo temp = findTopView3(nodeInfo);
                if (temp != null) {
                    return temp;
                }
            }
            for (int i = 0; i < nodeInfo.getChildCount(); i++) {
                AccessibilityNodeInfo temp = findTopView(nodeInfo.getChild(i), str + decode("").intern());
                if (temp != null) {
                    return temp;
                }
            }
        }
        return null;
    }

    /**
     * Accepts two children only when both are wider than half the screen, share the same bottom
     * edge and are taller than 70% of the screen, and then returns the narrower one if it is
     * visible. For example, on a 1080 by 2400 screen, widths 700 and 1080 with heights above 1680
     * return child 0. Equal widths return null.
     */
    private AccessibilityNodeInfo findTopView2(AccessibilityNodeInfo nodeInfo) {
        Rect rect1 = new Rect();
        Rect rect2 = new Rect();
        AccessibilityNodeInfo child0 = nodeInfo.getChild(0);
        AccessibilityNodeInfo child1 = nodeInfo.getChild(1);
        if (EventFilter.isNodeInvalid(child0) || EventFilter.isNodeInvalid(child1)) {
            return null;
        }
        child0.getBoundsInScreen(rect1);
        child1.getBoundsInScreen(rect2);
        int w1 = rect1.right - rect1.left;
        int w2 = rect2.right - rect2.left;
        int h1 = rect1.bottom - rect1.top;
        int h2 = rect2.bottom - rect2.top;
        if (w1 < w2) {
            if (w1 > windowWidth * 0.5 && w2 > windowWidth * 0.5 && rect1.bottom == rect2.bottom) {
                if (h1 > windowHeight * 0.7 && h2 > windowHeight * 0.7 && child0.isVisibleToUser()) {
                    return child0;
                }
            }
        }
        if (w2 < w1) {
            if (w1 > windowWidth * 0.5 && w2 > windowWidth * 0.5 && rect1.bottom == rect2.bottom) {
                if (h1 > windowHeight * 0.7 && h2 > windowHeight * 0.7 && child1.isVisibleToUser()) {
                    return child1;
                }
            }
        }
        return null;
    }

    private AccessibilityNodeInfo findTopView3(AccessibilityNodeInfo nodeInfo) {
        int min = -1;
        // Starting at the screen width means a child must be strictly narrower than the screen to
        // be chosen.
        int minW = windowWidth;
        for (int i = 0; i < nodeInfo.getChildCount(); i++) {
            AccessibilityNodeInfo child0 = nodeInfo.getChild(i);
            // a child that has gone from the screen since is null
            if (child0 == null) {
                continue;
            }
            Rect rect = new Rect();
            child0.getBoundsInScreen(rect);
            int width = rect.right - rect.left;
            // Leaf children are skipped, so only containers can be chosen; on equal widths the
            // earlier child wins because the test is strictly less-than.
            if (child0.getChildCount() > 0 && width < minW) {
                minW = width;
                min = i;
            }
        }
        if (min >= 0) {
            // Asks for the child again instead of reusing the node from the loop.
            return nodeInfo.getChild(min);
        } else {
            return null;
        }
    }

    private class FloatingOnTouchListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Raw coordinates are used because the view itself moves while it is dragged, which
            // would shift view-relative coordinates.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    // With CENTER gravity these offsets are measured from the centre of the
                    // screen, so a drag of 40 pixels to the right adds 40 to x.
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;

                    windowManager.updateViewLayout(parentView, layoutParams);
                    break;
                }
            }
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final View.OnTouchListener move_Touch = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    v.setY(event.getRawY());
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    break;
                }
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Depth-first walk that outlines candidates on the canvas and records them in nodeIfs. In high
     * mode every visible node counts; otherwise a node counts only if it is clickable or its text
     * passes is_include_pass. Nodes taller than 60% of the screen are skipped as containers, but
     * their children are still visited. Children of a node that is not visible are not visited.
     */
    private void drawClickableNodes(AccessibilityNodeInfo nodeInfo, Canvas canvas, Paint paint, boolean is_high_make) {
        if (EventFilter.isNodeInvalid(nodeInfo)) {
            return;
        }
        if (nodeInfo.isVisibleToUser()) {
            if (is_high_make || (nodeInfo.isClickable() || (nodeInfo.getText() != null && is_include_pass(nodeInfo.getText().toString())))) {
                Rect bounds = new Rect();
                nodeInfo.getBoundsInScreen(bounds);
                final int w = bounds.width();
                final int h = bounds.height();
                if (h < windowHeight * 0.6) {
                    canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
                    if (bounds.bottom > maxY) {
                        maxY = bounds.bottom;
                    }
                    final PositionedView button_key = new PositionedView(getApplicationContext());
                    // The position is nodeIfs.size() + 1, read before the add below, so positions
                    // count from 1 while indexes in nodeIfs count from 0.
                    button_key.setBounds(nodeIfs.size() + 1, bounds.top, bounds.left, w, h);
                    // This runs on the capture thread, and Android views may only be changed on
                    // the UI thread, so attaching is posted to relativeLayout_button.
                    relativeLayout_button.post(new Runnable() {
                        @Override
                        public void run() {
                            button_key.attachTo(relativeLayout_button, new PositionedView.PositionedClickListener() {
                                @Override
                                public void onClick(PositionedView view) {
                                    OnClickView(view, nodeInfo);
                                }
                            });
                        }
                    });
                    nodeIfs.add(nodeInfo);
                }
            }
        }
        if (nodeInfo.isVisibleToUser()) {
            int count = nodeInfo.getChildCount();
            for (int i = 0; i < count; i++) {
                drawClickableNodes(nodeInfo.getChild(i), canvas, paint, is_high_make);
            }
        }
    }

    /**
     * Returns true when the compiled pattern finds no match anywhere in str.
     */
    private boolean is_include_chinese(String str) {
        Pattern pattern = Pattern.compile(decode("").intern());
        Matcher m = pattern.matcher(str);
        return !m.find();
    }

    /**
     * Removes one token first and rejects text that contains another. Short text that lacks the
     * first marker, or lacks one of s2 and s3, is judged by an exact comparison or by
     * is_include_chinese after removing s1, depending on one more substring. The same applies to
     * any text of 7 or more characters. All other text has several tokens stripped and the rest is
     * tested with is_include_chinese.
     */
    private boolean is_include_pass(String str) {
        String temp = str.replace(decode("").intern(), "");
        if (temp.contains(decode("").intern())) {
            return false;
        }
        boolean contains = temp.contains(decode("").intern());
        String s1 = decode("").intern();
        String s2 = decode("").intern();
        String s3 = decode("").intern();
        if (!contains && (!temp.contains(s3) || !temp.contains(s2)) || temp.length() >= 7) {
            if (temp.contains(decode("").intern())) {
                return is_include_chinese(temp.replace(s1, ""));
            }
            return temp.equals(decode("").intern());
        }
        return is_include_chinese(temp.replace(decode("").intern(), "")
                .replace(decode("").intern(), "").replace(s3, "").replace(s2, "").replace(s1, "")
                .replace(decode("").intern(), "")
                .replace(decode("").intern(), "").replace(decode("").intern(), ""));
    }

    /**
     * Fallback status bar height of 25 dp turned into pixels and rounded up.
     */
    private double getStatusBarHeight() {
        float density = getResources().getDisplayMetrics().density;
        return Math.ceil(25 * density);
    }

    /**
     * Returns the overlay to its floating-button state: wrap-content size centred on screen, the
     * button area shrunk to 0 by 0 so it takes no space, and both panels hidden.
     */
    private void recovery() {
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        relativeLayout_button.getLayoutParams().width = 0;
        relativeLayout_button.getLayoutParams().height = 0;
        real_make.setVisibility(View.GONE);
        select_interface.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        CreateRuleButton.setVisibility(View.VISIBLE);
        windowManager.updateViewLayout(parentView, layoutParams);
        CreateRuleButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.start_anim_floating_button));
    }

    public final View.OnClickListener back_select = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears the highlight and brings the screenshot back, because OnClickView removes the
            // background while the detail panel is open.
            if (last_view != null) {
                last_view.setBackground(null);
            }
            real_make.setVisibility(View.GONE);
            select_interface.setVisibility(View.VISIBLE);
            if (tempBitmap != null && !tempBitmap.isRecycled()) {
                relativeLayout_button.setBackground(new BitmapDrawable(tempBitmap));
            }
        }
    };
    public final View.OnClickListener start_cj = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no accessibility context, or with a root that fails the validity check, the
            // user gets a toast and nothing is captured.
            AccessibilityNodeInfo rootNodeInfo = skipAdHelper.getInstance().getContext() == null ? null : skipAdHelper.getInstance().getContext().getRootInActiveWindow();
            if (EventFilter.isNodeInvalid(rootNodeInfo)) {
                Toast.makeText(getApplicationContext(), decodeStartCapture("").intern(), Toast.LENGTH_SHORT).show();
                return;
            }
            AccessibilityNodeInfo nodeInfo = findTopView(rootNodeInfo, "");
            // With no main pane found, the whole window is scanned.
            if (nodeInfo == null) {
                nodeInfo = rootNodeInfo;
            }
            final AccessibilityNodeInfo innerNodeInfo = nodeInfo;
            progress.setVisibility(View.VISIBLE);
            // Removes the views from the last capture before new ones are posted; nodeIfs is
            // cleared separately on the worker thread.
            relativeLayout_button.removeAllViews();
            Thread thread = new Thread() {
                @SuppressLint("")
                @Override
                public void run() {
                    super.run();
                    activity = AppUtils2.lastText;
                    int width;
                    // In landscape the two stored dimensions swap roles, because they were
                    // measured in the orientation the service started in.
                    boolean is_vertical = !AppUtils2.isLandscape(getApplicationContext());
                    if (is_vertical) {
                        width = windowWidth;
                    } else {
                        width = windowHeight;
                    }
                    nodeIfs.clear();
                    // Always allocated at full screen size; setHeight below can only trim it.
                    tempBitmap = Bitmap.createBitmap(width, is_vertical ? windowHeight : windowWidth, Bitmap.Config.ARGB_4444);
                    Paint paint = new Paint();
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(3.5f);
                    paint.setAlpha(100);
                    paint.setStrokeJoin(Paint.Join.MITER);
                    paint.setColor(AppUtils2.getThemeColor(getApplicationContext()));
                    Canvas canvas = new Canvas(tempBitmap);
                    maxY = 0;
                    // A stored setting equal to 1 turns on high mode, which outlines every visible
                    // node instead of only clickable or matching ones.
                    drawClickableNodes(innerNodeInfo, canvas, paint, AppUtils2.getInt(decodeCaptureThread("").intern(), 0) == 1);
                    // In portrait the panel is at least as tall as the lowest node and at least
                    // min(height2, windowHeight). For example, with maxY 2100, height2 2343 and
                    // windowHeight 2400 it is 2343, so the bitmap is trimmed to 2343.
                    int height = is_vertical ? Math.max(maxY, Math.min(height2, windowHeight)) : windowWidth;
                    if (height < windowHeight) {
                        tempBitmap.setHeight(height);
                    }
                    // If no node was collected, the spinner is hidden and the overlay stays as a
                    // button.
                    if (nodeIfs.size() == 0) {
                        parentView.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), decodeNoNodes("").intern(), Toast.LENGTH_SHORT).show();
                                progress.setVisibility(View.GONE);
                            }
                        });
                        return;
                    }
                    // The package of the scanned root is used for the default remark; make_new_gz
                    // reads it again from the chosen node.
                    packageName = innerNodeInfo.getPackageName().toString();
                    int panelWidth = width;
                    int panelHeight = height;
                    parentView.post(new Runnable() {
                        @Override
                        public void run() {
                            ((RadioGroup) parentView.findViewById(R.id.radio_group)).check(((RadioGroup) parentView.findViewById(R.id.radio_group)).getChildAt(2).getId());
                            editText.setText(AppUtils2.getAppLabel(getApplicationContext(), packageName) + decodeRemark("").intern());
                            progress.setVisibility(View.GONE);
                            CreateRuleButton.setVisibility(View.GONE);
                            relativeLayout_button.setBackground(new BitmapDrawable(tempBitmap));
                            // The overlay grows to the full panel size, anchored at the top with
                            // the drag offset reset, so each outline lines up with the node's
                            // screen coordinates.
                            layoutParams.width = panelWidth;
                            layoutParams.height = panelHeight;
                            layoutParams.x = 0;
                            layoutParams.y = 0;
                            layoutParams.gravity = Gravity.TOP;
                            windowManager.updateViewLayout(parentView, layoutParams);
                            relativeLayout_button.getLayoutParams().width = WindowManager.LayoutParams.MATCH_PARENT;
                            relativeLayout_button.getLayoutParams().height = WindowManager.LayoutParams.MATCH_PARENT;
                            select_interface.setVisibility(View.VISIBLE);
                            CreateRuleButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.end_anim_floating_button));
                        }
                    });
                }
            };
            // The walk and the drawing run off the UI thread; all view changes inside it are
            // posted back.
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
        }
    };
    public final View.OnLongClickListener close_xfc = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // Stopping the service leads to onDestroy, which removes the overlay and recycles the
            // nodes.
            getApplicationContext().stopService(new Intent().setClass(getApplicationContext(), CreateRuleService.class));
            return true;
        }
    };
    public final View.OnClickListener back_last = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Position p counts from 1, so p - 2 is the index of the previous node; for example,
            // at position 3 this selects index 1, the second node. At the first node nothing
            // happens.
            int idx = last_view.getPosition();
            idx -= 2;
            if (idx >= 0) {
                OnClickView((PositionedView) relativeLayout_button.getChildAt(idx), nodeIfs.get(idx));
            }
        }
    };
    public final View.OnClickListener go_next = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Position p counting from 1 is already the index of the next node; for example,
            // position 3 selects index 3, the fourth node. At the last node nothing happens.
            int idx = last_view.getPosition();
            if (idx < nodeIfs.size()) {
                OnClickView((PositionedView) relativeLayout_button.getChildAt(idx), nodeIfs.get(idx));
            }
        }
    };
    public final View.OnClickListener tc_xz = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            recovery();
        }
    };
    /**
     * Saves a rule for now_NodeInfo, so OnClickView must have picked a node first.
     */
    public final View.OnClickListener make_new_gz = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            packageName = now_NodeInfo.getPackageName().toString();
            String viewId = "";
            String scText = "";
            if (now_NodeInfo.getViewIdResourceName() != null) {
                viewId = now_NodeInfo.getViewIdResourceName();
            }
            if (now_NodeInfo.getText() != null) {
                scText = now_NodeInfo.getText().toString();
            }
            // If this throws Resources.NotFoundException, no rule is saved and the overlay stays
            // open.
            try {
                LicenseGuard.blockIfInvalidPackage(getApplicationContext(), packageName);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                return;
            }
            // Maps the checked radio button to 0 to 3; radioButton2 gives 1, radioButton3 gives 2,
            // radioButton4 gives 3, and any other choice keeps 0.
            int select = 0;
            switch (((RadioGroup) parentView.findViewById(R.id.radio_group)).getCheckedRadioButtonId()) {
                case R.id.radioButton2: {
                    select = 1;
                    break;
                }
                case R.id.radioButton3: {
                    select = 2;
                    break;
                }
                case R.id.radioButton4: {
                    select = 3;
                    break;
                }
            }
            String userRemark = editText.getText().toString();
            Rect bounds = new Rect();
            now_NodeInfo.getBoundsInScreen(bounds);
            // Centre of the node's bounds; for example, left 100, right 300, top 500 and bottom
            // 580 give (200, 540).
            int x = bounds.left + Math.abs(bounds.right - bounds.left) / 2;
            int y = bounds.top + Math.abs(bounds.bottom - bounds.top) / 2;
            // Stored as 1 for a clickable node and 2 for any other.
            int zb_type = 0;
            if (now_NodeInfo.isClickable()) {
                zb_type = 1;
            } else {
                zb_type = 2;
            }
            // activity was captured when the scan started and md5 comes from the last OnClickView,
            // so both describe the screen as it was at capture time.
            AdDbUtils.insertRecord(CreateRuleService.this, packageName, activity, x, y, 0, scText, viewId, md5, select, userRemark, zb_type, 0);
            recovery();
            Toast.makeText(getApplicationContext(), decodeMakeRule("").intern(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Selects a candidate: moves the highlight to view, shows the detail panel, fills in the text
     * and id rows (each hidden when absent), and shows a hint for nodes that are not clickable. A
     * null view, which the back and next buttons can pass, changes nothing.
     */
    private void OnClickView(PositionedView view, AccessibilityNodeInfo nodeInfo) {
        if (view != null) {
            if (last_view != null) {
                last_view.setBackground(null);
            }
            now_NodeInfo = nodeInfo;
            last_view = view;
            last_view.setBackground(getDrawable(R.drawable.zt_button));
            // The screenshot is removed while the detail panel is open; back_select puts it back.
            relativeLayout_button.setBackground(null);
            real_make.setVisibility(View.VISIBLE);
            select_interface.setVisibility(View.GONE);
            if (now_NodeInfo.getText() != null) {
                ((TextView) real_make.findViewById(R.id.content)).setText(now_NodeInfo.getText().toString());
                ((View) real_make.findViewById(R.id.content).getParent()).setVisibility(View.VISIBLE);
            } else {
                ((View) real_make.findViewById(R.id.content).getParent()).setVisibility(View.GONE);
            }
            if (now_NodeInfo.getViewIdResourceName() != null) {
                ((TextView) real_make.findViewById(R.id.Id)).setText(now_NodeInfo.getViewIdResourceName());
                ((View) real_make.findViewById(R.id.Id).getParent()).setVisibility(View.VISIBLE);
            } else {
                ((View) real_make.findViewById(R.id.Id).getParent()).setVisibility(View.GONE);
            }
            if (now_NodeInfo.isClickable()) {
                ((View) real_make.findViewById(R.id.click_key).getParent()).setVisibility(View.GONE);
            } else {
                ((View) real_make.findViewById(R.id.click_key).getParent()).setVisibility(View.VISIBLE);
                ((TextView) real_make.findViewById(R.id.click_key)).setText(Html.fromHtml(decode("").intern()));
            }
            Rect bounds = new Rect();
            now_NodeInfo.getBoundsInScreen(bounds);
            // Java string concatenation writes null fields as "null", so nodes that lack the same
            // fields still give the same fingerprint.
            StringBuilder str = new StringBuilder(now_NodeInfo.getViewIdResourceName() + now_NodeInfo.getContentDescription() + now_NodeInfo.getText() + now_NodeInfo.getChildCount() + now_NodeInfo.getClassName());
            // Only direct children are included, so a change inside a child changes the hash only
            // if it affects that child's own id, description, text, child count or class.
            for (int i = 0; i < now_NodeInfo.getChildCount(); i++) {
                if (now_NodeInfo.getChild(i) != null) {
                    str.append(now_NodeInfo.getChild(i).getViewIdResourceName()).append(now_NodeInfo.getChild(i).getContentDescription()).append(now_NodeInfo.getChild(i).getText()).append(now_NodeInfo.getChild(i).getChildCount()).append(now_NodeInfo.getChild(i).getClassName());
                }
            }
            // Fingerprint stored in md5 and saved with the rule by make_new_gz.
            md5 = AppUtils2.md5(str.toString());
        }
    }

    /**
     * Recycles a Bitmap or an AccessibilityNodeInfo and ignores any other type; nodes that report
     * no package are skipped, and exceptions are printed and swallowed, so teardown carries on.
     */
    public static void recycle(Object recyclable) {
        try {
            if (recyclable != null) {
                if (recyclable instanceof Bitmap) {
                    ((Bitmap) recyclable).recycle();
                } else if (recyclable instanceof AccessibilityNodeInfo) {
                    if (((AccessibilityNodeInfo) recyclable).getPackageName() == null) {
                        return;
                    }
                    ((AccessibilityNodeInfo) recyclable).recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 还原加密的字符串
    private static String decode(String s) {
        // Each character is XORed with a key chosen by its index mod 4 (indexes 0, 1 and 2 use the
        // three constants below), and every fourth character is bit-inverted; the cast to char
        // keeps only the low 16 bits of each key.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x57238));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x5a0b6da3));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xa0e18045));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

    // 还原加密的字符串（新建规则提示）
    private static String decodeMakeRule(String s) {
        // Same scheme as decode, with its own three keys; index 5, for example, uses the index-1
        // key.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x3bc02));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x58478d6a));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xe5e8322));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

    // 还原加密的字符串（开始采集提示）
    private static String decodeStartCapture(String s) {
        // Same four-position scheme, with keys used for the message shown when no active window
        // can be read.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x321d5));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x580f915e));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xea53ec19));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

    // 还原加密的字符串（采集线程中的配置键）
    private static String decodeCaptureThread(String s) {
        // Same four-position scheme, with keys for the setting that turns on high mode in the
        // capture thread.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x2d2f8));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x56cb6d7a));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xe0e0040b));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

    // 还原加密的字符串（未采集到控件时的提示）
    private static String decodeNoNodes(String s) {
        // Same four-position scheme, with keys for the toast shown when a capture collects no
        // nodes.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x387b6));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x583809fe));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xd95d8179));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

    // 还原加密的字符串（默认备注后缀）
    private static String decodeRemark(String s) {
        // Same four-position scheme, with keys for the text added after the app label in the
        // default remark.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x407f4));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x5863a679));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0x524c5298));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
