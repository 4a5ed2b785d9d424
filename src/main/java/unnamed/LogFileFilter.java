package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Counts the entries DeviceInfo2.getLogFileCount looks at: every plain file.
 */
public class LogFileFilter implements FilenameFilter {
    public final DeviceInfo2 owner;

    public LogFileFilter(DeviceInfo2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String name) {
        return new File(dir, name).isFile();
    }
}
