// Shared by the stand-ins for com.luck.picture.lib, com.yuyh.library.imgsel and top.zibin.luban:
// finds the pictures and videos on the host and compresses or crops pictures. Not a library class.
package standin.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The "gallery" of the host: the files in the app's external Pictures and Movies folders
 * (Context.getExternalFilesDir) and in cacheDir/pictures, newest first. A run or test puts the
 * pictures and videos it wants to choose there.
 */
public final class MediaFiles {

    private static final AtomicInteger COUNTER = new AtomicInteger();

    private MediaFiles() {
    }

    public static List<File> galleryDirs(Context context) {
        List<File> dirs = new ArrayList<>();
        File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File movies = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (pictures != null) {
            dirs.add(pictures);
        }
        if (movies != null) {
            dirs.add(movies);
        }
        dirs.add(new File(context.getCacheDir(), "pictures"));
        return dirs;
    }

    /** The pictures (or videos) of the gallery, newest first. */
    public static List<File> find(Context context, boolean video) {
        List<File> found = new ArrayList<>();
        for (File dir : galleryDirs(context)) {
            File[] files = dir.listFiles();
            if (files == null) {
                continue;
            }
            for (File f : files) {
                if (f.isFile() && (video ? isVideo(f) : isImage(f)) && !found.contains(f)) {
                    found.add(f);
                }
            }
        }
        Collections.sort(found, (a, b) -> a.lastModified() != b.lastModified()
                ? Long.compare(b.lastModified(), a.lastModified()) : a.getName().compareTo(b.getName()));
        return found;
    }

    public static boolean isImage(File f) {
        String n = f.getName().toLowerCase(Locale.ROOT);
        return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".gif")
                || n.endsWith(".webp") || n.endsWith(".bmp");
    }

    public static boolean isVideo(File f) {
        String n = f.getName().toLowerCase(Locale.ROOT);
        return n.endsWith(".mp4") || n.endsWith(".3gp") || n.endsWith(".mkv") || n.endsWith(".webm")
                || n.endsWith(".mov") || n.endsWith(".avi");
    }

    /** {width, height} of a picture, or {0, 0}. */
    public static int[] imageSize(File f) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        decode(f, o);
        return new int[]{Math.max(o.outWidth, 0), Math.max(o.outHeight, 0)};
    }

    /**
     * BitmapFactory.decodeFile through the file's bytes (Robolectric's decodeFile needs
     * java.io opened to it on newer JDKs). Null when the file is not a picture or cannot be read.
     */
    public static Bitmap decode(File f, BitmapFactory.Options options) {
        try {
            byte[] bytes = Files.readAllBytes(f.toPath());
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (IOException e) {
            return null;
        }
    }

    /** A JPEG copy of the picture in dir, its longer side at most maxSide, at the given quality. */
    public static File compress(File src, File dir, int maxSide, int quality) throws IOException {
        int[] size = imageSize(src);
        int sample = 1;
        while (Math.max(size[0], size[1]) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap bitmap = decode(src, o);
        if (bitmap == null) {
            throw new IOException("Not a picture: " + src);
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > maxSide) {
            float scale = (float) maxSide / longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return writeJpeg(bitmap, dir, quality);
    }

    /** A JPEG of the picture's centre cut to aspectX:aspectY and scaled to outX x outY. */
    public static File crop(File src, File dir, int aspectX, int aspectY, int outX, int outY) throws IOException {
        Bitmap bitmap = decode(src, null);
        if (bitmap == null) {
            throw new IOException("Not a picture: " + src);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cw = w;
        int ch = aspectX > 0 ? w * aspectY / aspectX : h;
        if (ch > h) {
            ch = h;
            cw = aspectY > 0 ? h * aspectX / aspectY : w;
        }
        Rect from = new Rect((w - cw) / 2, (h - ch) / 2, (w - cw) / 2 + cw, (h - ch) / 2 + ch);
        Bitmap out = Bitmap.createBitmap(outX, outY, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, from, new Rect(0, 0, outX, outY), null);
        return writeJpeg(out, dir, 90);
    }

    private static File writeJpeg(Bitmap bitmap, File dir, int quality) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + COUNTER.incrementAndGet() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os)) {
                throw new IOException("Cannot write " + out);
            }
        }
        return out;
    }
}
