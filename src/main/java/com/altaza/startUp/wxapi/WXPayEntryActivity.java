/*
 * Shows a payment screen and also receives WeChat SDK callbacks for payment results. onCreate
 * applies the theme, sets up the toolbar, and calls refreshPayStatus to lay out the screen for the
 * stored state. It then passes the launching intent to IWXAPI. Layout clicks reach the public
 * View-taking methods, which start background threads or open dialogs and hand them this activity.
 * The static helpers let outside classes read wxApi and payMode, replace wxApi, validate input and
 * refresh the status. payMode is the state shared between handlers: payType sets it to 1 or 0, and
 * refreshPayStatus may override it with 3 or 2.
 */
package com.altaza.startUp.wxapi;

import unnamed.LicenseGuard;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;
import com.altaza.startUp.activity.SecondActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.IdCheckClickListener;
import unnamed.MenuClickListener;
import unnamed.MessageDialog;
import unnamed.OrderInfoThread;
import unnamed.OrderPayThread;
import unnamed.PayRequestThread;
import unnamed.WXPaySuccessCallback;
import unnamed.WXPayCallback;

/**
 * Payment screen; also receives WeChat Pay responses.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    public IWXAPI wxApi;
    /**
     * The values are 1 and 0 from the two pay-mode buttons in payType and 3 and 2 from
     * refreshPayStatus. Other classes read it through getSelectedPayType.
     */
    public int payMode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ShotApplication application= (ShotApplication) getApplication();
        // The theme is applied before setContentView so the inflated views use it.
        application.applyTheme(this);

        setContentView(R.layout.layout);

        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran just
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This runs before wxApi is assigned below, so wxApi is still null while refreshPayStatus
        // and the OrderInfoThread it starts begin.
        refreshPayStatus();

        wxApi = WXAPIFactory.createWXAPI(this, decodeString("").intern());
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is checked and cleared together, so each time it is set, the user info refresh
        // runs once, on the next resume.
        if (WXEntryActivity.authPending) {
            WXEntryActivity.authPending = false;

            AppUtils2.refreshUserInfo(this, new WXPayCallback(this));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);
        // The intent is stored first so getIntent stays current, then the SDK dispatches it to
        // onReq or onResp.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only payment responses are handled; other command types are ignored.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int code = baseResp.errCode;
            String msg = decodeString("").intern();
            // Code 0 is success. A progress dialog is shown and handed to the callback, and the
            // return skips the toast. Code -1 swaps in a second message. Any other code keeps the
            // default message.
            if (code == 0) {
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(decodeString("").intern());
                progressDialog.show();
                AppUtils2.refreshUserInfo(this, new WXPaySuccessCallback(this, progressDialog));
                return;
            } else if (code == -1) {
                msg = decodeString("").intern();
            }
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void payType(View view) {
        // The tapped view is always marked selected. Only the two known ids reset the other
        // button's background and change payMode.
        view.setBackground(getDrawable(R.drawable.radio_btn_selected));
        int id = view.getId();
        switch (id) {
            case R.id.pay_mode_1: {
                payMode = 1;

                View v = findViewById(R.id.pay_mode_2);
                v.setBackground(getDrawable(R.drawable.radio_btn));
                break;
            }
            case R.id.pay_mode_2: {
                // Mode 0 goes with pay_mode_2, the reverse of the numbers in the ids.
                payMode = 0;

                View v = findViewById(R.id.pay_mode_1);
                v.setBackground(getDrawable(R.drawable.radio_btn));
                break;
            }
        }
    }

    /**
     * 微信支付
     */
    public void WxPay(View view) {
        PayRequestThread task = new PayRequestThread(this);
        task.start();
    }

    /**
     * 阿里支付
     */
    public void GoAlipay(View view) {
        // Unlike WxPay, this passes the tapped view to the thread along with the activity.
        OrderPayThread task = new OrderPayThread(this, view);
        task.start();
    }

    public void FindUser(View wight) {
        PopupMenu popupMenu = new PopupMenu(this, wight);
        // Item ids 1 and 2 are what MenuClickListener receives to tell the two choices apart.
        popupMenu.getMenu().add(1, 1, 1, decodeString("").intern());//参数：组号，id，order，名字
        popupMenu.getMenu().add(1, 2, 1, decodeString("").intern());
        popupMenu.show();

        // The listener is attached after show(). It only has to be in place before the user taps
        // an item.
        popupMenu.setOnMenuItemClickListener(new MenuClickListener(this, wight));
    }

    /**
     * Checks that the input is longer than 8 characters and contains both required parts.
     */
    public final Boolean isValidInput(String code) {
        // Evaluation short-circuits, so strings of 8 or fewer characters fail before any contains
        // check. A 9-character string passes only if it holds both substrings. A null code throws
        // NullPointerException.
        return code.length() > 8 && code.contains(decodeString("").intern()) && code.contains(decodeString("").intern());
    }

    public final void refreshPayStatus() {
        TextView tv4 = findViewById(R.id.tv1);

        // The stored state is read with default 1, so a missing value takes this first branch.
        // Each branch reads it again, and a state other than 1, 0 or 3 leaves the text, views and
        // payMode unchanged.
        if (AppUtils2.getInt(decodeString("").intern(), 1) == 1) {
            // The text joins a status prefix, fixed pieces, and a second stored integer that
            // defaults to 0.
            tv4.setText(LicenseGuard.getStatusTextDefault() + decodeString("").intern() + AppUtils2.getInt(decodeString("").intern(), 0) + decodeString("").intern());
        } else if (AppUtils2.getInt(decodeString("").intern(), 1) == 0) {
            tv4.setText(LicenseGuard.getStatusTextZero() + decodeString("").intern() + AppUtils2.getInt(decodeString("").intern(), 0) + decodeString("").intern());
            TextView pay_b = findViewById(R.id.pay_b);
            pay_b.setText(LicenseGuard.getUpgradeMessage());
            // State 0 hides the purchase options and the type and mode selectors, replaces the
            // pay_b text, and sets payMode to 3.
            findViewById(R.id.num_pay).setVisibility(View.GONE);
            findViewById(R.id.pay_1).setVisibility(View.GONE);
            findViewById(R.id.pay_2).setVisibility(View.GONE);
            findViewById(R.id.pay_3).setVisibility(View.GONE);
            findViewById(R.id.pay_4).setVisibility(View.GONE);
            findViewById(R.id.tv3).setVisibility(View.GONE);
            findViewById(R.id.type).setVisibility(View.GONE);
            findViewById(R.id.mode).setVisibility(View.GONE);
            payMode = 3;
        } else if (AppUtils2.getInt(decodeString("").intern(), 1) == 3) {
            tv4.setText(LicenseGuard.getStatusTextThree() + decodeString("").intern() + AppUtils2.getInt(decodeString("").intern(), 0) + decodeString("").intern());
            TextView pay_b = findViewById(R.id.pay_b);
            pay_b.setText(LicenseGuard.getUpgradeMessage());
            // State 3 hides both pay-mode buttons, shows btn_wxGzh (handled by wxGzh), and sets
            // payMode to 2.
            findViewById(R.id.pay_mode_2).setVisibility(View.GONE);
            findViewById(R.id.pay_mode_1).setVisibility(View.GONE);
            findViewById(R.id.btn_wxGzh).setVisibility(View.VISIBLE);
            payMode = 2;
        }

        // Runs in every state, including unknown ones, after the views have been adjusted.
        OrderInfoThread task = new OrderInfoThread(this);
        task.start();
    }

    public void code(View view) {
        // The dialog is shown first, and its icon, title, hint and button are set afterwards.
        MessageDialog myDialog = new MessageDialog(view.getContext());
        myDialog.show();

        myDialog.setIcon(getDrawable(R.drawable.icon_code));
        myDialog.setTitle(decodeString("").intern());
        myDialog.setInputHint(decodeString("").intern(), 18);
        // The listener receives this activity, the dialog and the tapped view.
        IdCheckClickListener dialogClickListener = new IdCheckClickListener(this, myDialog, view);
        myDialog.setPositiveButton(decodeString("").intern(), dialogClickListener);
    }

    /**
     * Each static helper below takes the activity explicitly and simply reads, writes or calls on
     * that instance.
     */
    public static IWXAPI getWxApi(WXPayEntryActivity activity) {
        return activity.wxApi;
    }

    public static void setWxApi(WXPayEntryActivity activity, IWXAPI api) {
        activity.wxApi = api;
    }

    public static int getSelectedPayType(WXPayEntryActivity activity) {
        return activity.payMode;
    }

    public static Boolean checkPayCode(WXPayEntryActivity activity, String code) {
        return activity.isValidInput(code);
    }

    public static void refreshPayStateView(WXPayEntryActivity activity) {
        activity.refreshPayStatus();
    }

    /**
     * Behaves exactly like refreshPayStateView; both forward to refreshPayStatus.
     */
    public static void refreshStatus(WXPayEntryActivity activity) {
        activity.refreshPayStatus();
    }

    public void wxGzh(View view) {
        // Opens SecondActivity with an int extra of 6.
        startActivity(new Intent().setClass(this, SecondActivity.class).putExtra(decodeString("").intern(), 6));
    }

    // Decodes a string hidden with a position-dependent XOR.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            // Same four-position cycle as the other helpers, with this class's own XOR constants.
            switch (i % 4) {
                case 0: {
                    builder.append((char) (cs[i] ^ 0x25cbd));
                    break;
                }
                case 1: {
                    builder.append((char) (cs[i] ^ 0x56a0cfca));
                    break;
                }
                case 2: {
                    builder.append((char) (cs[i] ^ 0x459a361e));
                    break;
                }
                default: {
                    builder.append((char) ~cs[i]);
                    break;
                }
            }
        }
        return builder.toString();
    }
}
