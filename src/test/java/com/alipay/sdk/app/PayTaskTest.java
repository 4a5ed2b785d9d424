package com.alipay.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

import unnamed.DialogHost;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayTaskTest {

    @Test
    public void payV2WithoutWalletEndsUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayTask task = new PayTask(activity);

        Map<String, String> result = task.payV2("app_id=1&biz_content={}&sign=x", true);

        // no wallet: AlipayRemotePay gives back its empty result, which ParamParser turns into one empty entry
        assertEquals(Collections.singletonMap("", ""), result);
        assertFalse(result.containsValue("9000"));
        // the loading dialog shown for the pay is closed again
        DialogHost.LoadingDialog dialog = DialogHost.getDialog(task.loading);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
    }
}
