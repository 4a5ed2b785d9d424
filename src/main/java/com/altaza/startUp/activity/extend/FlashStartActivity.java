/*
 * Lets the user turn four quick actions on or off as launcher shortcuts, pin single actions to the
 * home screen, and open two related settings screens. onCreate binds the views, then initState
 * restores each switch from an integer preference, attaches one listener per switch, and seeds the
 * action table on first run. createDynamicShortcuts rebuilds the whole dynamic shortcut set from
 * the same four preferences. addPinnedShortcut asks the launcher to pin one action by id; on MIUI
 * a delayed ShortcutCheckRunnable follows the request, and elsewhere the progress dialog closes at
 * once.
 */
package com.altaza.startUp.activity.extend;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.IconCompat;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import unnamed.FirstSchemaHelper;
import unnamed.FlashActions;
import unnamed.FlashToggleListener;
import unnamed.FlashOptionListener;
import unnamed.FlashPreferenceListener;
import unnamed.ShortcutCheckRunnable;
import unnamed.AppUtils2;
import unnamed.MessageDialog;
import unnamed.FlashStartCheckListener;

public class FlashStartActivity extends BaseActivity {
    /**
     * Each switch mirrors one integer preference, and each has its own listener class attached in
     * initState.
     */
    public SwitchCompat wxScanSwitch;
    public SwitchCompat wxPaySwitch;
    public SwitchCompat zfbScanSwitch;
    public SwitchCompat zfbPaySwitch;
    /**
     * Stays visible while isFloatWindowAllowed returns false; this class only ever hides it, in
     * initState and onRestart.
     */
    public TextView permissionTip;

    /**
     * Static forwarder that lets code holding only the activity reference rebuild the dynamic
     * shortcuts.
     */
    public static void updateShortcuts(FlashStartActivity activity) {
        activity.createDynamicShortcuts();
    }

