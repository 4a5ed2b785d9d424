package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Sends the security SDK's log files in one directory through the report API and deletes the ones it took.
 */
public class LogFileManager {
    public final String dir;
    public final ReportApi api;

    public LogFileManager(String dir, ReportApi api) {
        this.dir = dir;
        this.api = api;
    }

    public void startAsync() {
        new Thread(this::sendAll).start();
    }

    public void sendAll() {
        File[] files = new File(dir).listFiles();
        if (files == null || api == null) {
            return;
        }
        for (File file : files) {
            try {
                String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                if (api.verify(content)) {
                    file.delete();
                }
            } catch (Throwable t) {
                FileLogger.logException(t);
            }
        }
    }
}
