/*
 * Measures and empties the app's cache directories. cacheDirs gathers the internal cache, the
 * external cache and, once the image loader is initialised, the loader's disk cache directory. add
 * keeps only the outermost of any nested directories, so no file under them is counted twice.
 * getCacheSize sums file lengths recursively over that list. deleteAllCacheImageFile clears the
 * loader's own caches first, then deletes each directory's contents but leaves the directories
 * themselves.
 */
package cc.feeling7.www.momota.liu.feeling.tools;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileUtils {

    /**
     * Bytes held in the app's cache directories, the image loader's disk cache included.
     */
    public static long getCacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        return size;
    }

    /**
     * Clears the image loader's memory and disk caches and empties the app's cache directories.
     */
    public static void deleteAllCacheImageFile(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.clearMemoryCache();
            loader.clearDiskCache();
        }
        for (File dir : cacheDirs(context)) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    delete(f);
                }
            }
        }
    }

    private static List<File> cacheDirs(Context context) {
        List<File> dirs = new ArrayList<File>();
        add(dirs, context.getCacheDir());
        add(dirs, context.getExternalCacheDir());
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            add(dirs, loader.getDiskCache().getDirectory());
        }
        return dirs;
    }

    /** Adds dir unless a listed directory holds it; drops listed directories that dir holds. */
    private static void add(List<File> dirs, File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        // Absolute paths let isInside compare by string prefix; a relative and an absolute form of
        // one directory would not match as strings.
        dir = dir.getAbsoluteFile();
        for (File d : dirs) {
            if (isInside(dir, d)) {
                return;
            }
        }
        // Example: with /data/app/cache already listed, adding /data/app removes /data/app/cache
        // and keeps only /data/app.
        for (Iterator<File> it = dirs.iterator(); it.hasNext(); ) {
            if (isInside(it.next(), dir)) {
                it.remove();
            }
        }
        dirs.add(dir);
    }

    /** True when child is parent or lies below it. */
    private static boolean isInside(File child, File parent) {
        String c = child.getPath();
        String p = parent.getPath();
        // The separator suffix stops /cache2 from counting as inside /cache.
        return c.equals(p) || c.startsWith(p + File.separator);
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for a path that is neither a readable directory nor a file, and
        // that path then counts as 0 bytes.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += sizeOf(f);
            }
        }
        return size;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
        // Children are removed first because File.delete does not remove a non-empty directory;
        // the boolean it returns is not checked.
        file.delete();
    }
}
