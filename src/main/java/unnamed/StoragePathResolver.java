package unnamed;

/**
 * The copy of a security SDK store kept in the process's system properties, by store name.
 */
public class StoragePathResolver {
    public static String getStoragePath(String name) {
        return System.getProperty(name);
    }
}
