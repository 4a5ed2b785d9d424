/*
 * Sends a stored data file to the server, reads the reply, and keeps imprint-derived state
 * current. The constructor reads cached counters from the default preferences, takes the current
 * imprint, registers a listener on the imprint service, and builds the sender f with the shared
 * StatTracer. a(File) reads the file, gets a per-file flag from internal.a, and sends the bytes
 * through f. It then lets a(byte[]) parse the reply and store any returned imprint. Both methods
 * depend on r, f, g and h, which only the constructor sets.
 */
package com.umeng.commonsdk.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.umeng.commonsdk.debug.UMRTLog;
import com.umeng.commonsdk.framework.UMEnvelopeBuild;
import com.umeng.commonsdk.framework.UMFrUtils;
import com.umeng.commonsdk.internal.crash.UMCrashManager;
import com.umeng.commonsdk.proguard.ab;
import com.umeng.commonsdk.proguard.m;
import com.umeng.commonsdk.statistics.common.MLog;
import com.umeng.commonsdk.statistics.common.ReportPolicy;
import com.umeng.commonsdk.statistics.idtracking.ImprintHandler;
import com.umeng.commonsdk.statistics.idtracking.e;
import com.umeng.commonsdk.statistics.internal.PreferenceWrapper;
import com.umeng.commonsdk.statistics.internal.StatTracer;
import com.umeng.commonsdk.statistics.internal.d;
import com.umeng.commonsdk.statistics.noise.ABTest;
import com.umeng.commonsdk.statistics.noise.Defcon;
import com.umeng.commonsdk.statistics.proto.Response;

import java.io.File;

public class c {
    public static final String o = "";
    public static final String p = "";
    public static final String q = "";
    /**
     * These three values equal the literal status codes used in a(File): 1 for no reply, 2 for
     * accepted, and 3 for a reply that was not accepted.
     */
    public static final int b = 1;
    public static final int c_5 = 2;
    public static final int d = 3;
    /**
     * Final, and set to 1 in the constructor.
     */
    public final int e_3;
    public ImprintHandler.a i;
    public Context r;
    public ABTest j;
    public com.umeng.commonsdk.statistics.internal.c f;
    public long l;
    public int m;
    public int n;
    public String a_3;
    public e h;
    public ImprintHandler g;
    public Defcon k;
    public ReportPolicy.ReportStrategy s;

    /**
     * Static accessors that the anonymous listener uses to reach this instance's Defcon and
     * Context through c.this.
     */
    public static Defcon a(c instance) {
        return instance.k;
    }

    public static Context b(c instance) {
        return instance.r;
    }

    public c(Context context) {
        this.e_3 = 1;
        this.i = null;
        this.j = null;
        this.k = null;
        this.l = 0;
        this.m = 0;
        this.n = 0;
        this.a_3 = null;
        this.s = null;
        this.r = context;
        // Captures the imprint's state before the listener is registered, so i holds the value at
        // construction time.
        this.i = ImprintHandler.getImprintService(this.r).c();
        this.k = Defcon.getService(this.r);
        SharedPreferences preferences = PreferenceWrapper.getDefault(this.r);
        // Each stored counter defaults to 0 when its preference key is absent, so a first run
        // starts from zero.
        this.l = preferences.getLong(decodeString("").intern(), 0);
        this.m = preferences.getInt(decodeString("").intern(), 0);
        this.n = preferences.getInt(decodeString("").intern(), 0);
        this.a_3 = UMEnvelopeBuild.imprintProperty(this.r, decodeString("").intern(), null);
        this.g = ImprintHandler.getImprintService(this.r);
        // The listener runs on each imprint change. It forwards the imprint to Defcon first, then
        // refreshes a_3, then may pass a value to a class found by reflection.
        this.g.a(new d() {
            @Override
            public void onImprintChanged(ImprintHandler.a imprint) {
                c.a(c.this).onImprintChanged(imprint);
                c outer = c.this;
                outer.a_3 = UMEnvelopeBuild.imprintProperty(c.b(outer), decodeListenerString("").intern(), null);
                String value;
                try {
                    value = com.umeng.commonsdk.framework.a.a(c.b(c.this), decodeListenerString("").intern(), null);
                    // An empty value, or a failure while reading it, ends the callback before the
                    // reflective call.
                    if(TextUtils.isEmpty(value)) {
                        return;
                    }
                }
                catch(Throwable ignored) {
                    return;
                }

                String className = decodeListenerString("").intern();
                // Hands the value to an optional class resolved by reflection.
                try {
                    // Any lookup or invocation failure, including a class that is not present, is
                    // swallowed, so an imprint update never throws out of the listener.
                    Class clazz = Class.forName(className);
                    if(clazz != null) {
                        // The method is invoked with the Class object as its receiver, which Java
                        // ignores for a static method. The arguments are the context and the value
                        // read above.
                        clazz.getMethod(decodeListenerString("").intern(), Context.class, String.class).invoke(clazz, c.b(c.this), value);
                    }
                }
                catch(ClassNotFoundException ignored) {
                }
                catch(Throwable ignored) {
                }
            }

            // Decodes an XOR-obfuscated string.
            private String decodeListenerString(String s) {
                StringBuilder builder = new StringBuilder();
                char[] chars = s.toCharArray();
                int i;
                // Uses the same four-position cycle as decodeString, but with its own three XOR
                // keys.
                for(i = 0; i < chars.length; ++i) {
                    switch(i % 4) {
                        case 0: {
                            builder.append(((char)(chars[i] ^ 0x3e964)));
                            break;
                        }
                        case 1: {
                            builder.append(((char)(chars[i] ^ 0x58567ee1)));
                            break;
                        }
                        case 2: {
                            builder.append(((char)(chars[i] ^ 0x43282682)));
                            break;
                        }
                        default: {
                            builder.append(((char)(~chars[i])));
                            break;
                        }
                    }
                }

                return builder.toString();
            }
        });
        this.h = e.a(this.r);
        this.f = new com.umeng.commonsdk.statistics.internal.c(this.r);
        // The sender gets the shared StatTracer instance, which is the same one a(File) saves
        // after a reply.
        this.f.a(StatTracer.getInstance(this.r));
    }

