package com.alipay.sdk.app;

public class H5AuthActivity extends H5PayActivity {
    // Wakes the AuthTask thread waiting for the H5 result
    @Override
    public void notifyWaiter() {
        Object lock = AuthTask.waitLock;
        synchronized(lock) {
            try {
                AuthTask.waitLock.notify();
            } catch (Exception e) {
            }

        }
    }
}
