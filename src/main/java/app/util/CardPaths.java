package app.util;

import core.AppContext;

import java.io.File;

/**
 * Where the post screen keeps the cover image it cuts from a picked video before the upload.
 */
public class CardPaths {
    public static final String coverDir = AppContext.get().getExternalFilesDir(null).getPath() + "/cover";
    public static final String coverImagePath = coverDir + "/cover.jpg";

    public static void ensureCoverDir() {
        new File(coverDir).mkdirs();
    }

    public static void clearCoverImage() {
        new File(coverImagePath).delete();
    }
}
