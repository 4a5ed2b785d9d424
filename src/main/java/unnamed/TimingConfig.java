package unnamed;

/** Versions of the app's rule databases. */
public final class TimingConfig {
    /** Version of the rule database (FirstSchemaHelper). */
    public static int sizeLarge = 64;
    /** Version of the second and the cloud database (SecondSchemaHelper, DefaultDatabaseHelper). */
    public static int sizeSmall = 1;
}