    /**
     * Static forwarder to isShortcutInstalled; name is passed through unchanged as the query's
     * selection argument.
     */
    public static boolean isShortcutInstalledFor(FlashStartActivity activity, String name) {
        return activity.isShortcutInstalled(name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ( (ShotApplication) getApplication()).applyTheme(this);
        // The theme is applied before setContentView so that the inflated layout uses it.
        setContentView(R.layout.activity_flash_start);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(decryptString("").intern());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // bindViews must run before initState, which dereferences every switch field and
        // permissionTip.
        bindViews();
        initState();
    }

    public final void bindViews() {
        wxScanSwitch = findViewById(R.id.wx_scan_switch);
        wxPaySwitch = findViewById(R.id.wx_pay_switch);

        zfbScanSwitch = findViewById(R.id.zfb_scan_switch);
        zfbPaySwitch = findViewById(R.id.zfb_pay_switch);

        permissionTip = findViewById(R.id.permission_tip);
    }

    public final void initState() {
        // A stored 1 checks the switch; any other value, including the default 0 for a missing
        // key, leaves it unchecked. The state is set before the listener is attached, so restoring
        // it does not fire the listener.
        wxScanSwitch.setChecked(AppUtils2.getInt(decryptString("").intern(), 0) == 1);
        wxScanSwitch.setOnCheckedChangeListener(new FlashStartCheckListener(this));

        wxPaySwitch.setChecked(AppUtils2.getInt(decryptString("").intern(), 0) == 1);
        wxPaySwitch.setOnCheckedChangeListener(new FlashOptionListener(this));

        zfbScanSwitch.setChecked(AppUtils2.getInt(decryptString("").intern(), 0) == 1);
        zfbScanSwitch.setOnCheckedChangeListener(new FlashToggleListener(this));

        zfbPaySwitch.setChecked(AppUtils2.getInt(decryptString("").intern(), 0) == 1);
        zfbPaySwitch.setOnCheckedChangeListener(new FlashPreferenceListener(this));

        if (isFloatWindowAllowed(this)) permissionTip.setVisibility(View.GONE);

        // Seeds the table only when the query returns an empty cursor: one row per
        // FlashActions.actionIds entry, with flag 0 and the action id. FlashToolSettingActivity
        // reads flag 0 as its selected list, so on first run every action starts there. A null
        // cursor skips seeding.
        FirstSchemaHelper helper = new FirstSchemaHelper(this);
        String table = decryptString("").intern();
        Cursor cursor = helper.query(table);
        if (cursor != null && cursor.getCount() == 0) {
            for (int id : FlashActions.actionIds) {
                ContentValues cv = new ContentValues(2);
                cv.put(decryptString("").intern(), 0);
                cv.put(decryptString("").intern(), id);
                helper.insert2(table, cv);
            }
        }
        // The cursor and helper are closed on every path, including when seeding was skipped.
        if (cursor != null) cursor.close();
        helper.close();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Rechecked when the user returns, for example from the screen opened by toAppSetting, so
        // the tip goes away once the check passes.
        if (isFloatWindowAllowed(this)) permissionTip.setVisibility(View.GONE);
    }

    // Reads a vendor-specific app op through reflection; other devices always pass.
    public final boolean isFloatWindowAllowed(Context context) {
        // Devices that are not MIUI skip the check and count as allowed.
        if (!AppUtils2.isMiui()) return true;

        AppOpsManager ops = (AppOpsManager) context.getSystemService(decryptString("").intern());
        final int op = 10021;
        try {
            // Finds a method taking (int, int, String) on the AppOpsManager by reflection and
            // calls it with op, this process's uid and the package name. Any failure, including a
            // missing method or a null result unboxed in the comparison, lands in the catch and
            // yields false.
            Method method = ops.getClass().getMethod(decryptString("").intern(), int.class, int.class, String.class);
            Integer value = (Integer) method.invoke(ops, op, android.os.Process.myUid(), context.getPackageName());
            return value == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void createDynamicShortcuts() {
        // Dynamic shortcuts need API 25 (N_MR1); on older versions this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager mShortcutManager = getSystemService(ShortcutManager.class);
            List<ShortcutInfo> shortcutInfoList = new ArrayList<>();

            // Reads the same four preferences as initState, so the shortcut set follows the
            // switches.
            boolean wx_scan = AppUtils2.getInt(decryptString("").intern(), 0) == 1;
            boolean wx_pay = AppUtils2.getInt(decryptString("").intern(), 0) == 1;
            boolean zfb_scan = AppUtils2.getInt(decryptString("").intern(), 0) == 1;
            boolean zfb_pay = AppUtils2.getInt(decryptString("").intern(), 0) == 1;

            // Shortcuts are added in the order zfb_pay, zfb_scan, wx_pay, wx_scan, with intent ids
            // 11, 10, 1 and 0, the same ids the click handlers below pass to addPinnedShortcut.
            if (zfb_pay) {
                ShortcutInfo.Builder builder = new ShortcutInfo.Builder(this, decryptString("").intern());
                ShortcutInfo info = builder.setShortLabel(decryptString("").intern()).setLongLabel(decryptString("").intern())
                        .setIcon(Icon.createWithResource(this, R.drawable.ic_bg_launcher_zfb_pay)).setIntent(FlashActions.createIntent(11)).build();
                shortcutInfoList.add(info);
            }

            if (zfb_scan) {
                ShortcutInfo.Builder builder = new ShortcutInfo.Builder(this, decryptString("").intern());
                ShortcutInfo info = builder.setShortLabel(decryptString("").intern()).setLongLabel(decryptString("").intern())
                        .setIcon(Icon.createWithResource(this, R.drawable.ic_bg_launcher_zfb_scan)).setIntent(FlashActions.createIntent(10)).build();
                shortcutInfoList.add(info);
            }

            if (wx_pay) {
                ShortcutInfo.Builder builder = new ShortcutInfo.Builder(this, decryptString("").intern());
                ShortcutInfo info = builder.setShortLabel(decryptString("").intern()).setLongLabel(decryptString("").intern())
                        .setIcon(Icon.createWithResource(this, R.drawable.ic_bg_launcher_wx_pay)).setIntent(FlashActions.createIntent(1)).build();
                shortcutInfoList.add(info);
            }

            if (wx_scan) {
                ShortcutInfo.Builder builder = new ShortcutInfo.Builder(this, decryptString("").intern());
                ShortcutInfo info = builder.setShortLabel(decryptString("").intern()).setLongLabel(decryptString("").intern())
                        .setIcon(Icon.createWithResource(this, R.drawable.ic_bg_launcher_wx_scan)).setIntent(FlashActions.createIntent(0)).build();
                shortcutInfoList.add(info);
            }

            // setDynamicShortcuts replaces the whole published set, so an action whose switch is
            // off drops out. With all four switches off, the list is empty and every dynamic
            // shortcut is removed.
            mShortcutManager.setDynamicShortcuts(shortcutInfoList);

        }
    }

    /**
     * Layout click handlers each pin one action by id; 100, used by flash_tool, has no switch and
     * no dynamic shortcut.
     */
    public void wx_scan(View view) {
        addPinnedShortcut(0);
    }

    public void wx_pay(View view) {
        addPinnedShortcut(1);
    }

    public void zfb_scan(View view) {
        addPinnedShortcut(10);
    }

    public void zfb_pay(View view) {
        addPinnedShortcut(11);
    }

    public void flash_tool(View view) {
        addPinnedShortcut(100);
    }

    /**
     * Runs only when the launcher accepts pin requests; otherwise only a toast is shown. The
     * progress dialog is shown before the request and cancelled afterwards, either at once or
     * after the MIUI check.
     */
    public void addPinnedShortcut(int id) {
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
            final MessageDialog myDialog = new MessageDialog(this);
            myDialog.show();
            myDialog.setTitle(decryptString("").intern());
            myDialog.setProgressVisibility(View.VISIBLE);
            // The same bitmap icon, and the same shortcut id, label and intent from FlashActions,
            // feed both API branches.
            Bitmap bitmap = AppUtils2.drawableToBitmap(getDrawable(FlashActions.getIconResId(id)));
            // API 26 and up uses the platform ShortcutManager; older versions go through
            // ShortcutManagerCompat. The null callback means no pin result comes back to this
            // activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(this, FlashActions.getShortcutId(id))
                        .setIcon(Icon.createWithBitmap(bitmap))
                        .setShortLabel(FlashActions.getActionName(id))
                        .setIntent(FlashActions.createIntent(id))
                        .build();
                ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
                shortcutManager.requestPinShortcut(pinShortcutInfo, null);
            } else {
                ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(this, FlashActions.getShortcutId(id));
                builder.setIcon(IconCompat.createWithBitmap(bitmap));
                builder.setShortLabel(FlashActions.getActionName(id));
                builder.setIntent(FlashActions.createIntent(id));
                ShortcutInfoCompat shortcut = builder.build();
                ShortcutManagerCompat.requestPinShortcut(this, shortcut, null);
            }
            // On MIUI, ShortcutCheckRunnable receives the dialog and id after a 200 ms delay on a
            // Handler bound to the calling thread. Elsewhere, the dialog is cancelled right after
            // the request.
            if (AppUtils2.isMiui()) new Handler().postDelayed(new ShortcutCheckRunnable(this, myDialog, id), 200);
            else myDialog.cancel();
        } else {
            Toast.makeText(this, decryptString("").intern(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scans the providers of every installed package and returns the authority of the first one
     * whose read or write permission equals the decoded string, or null when none matches. For
     * each provider, the read permission is tested before the write permission.
     */
    public String getProviderAuthority() {
        String readPermission = decryptString("").intern();
        // GET_PROVIDERS is needed for info.providers to be filled; packages without providers
        // leave it null and are skipped.
        List<PackageInfo> packInfos = getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        if (packInfos != null) {
            for (PackageInfo info : packInfos) {
                ProviderInfo[] providers = info.providers;
                if (providers != null) {
                    for (ProviderInfo provider : providers) {
                        if (readPermission.equals(provider.readPermission)) return provider.authority;
                        if (readPermission.equals(provider.writePermission))
                            return provider.authority;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds a content URI from a decoded prefix, the authority found above and a decoded suffix,
     * then queries it for rows matching name. Any returned row counts as installed; a null cursor
     * or zero rows gives false.
     */
    public final boolean isShortcutInstalled(String name) {
        boolean isInstallShortcut = false;
        final String AUTHORITY = getProviderAuthority();
        final String CONTENT_URI_STRING = decryptString("").intern() + AUTHORITY + decryptString("").intern();
        final Uri CONTENT_URI = Uri.parse(CONTENT_URI_STRING);
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(CONTENT_URI, new String[]{decryptString("").intern(), decryptString("").intern()}, decryptString("").intern(), new String[]{name}, null);
        if (cursor != null && cursor.getCount() > 0) {
            isInstallShortcut = true;
            cursor.close();
        } else if (cursor != null) cursor.close();
        return isInstallShortcut;
    }

    /**
     * The intent's data URI is a decoded prefix followed by this app's package name.
     */
    public void toAppSetting(View v) {
        Intent intent = new Intent();
        intent.setAction(decryptString("").intern());
        intent.setData(Uri.parse(decryptString("").intern() + getPackageName()));
        startActivity(intent);
    }

    /**
     * Opens the editor for the action table that initState seeds.
     */
    public void flashToolSetting(View view) {
        startActivity(new Intent().setClass(FlashStartActivity.this, FlashToolSettingActivity.class));
    }

    // Decodes the obfuscated string constants.
    private static String decryptString(String s) {
        // Each char is transformed by its index modulo 4: indexes 0, 1 and 2 are XORed with a
        // constant, and index 3 is bitwise inverted. The char cast keeps only the low 16 bits, so
        // just 0x5c55, 0x7a43 and 0xf03f take effect; for example, ~0x0041 becomes 0xFFBE. The
        // output is as long as the input.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x35c55));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x58297a43));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0x4f00f03f));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
