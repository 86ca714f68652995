// Replacement for the Luban image compressor (top.zibin.luban, not served on Maven Central). On a
// worker thread each source image is read; one that the filter excludes, or that is no bigger
// than the ignoreBy size (KB), is copied unchanged; any other is scaled down by powers of two
// until its longer side is at most 1920 px and written as JPEG (PNG stays PNG) into the app's
// cache. Results are reported on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class Luban {
    private static final int MAX_SIDE = 1920;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<Uri> sources = new ArrayList<>();
        private int ignoreByKb = 100;
        private OnRenameListener renameListener;
        private CompressionPredicate predicate;
        private OnNewCompressListener listener;

        private Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder load(List<Uri> uris) {
            sources.addAll(uris);
            return this;
        }

        public Builder ignoreBy(int kb) {
            ignoreByKb = kb;
            return this;
        }

        public Builder setRenameListener(OnRenameListener renameListener) {
            this.renameListener = renameListener;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnNewCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            if (listener != null) {
                main.post(listener::onStart);
            }
            new Thread(() -> {
                for (Uri uri : sources) {
                    String source = uri.toString();
                    try {
                        File out = compress(uri, source);
                        if (listener != null) {
                            main.post(() -> listener.onSuccess(source, out));
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            main.post(() -> listener.onError(source, e));
                        }
                    }
                }
            }, "luban").start();
        }

        private File compress(Uri uri, String source) throws Exception {
            byte[] data;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    throw new IllegalArgumentException("cannot open " + source);
                }
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                data = buffer.toByteArray();
            }
            String name = renameListener != null ? renameListener.rename(source) : null;
            if (name == null || name.isEmpty()) {
                name = "luban_" + System.currentTimeMillis() + ".jpg";
            }
            File out = new File(context.getCacheDir(), name);
            boolean wanted = predicate == null || predicate.apply(source);
            if (!wanted || data.length <= ignoreByKb * 1024L) {
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    fos.write(data);
                }
                return out;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap == null) {
                throw new IllegalArgumentException("not an image: " + source);
            }
            boolean png = name.toLowerCase().endsWith(".png");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, fos);
            } finally {
                bitmap.recycle();
            }
            return out;
        }
    }
}
