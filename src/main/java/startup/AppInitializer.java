package startup;

import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;

/**
 * What the process sets up once at its start, before any screen: the file downloader that the
 * animation and resource downloads go through.
 */
public class AppInitializer {

    public static void init(Context context) {
        FileDownloader.setup(context.getApplicationContext());
    }
}
