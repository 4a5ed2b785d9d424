/*
 * Acts as an invisible landing activity for WeChat SDK callbacks. On creation and on each new
 * intent, it hands the intent to an IWXAPI instance, which then calls onResp. A successful
 * response's authorization code goes to a WeChatLoginTask that is started here. Any other result
 * just closes the activity. The static authPending flag is shared with WXPayEntryActivity, which
 * reads and clears it on resume.
 */
package com.altaza.startUp.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.BaseActivity;
import unnamed.WeChatLoginTask;

/**
 * Receives WeChat login responses.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    public static int type = 0;
    /**
     * Cleared on each creation of this activity and read by WXPayEntryActivity.onResume, so its
     * value crosses activity boundaries.
     */
    public static boolean authPending;

    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        authPending = false;
        // Hiding the decor view keeps this activity from showing any UI while the SDK response is
        // handled.
        getWindow().getDecorView().setVisibility(View.GONE);

        // The third argument, false, turns off the SDK's app signature check.
        wxApi = WXAPIFactory.createWXAPI(this, decodeString("").intern(), false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // onNewIntent does not replace the stored intent by itself, so setIntent is needed for
        // later getIntent calls to return the newest one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Any non-OK code, such as a cancel or denial, ends the activity without starting a login.
        if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
        } else {
            // The user agreed to authorize

            String code = ((SendAuth.Resp) baseResp).code;
            // The task gets this activity and the authorization code. The activity is not finished
            // on this path.
            WeChatLoginTask task = new WeChatLoginTask(this, code);
            task.start();
        }
    }

    // Decodes a string hidden with a position-dependent XOR.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            // Same four-position cycle as the other helpers: three XOR constants, then a bit
            // inversion.
            switch (i % 4) {
                case 0: {
                    builder.append((char) (cs[i] ^ 0x3e6c2));
                    break;
                }
                case 1: {
                    builder.append((char) (cs[i] ^ 0x5856161e));
                    break;
                }
                case 2: {
                    builder.append((char) (cs[i] ^ 0x42ff4461));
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
