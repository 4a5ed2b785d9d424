package com.alipay.sdk.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.PayStatus;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthTaskTest {

    // no wallet and no auth server: the H5 auth path ends with the network-error status, not authorised
    @Test
    public void authWithoutWalletOrServerEndsWithNetworkError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        String result = new AuthTask(activity).auth("app_id=1&scope=auth_user", true);

        assertTrue(result.contains(String.valueOf(PayStatus.NETWORK_ERROR.getCode())));
    }
}
