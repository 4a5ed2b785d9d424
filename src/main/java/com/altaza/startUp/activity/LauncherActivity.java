/*
 * Shows the launch screen, starts a DataInitTask on a background thread, and ends by opening
 * MainActivity and finishing itself. A Handler bound to the main looper and a set of static
 * pass-through methods let outside classes that hold this activity read its fields and call
 * showAgreementDialog, checkAndRequestPermissions and launchMainActivity. The permission step
 * either launches MainActivity directly or requests permissions, and onRequestPermissionsResult
 * then launches MainActivity or shows a message dialog. Both dialogs hand the activity and the
 * dialog to listener classes that decide what each button does.
 */
package com.altaza.startUp.activity;

import androidx.core.app.ActivityCompat;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altaza.startUp.R;
import com.altaza.startUp.Application.ShotApplication;

import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.DataInitTask;
import unnamed.LaunchHandler;
import unnamed.MessageDialog;
import unnamed.LauncherCancelListener;
import unnamed.AgreementConfirmListener;
import unnamed.AgreementCancelListener;

public class LauncherActivity extends BaseActivity {
    /**
     * Nothing in this class creates this dialog; it is only stored and read through
     * setProgressDialog and getProgressDialog.
     */
    public ProgressDialog progressDialog;
    /**
     * Bound to the main looper, so messages sent to it from any thread, including the one started
     * in onCreate, are handled on the UI thread.
     */
    public final Handler handler = new LaunchHandler(this, Looper.getMainLooper());

    /**
     * These static methods take the activity as an argument, so code outside this class can use it
     * without reaching into the fields directly.
     */
    public static ProgressDialog getProgressDialog(LauncherActivity activity) {
        return activity.progressDialog;
    }

    /**
     * Returns the value it stored, so a caller can assign the dialog and use it in one expression.
     */
    public static ProgressDialog setProgressDialog(LauncherActivity activity, ProgressDialog progressDialog) {
        activity.progressDialog = progressDialog;
        return progressDialog;
    }

    public static void invokeShowAgreementDialog(LauncherActivity activity) {
        activity.showAgreementDialog();
    }

    public static Handler getHandler(LauncherActivity activity) {
        return activity.handler;
    }

    public static void invokeCheckPermissions(LauncherActivity activity) {
        activity.checkAndRequestPermissions();
    }

    public static void invokeGoToMain(LauncherActivity activity) {
        activity.launchMainActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // applyTheme runs before setContentView, so anything it changes on the activity is already
        // in effect when the layout is inflated.
        ShotApplication application = (ShotApplication) getApplication();
        application.applyTheme(this);

        // setSystemUiVisibility replaces all other UI flags with this one. The light-status-bar
        // flag draws dark status icons, which stay readable on the white bar colour set next.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getColor(R.color.colorWhite));
        setContentView(R.layout.activity_launcher);

        // The task runs on a plain new thread with a reference to this activity, so onCreate
        // returns without waiting for it.
        new Thread(new DataInitTask(this)).start();
    }


    @Override
    public void onDestroy() {
        // The view hierarchy is detached only after the superclass has finished its own teardown.
        super.onDestroy();
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
    }

