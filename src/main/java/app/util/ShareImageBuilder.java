package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import androidx.core.content.ContextCompat;

/**
 * Builds the invitation poster shared from a user's card, and tells images from other media.
 */
public class ShareImageBuilder {

    /**
     * Draws on a copy of bg: the avatar as a circle at the top centre, the nickname and the
     * invitation code under it in textColor (a colour resource), and the QR code at the bottom
     * centre. Sizes follow the background's width.
     */
    public static Bitmap buildShareImage(Bitmap bg, Bitmap qr, Bitmap avatar, String nickname,
                                         String inviteCode, int textColor) {
        Bitmap poster = bg.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(poster);
        int width = poster.getWidth();
        int height = poster.getHeight();

        int avatarSize = width / 4;
        int avatarTop = height / 10;
        if (avatar != null) {
            Bitmap scaled = Bitmap.createScaledBitmap(avatar, avatarSize, avatarSize, true);
            Paint avatarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            avatarPaint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.save();
            canvas.translate((width - avatarSize) / 2f, avatarTop);
            canvas.drawCircle(avatarSize / 2f, avatarSize / 2f, avatarSize / 2f, avatarPaint);
            canvas.restore();
        }

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ContextCompat.getColor(core.AppContext.getContext(), textColor));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(width / 18f);
        float textY = avatarTop + avatarSize + textPaint.getTextSize() * 1.5f;
        canvas.drawText(nickname == null ? "" : nickname, width / 2f, textY, textPaint);
        textPaint.setTextSize(width / 24f);
        textY += textPaint.getTextSize() * 1.8f;
        canvas.drawText("邀请码：" + (inviteCode == null ? "" : inviteCode), width / 2f, textY, textPaint);

        if (qr != null) {
            int qrSize = width / 3;
            int left = (width - qrSize) / 2;
            int top = height - qrSize - height / 10;
            canvas.drawBitmap(qr, null, new Rect(left, top, left + qrSize, top + qrSize),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return poster;
    }

    /**
     * True when the file at path decodes as an image (its header gives a size); videos and
     * unreadable paths give false.
     */
    public static boolean isImage(String path) {
        if (path == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
