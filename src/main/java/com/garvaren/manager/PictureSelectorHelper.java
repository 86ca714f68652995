/*
 * Launches image capture and single-image picking through PictureSelector, with each entry point
 * checking a runtime permission first. takePhoto and pickImage open the camera or gallery at once
 * when nothing is missing. Otherwise they ask through a PermissionRequester cached per Activity
 * and open it from the grant callback, so the host Activity must forward its permission results to
 * onRequestPermissionsResult. Each launch registers the same Luban-based compress engine and a
 * sandbox-copy engine. openGalleryWithCrop adds a square UCrop step whose colors are taken from
 * the picker's own style.
 */
package com.garvaren.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import core.AppContext;
import com.garvaren.ui.R;
import com.garvaren.unity.HRUnityActivity;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.luck.picture.lib.utils.StyleUtils;
import com.yalantis.ucrop.UCrop;

import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.Luban;
import imageengine.ImageEngineProvider;
import permission.PermissionCallback;
import permission.PermissionRequester;
import permission.PermissionUtils;
import toast.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class PictureSelectorHelper {

    /**
     * One PermissionRequester per Activity; weak keys mean this map by itself does not keep an
     * Activity alive.
     */
    private static final Map<android.app.Activity, PermissionRequester> activityHelpers = new WeakHashMap<>();

    /**
     * Returns false when this Activity never made a request through this class, so the caller can
     * treat the result as unhandled; otherwise the requester's own answer is passed back.
     */
    public static boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequester permissionRequester = activityHelpers.get(activity);
        if (permissionRequester != null) {
            return permissionRequester.onPermissionResult(requestCode, permissions, grantResults);
        }
        return false;
    }

    /**
     * Creates and caches a requester on first use, so later requests from the same Activity reuse
     * the instance that onRequestPermissionsResult looks up.
     */
    private static PermissionRequester getPermissionRequester(Activity activity) {
        PermissionRequester requester = activityHelpers.get(activity);
        if (requester == null) {
            requester = new PermissionRequester(activity);
            activityHelpers.put(activity, requester);
        }
        return requester;
    }

    /**
     * Returns the Sandbox folder under the app's external files directory, creating it when
     * absent. The trailing separator lets callers append file names directly.
     */
    private static String getQuerySandboxDir() {
        File externalFilesDir = AppContext.getContext().getExternalFilesDir("");
        File myDir = new File(externalFilesDir.getAbsolutePath(), "Sandbox");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        return myDir.getAbsolutePath() + File.separator;
    }

    /**
     * Resolves to the same Sandbox folder as getQuerySandboxDir; UCrop writes its cropped output
     * there.
     */
    private static String getCropOutputDir() {
        File externalFilesDir = AppContext.getContext().getExternalFilesDir("");
        File myDir = new File(externalFilesDir.getAbsolutePath(), "Sandbox");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        return myDir.getAbsolutePath() + File.separator;
    }

    /**
     * From API 33 (TIRAMISU) image reads need READ_MEDIA_IMAGES; older releases use
     * READ_EXTERNAL_STORAGE.
     */
    private static String[] getStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
    }

    public static void takePhoto(Context context, OnResultCallbackListener<LocalMedia> callback) {
        // A non-Activity context silently does nothing, because the permission request needs an
        // Activity.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;

        // A null result from getMissingPermissions is taken to mean nothing is missing; only then
        // does the camera open without asking.
        if (PermissionUtils.getMissingPermissions(context, new String[]{Manifest.permission.CAMERA}) == null) {
            openCamera2(context, callback);
        } else {
            // The camera opens later, from the grant callback, and only if the user allows it.
            requestCameraPermission(activity, () -> onCameraPermissionGranted(context, callback));
        }
    }

    public static void pickImage(Context context, OnResultCallbackListener<LocalMedia> callback) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;

        // Same flow as takePhoto, using the version-dependent storage permission and opening the
        // gallery instead.
        if (PermissionUtils.getMissingPermissions(context, getStoragePermissions()) == null) {
            openGallery2(context, callback);
        } else {
            requestStoragePermission(activity, () -> onGalleryPermissionGranted(context, callback));
        }
    }

    private static void onCameraPermissionGranted(Context context, OnResultCallbackListener<LocalMedia> callback) {
        openCamera2(context, callback);
    }

    private static void onGalleryPermissionGranted(Context context, OnResultCallbackListener<LocalMedia> callback) {
        openGallery2(context, callback);
    }

    /**
     * On denial a fixed toast is shown and the camera never opens. onGranted may be null, in which
     * case a grant does nothing.
     */
    private static void requestCameraPermission(Activity activity, Runnable onGranted) {
        PermissionRequester permissionRequester = getPermissionRequester(activity);
        permissionRequester.requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
            @Override
            public void onAllGranted() {
                if (onGranted != null) {
                    onGranted.run();
                }
            }

            @Override
            public void onDenied(String deniedPermissions) {
                ToastUtil.show("权限获取失败请稍后再试");
            }
        });
    }

    /**
     * Mirrors requestCameraPermission for the storage permissions and shares the same per-Activity
     * requester.
     */
    private static void requestStoragePermission(Activity activity, Runnable onGranted) {
        PermissionRequester permissionRequester = getPermissionRequester(activity);
        permissionRequester.requestPermissions(getStoragePermissions(), new PermissionCallback() {
            @Override
            public void onAllGranted() {
                if (onGranted != null) {
                    onGranted.run();
                }
            }

            @Override
            public void onDenied(String deniedPermissions) {
                ToastUtil.show("权限获取失败请稍后再试");
            }
        });
    }

    public static void openCamera2(Context context, OnResultCallbackListener<LocalMedia> callback) {
        // Sets the HRUnityActivity flag before the camera screen starts; other context types skip
        // this step.
        if (context instanceof HRUnityActivity) {
            ((HRUnityActivity) context).clearFragmentsOnCreate = true;
        }
        // Image-only capture with the shared compress and sandbox engines; the selection result
        // goes to callback.
        PictureSelector.create(context)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new CompressEngine())
                .setSandboxFileEngine(new SandboxFileEngine())
                .forResult(callback);
    }

    /**
     * Returns false for every item; openGalleryWithCrop installs it as the query filter.
     */
    private static boolean acceptCameraMedia(LocalMedia localMedia) {
        return false;
    }

    /**
     * Builds a white title bar, an #EEEEEE bottom bar and the selection colors, then opens a
     * single-select gallery. Its crop engine hands each image to startCrop together with that same
     * style.
     */
    public static void openGalleryWithCrop(Context context, OnResultCallbackListener<LocalMedia> callback) {
        TitleBarStyle mTitleBarStyle = new TitleBarStyle();
        mTitleBarStyle.setHideCancelButton(true);
        mTitleBarStyle.setTitleBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_white));
        mTitleBarStyle.setTitleDrawableRightResource(R.drawable.ic_orange_arrow_down);
        mTitleBarStyle.setTitleLeftBackResource(R.drawable.ps_ic_black_back);
        mTitleBarStyle.setTitleTextColor(ContextCompat.getColor(context, R.color.ps_color_black));
        mTitleBarStyle.setTitleCancelTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e));
        mTitleBarStyle.setDisplayTitleBarLine(true);

        BottomNavBarStyle mBottomNavBarStyle = new BottomNavBarStyle();
        mBottomNavBarStyle.setBottomNarBarBackgroundColor(Color.parseColor("#EEEEEE"));
        mBottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e));
        mBottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_9b));
        mBottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_fa632d));
        mBottomNavBarStyle.setCompleteCountTips(false);
        mBottomNavBarStyle.setBottomEditorTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e));
        mBottomNavBarStyle.setBottomOriginalTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e));

        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setStatusBarColor(ContextCompat.getColor(context, R.color.ps_color_white));
        selectMainStyle.setDarkStatusBarBlack(true);
        selectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_9b));
        selectMainStyle.setSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_fa632d));
        selectMainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);
        selectMainStyle.setSelectBackground(R.drawable.ps_checkbox_selector);
        selectMainStyle.setSelectText(context.getString(R.string.ps_done_front_num));
        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_white));

        PictureSelectorStyle mPictureStyle = new PictureSelectorStyle();
        mPictureStyle.setTitleBarStyle(mTitleBarStyle);
        mPictureStyle.setBottomBarStyle(mBottomNavBarStyle);
        mPictureStyle.setSelectMainStyle(selectMainStyle);

        // Selection is limited to one image with isDirectReturnSingle set. GIF and WebP are passed
        // to setSkipCropMimeType, so those types are not sent to the crop step.
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(mPictureStyle)
                .setImageSpanCount(3)
                .setImageEngine(ImageEngineProvider.create())
                .setCropEngine((fragment, srcUri, destinationUri, dataSource, requestCode) -> {
                    // The picker supplies the fragment, the source and destination URIs and the
                    // request code; reusing mPictureStyle lets the crop screen's bars match the
                    // picker.
                    startCrop(mPictureStyle, context, fragment, srcUri, destinationUri, dataSource, requestCode);
                })
                .setCompressEngine(new CompressEngine())
                .setSandboxFileEngine(new SandboxFileEngine())
                .isPageSyncAlbumCount(true)
                .setQueryFilterListener(localMedia -> acceptCameraMedia(localMedia))
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setQuerySandboxDir(getQuerySandboxDir())
                .isDisplayCamera(false)
                .isOpenClickSound(false)
                .setSkipCropMimeType(getGifWebpMimeTypes())
                .isWithSelectVideoImage(false)
                .isPreviewFullScreenMode(true)
                .isPreviewImage(true)
                .isMaxSelectEnabledMask(true)
                .isDirectReturnSingle(true)
                .setMaxSelectNum(1)
                .setRecyclerAnimationMode(-1)
                .isGif(false)
                .setSelectedData(new ArrayList<>())
                .forResult(callback);
    }

    /**
     * Starts UCrop from the picker's fragment, so the crop result returns through that fragment
     * under requestCode. requireActivity throws IllegalStateException if the fragment is detached.
     */
    private static void startCrop(PictureSelectorStyle styleParam, Context context, Fragment currentFragment,
                                  Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        UCrop.Options options = buildCropOptions(styleParam, context);

        UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
        uCrop.withOptions(options);
        uCrop.start(currentFragment.requireActivity(), currentFragment, requestCode);
    }

    /**
     * Sets up a fixed square crop: 1:1 ratio, free-style off and bottom controls hidden, with
     * frame and grid shown and output in the Sandbox folder. Colors are copied from the picker
     * style when it carries a status bar color.
     */
    private static UCrop.Options buildCropOptions(PictureSelectorStyle styleParam, Context context) {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        options.setShowCropFrame(true);
        options.setShowCropGrid(true);
        options.setCircleDimmedLayer(false);
        options.withAspectRatio(1,1);
        options.setCropOutputPathDir(getCropOutputDir());
        options.isCropDragSmoothToCenter(false);
        options.setSkipCropMimeType(getGifWebpMimeTypes());
        options.isForbidCropGifWebp(false);
        options.isForbidSkipMultipleCrop(true);
        options.setMaxScaleMultiplier(100);

        // A status bar color of 0 counts as unset and falls back to the grey and white defaults.
        // With the style from openGalleryWithCrop the value is the resolved ps_color_white
        // resource, so this branch runs unless that resource resolves to 0.
        if (styleParam != null && styleParam.getSelectMainStyle().getStatusBarColor() != 0) {
            SelectMainStyle mainStyle = styleParam.getSelectMainStyle();
            boolean isDarkStatusBarBlack = mainStyle.isDarkStatusBarBlack();
            int statusBarColor = mainStyle.getStatusBarColor();
            options.isDarkStatusBarBlack(isDarkStatusBarBlack);

            if (StyleUtils.checkStyleValidity(statusBarColor)) {
                options.setStatusBarColor(statusBarColor);
                options.setToolbarColor(statusBarColor);
            } else {
                options.setStatusBarColor(ContextCompat.getColor(context, R.color.ps_color_grey));
                options.setToolbarColor(ContextCompat.getColor(context, R.color.ps_color_grey));
            }

            TitleBarStyle titleBarStyle = styleParam.getTitleBarStyle();
            // Toolbar icons and text take the title text color, which is the ps_color_black
            // resource when the style comes from openGalleryWithCrop. An invalid value falls back
            // to ps_color_white.
            if (StyleUtils.checkStyleValidity(titleBarStyle.getTitleTextColor())) {
                options.setToolbarWidgetColor(titleBarStyle.getTitleTextColor());
            } else {
                options.setToolbarWidgetColor(ContextCompat.getColor(context, R.color.ps_color_white));
            }
        } else {
            options.setStatusBarColor(ContextCompat.getColor(context, R.color.ps_color_grey));
            options.setToolbarColor(ContextCompat.getColor(context, R.color.ps_color_grey));
            options.setToolbarWidgetColor(ContextCompat.getColor(context, R.color.ps_color_white));
        }

        return options;
    }

    /**
     * Returns false for every item; openGallery2 installs it as the query filter.
     */
    private static boolean acceptGalleryMedia(LocalMedia localMedia) {
        return false;
    }

    /**
     * Uses the same picker style and single-image settings as openGalleryWithCrop, but sets no
     * crop engine, so the chosen image is not cropped.
     */
    public static void openGallery2(Context context, OnResultCallbackListener<LocalMedia> callback) {
        TitleBarStyle mTitleBarStyle = new TitleBarStyle();
        mTitleBarStyle.setHideCancelButton(true);
        mTitleBarStyle.setTitleBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_white));
        mTitleBarStyle.setTitleDrawableRightResource(R.drawable.ic_orange_arrow_down);
        mTitleBarStyle.setTitleLeftBackResource(R.drawable.ps_ic_black_back);
        mTitleBarStyle.setTitleTextColor(ContextCompat.getColor(context, R.color.ps_color_black));
        mTitleBarStyle.setTitleCancelTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e));
        mTitleBarStyle.setDisplayTitleBarLine(true);

        BottomNavBarStyle mBottomNavBarStyle = new BottomNavBarStyle();
        mBottomNavBarStyle.setBottomNarBarBackgroundColor(Color.parseColor("#EEEEEE"));
        mBottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e));
        mBottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_9b));
        mBottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_fa632d));
        mBottomNavBarStyle.setCompleteCountTips(false);
        mBottomNavBarStyle.setBottomEditorTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e));
        mBottomNavBarStyle.setBottomOriginalTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e));

        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setStatusBarColor(ContextCompat.getColor(context, R.color.ps_color_white));
        selectMainStyle.setDarkStatusBarBlack(true);
        selectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_9b));
        selectMainStyle.setSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_fa632d));
        selectMainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);
        selectMainStyle.setSelectBackground(R.drawable.ps_checkbox_selector);
        selectMainStyle.setSelectText(context.getString(R.string.ps_done_front_num));
        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_white));

        PictureSelectorStyle mPictureStyle = new PictureSelectorStyle();
        mPictureStyle.setTitleBarStyle(mTitleBarStyle);
        mPictureStyle.setBottomBarStyle(mBottomNavBarStyle);
        mPictureStyle.setSelectMainStyle(selectMainStyle);

        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(mPictureStyle)
                .setImageSpanCount(3)
                .setImageEngine(ImageEngineProvider.create())
                .setCompressEngine(new CompressEngine())
                .setSandboxFileEngine(new SandboxFileEngine())
                .isPageSyncAlbumCount(true)
                .setQueryFilterListener(localMedia -> acceptGalleryMedia(localMedia))
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setQuerySandboxDir(getQuerySandboxDir())
                .isDisplayCamera(false)
                .isOpenClickSound(false)
                .isWithSelectVideoImage(false)
                .isPreviewFullScreenMode(true)
                .isPreviewImage(true)
                .isMaxSelectEnabledMask(true)
                .isDirectReturnSingle(true)
                .setMaxSelectNum(1)
                .setRecyclerAnimationMode(-1)
                .isGif(false)
                .setSelectedData(new ArrayList<>())
                .forResult(callback);
    }

    /**
     * Builds a fresh array of the GIF and WebP MIME types, used for both the picker's and UCrop's
     * skip-crop settings.
     */
    private static String[] getGifWebpMimeTypes() {
        return new String[]{PictureMimeType.ofGIF(), PictureMimeType.ofWEBP()};
    }

    /**
     * Compresses in two stages: Luban first, then compressToLimit re-encodes as JPEG any result
     * still larger than 819200 bytes. Every source is reported to call, keyed by its source
     * string, with a null path on error.
     */
    private static class CompressEngine implements CompressFileEngine {

        @Override
        public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
            // ignoreBy(100) is Luban's size threshold in KB. The rename hook names the outputs and
            // the filter hook decides which paths are compressed.
            Luban.with(context)
                    .load(source)
                    .ignoreBy(100)
                    .setRenameListener(CompressEngine::createCompressFileName)
                    .filter(CompressEngine::isCompressible)
                    .setCompressListener(new OnNewCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String source, File compressFile) {
                            // With no listener there is nowhere to report, so the result is
                            // dropped.
                            if (call == null) return;

                            // 819200 bytes is 800 KB (800 × 1024). A 1,000,000-byte result is
                            // re-encoded; a 700,000-byte one passes through unchanged.
                            if (compressFile.length() > 819200L) {
                                compressFile = compressToLimit(context, compressFile, 819200L);
                            }

                            // compressToLimit returns srcFile when it fails, so the caller still
                            // receives a path.
                            call.onCallback(source, compressFile != null ? compressFile.getAbsolutePath() : null);
                        }

                        @Override
                        public void onError(String source, Throwable e) {
                            if (call != null) {
                                // On error the source is still reported, mapped to a null path,
                                // rather than the callback being skipped.
                                call.onCallback(source, null);
                            }
                        }
                    })
                    .launch();
        }

        /**
         * Keeps the extension from the path's last dot and defaults to .jpg. For example,
         * /x/photo.png yields the DateUtils name for prefix CMP_ followed by .png.
         */
        private static String createCompressFileName(String path) {
            String suffix = ".jpg";
            int i = path.lastIndexOf(".");
            if (i != -1) {
                suffix = path.substring(i);
            }
            return DateUtils.getCreateFileName("CMP_") + suffix;
        }

        /**
         * Local image paths are always compressed. Anything else, including http image URLs, is
         * compressed unless the path is a GIF.
         */
        private static boolean isCompressible(String path) {
            if (PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path)) {
                return true;
            } else {
                return !PictureMimeType.isUrlHasGif(path);
            }
        }

        // Re-encodes as JPEG, lowering the quality until the size limit or the minimum quality is reached
        private File compressToLimit(Context context, File srcFile, long maxSize) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(srcFile.getAbsolutePath());
                // A file that cannot be decoded is returned unchanged instead of failing.
                if (bitmap == null) return srcFile;

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The qualities tried are 90, 85, …, 35: after the encode at 35 the quality drops
                // to 30 and the loop stops. That gives at most 12 encodes, and the last one may
                // still exceed maxSize.
                int quality = 90;

                do {
                    // Resetting the buffer makes each pass measure only the current encode.
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    quality -= 5;
                } while (baos.size() > maxSize && quality > 30);

                // The file goes to the cache dir under a millisecond-timestamp name and is always
                // JPEG, whatever the source format.
                File outputFile = new File(context.getCacheDir(), "CMP_LIMIT_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                    fos.write(baos.toByteArray());
                    fos.flush();
                } finally {
                    // The bitmap is recycled even if the write fails; the outer catch then returns
                    // srcFile.
                    bitmap.recycle();
                }

                return outputFile;
            } catch (Exception e) {
                e.printStackTrace();
                return srcFile;
            }
        }
    }

    /**
     * Copies each source path into the app sandbox with SandboxTransformUtils and reports the
     * copied path keyed by srcPath. Nothing is reported when call is null.
     */
    private static class SandboxFileEngine implements UriToFileTransformEngine {
        @Override
        public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
            if (call != null) {
                call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
            }
        }
    }
}
