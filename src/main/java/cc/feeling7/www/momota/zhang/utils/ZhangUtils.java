/*
 * Static helpers for storage and network checks, picture sizing and decoding, file reading, time
 * parsing and bitmap blurring; they share no state. The picture helpers work from a target size:
 * getImageViewSize() picks one for a view, and decodeSampledBitmapFromPath() decodes a file at a
 * power-of-two reduction that stays at least that large.
 */
package cc.feeling7.www.momota.zhang.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import cc.feeling7.www.momota.liu.feeling.tools.CheckStateUtils;
import cc.feeling7.www.momota.zhang.beans.ImageSize;

public class ZhangUtils {

    /** 外部存储是否可用 */
    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isNetworkConnected(Context context) {
        return CheckStateUtils.isNetworkConnected(context);
    }

    /**
     * The size to decode a picture for this view: its laid-out size, else its layout params, else
     * its max size, else the screen.
     */
    public static ImageSize getImageViewSize(ImageView imageView) {
        ImageSize imageSize = new ImageSize();
        DisplayMetrics metrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();

        int width = imageView.getWidth();
        // lp.width may be MATCH_PARENT (-1) or WRAP_CONTENT (-2); the <= 0 checks pass both on to
        // the next source.
        if (width <= 0 && lp != null) {
            width = lp.width;
        }
        if (width <= 0) {
            width = imageView.getMaxWidth();
        }
        // getMaxWidth() returns Integer.MAX_VALUE when no maximum is set, so that value also falls
        // through to the screen. Example: a wrap_content view before layout with no max gets the
        // screen width.
        if (width <= 0 || width == Integer.MAX_VALUE) {
            width = metrics.widthPixels;
        }

        int height = imageView.getHeight();
        if (height <= 0 && lp != null) {
            height = lp.height;
        }
        if (height <= 0) {
            height = imageView.getMaxHeight();
        }
        if (height <= 0 || height == Integer.MAX_VALUE) {
            height = metrics.heightPixels;
        }
        imageSize.width = width;
        imageSize.height = height;
        return imageSize;
    }

    /** 按所需宽高压缩解码图片 */
    public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        // Example: a 4000x3000 file for 1000x750 gives 2 (2000>=1000, 1500>=750), then 4
        // (1000>=1000, 750>=750), then stops since 500<1000, so it decodes at 1000x750.
        int sample = 1;
        // A zero or negative requested size skips sampling and decodes at full size.
        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        // BitmapFactory returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    public static byte[] getBytesFromFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            // The file length only sizes the first buffer; the loop reads to end of stream, so the
            // result is everything read, whatever the length said.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Closes the stream on both normal return and exception.
            in.close();
        }
    }

    /**
     * "yyyy-MM-dd HH:mm" (trailing text such as seconds is ignored) to epoch milliseconds; 0 when
     * it cannot be read.
     */
    public static long dateFormate(String time) {
        try {
            // A new formatter on every call, since SimpleDateFormat is not safe to share across
            // threads; parse() stops after the minutes, which is why trailing text is ignored, and
            // it uses the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 高斯模糊的近似: the picture is shrunk, box-blurred twice in each direction and scaled back.
     */
    public static Bitmap blurImage(Bitmap src, Context context) {
        // A quarter-size copy has 16 times fewer pixels and widens the blur: radius 6 here covers
        // about 24 source pixels. Math.max keeps a tiny bitmap at least 1x1.
        int w = Math.max(1, src.getWidth() / 4);
        int h = Math.max(1, src.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int radius = 6;
        // Each blurRows call blurs one direction and transposes, so a pair returns the image to w
        // x h in pixels: rows into tmp (h x w), then tmp's rows, the original columns, back. Two
        // rounds of box blur approach a Gaussian.
        for (int i = 0; i < 2; i++) {
            blurRows(pixels, tmp, w, h, radius);
            blurRows(tmp, pixels, h, w, radius);
        }
        // ARGB_8888 matches the packed alpha, red, green, blue int layout built in blurRows.
        Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        // Filtered upscaling back to the source size smooths the blocky quarter-size result.
        return Bitmap.createScaledBitmap(blurred, src.getWidth(), src.getHeight(), true);
    }

    /** Blurs each row of in (w x h) with a box of 2r+1 and writes it transposed into out (h x w). */
    private static void blurRows(int[] in, int[] out, int w, int h, int r) {
        // Each output is the mean of 2r+1 samples; out-of-range indices repeat the edge pixel, so
        // the divisor stays 13 for r = 6.
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, green = 0, blue = 0;
            // Primes the running sums for x = 0 over window -r..r, clamped to 0..w-1.
            for (int i = -r; i <= r; i++) {
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                // >>> gives alpha as 0 to 255 without sign extension.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // Writing at x*h+y transposes, so output row x holds input column x and the next
                // call can blur columns with the same row loop.
                out[x * h + y] = ((a / div) << 24) | ((red / div) << 16) | ((green / div) << 8) | (blue / div);
                // Slides the window: adds the pixel entering at x+r+1 and drops the one leaving at
                // x-r, both clamped. Example with r = 6: going from x = 0 to 1 adds index 7 and
                // drops index 0.
                int pIn = in[row + Math.min(x + r + 1, w - 1)];
                int pOut = in[row + Math.max(x - r, 0)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                green += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                blue += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }
}
