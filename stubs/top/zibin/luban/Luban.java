// Stand-in for top.zibin.luban.Luban (Luban): picture compression.
package top.zibin.luban;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.media.MediaFiles;

/**
 * launch() compresses each loaded picture on a background thread and reports on the main thread:
 * onStart, then onSuccess(file) per picture or onError. A picture of ignoreBy KB or less, or one
 * the filter refuses, is handed back as it is; the others are written as JPEG (longer side at
 * most 1280, quality 60) into the target dir (default: the app's cache dir).
 */
public class Luban {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "luban");
        t.setDaemon(true);
        return t;
    });

    private final Context context;
    private final List<String> paths = new ArrayList<>();
    private int ignoreBy = 100;
    private String targetDir;
    private CompressionPredicate filter;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        paths.add(path);
        return this;
    }

    public Luban ignoreBy(int sizeKb) {
        ignoreBy = sizeKb;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban filter(CompressionPredicate filter) {
        this.filter = filter;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        final File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
        for (final String path : paths) {
            WORKER.execute(() -> {
                main.post(() -> {
                    if (listener != null) {
                        listener.onStart();
                    }
                });
                try {
                    File src = new File(path);
                    if (!src.isFile()) {
                        throw new java.io.FileNotFoundException(path);
                    }
                    final File out = (filter != null && !filter.apply(path)) || src.length() / 1024 <= ignoreBy
                            ? src : MediaFiles.compress(src, dir, 1280, 60);
                    main.post(() -> {
                        if (listener != null) {
                            listener.onSuccess(out);
                        }
                    });
                } catch (final Exception e) {
                    main.post(() -> {
                        if (listener != null) {
                            listener.onError(e);
                        }
                    });
                }
            });
        }
    }
}
