package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Counts the entries DeviceInfo2.getLogFileCount looks at: every plain file.
 */
public class LogFileFilter implements FilenameFilter {
    public LogFileFilter(DeviceInfo2 owner) {
    }

    @Override
    public boolean accept(File dir, String name) {
        return new File(dir, name).isFile();
    }
}
