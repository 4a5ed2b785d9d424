/*
 * Fragment factory that ignores the class loader it receives and builds each fragment through the
 * FragmentLoader held by the shared DataManager, using that loader's own context.
 */
package unnamed;

public class PageFactory extends FragmentFactoryBase {
    private static String decodeString(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] toCharArray = str.toCharArray();
        for (int i = 0; i < toCharArray.length; i++) {
            switch (i % 4) {
                case 0:
                    stringBuilder.append((char) (toCharArray[i] ^ 298594));
                    break;
                case 1:
                    stringBuilder.append((char) (toCharArray[i] ^ 1485819295));
                    break;
                case 2:
                    stringBuilder.append((char) (toCharArray[i] ^ -281159986));
                    break;
                default:
                    stringBuilder.append((char) (toCharArray[i] ^ -1));
                    break;
            }
        }
        return stringBuilder.toString();
    }

    public final DataManager dataManager;

    public PageFactory(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public BaseFragment createFragment(ClassLoader cl, String className) {
        // The loader is read from dataManager on each call, so if the field is replaced, the next
        // fragment uses the new loader. The class loader cl is not used, and the third argument to
        // instantiate is always null.
        FragmentLoader fragmentLoader = dataManager.fragmentLoader;
        return fragmentLoader.instantiate(fragmentLoader.getContext(), className, null);
    }
}
