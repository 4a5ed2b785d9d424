/*
 * Defines an integer span by its start and end bounds. It extends the raw Comparable, so
 * implementers such as Range compare against Object and must check the argument type themselves.
 * The private static helper in an interface needs Java 9 or later.
 */
package unnamed;

public interface Interval extends Comparable
{

  public abstract int getStart();

  public abstract int getEnd();

  // Decodes an obfuscated string literal
  private static String decode(String s) {
      StringBuilder builder = new StringBuilder();
      char[] cs = s.toCharArray();
      for (int i = 0; i < cs.length; i++) {
          switch (i % 4) {
              case 0:
                  builder.append((char) (cs[i] ^ 0x26e18));
                  break;
              case 1:
                  builder.append((char) (cs[i] ^ 0x56a2ff9e));
                  break;
              case 2:
                  builder.append((char) (cs[i] ^ 0x48ba4ea6));
                  break;
              default:
                  builder.append((char) ~cs[i]);
                  break;
          }
      }
      return builder.toString();
  }
}
