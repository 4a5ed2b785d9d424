package unnamed;

public class ResultCallbackImpl implements AppUtils2.Callback {

    public final ResponseHandler owner;

    public ResultCallbackImpl(ResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String result) {
        // The view is looked up by id on every call instead of being kept in a field.
        owner.owner.codeListener.menuListener.activity.findViewById(R.id.menusample).post(new ReloadRunnable(this));
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x43107));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5871d0e3));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x85a77073));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        // Returns the transformed chars in their original order.
        return builder.toString();
    }
}
