/*
 * Loads remote, resource and Lottie images into views, mostly through Glide and partly through the
 * project's image.ImageRequest builder. Several loaders first fetch a bitmap into a CustomTarget,
 * size the view from the bitmap's real dimensions, and then start a second Glide request on that
 * bitmap to apply cropping and corner rounding. Two private BitmapTransformation subclasses draw a
 * stroked circle and per-corner rounded rectangles. Their equals, hashCode and disk-cache keys let
 * Glide reuse cached results only when the parameters match. A static map caches background
 * drawables by URL and is shared across calls.
 */
package com.garvaren.manager;

import app.util.AppHelper;
import util.DrawableHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.garvaren.ui.R;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;
import java.security.MessageDigest;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.load.Key;

public class ImageLoader {
    /**
     * Maps a background URL to the Drawable built for it in loadBackgroundDrawable; the map is
     * concurrent because Glide callbacks and callers may run on different threads, and a hit lets
     * later calls skip the download and decode.
     */
    private static final ConcurrentHashMap<String, Drawable> drawableCache = new ConcurrentHashMap<>();

    /**
     * Package-level accessor returning the same map as drawableCache, as a raw type;
     * loadBackgroundDrawable writes through it.
     */
    static ConcurrentHashMap getDrawableCache() {
        return drawableCache;
    }

