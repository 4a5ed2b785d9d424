package com.altaza.startUp.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.PopupMenu;

import com.alipay.sdk.app.PayTask;
import com.altaza.startUp.R;
import com.altaza.startUp.StartApp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import unnamed.IdCheckClickListener;
import unnamed.LicenseGuard;
import unnamed.MessageDialog;
import unnamed.OrderPayThread;
import unnamed.PayResultRunnable;
import unnamed.UrlFetchThread;
import unnamed.UserInfoFetchThread;
import unnamed.WXPayCallback;

@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        StartApp.idleUntil(done);
        assertTrue(done.getAsBoolean());
    }

    private static void assertUnpaid(WXPayEntryActivity activity) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mode).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.type).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_wxGzh).getVisibility());
        assertEquals(1, activity.payMode);
    }

    @Test
    public void membershipScreenOpensUnpaidAndWeChatPayEndsUnpaid() throws Exception {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertUnpaid(activity);

        // the order request finds no server: nothing is sent to WeChat
        activity.findViewById(R.id.wx_pay).performClick();
        // WeChat reports the pay done: the screen asks the server for the user's state; unreachable, it stays unpaid
        PayResp resp = new PayResp();
        resp.errCode = 0;
        activity.onResp(resp);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        await(() -> !progress.isShowing());
        assertUnpaid(activity);

        // a cancelled pay only shows the code's notice
        resp.errCode = -2;
        activity.onResp(resp);
        assertEquals(1, ShadowToast.shownToastCount());
        assertUnpaid(activity);
    }

    @Test
    public void alipayEndsUnpaid() throws Exception {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        View button = activity.findViewById(R.id.ali_pay);
        button.performClick();

        // what OrderPayThread does with an order: the wallet is absent, so the result is not a paid one
        OrderPayThread thread = new OrderPayThread(activity, button);
        new PayResultRunnable(thread, new PayTask(activity).payV2("order=1", true)).run();
        assertEquals(activity.getString(R.string.h_pay_not_done), ShadowToast.getTextOfLatestToast());
        assertUnpaid(activity);
    }

    @Test
    public void weChatSignInReloadsTheMembershipScreen() throws Exception {
        ActivityController<WXPayEntryActivity> pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup();
        pay.get().findViewById(R.id.menusample).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(2));
        assertEquals(1, WXEntryActivity.type);

        // WeChat hands back the sign-in code
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "code";
        entry.onResp(resp);
        await(entry::isFinishing);
        assertTrue(WXEntryActivity.authPending);
        pay.pause().resume();
        assertFalse(WXEntryActivity.authPending);
        assertUnpaid(pay.get());
    }

    @Test
    public void unpaidUserAtAGateIsSentToMembership() {
        Application app = RuntimeEnvironment.getApplication();
        LicenseGuard.blockIfCountExceeded(app, 0); // the first click point is free
        assertNull(shadowOf(app).getNextStartedActivity());
        try {
            LicenseGuard.blockIfCountExceeded(app, 1);
            fail();
        } catch (Resources.NotFoundException expected) {
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        try {
            LicenseGuard.blockWithNotice(app, true);
            fail();
        } catch (Resources.NotFoundException expected) {
        }
        assertEquals(WXPayEntryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(app.getPackageName().isEmpty());
    }

    @Test
    public void idCheckAndUserInfoEndTheirThreads() throws InterruptedException {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        View root = activity.findViewById(R.id.rootView);
        assertTrue(StartApp.endsCleanly(new UrlFetchThread(new IdCheckClickListener(activity, new MessageDialog(activity), root), "123456789012345678")));
        assertTrue(StartApp.endsCleanly(new UserInfoFetchThread(activity, new WXPayCallback(activity))));
    }
}
