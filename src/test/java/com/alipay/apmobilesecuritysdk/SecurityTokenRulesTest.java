package com.alipay.apmobilesecuritysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.ReportResponse;
import unnamed.StringUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurityTokenRulesTest {

    // without an answer from the report server the collector ends with code 4 and gives no token
    @Test
    public void tokenWithoutReportAnswerIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CountDownLatch done = new CountDownLatch(1);
        String[] token = {null};
        int[] code = {-1};

        APSecuritySdk.getInstance(context).initToken(0, new HashMap<>(), (result, resultCode) -> {
            token[0] = result;
            code[0] = resultCode;
            done.countDown();
        });

        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(4, code[0]);
        assertEquals("", token[0]);
    }

    // the report RPC's answer: a successful answer is taken (1) only when it is signed, else asked again (2)
    @Test
    public void decryptedTextCountsAsReadOnlyWhenPrintableAscii() {
        // CryptoUtil.decrypt takes a stored value as read only when it passes this check
        assertTrue(StringUtils.isPrintableAscii("token-42"));
        assertFalse(StringUtils.isPrintableAscii("caf\u00e9"));
    }

    @Test
    public void reportAnswerIsTakenOnlyWhenSigned() {
        ReportResponse signed = new ReportResponse();
        signed.enabled = true;
        signed.sign = "s";
        ReportResponse unsigned = new ReportResponse();
        unsigned.enabled = true;

        assertEquals(1, signed.getStatus());
        assertEquals(2, unsigned.getStatus());
    }
}
