package files;

import java.io.File;

public class FileUtils {

    /**
     * Deletes everything below dir; the folder itself goes too when deleteSelf is true.
     */
    public static void deleteDir(File dir, boolean deleteSelf) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child, true);
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }
}
