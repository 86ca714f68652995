// Replacement for PictureSelector's uCrop fork (com.yalantis.ucrop, not served). There is no
// crop screen: start() crops the source image at once, centred, to the options' aspect ratio,
// writes it as JPEG to the destination (inside the options' output folder when one is set) and
// hands the result to the fragment the way a finished crop screen would.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UCrop {
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = "com.yalantis.ucrop.ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = "com.yalantis.ucrop.ImageHeight";
    public static final String EXTRA_OUTPUT_CROP_ASPECT_RATIO = "com.yalantis.ucrop.CropAspectRatio";
    public static final int RESULT_ERROR = 96;

    private final Uri source;
    private final Uri destination;
    private final ArrayList<String> dataSource;
    private Options options = new Options();

    private UCrop(Uri source, Uri destination, ArrayList<String> dataSource) {
        this.source = source;
        this.destination = destination;
        this.dataSource = dataSource;
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination, dataSource);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public void start(Activity activity, Fragment fragment, int requestCode) {
        Intent data = new Intent();
        int resultCode;
        try {
            Uri out = outputUri();
            int[] size = crop(activity, out);
            data.putExtra(EXTRA_OUTPUT_URI, out);
            data.putExtra(EXTRA_OUTPUT_IMAGE_WIDTH, size[0]);
            data.putExtra(EXTRA_OUTPUT_IMAGE_HEIGHT, size[1]);
            data.putExtra(EXTRA_OUTPUT_CROP_ASPECT_RATIO, (float) size[0] / size[1]);
            resultCode = Activity.RESULT_OK;
        } catch (Exception e) {
            Log.w("UCrop", "crop of " + source + " failed", e);
            resultCode = RESULT_ERROR;
        }
        int code = resultCode;
        new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(requestCode, code, data));
    }

    private Uri outputUri() {
        if (options.outputDir == null || !"file".equals(destination.getScheme())
                && destination.getScheme() != null) {
            return destination;
        }
        String name = destination.getLastPathSegment();
        File dir = new File(options.outputDir);
        dir.mkdirs();
        return Uri.fromFile(new File(dir, name != null ? name : System.currentTimeMillis() + ".jpg"));
    }

    private int[] crop(Activity activity, Uri out) throws Exception {
        Bitmap bitmap;
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image: " + source);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (options.aspectX > 0 && options.aspectY > 0) {
            float ratio = options.aspectX / options.aspectY;
            if (w > h * ratio) {
                w = Math.round(h * ratio);
            } else {
                h = Math.round(w / ratio);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        try (OutputStream os = activity.getContentResolver().openOutputStream(out)) {
            if (os == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                throw new IllegalStateException("cannot write " + out);
            }
        }
        return new int[]{w, h};
    }

    /** The crop settings; only the aspect ratio and the output folder change the result here. */
    public static class Options {
        float aspectX;
        float aspectY;
        String outputDir;
        private String[] skipCropMimeTypes = new String[0];
        private boolean hideBottomControls;
        private boolean freeStyleCropEnabled;
        private boolean showCropFrame = true;
        private boolean showCropGrid = true;
        private boolean circleDimmedLayer;
        private boolean dragSmoothToCenter;
        private boolean forbidCropGifWebp;
        private boolean forbidSkipMultipleCrop;
        private boolean darkStatusBarBlack;
        private float maxScaleMultiplier = 10f;
        private int statusBarColor;
        private int toolbarColor;
        private int toolbarWidgetColor;

        public void withAspectRatio(float x, float y) {
            aspectX = x;
            aspectY = y;
        }

        public void setCropOutputPathDir(String dir) {
            outputDir = dir;
        }

        public void setSkipCropMimeType(String... mimeTypes) {
            skipCropMimeTypes = mimeTypes;
        }

        public void setHideBottomControls(boolean hide) {
            hideBottomControls = hide;
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            freeStyleCropEnabled = enabled;
        }

        public void setShowCropFrame(boolean show) {
            showCropFrame = show;
        }

        public void setShowCropGrid(boolean show) {
            showCropGrid = show;
        }

        public void setCircleDimmedLayer(boolean circle) {
            circleDimmedLayer = circle;
        }

        public void isCropDragSmoothToCenter(boolean smooth) {
            dragSmoothToCenter = smooth;
        }

        public void isForbidCropGifWebp(boolean forbid) {
            forbidCropGifWebp = forbid;
        }

        public void isForbidSkipMultipleCrop(boolean forbid) {
            forbidSkipMultipleCrop = forbid;
        }

        public void isDarkStatusBarBlack(boolean black) {
            darkStatusBarBlack = black;
        }

        public void setMaxScaleMultiplier(float multiplier) {
            maxScaleMultiplier = multiplier;
        }

        public void setStatusBarColor(int color) {
            statusBarColor = color;
        }

        public void setToolbarColor(int color) {
            toolbarColor = color;
        }

        public void setToolbarWidgetColor(int color) {
            toolbarWidgetColor = color;
        }
    }
}
