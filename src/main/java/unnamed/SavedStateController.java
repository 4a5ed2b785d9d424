package unnamed;

import android.os.Bundle;

import androidx.savedstate.Recreator;

public final class SavedStateController {
    public final SavedStateRegistryOwner owner;
    public final SavedStateRegistry registry;

    public SavedStateController(SavedStateRegistryOwner owner) {
        this.owner = owner;
        this.registry = new SavedStateRegistry();
    }

    /**
     * Returns the {@link SavedStateRegistry} owned by this controller
     */
    public SavedStateRegistry getRegistry() {
        return registry;
    }

    /**
     * Restores the registry; only allowed while the lifecycle is still in its initial state.
     */
    public void performRestore(Bundle savedState) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException(decodeString("").intern());
        }
        lifecycle.addObserver(new Recreator(owner));
        registry.performRestore(lifecycle, savedState);
    }

    public void performSave(Bundle outBundle) {
        registry.performSave(outBundle);
    }

    /**
     * Creates an instance of {@link SavedStateController}.
     *
     * @return a new instance of a {@link SavedStateController}.
     */
    public static SavedStateController create(SavedStateRegistryOwner owner) {
        return new SavedStateController(owner);
    }

    // Decodes the obfuscated string constants of this class.
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x4aab1));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x59c4803d));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x6bec96f9));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
