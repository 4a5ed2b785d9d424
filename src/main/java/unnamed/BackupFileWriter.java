/*
 * Writes text to a file in the given folder and creates missing folders first. It appends or
 * replaces depending on the append argument, and returns true on success.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 把文本写入文件（目录不存在时创建）
 */
public class BackupFileWriter {
    public static boolean writeFile(String content, String dir, String fileName, boolean append) {
        // The result of mkdirs is ignored; if the folder still does not exist, opening the writer
        // throws and the method returns false.
        new File(dir).mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, fileName), append)) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