    public boolean a(File file) {
        boolean result = false;
        // A null file, unreadable contents or any exception while sending gives false. Only status
        // 2 gives true.
        if(file == null) {
            return result;
        }

        int status;
        try {
            byte[] data = UMFrUtils.toByteArray(file.getPath());
            if(data == null) {
                return result;
            }

            // Both calls use the file name. c(name) runs before a(name) reads the flag that is
            // passed to the sender.
            com.umeng.commonsdk.statistics.internal.a.a(this.r).c(file.getName());
            boolean flag = com.umeng.commonsdk.statistics.internal.a.a(this.r).a(file.getName());
            byte[] responseData = this.f.a(data, flag);
            // No reply maps to status 1, which matches neither branch below, so nothing is saved.
            status = responseData == null ? 1 : this.a(responseData);
            switch(status) {
                // On acceptance, h.d() runs and the tracer state is saved. A rejected reply still
                // saves the tracer state but skips h.d().
                case 2: {
                    this.h.d();
                    StatTracer.getInstance(this.r).saveSate();
                    break;
                }
                case 3: {
                    StatTracer.getInstance(this.r).saveSate();
                    break;
                }
            }

        }
        catch(Throwable t) {
            // Failures are reported through the crash manager, and the method returns false
            // without rethrowing.
            UMCrashManager.reportCrash(this.r, t);
            return result;
        }

        if(status == 2) {
            result = true;
        }

        return result;
    }

    // Returns 2 when the server accepted the data, 3 otherwise.
    private int a(byte[] data) {
        Response response = new Response();
        m deserializer = new m(new ab.a());
        try {
            // Fills response from the reply bytes through m, which is built with an ab.a.
            deserializer.a(response, data);
            // Only resp_code 1 passes the returned imprint to g.b and then calls g.d, in that
            // order.
            if(response.resp_code == 1) {
                this.g.b(response.getImprint());
                this.g.d();
            }

            MLog.i(decodeString("").intern() + response.getMsg());
            UMRTLog.i(decodeString("").intern(), decodeString("").intern() + response.getMsg());
        }
        catch(Throwable t) {
            // A parse failure is reported but not rethrown. The return value then follows whatever
            // resp_code the partly filled Response holds.
            UMCrashManager.reportCrash(this.r, t);
        }

        // For example, resp_code 1 returns 2 and a(File) reports success, while any other code,
        // such as 0, returns 3.
        return response.resp_code == 1 ? 2 : 3;
    }

    // Decodes an XOR-obfuscated string.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        int i;
        // Index mod 4 picks the transform. For example, index 6 gives 2 and uses the third key,
        // and index 7 gives 3 and complements the char.
        for(i = 0; i < chars.length; ++i) {
            switch(i % 4) {
                case 0: {
                    builder.append(((char)(chars[i] ^ 0x4008e)));
                    break;
                }
                case 1: {
                    builder.append(((char)(chars[i] ^ 0x5862c182)));
                    break;
                }
                case 2: {
                    builder.append(((char)(chars[i] ^ 0x50d0aa11)));
                    break;
                }
                default: {
                    builder.append(((char)(~chars[i])));
                    break;
                }
            }
        }

        return builder.toString();
    }
}