    /**
     * 根据设计图尺寸加载缩略图
     */
    public static void loadResizedImage(Context context, String url, ImageView imageView, int radius) {
        //图片最大宽度
        int maxWidth = SizeUtils.dp2px(190.0f);
        //图片最大高度
        int maxHeight = SizeUtils.dp2px(125.0f);
        //正方形图片的尺寸
        int squareSize = SizeUtils.dp2px(121.68f);
        //圆角半径
        int px_radius = SizeUtils.dp2px(radius);
        //使用Glide加载图片
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                // CustomTarget built with no size asks Glide for the image at its original size,
                // so getWidth and getHeight below are the source image's real pixel dimensions;
                // all layout math uses them against the dp limits converted above.
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                    // 获取图片的宽度和高度
                    int originalWidth = resource.getWidth();
                    int originalHeight = resource.getHeight();
                    //计算图片的宽高比
                    float aspectRatio = (float) originalWidth * 1.0f / (float) originalHeight;

                    // 设置ImageView的尺寸和缩放类型
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();

                    // 判断图片是否为正方形（或接近正方形）
                    // 如果宽高比在0.9~1.1之间，则视为正方形
                    if (Math.abs(aspectRatio - 1.0f) <= 0.1f) {
                        // A ratio within 0.1 of 1 counts as square, e.g. 500x520 gives 0.96 and
                        // gets the fixed square size regardless of its pixel size.
                        params.width = params.height = squareSize;
                    }
                    // 如果宽高比大于1，则为矩形图片
                    else if (aspectRatio > 1.0f) {

                        // 计算以适应最大尺寸为前提下的缩放比例
                        // 取宽、高两个维度中的最小缩放比例，防止图片过大溢出
                        float scaleWidth = (float) maxWidth / originalWidth;
                        // Wide images are scaled by the smaller of the two limit ratios and never
                        // enlarged; e.g. at density 1, 1000x500 gives 190/1000=0.19 and
                        // 125/500=0.25, factor 0.19, so the view becomes 190x95.
                        float scaleHeight = (float) maxHeight / originalHeight;
                        // 如果缩放比例小于1，则使用缩放比例；否则保持原大小
                        float scaleFactor = Math.min(Math.min(scaleWidth, scaleHeight), 1.0f);
                        // 根据缩放比例计算目标宽度和高度
                        params.width = (int) (originalWidth * scaleFactor);
                        params.height = (int) (originalHeight * scaleFactor);
                    }
                    // 如果宽高比小于等于1，则为竖直矩形或正方形图片
                    else {

                        // 按照正方形区域的宽度进行缩放（保持宽为 squareSize），
                        // 按比例计算对应的高度：高度 = 原始高度 * (区域宽度 / 原始宽度)
                        params.width = squareSize;
                        // Tall images keep the square's width and take the height from the ratio;
                        // e.g. 600x900 at density 1 gives width 121 px and height
                        // 900*(121.68/600)=182 px, and maxHeight plays no part here.
                        params.height = (int) (originalHeight * (squareSize / (float) originalWidth));
                    }
                    // 设置ImageView的尺寸
                    imageView.setLayoutParams(params);
                    // The view is only made visible once its size is set. The second request then
                    // center-crops the bitmap into that size and rounds the corners with
                    // px_radius, which is the caller's radius in dp converted to pixels.
                    imageView.setVisibility(View.VISIBLE);

                    // 转换并设置圆角
                    Glide.with(context)
                        .load(resource)
                        .apply(new RequestOptions()
                            .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(px_radius)))
                        .into(imageView);

                }

                // Nothing is done when the request is cleared; the ImageView keeps showing the
                // result of the second request started in onResourceReady.
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

            });
    }


    /**
     * 按指定尺寸加载图片
     *
     * @param context 上下文
     * @param width   图片宽度
     * @param height  图片高度
     * @param url     图片地址
     * @param view    目标视图
     */
    public static void loadImageWithSize(Context context, int width, int height, String url, ImageView view) {
        // Delegates to the project's request builder with a fixed size and animation turned off;
        // width and height are passed through unchanged.
        new image.ImageRequest(context)
            .url(url)
            .size(width, height)  // 设置固定尺寸
            .animate(false)       // 禁用动画效果
            .into(view)           // 设置目标视图
            .start();             // 开始加载
    }

    /**
     * 标准图片加载方法
     *
     * @param context 上下文
     * @param url     图片地址
     * @param imgView 目标ImageView
     */
    public static void loadImage(Context context, String url, ImageView imgView) {
        // Same builder with only a URL and target, so any size, fade or shape comes from the
        // builder's own defaults.
        new image.ImageRequest(context)
            .url(url)
            .into(imgView)
            .start();
    }

    /**
     * 加载图片到指定View，使用ImageView自身的上下文
     *
     * @param url     图片的URL或资源路径
     * @param imgView 目标ImageView，图片将被加载到此视图中
     */
    public static void loadImageFromView(String url, ImageView imgView) {
        // Takes the context from the ImageView itself, so callers that hold only the view can use
        // it; otherwise the same as loadImage.
        new image.ImageRequest(imgView.getContext())
            .url(url)
            .into(imgView)
            .start();
    }

    /**
     * 加载并设置View的背景图，使用centerCrop裁剪方式
     *
     * @param context   上下文
     * @param url       背景图url
     * @param bgContent 要设置背景的View
     */
    public static void loadCenterCroppedBackground(Context context, String url, View bgContent) {
        // Loads into a custom target instead of the view because the result becomes the View's
        // background, not an ImageView's content.
        Glide.with(context)
            .load(url)
            .apply(new RequestOptions()
				.centerCrop())
            .into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    // Replaces whatever background the view had; the drawable is the one Glide
                    // delivered, with no copy made.
                    bgContent.setBackground(drawable);
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // Only calls the base implementation, so on failure the view keeps its
                    // previous background.
                    super.onLoadFailed(errorDrawable);
                }
            });
    }

    /**
     * 加载圆形图片
     *
     * @param context 上下文对象
     * @param url     图片的URL地址
     * @param iv      要显示图片的ImageView
     */
    public static void loadCircleImage(Context context, String url, ImageView iv) {
        // Fade and circle options are both switched on in the builder; the context is the
        // caller's.
        new image.ImageRequest(context)
            .url(url)
            .fade(true)
            .circle(true)
            .into(iv)
            .start();
    }

    /**
     * 在View中加载圆形图片
     * <p>
     * 此方法用于在指定的ImageView中加载并显示圆形图片
     * 它首先获取ImageView的上下文，然后构建一个图片加载请求，
     * 并将该请求应用于加载给定URL的图片，并以圆形的形式显示
     *
     * @param url       图片的URL或资源标识符
     * @param imageView 需要加载并显示圆形图片的ImageView对象
     */
    public static void loadCircleImageFromView(String url, ImageView imageView) {
        // Same circle-with-fade request as loadCircleImage, but it takes the context from the
        // ImageView.
        new image.ImageRequest(imageView.getContext())
            .url(url)
            .fade(true)
            .circle(true)
            .into(imageView)
            .start();
    }

    /**
     * 自定义圆形描边转换器
     */
    private static class CircleStrokeTransform extends BitmapTransformation {
        /**
         * Stroke width in pixels, clamped to zero or more by the constructor, so a negative value
         * draws no ring.
         */
        private final int strokeWidth;
        private final int strokeColor;

        /**
         * strokeColor must already be a resolved ARGB color, not a resource ID;
         * loadRoundedImageWithStroke resolves it before calling.
         */
        CircleStrokeTransform(int strokeWidthPx, int strokeColor) {
            this.strokeWidth = Math.max(0, strokeWidthPx);
            this.strokeColor = strokeColor;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // Both parameters go into the disk-cache key, so images with different ring widths or
            // colors are cached separately instead of overwriting each other.
            messageDigest.update(("CircleStrokeTransform(" + strokeWidth + "," + strokeColor + ")").getBytes(Key.CHARSET));
        }

        @Override
        protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Output is always a square of the smaller requested side, so a 200x120 request yields
            // a 120x120 bitmap.
            int size = Math.min(outWidth, outHeight);
            float sw = strokeWidth;
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            // A pooled bitmap may still hold pixels from earlier use, so it is cleared to
            // transparent before drawing.
            result.eraseColor(0);
            Canvas canvas = new Canvas(result);

            Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            // The source is drawn scaled into a square inset by the stroke width; e.g. size 100
            // and stroke 4 place it in 4..96, a 92-pixel box.
            RectF dstRect = new RectF(sw, sw, size - sw, size - sw);
            canvas.drawBitmap(toTransform, null, dstRect, fillPaint);

            // With a zero stroke width only the inset-scaled source is drawn, with no ring.
            if (sw > 0) {
                Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(sw);
                strokePaint.setColor(strokeColor);
                float cx = size / 2f;
                float cy = size / 2f;
                // A stroke is centered on its path, so the radius is pulled in by half the width;
                // for size 100 and stroke 4 the radius is 48 and the ring spans 46..50 from the
                // center. Its outer edge touches the bitmap edge and its inner edge meets the
                // 46-pixel image circle from the inset.
                float radius = (size / 2f) - (sw / 2f);
                canvas.drawCircle(cx, cy, radius, strokePaint);
            }
            return result;
        }

        @Override
        public boolean equals(Object o) {
            // Glide compares transformations when matching memory-cache keys, so equality must
            // cover exactly the same fields as the disk key.
            if (!(o instanceof CircleStrokeTransform)) return false;
            CircleStrokeTransform other = (CircleStrokeTransform) o;
            return this.strokeWidth == other.strokeWidth && this.strokeColor == other.strokeColor;
        }

        @Override
        public int hashCode() {
            // Consistent with equals: both fields feed the hash.
            return Objects.hash(strokeWidth, strokeColor);
        }
    }

    /**
     * 加载带描边的圆形图片
     *
     * @param context     上下文对象
     * @param url         图片URL
     * @param imageView   目标ImageView
     * @param borderwidth 边框宽度
     * @param borderColor 边框颜色资源ID
     */
    public static void loadRoundedImageWithStroke(Context context, String url, int borderwidth, int borderColor, ImageView imageView) {
        // The borderColor argument is a color resource ID and is replaced here by its resolved
        // color; passing a raw ARGB value would be looked up as an ID.
        borderColor = context.getResources().getColor(borderColor);
        // 创建裁剪转换和CircleStrokeTransform
        RequestOptions requestOptions = new RequestOptions()
            .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop(),
                new CircleStrokeTransform(borderwidth, borderColor));

        // Transformations run in order: CircleCrop first produces a circular image with
        // transparent corners, then CircleStrokeTransform shrinks it by the stroke width and draws
        // the ring around it.
        Glide.with(context)
            .load(url)
            .apply(requestOptions)
            .into(imageView);
    }

    /**
     * 加载指定高度的图片，宽度按原始宽高比计算
     *
     * @param context   上下文
     * @param url       图片地址
     * @param imageView 目标ImageView
     * @param height    设置的目标高度(px)
     */
    public static void loadImageWithHeight(Context context, String url, ImageView imageView, int height) {
        // Missing context or view, or a non-positive height, leaves the view untouched.
        if (context == null || imageView == null || height <= 0) {
            return;
        }

        // 设置ImageView高度，宽度根据实际图片比例计算
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams != null) {
            // The height is applied at once so the view reserves its row while loading; the width
            // waits for the image's ratio.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;  // 初始占位，稍后更新
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
        }

        // 如果URL为空，清空图片
        if (url == null || url.isEmpty()) {
            // With no URL the image is cleared, but the height set above stays.
            imageView.setImageDrawable(null);
            return;
        }

        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // 根据原图宽高比计算新的宽度
                    int originalWidth = resource.getWidth();
                    int originalHeight = resource.getHeight();
                    // A bitmap reporting zero width or height would break the ratio, so it is
                    // shown as is without resizing.
                    if (originalWidth <= 0 || originalHeight <= 0) {
                        imageView.setImageBitmap(resource);
                        return;
                    }

                    float aspectRatio = (float) originalWidth / originalHeight;
                    // Width follows the ratio and is at least 1; e.g. height 200 and a 300x150
                    // image give ratio 2.0 and width 400.
                    int newWidth = Math.max(1, Math.round(height * aspectRatio));

                    // 更新ImageView尺寸
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    // The view is resized before the bitmap is loaded again with fitCenter, so the
                    // whole image fits the new bounds without cropping.
                    if (params != null) {
                        params.width = newWidth;
                        params.height = height;
                        imageView.setLayoutParams(params);
                    }

                    // 设置图片，使用fitCenter确保完全显示
                    Glide.with(context)
                        .load(resource)
                        .apply(new RequestOptions().fitCenter())
                        .into(imageView);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    // 占位符
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // 错误时设置错误图片
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    if (params != null) {
                        // On failure the width goes back to wrap content and the requested height
                        // is kept, then the drawable Glide passes to the callback is shown.
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.height = height;
                        imageView.setLayoutParams(params);
                    }
                    imageView.setImageDrawable(errorDrawable);
                }
            });
    }

    /**
     * 加载图片到指定的ImageView。
     * 此方法不使用淡入动画来显示图片。
     *
     * @param context   上下文对象，用于创建图片加载请求。
     * @param imagePath 图片的路径，可以是本地文件路径或网络URL。
     * @param imageView 显示图片的ImageView对象。
     */
    public static void loadImageNoFade(Context context, String imagePath, ImageView imageView) {
        // Like loadImage, but the builder's fade is explicitly turned off.
        new image.ImageRequest(context)
            .url(imagePath)
            .fade(false)
            .into(imageView)
            .start();
    }

    /**
     * 从给定的URL加载图像并以圆角方式显示在ImageView中。
     *
     * @param context     上下文环境，用于Glide加载图像。
     * @param url         图像的URL，用于加载图像。
     * @param radius      圆角半径，单位：像素。
     * @param imageView   目标ImageView，用于显示圆角图像。
     */
    public static void loadRoundedCornersImage(Context context, String url, int radius, ImageView imageView) {
        // The multi-argument transform call applies CenterCrop to fill the view and then rounds
        // the cropped result's corners by radius, given in pixels.
        RequestOptions requestOptions = new RequestOptions()
            .transform(new RoundedCorners(radius))
            .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                new RoundedCorners(radius));

        Glide.with(context)
            .load(url)
            .apply(requestOptions)
            .addListener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide go on with its normal handling, putting the image
                    // or error into the view itself.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            })
            .into(imageView);
    }

    /**
     * 自定义圆角转换器（支持每个角不同的圆角半径）
     */
    private static class GranularRoundedCornersTransform extends BitmapTransformation {
        /**
         * Corner radii in pixels, clockwise from top-left; a corner with 0 stays square.
         */
        private final int topLeftRadius;
        private final int topRightRadius;
        private final int bottomRightRadius;
        private final int bottomLeftRadius;

        /**
         * Entries beyond the array's length, or all four when radii is null, default to 0; e.g.
         * {16,16} rounds only the top corners.
         */
        GranularRoundedCornersTransform(int[] radii) {
            // 初始化各角的圆角半径（0-3 对应左上、右上、右下、左下）
            this.topLeftRadius = radii != null && radii.length > 0 ? radii[0] : 0;
            this.topRightRadius = radii != null && radii.length > 1 ? radii[1] : 0;
            this.bottomRightRadius = radii != null && radii.length > 2 ? radii[2] : 0;
            this.bottomLeftRadius = radii != null && radii.length > 3 ? radii[3] : 0;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // All four radii are encoded in the disk key, in the same order as equals compares
            // them.
            messageDigest.update(("GranularRoundedCornersTransform(" + topLeftRadius + "," +
                topRightRadius + "," + bottomRightRadius + "," + bottomLeftRadius + ")").getBytes(Key.CHARSET));

        }

        @Override
        protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The output has exactly the requested size, and the pooled bitmap is cleared because
            // it may hold old pixels.
            Bitmap result = pool.get(outWidth, outHeight,
                Bitmap.Config.ARGB_8888);
            result.eraseColor(0);

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            // 创建圆角矩形路径
            Path path = new Path();
            RectF rect = new RectF(0, 0, outWidth, outHeight);

            // 设置每个角的圆角半径
            float[] radii = new float[]{
                topLeftRadius, topLeftRadius,      // 左上
                topRightRadius, topRightRadius,    // 右上
                bottomRightRadius, bottomRightRadius, // 右下
                bottomLeftRadius, bottomLeftRadius  // 左下
            };

            // Each corner takes an equal x and y radius, so corners are circular arcs; the path is
            // filled as an opaque mask.
            path.addRoundRect(rect, radii, Path.Direction.CW);
            canvas.drawPath(path, paint);

            // 混合原图形状
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // SRC_IN keeps source pixels only where the mask is opaque. The source is drawn at 0,0
            // unscaled, so it must already match outWidth by outHeight, which the CenterCrop
            // placed before this transform provides.
            canvas.drawBitmap(toTransform, 0, 0, paint);

            return result;
        }

        @Override
        public boolean equals(Object o) {
            // Equal only when all four radii match, consistent with hashCode and the disk key.
            if (!(o instanceof GranularRoundedCornersTransform)) return false;

            GranularRoundedCornersTransform other = (GranularRoundedCornersTransform) o;
            return this.topLeftRadius == other.topLeftRadius &&
                this.topRightRadius == other.topRightRadius &&
                this.bottomRightRadius == other.bottomRightRadius &&
                this.bottomLeftRadius == other.bottomLeftRadius;
        }

        @Override
        public int hashCode() {
            return Objects.hash(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
        }
    }

    /**
     * 加载各角圆角半径可不同的图片
     *
     * @param context     上下文对象
     * @param url         图片URL
     * @param radii       各角的圆角半径数组 [topLeft, topRight, bottomRight, bottomLeft]（单位：像素）
     * @param imageView   目标ImageView
     */
    public static void loadGranularRoundedImage(Context context, String url,
													   int[] radii, ImageView imageView) {
        // CenterCrop must come first so the bitmap reaching the granular transform already has the
        // target size it draws unscaled.
        RequestOptions requestOptions = new RequestOptions()
            .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                new GranularRoundedCornersTransform(radii));

        Glide.with(context)
            .load(url)
            .apply(requestOptions)
            .into(imageView);
    }

	/**
     * 加载本地资源图片并添加圆角效果
     *
     * @param context    上下文环境，通常为Activity或Application的上下文
     * @param resourceId 资源ID，可以是R.drawable下的任意图片资源
     * @param radius     圆角半径，单位为像素
     * @param imageView  目标ImageView，用于显示加载后的效果
     */
    public static void loadResourceRoundedImage(Context context, int resourceId,
													   int radius, ImageView imageView) {
        // Same crop-then-round chain as loadRoundedCornersImage, but the source is a drawable
        // resource ID instead of a URL.
        RequestOptions requestOptions = new RequestOptions()
            .transform(new RoundedCorners(radius))
            .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                new RoundedCorners(radius));

        Glide.with(context)
            .load(resourceId) // 加载本地资源
            .apply(requestOptions)
            .addListener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                    // 图片加载失败的回调
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target,
                                 com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    // 图片加载成功的回调
                    return false;
                }
            })
            .into(imageView);
    }

    /**
     * 动态框架加载支持淡入动画
     *
     * @param context   上下文
     * @param url       图片URL（可为null）
     * @param imageView 目标ImageView
     * @param duration  动画时长（毫秒）
     */
    public static void loadImageWithFadeIn(Context context, String url, ImageView imageView, int duration) {
        // Without a context or a view nothing is loaded or animated.
        if (context == null || imageView == null) {
            return;
        }

        final String finalUrl = url;
        // An empty or null URL returns early and leaves the current image and alpha as they are.
        if (finalUrl == null || finalUrl.isEmpty()) {
            return;
        }

        // Any running view animation is canceled and alpha reset first, so a fade left over from
        // an earlier call cannot end at a partial alpha. Glide's own transition is disabled so
        // only the alpha animation below shows.
        try {
            // 先停止所有正在进行的动画，防止冲突
            imageView.animate().cancel();
            // 先恢复为完全不透明
            imageView.setAlpha(1.0f);

            // 使用RequestBuilder加载，禁用 Glide 的默认动画
            RequestBuilder<android.graphics.drawable.Drawable> requestBuilder =
                (RequestBuilder<android.graphics.drawable.Drawable>) Glide.with(context)
                    .load(finalUrl)
                    .dontAnimate();  // 禁用默认动画

            // 添加加载监听器并加载图片
            requestBuilder.listener(new com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable>() {
                @Override
                public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable> target, boolean isFirstResource) {
                    // 加载失败，直接显示
                    imageView.setAlpha(1.0f);
                    // Returning false lets Glide put its error handling into the view; alpha is
                    // already 1, so that result is fully visible.
                    return false;
                }

                // This runs before Glide hands the drawable to the view, so setting alpha to 0
                // here hides it until the animation raises alpha to 1 over the duration, with
                // negative durations clamped to 0.
                @Override
                public boolean onResourceReady(android.graphics.drawable.Drawable resource, Object model, com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    // 图片加载成功后，执行淡入动画
                    try {
                        // 确保从完全透明开始
                        imageView.setAlpha(0f);
                        // 执行淡入动画
                        imageView.animate()
                            .alpha(1f)
                            .setDuration(Math.max(duration, 0))
                            .start();
                    } catch (Exception e) {
                        // 动画失败，直接显示
                        imageView.setAlpha(1.0f);
                    }
                    // Returning false lets Glide still set the drawable on the view; the listener
                    // only adds the fade.
                    return false;
                }
            }).into(imageView);
        } catch (Exception e) {
            // 加载异常，直接显示
            imageView.setAlpha(1.0f);
        }
    }

    /**
     * 加载Lottie动画到指定的LottieAnimationView中
     * 此方法用于根据给定的URL加载一个Lottie动画文件，并将其显示在提供的LottieAnimationView中
     * 它首先检查URL是否有效，然后尝试从URL加载动画如果URL无效或者加载动画时出现错误，它将隐藏LottieAnimationView
     *
     * @param url             Lottie动画文件的URL，应为合法的动画文件链接
     * @param lottieAnimationView 用于显示Lottie动画的视图对象
     */
    public static void loadLottieAnimation(String url, LottieAnimationView lottieAnimationView) {
        // Visibility follows the URL check: shown for URLs that AppHelper.isAnimationFile accepts,
        // hidden otherwise or on any exception.
        try {
            // 验证URL合法性
            if (AppHelper.isAnimationFile(url)) {
                lottieAnimationView.setVisibility(View.VISIBLE);
                // 检查缓存
                Object cachedUrl = lottieAnimationView.getTag(R.id.iv_avatar_frame);

                // The last loaded URL is stored in a view tag under the R.id.iv_avatar_frame key,
                // so binding the same URL again skips reloading the animation.
                if (cachedUrl == null || !cachedUrl.equals(url)) {
                    // 缓存不存在或 URL 不同，需要重新加载
                    lottieAnimationView.setTag(R.id.iv_avatar_frame, url);
                    lottieAnimationView.setAnimationFromUrl(url);
                }
                // Playback starts only if not already running, so repeated calls with the same URL
                // do not restart it.
                if (!lottieAnimationView.isAnimating()) {
                    lottieAnimationView.playAnimation();
                }
            } else {
                // URL 无效，隐藏视图
                lottieAnimationView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while setting up or playing hides the view instead of leaving a stale
            // animation visible.
            lottieAnimationView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载远程图片并将其设置为View的背景drawable
     *
     * @param context      上下文对象，用于资源加载和图片加载
     * @param url          远程图片的URL地址
     * @param bgContent    要设置背景的View对象
     * @param errorDrawable 加载失败时的默认显示drawable，可为null
     */
    public static void loadBackgroundDrawable(Context context, String url,
                                              View bgContent,
                                              Drawable errorDrawable) {
        // No view means nothing to set a background on.
        if (bgContent == null) {
            return;
        }

        // 如果 URL 为空，直接使用错误图片
        if (TextUtils.isEmpty(url)) {
            // With no URL the error drawable is used when given; if it is null the existing
            // background stays.
            if (errorDrawable != null) {
                bgContent.setBackground(errorDrawable);
            }
            return;
        }

        // 先从缓存中获取
        Drawable cachedDrawable = drawableCache.get(url);
        // On a cache hit a new Drawable is made from the cached one's ConstantState, so each view
        // gets its own instance and bounds while sharing the underlying image.
        if (cachedDrawable != null) {
            // 使用 ConstantState 创建新的 Drawable，避免多个 View 共享同一个 Drawable 实例
            Drawable.ConstantState constantState = cachedDrawable.getConstantState();
            // Drawables without a ConstantState make this throw NullPointerException instead of
            // sharing one instance across views.
            Objects.requireNonNull(constantState);
            bgContent.setBackground(constantState.newDrawable(context.getResources()));
            return;
        }

        // On a cache miss Glide only fetches the image into a local file; decoding happens below
        // with BitmapFactory at full resolution.
        com.bumptech.glide.Glide.with(context)
            .asFile()
            .load(url)
            .into(new com.bumptech.glide.request.target.CustomTarget<File>() {
                @Override
                public void onResourceReady(File resource, Transition<? super File> transition) {
                    try {
                        // 解码文件为 Bitmap
                        Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());

                        // decodeFile returns null for data it cannot decode, and that case falls
                        // through to the error drawable.
                        if (bitmap != null) {
                            // 使用 DrawableHelper 将 Bitmap 转为 Drawable
                            Drawable drawable = DrawableHelper.helper.toDrawable(bitmap, context);
                            bgContent.setBackground(drawable);
                            // 缓存 Drawable
                            getDrawableCache().put(url, drawable);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 解码失败时使用错误图片
                    if (errorDrawable != null) {
                        bgContent.setBackground(errorDrawable);
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    // 图片加载中的占位符
                }

                @Override
                public void onLoadFailed(Drawable errorPlaceholder) {
                    // 图片加载失败时显示错误图片
                    if (errorDrawable != null) {
                        // A failed download applies the error drawable only when given; otherwise
                        // the previous background stays.
                        bgContent.setBackground(errorDrawable);
                    }
                }
            });
    }

}
