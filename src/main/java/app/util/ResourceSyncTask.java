package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.garvaren.manager.ResourceLookup;
import com.garvaren.misc.download.bean.PreLoadResourceInfo;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Runs after login, once the resource data is current: downloads the files that the data lists for
 * preloading (list "preload"), highest priority first, into the app's files. A file already there at
 * its version is not fetched again.
 */
public class ResourceSyncTask {
    private final Context context;

    public ResourceSyncTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public void execute() {
        List<PreLoadResourceInfo> resources = ResourceLookup.getDataList(PreLoadResourceInfo.class, "preload");
        Collections.sort(resources);
        for (PreLoadResourceInfo resource : resources) {
            if (TextUtils.isEmpty(resource.url)) {
                continue;
            }
            File file = new File(context.getFilesDir(), "preload/" + resource.id + "_" + resource.version);
            if (!file.exists()) {
                FileDownloader.getImpl().create(resource.url).setPath(file.getAbsolutePath()).start();
            }
        }
    }
}
