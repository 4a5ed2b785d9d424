/*
 * Static helpers that set newer menu item properties on any MenuItem. Each helper uses the
 * SupportMenuItem interface when the item implements it. Otherwise it falls back to the framework
 * setter on API 26 (O) and above. On older APIs a plain MenuItem is left unchanged without error.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;
import androidx.core.view.ActionProvider;

public final class MenuItemHelper {
    /**
     * Only a SupportMenuItem can hold an androidx ActionProvider. Any other item gets a logged
     * warning and is returned unchanged, so callers should use the returned item.
     */
    public static MenuItem setActionProvider(MenuItem item,
                                             ActionProvider actionProvider) {
        if (item instanceof SupportMenuItem) {
            return ((SupportMenuItem) item).setSupportActionProvider(actionProvider);
        } else {
            Log.w(decodeString("").intern(), decodeString("").intern());
            return item;
        }
    }

    /**
     * Sets the accessibility description; on a plain item below API 26 this call does nothing.
     */
    public static void setContentDescription(MenuItem item,
                                             CharSequence contentDescription) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setContentDescription(contentDescription);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            item.setContentDescription(contentDescription);
        }
    }

    /**
     * Same dispatch for the tooltip text; it is a no-op for plain items below API 26.
     */
    public static void setTooltipText(MenuItem item,
                                      CharSequence tooltipText) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setTooltipText(tooltipText);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            item.setTooltipText(tooltipText);
        }
    }

    /**
     * numericModifiers are KeyEvent meta-state flags, such as META_CTRL_ON, that go with the digit
     * for the shortcut.
     */
    public static void setNumericShortcut2(MenuItem item, char numericChar,
                                          int numericModifiers) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setNumericShortcut(numericChar, numericModifiers);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            item.setNumericShortcut(numericChar, numericModifiers);
        }
    }

    /**
     * Alphabetic counterpart, with the same meta-flag modifiers and the same API 26 fallback.
     */
    public static void setAlphabeticShortcut2(MenuItem item, char alphaChar,
                                             int alphaModifiers) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setAlphabeticShortcut(alphaChar, alphaModifiers);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            item.setAlphabeticShortcut(alphaChar, alphaModifiers);
        }
    }

    /**
     * Tints the item's icon with the given color state list through the same support-first
     * dispatch.
     */
    public static void setIconTintList2(MenuItem item,
                                       ColorStateList tintList) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setIconTintList(tintList);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            item.setIconTintList(tintList);
        }
    }

    /**
     * Sets the blend mode paired with the tint list above; both are ignored for plain items below
     * API 26.
     */
    public static void setIconTintMode2(MenuItem item,
                                            PorterDuff.Mode tintMode) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setIconTintMode(tintMode);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            item.setIconTintMode(tintMode);
        }
    }

    /**
     * Maps chars by index mod 4, using XOR with three constants or a bitwise NOT.
     */
    private static String decodeString(String argstr){
        StringBuilder res = new StringBuilder();
        char[] arg = argstr.toCharArray();
        for (int i = 0;i < arg.length; i++){
            switch (i%4){
                case 0:
                    res.append((char)(arg[i]^0x03b59c));
                    break;
                case 1:
                    res.append((char)(arg[i]^0x58470220));
                    break;
                case 2:
                    res.append((char)(arg[i]^0x0e2804e6));
                    break;
                default:
                    res.append((char)(~arg[i]));
                    break;
            }
        }
        return res.toString();
}
}
