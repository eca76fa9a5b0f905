/*
 * Downscales a bitmap so its longer side is at most 1280 px. It then re-encodes the bitmap as
 * JPEG, lowering the quality in steps of 10 until the data fits in 200 KB or the quality reaches
 * 10. Finally it decodes the result into a new bitmap.
 */
package cc.feeling7.www.momota.zhong.Class;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩: shrinks a picture to at most 1280 px a side and a JPEG of at most 200 KB.
 */
public class Yasuo {

    private static final int MAX_SIDE = 1280;
    private static final int MAX_BYTES = 200 * 1024;

    public static Bitmap comp(Bitmap image) {
        int w = image.getWidth();
        int h = image.getHeight();
        if (Math.max(w, h) > MAX_SIDE) {
            // Example: 4000x3000 gives a scale of 0.32 and an image of 1280x960; Math.max(1, …)
            // keeps a very thin side from rounding to zero.
            float scale = (float) MAX_SIDE / Math.max(w, h);
            image = Bitmap.createScaledBitmap(image, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > MAX_BYTES && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] bytes = baos.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
