/*
 * Stand-in for the image selector library (com.imageselector, not served): a small replacement
 * with the names the app uses.
 */
package com.imageselector.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local image files into ImageViews on background threads, scaled down to about the view's
 * (or the screen's) size, with a memory cache of 1/8 of the heap. The newest request runs first
 * with QueueType.LIFO. A view shows only the image it asked for last.
 */
public class ImageSelectorLoader {
    public enum QueueType {
        FIFO, LIFO
    }

    private static ImageSelectorLoader instance;

    private final LruCache<String, Bitmap> cache;
    private final ExecutorService pool;
    private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
    private final QueueType type;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<ImageView, String> wanted = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    private ImageSelectorLoader(int threadCount, QueueType type) {
        this.type = type;
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };
        pool = Executors.newFixedThreadPool(Math.max(1, threadCount));
    }

    public static synchronized ImageSelectorLoader getInstance() {
        if (instance == null) {
            instance = new ImageSelectorLoader(1, QueueType.LIFO);
        }
        return instance;
    }

    /** The shared loader; threadCount and type apply when it is first made. */
    public static synchronized ImageSelectorLoader getLoader(int threadCount, QueueType type) {
        if (instance == null) {
            instance = new ImageSelectorLoader(threadCount, type);
        }
        return instance;
    }

    public void clearCache() {
        cache.evictAll();
    }

    public void loadImage(final String path, final ImageView imageView) {
        wanted.put(imageView, path);
        Bitmap cached = path == null ? null : cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageBitmap(null);
        if (path == null) {
            return;
        }
        DisplayMetrics dm = imageView.getResources().getDisplayMetrics();
        final int width = imageView.getWidth() > 0 ? imageView.getWidth() : dm.widthPixels;
        final int height = imageView.getHeight() > 0 ? imageView.getHeight() : dm.heightPixels;
        synchronized (tasks) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = decode(path, width, height);
                    if (bitmap == null) {
                        return;
                    }
                    cache.put(path, bitmap);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (path.equals(wanted.get(imageView))) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            };
            if (type == QueueType.LIFO) {
                tasks.addFirst(task);
            } else {
                tasks.addLast(task);
            }
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable next;
                synchronized (tasks) {
                    next = tasks.poll();
                }
                if (next != null) {
                    next.run();
                }
            }
        });
    }

    private static Bitmap decode(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
