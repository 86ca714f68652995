package cache;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache folders (internal and external), keeping the folders themselves.
 */
public class CacheCleaner {

    public static void clearCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteChildren(child);
            child.delete();
        }
    }
}