    /**
     * Each of the first three permissions is checked for this package with
     * PackageManager.checkPermission. If any one of them is missing, all of them are requested
     * together with a fourth, under request code 1. The fourth permission is requested but never
     * checked, so its state alone never triggers a request. When all three are granted,
     * MainActivity opens at once.
     */
    public final void checkAndRequestPermissions() {
        PackageManager packageManager = getPackageManager();

        String firstPermission = decodeText("").intern();
        boolean permission_readStorage = packageManager.checkPermission(firstPermission, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        String secondPermission = decodeText("").intern();
        boolean permission_writeStorage = packageManager.checkPermission(secondPermission, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        String thirdPermission = decodeText("").intern();
        boolean permission_caremera = packageManager.checkPermission(thirdPermission, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        if (!permission_readStorage || !permission_writeStorage || !permission_caremera) {
            // Request code 1 is the only code that onRequestPermissionsResult acts on.
            ActivityCompat.requestPermissions(this, new String[]{firstPermission, secondPermission, thirdPermission, decodeText("").intern()}, 1);
        } else {
            launchMainActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:

                // Only grantResults[0] is tested. A null or empty array counts as a denial, which
                // covers a request that was cancelled. For example, results {GRANTED, DENIED,
                // DENIED, DENIED} still reach launchMainActivity.
                if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    final MessageDialog myDialog = new MessageDialog(LauncherActivity.this);
                    // The dialog is shown first and filled in afterwards. Its single button hands
                    // both the activity and the dialog to LauncherCancelListener.
                    myDialog.show();
                    myDialog.setIcon(getDrawable(R.drawable.ic_apps));
                    myDialog.setTitle(decodeText("").intern());
                    myDialog.setMessage(decodeText("").intern());
                    myDialog.setPositiveButton(decodeText("").intern(), new LauncherCancelListener(LauncherActivity.this, myDialog));
                    return;
                }
                launchMainActivity();
                return;
            default:
                return;
        }
    }

    //启动主Activity
    public final void launchMainActivity() {
        // The stored setting defaults to 1. Only a stored 0 adds FLAG_ACTIVITY_NEW_DOCUMENT, which
        // opens MainActivity as its own document task; any other value uses a plain intent.
        if (AppUtils2.getInt(decodeText("").intern(), 1) == 0) {
            startActivity(new Intent().setClass(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT));
        } else {
            startActivity(new Intent().setClass(this, MainActivity.class));
        }
        // The fade replaces the default transition only because it is called right after
        // startActivity. finish removes this screen, so Back does not return to it.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    // 显示协议对话框
    public final void showAgreementDialog() {
        final MessageDialog myDialog = new MessageDialog(LauncherActivity.this);
        myDialog.show();
        myDialog.setIcon(getDrawable(R.drawable.ic_apps));
        myDialog.setTitle(decodeText("").intern());
        // With cancelling disabled and the close button hidden, the two buttons set below are the
        // only way to respond.
        myDialog.setCancelable(false);
        myDialog.getCloseButton().setVisibility(View.GONE);

        TextView messageView = myDialog.getMessageView();
        String content = decodeText("").intern();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);

        FirstLinkSpan firstLinkSpan = new FirstLinkSpan();

        SecondLinkSpan secondLinkSpan = new SecondLinkSpan();

        // The spans use fixed offsets: [27,31) for the first link and [22,26) for the second, four
        // characters each. Both end indices must fit inside the text, or setSpan throws
        // IndexOutOfBoundsException.
        if (content.length() >= 31) { // the agreement text is hidden (empty) in this tree: no link words to mark
        spannableStringBuilder.setSpan(firstLinkSpan, 27, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(secondLinkSpan, 22, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        messageView.setText(spannableStringBuilder);
        messageView.setVisibility(View.VISIBLE);
        // Without LinkMovementMethod, taps would never reach the spans' onClick methods.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        myDialog.setPositiveButton(decodeText("").intern(), new AgreementConfirmListener(LauncherActivity.this, myDialog));
        myDialog.setNegativeButton(decodeText("").intern(), new AgreementCancelListener(LauncherActivity.this, myDialog));
    }

    // 设置超链接字体样式
    private class FirstLinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(AppUtils2.getThemeColor(LauncherActivity.this));
            ds.setFakeBoldText(true);
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {

            startActivity(new Intent().setClass(LauncherActivity.this, WebActivity.class).putExtra(decodeFirstLinkText("").intern(), decodeFirstLinkText("").intern()));
        }

        /**
         * Output has the same length as the input. Positions 0, 1 and 2 modulo 4 are XORed with
         * their own constant, and every fourth character is bitwise complemented. Casting to char
         * keeps only the low 16 bits, so only the low half of each constant has any effect.
         */
        private static String decodeFirstLinkText(String text) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < text.toCharArray().length; i++) {
                switch (i % 4) {
                    case 0:
                        sb.append((char) (text.charAt(i) ^ 0x4411e));
                        continue;
                    case 1:
                        sb.append((char) (text.charAt(i) ^ 0x5873a8e8));
                        continue;
                    case 2:
                        sb.append((char) (text.charAt(i) ^ 0x87789680));
                        continue;
                    default:
                        sb.append((char) (~text.charAt(i)));
                        break;
                }
            }
            return sb.toString();
        }
    }

    // 设置超链接字体样式
    private class SecondLinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(AppUtils2.getThemeColor(LauncherActivity.this));
            ds.setFakeBoldText(true);
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {

            startActivity(new Intent().setClass(LauncherActivity.this, WebActivity.class).putExtra(decodeSecondLinkText("").intern(), decodeSecondLinkText("").intern()));
        }

        /**
         * Same position-modulo-4 scheme as decodeFirstLinkText, with different XOR constants.
         */
        private static String decodeSecondLinkText(String text) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < text.toCharArray().length; i++) {
                switch (i % 4) {
                    case 0:
                        sb.append((char) (text.charAt(i) ^ 0x3da45));
                        continue;
                    case 1:
                        sb.append((char) (text.charAt(i) ^ 0x5854b182));
                        continue;
                    case 2:
                        sb.append((char) (text.charAt(i) ^ 0x1d823eb3));
                        continue;
                    default:
                        sb.append((char) (~text.charAt(i)));
                        break;
                }
            }
            return sb.toString();
        }
    }

    /**
     * Every literal in the activity goes through this method. Character i is XORed with one of
     * three constants when i % 4 is 0, 1 or 2, and complemented when i % 4 is 3. For example,
     * 0x0041 at index 3 becomes 0xFFBE, because the cast to char keeps only 16 bits.
     */
    private static String decodeText(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.toCharArray().length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (text.charAt(i) ^ 0x41381));
                    continue;
                case 1:
                    sb.append((char) (text.charAt(i) ^ 0x58650302));
                    continue;
                case 2:
                    sb.append((char) (text.charAt(i) ^ 0x77c86ec7));
                    continue;
                default:
                    sb.append((char) (~text.charAt(i)));
                    break;
            }
        }
        return sb.toString();
    }

}
