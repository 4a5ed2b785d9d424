/*
 * Sets and reads a view's alpha through the transition-alpha methods. After the first
 * NoSuchMethodError, a shared static flag switches every instance to the plain alpha property.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;

/** Uses the transition alpha when available and falls back to the plain view alpha. */
public class ViewAlphaHelper {
  /**
   * Being static and mutable, one failure on any instance affects all instances for the rest of
   * the process, and nothing here sets it back to true.
   */
  public static boolean useTransitionAlpha = true;

  private static String decodeString(String encodedString) {
    StringBuilder decodedString = new StringBuilder();
    char[] charArray = encodedString.toCharArray();
    for (int i = 0; i < charArray.length; i++) {
        switch (i % 4) {
        case 0:
          decodedString.append((char) (charArray[i] ^ 0x47742));
          break;
        case 1:
          decodedString.append((char) (charArray[i] ^ 0x588d16e8));
          break;
        case 2:
          decodedString.append((char) (charArray[i] ^ 0xebfad005));
          break;
        default:
          decodedString.append((char) ~charArray[i]);
        }
    }
    return decodedString.toString();
  }

  @SuppressLint("NewApi")
  public void setViewAlpha(View view, float value) {
    if (useTransitionAlpha) {
      try {
        // Returns on success so the plain alpha is left untouched; setAlpha is reached only when
        // the flag is off or the method is missing.
        view.setTransitionAlpha(value);
        return;
      } catch (NoSuchMethodError local) {
        useTransitionAlpha = false;
        // fallthrough to setAlpha
      }
    }
    view.setAlpha(value);
  }

  @SuppressLint("NewApi")
  public float getViewAlpha(View view) {
    if (useTransitionAlpha) {
      try {
        return view.getTransitionAlpha();
      }catch (NoSuchMethodError local) {
        useTransitionAlpha = false;
        // fallthrough to getAlpha
      }
    }
    // Once the flag flips, this reads the plain alpha, so a value written earlier through
    // setTransitionAlpha is no longer what comes back.
    return view.getAlpha();
  }

  public void saveNonTransitionAlpha(View view) {
    // Noop
  }

  public void clearNonTransitionAlpha(View view) {
    // Noop
  }
}
