// Stand-in for the Weibo SDK 4.x image content (com.sina.weibo.sdk).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public String imagePath;
    public Bitmap image;

    public void setImageObject(Bitmap bitmap) {
        this.image = bitmap;
    }
}
