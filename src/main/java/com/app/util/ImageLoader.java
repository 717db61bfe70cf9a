/*
 * Two paths share the pending map. show and showResource serve ImageViews and carry a shape code.
 * loadImage serves DisplayOptions targets with loading and error pictures. Each path cancels the
 * view's earlier Volley request first. It then either decodes a local file on the calling thread
 * or asks Volley, and it stores the returned container until a bitmap arrives. setBitmap or
 * putOption applies the shape. Both maps have weak keys, so collected views drop out. The
 * singleton is built lazily from the application context and shares one BitmapCache with Volley,
 * which trimMemory and clearMemory shrink.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.base.BaseApplication;
import com.base.util.image.DisplayOptions;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app's image loader: Volley's ImageLoader with an in-memory bitmap cache, plus the
 * display helpers the screens use. A picture is fetched (http/https through Volley, a local path
 * or a resource directly), optionally cut to rounded corners, a circle or blurred, and put into
 * the ImageView. A new request for a view cancels the one still pending for it, so recycled list
 * rows never show a late picture. The int argument of the rounded variants is the corner radius
 * in dp (0 or less: square corners); of the blurred ones, the blur radius.
 */
public class ImageLoader extends com.android.volley.toolbox.ImageLoader {

    /**
     * Shape codes pass from the public wrappers through show to setBitmap, which switches on them.
     */
    private static final int PLAIN = 0;
    private static final int ROUND = 1;
    private static final int CIRCLE = 2;
    private static final int BLUR = 3;

    /**
     * Used when a blur radius is missing or is 0 or less. In BitmapBlur, 20 becomes a box radius
     * of 20 / 4 + 1 = 6 on the quarter-size picture.
     */
    private static final int DEFAULT_BLUR_RADIUS = 20;
    /** Longest side a local file is decoded to. */
    private static final int MAX_LOCAL_SIDE = 1280;

    /**
     * Created and read only inside the synchronized getInstance.
     */
    private static ImageLoader instance;

    /**
     * The same object that is handed to Volley's base class, kept here so trimMemory and
     * clearMemory can reach it.
     */
    private final BitmapCache cache;
    /**
     * At most one outstanding request per view. The entry is removed on a matching response, on an
     * error, or when a new request for the view starts.
     */
    private final Map<ImageView, ImageContainer> pending = new WeakHashMap<ImageView, ImageContainer>();
    /** Each view's drawable before its first load (the layout's default), shown when there is no picture. */
    private final Map<ImageView, Drawable.ConstantState> placeholders = new WeakHashMap<ImageView, Drawable.ConstantState>();

    private ImageLoader(RequestQueue queue, BitmapCache cache) {
        super(queue, cache);
        this.cache = cache;
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            Context context = BaseApplication.getAppContext();
            // The queue is built from the application context, so it is not tied to any screen.
            instance = new ImageLoader(Volley.newRequestQueue(context), new BitmapCache());
        }
        return instance;
    }

    // ---- plain pictures

    public void displayImage(Context context, ImageView view, String url) {
        show(view, url, PLAIN, 0);
    }

    public void displayImage(ImageView view, String url) {
        show(view, url, PLAIN, 0);
    }

    public void display(Context context, ImageView view, String url) {
        show(view, url, PLAIN, 0);
    }

    public void display(ImageView view, String url) {
        show(view, url, PLAIN, 0);
    }

    public void loadImage(Context context, ImageView view, String url) {
        show(view, url, PLAIN, 0);
    }

    public void load(Context context, ImageView view, String url) {
        show(view, url, PLAIN, 0);
    }

    public void displayBackgroundImage(Context context, ImageView view, String url) {
        show(view, url, PLAIN, 0);
    }

    /**
     * The picture is drawn unshaped. A heart outline comes only from the view itself, such as
     * HeartImageView.
     */
    public void displayHeartImage(Context context, ImageView view, String url) {
        show(view, url, PLAIN, 0);
    }

    public void displayHeadImage(Context context, ImageView view, String url) {
        show(view, url, PLAIN, 0);
    }

    public void loadHeader(Context context, ImageView view, String url) {
        show(view, url, PLAIN, 0);
    }

    public void loadPhoto(Context context, ImageView view, String url) {
        show(view, url, PLAIN, 0);
    }

    public void loadCoverImage(Context context, ImageView view, String url) {
        show(view, url, PLAIN, 0);
    }

    public void displayThumbnail(Context context, ImageView view, String url) {
        show(view, url, PLAIN, 0);
    }

    // ---- rounded corners

    public void displayImage(Context context, ImageView view, String url, int radius) {
        // Radius in dp, converted in setBitmap: 8 dp at density 3 gives 24 px corners.
        show(view, url, ROUND, radius);
    }

    public void display(Context context, ImageView view, String url, int radius) {
        show(view, url, ROUND, radius);
    }

    public void loadImage(Context context, ImageView view, String url, int radius) {
        show(view, url, ROUND, radius);
    }

    public void load(Context context, ImageView view, String url, int radius) {
        show(view, url, ROUND, radius);
    }

    public void loadRounded(Context context, ImageView view, String url, int radius) {
        show(view, url, ROUND, radius);
    }

    public void loadRoundedImage(Context context, ImageView view, String url, int radius) {
        show(view, url, ROUND, radius);
    }

    public void displayRounded(Context context, ImageView view, String url, int radius) {
        show(view, url, ROUND, radius);
    }

    public void displayRoundedImage(Context context, ImageView view, String url, int radius) {
        show(view, url, ROUND, radius);
    }

    public void displayRoundImage(Context context, ImageView view, String url, int radius) {
        show(view, url, ROUND, radius);
    }

    public void loadImageWithRadius(Context context, ImageView view, String url, int radius) {
        show(view, url, ROUND, radius);
    }

    public void loadUrl(Context context, ImageView view, String url, int radius) {
        show(view, url, ROUND, radius);
    }

    // ---- circles (the picture fills the largest centred circle, whatever the int)

    public void loadCircle(Context context, ImageView view, String url, int radius) {
        show(view, url, CIRCLE, radius);
    }

    public void displayCircle(Context context, ImageView view, String url, int radius) {
        show(view, url, CIRCLE, radius);
    }

    /**
     * Same as the variants with an int, since circles ignore it.
     */
    public void loadCircleImage(Context context, ImageView view, String url) {
        show(view, url, CIRCLE, 0);
    }

    public void loadCircleImage(Context context, ImageView view, String url, int radius) {
        show(view, url, CIRCLE, radius);
    }

    // ---- blurred (locked) pictures

    public void displayBlur(Context context, ImageView view, String url, int radius) {
        // A radius of 0 or less falls back to DEFAULT_BLUR_RADIUS in setBitmap.
        show(view, url, BLUR, radius);
    }

    public void displayBlurred(Context context, ImageView view, String url, int radius) {
        show(view, url, BLUR, radius);
    }

    public void displayBlurred(Context context, ImageView view, String url) {
        show(view, url, BLUR, DEFAULT_BLUR_RADIUS);
    }

    public void loadLockedImage(Context context, ImageView view, String url) {
        show(view, url, BLUR, DEFAULT_BLUR_RADIUS);
    }

    // ---- resources

    public void displayImage(ImageView view, int resId) {
        // Plain resources go straight to setImageResource, with no decoding.
        showResource(view, resId, PLAIN, 0);
    }

    public void loadImage(Context context, ImageView view, int resId) {
        showResource(view, resId, PLAIN, 0);
    }

    public void loadImage(ImageView view, int resId) {
        showResource(view, resId, PLAIN, 0);
    }

    public void loadResImage(ImageView view, int resId) {
        showResource(view, resId, PLAIN, 0);
    }

    public void loadResource(ImageView view, int resId) {
        showResource(view, resId, PLAIN, 0);
    }

    public void displayResource(ImageView view, int resId) {
        showResource(view, resId, PLAIN, 0);
    }

    public void displayImageResource(Context context, ImageView view, int resId) {
        showResource(view, resId, PLAIN, 0);
    }

    /**
     * A radius above 0 decodes the resource to a bitmap to round it. A radius of 0 or less shows
     * the resource unchanged.
     */
    public void load(Context context, ImageView view, int resId, int radius) {
        showResource(view, resId, ROUND, radius);
    }

    public void displayImageRes(Context context, ImageView view, int resId, int radius) {
        showResource(view, resId, ROUND, radius);
    }

    public void displayRoundResource(Context context, ImageView view, int resId, int radius) {
        showResource(view, resId, ROUND, radius);
    }

    public void loadResImage(Context context, ImageView view, int resId, int radius) {
        showResource(view, resId, ROUND, radius);
    }

    public void loadResource(Context context, ImageView view, int resId, int radius) {
        showResource(view, resId, ROUND, radius);
    }

    // ---- raw bitmaps and memory

    /**
     * Fetches the bitmap for the caller's own listener (the cache answers at once when it can).
     */
    public ImageContainer loadBitmap(String url, ImageListener listener) {
        // Not recorded in pending, so no later call for a view cancels it. The caller keeps the
        // container to cancel it.
        return get(url, listener);
    }

    /**
     * Fetches url scaled to at most maxWidth x maxHeight (0: no limit) into the options' view: its
     * loading picture first, then the image (cut to a circle when round or the options ask for
     * it), or its error picture on failure. A view that is not an ImageView gets the image as its
     * background.
     */
    public void display(String url, DisplayOptions options, int maxWidth, int maxHeight) {
        // Round is false here, so a circle comes only from the options.
        display(url, options, maxWidth, maxHeight, false);
    }

    public void display(String url, DisplayOptions options, int maxWidth, int maxHeight, boolean round) {
        loadImage(url, options, maxWidth, maxHeight, round);
    }

    public void displayImage(String url, DisplayOptions options, int maxWidth, int maxHeight, boolean round) {
        loadImage(url, options, maxWidth, maxHeight, round);
    }

    public void loadImage(String url, final DisplayOptions options, int maxWidth, int maxHeight, boolean round) {
        if (options == null || options.getView() == null) {
            return;
        }
        final View view = options.getView();
        final boolean circle = round || options.isRound();
        if (view instanceof ImageView) {
            // Only ImageView targets are tracked, since pending is keyed by ImageView.
            ImageContainer previous = pending.remove(view);
            if (previous != null) {
                previous.cancelRequest();
            }
        }
        // The loading picture goes in first. An empty url then replaces it with the error picture.
        putOption(view, options.getLoadingBitmap(), options.getLoadingRes(), false);
        if (TextUtils.isEmpty(url)) {
            putOption(view, options.getErrorBitmap(), options.getErrorRes(), false);
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            Bitmap bitmap = decodeFile(path);
            if (bitmap == null) {
                putOption(view, options.getErrorBitmap(), options.getErrorRes(), false);
            } else {
                putOption(view, bitmap, 0, circle);
            }
            return;
        }
        ImageContainer container = get(url, new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                // When the picture is not cached, Volley first calls back at once with a null
                // bitmap. That call is skipped, so the loading picture stays.
                if (response.getBitmap() == null) {
                    return;
                }
                // The entry is removed only if it is still this request, so a newer entry for the
                // view is kept.
                if (pending.get(view) == response) {
                    pending.remove(view);
                }
                putOption(view, response.getBitmap(), 0, circle);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors show the options' error picture, not the shaped image.
                pending.remove(view);
                putOption(view, options.getErrorBitmap(), options.getErrorRes(), false);
            }
        }, Math.max(0, maxWidth), Math.max(0, maxHeight));
        // On a cache hit the bitmap was already delivered inside get, so nothing is left pending.
        if (container.getBitmap() == null && view instanceof ImageView) {
            pending.put((ImageView) view, container);
        }
    }

    /** Puts a bitmap (or else a resource, if any) into an ImageView, or as a view's background. */
    private static void putOption(View view, Bitmap bitmap, int resId, boolean circle) {
        // With neither a bitmap nor a resource the view is left as it is.
        if (bitmap == null && resId == 0) {
            return;
        }
        // Only bitmaps are cut to a circle. Resources are shown unchanged.
        if (bitmap != null && circle) {
            bitmap = circle(bitmap);
        }
        if (view instanceof ImageView) {
            if (bitmap != null) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else {
                ((ImageView) view).setImageResource(resId);
            }
        } else if (bitmap != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        } else {
            view.setBackgroundResource(resId);
        }
    }

    /** Like loadBitmap(url, listener), scaled to at most maxWidth x maxHeight (0: no limit). */
    public ImageContainer loadBitmap(String url, ImageListener listener, int maxWidth, int maxHeight) {
        // Negative limits become 0, which means no limit.
        return get(url, listener, Math.max(0, maxWidth), Math.max(0, maxHeight));
    }

    public void trimMemory(Context context) {
        // Halves the cache by bytes, least recently used first: 40 MB in use leaves 20 MB.
        cache.trimToSize(cache.size() / 2);
    }

    public void clearMemory(Context context) {
        // Empties the cache. Bitmaps already on screen are kept by their views.
        cache.evictAll();
    }

    // ---- work

    private void show(final ImageView view, final String url, final int shape, final int value) {
        if (view == null) {
            return;
        }
        // Recorded once per view, even when it is null, so a later call never mistakes a loaded
        // picture for the default.
        if (!placeholders.containsKey(view)) {
            Drawable first = view.getDrawable();
            placeholders.put(view, first == null ? null : first.getConstantState());
        }
        // Cancelling the earlier request keeps a late reply from overwriting this one in a
        // recycled row.
        ImageContainer previous = pending.remove(view);
        if (previous != null) {
            previous.cancelRequest();
        }
        // An empty url restores the view's first drawable.
        if (TextUtils.isEmpty(url)) {
            showPlaceholder(view);
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            // An unreadable file gives null, which setBitmap turns into the placeholder.
            setBitmap(view, decodeFile(path), shape, value);
            return;
        }
        // No size limit, so the full picture is fetched and cached.
        ImageContainer container = get(url, new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                // This skips the immediate null-bitmap call for a picture that is not yet cached.
                if (bitmap == null) {
                    return;
                }
                if (pending.get(view) == response) {
                    pending.remove(view);
                }
                setBitmap(view, bitmap, shape, value);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the view keeps whatever it showed before.
                pending.remove(view);
            }
        });
        // On a cache hit onResponse has already set the bitmap, so only misses are tracked.
        if (container.getBitmap() == null) {
            pending.put(view, container);
        }
    }

    private void showResource(ImageView view, int resId, int shape, int value) {
        if (view == null) {
            return;
        }
        // Unlike show, no placeholder is recorded here.
        ImageContainer previous = pending.remove(view);
        if (previous != null) {
            previous.cancelRequest();
        }
        Bitmap bitmap = null;
        // Decoding happens only for a shape with a radius above 0. Every other case shows the
        // resource directly.
        if (shape != PLAIN && value > 0) {
            bitmap = BitmapFactory.decodeResource(view.getResources(), resId);
        }
        if (bitmap == null) {
            // Plain, or a drawable that is no bitmap (shape, vector, selector).
            view.setImageResource(resId);
        } else {
            setBitmap(view, bitmap, shape, value);
        }
    }

    private void showPlaceholder(ImageView view) {
        Drawable.ConstantState state = placeholders.get(view);
        // newDrawable gives each call a fresh drawable, so views do not share drawable state. A
        // null state clears the view.
        view.setImageDrawable(state == null ? null : state.newDrawable(view.getResources()));
    }

    private void setBitmap(ImageView view, Bitmap bitmap, int shape, int value) {
        if (bitmap == null) {
            showPlaceholder(view);
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        switch (shape) {
            case ROUND:
                // A radius of 0 or less leaves square corners.
                if (value > 0) {
                    bitmap = roundCorners(bitmap, value * density);
                }
                break;
            case CIRCLE:
                bitmap = circle(bitmap);
                break;
            case BLUR:
                // BlurBitmap returns a quarter-size picture, and the ImageView scales it up.
                bitmap = BitmapBlur.blur(view.getContext(), bitmap, value > 0 ? value : DEFAULT_BLUR_RADIUS);
                break;
            default:
                break;
        }
        view.setImageBitmap(bitmap);
    }

    private static Bitmap roundCorners(Bitmap source, float radius) {
        // A transparent output of the same size, so the cut-off corners stay see-through.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A CLAMP shader paints the source pixels at their own coordinates inside the rounded
        // rectangle.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return output;
    }

    /**
     * The largest centred circle of the picture, on a transparent square.
     */
    private static Bitmap circle(Bitmap source) {
        // For 300x200 the size is 200 with left 50 and top 0, which keeps the centre square.
        int size = Math.min(source.getWidth(), source.getHeight());
        int left = (source.getWidth() - size) / 2;
        int top = (source.getHeight() - size) / 2;
        Bitmap square = Bitmap.createBitmap(source, left, top, size, size);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return output;
    }

    /**
     * Two decodes: bounds only, then the pixels at a power-of-two sample. 4000x3000 goes from
     * sample 1 to 2 (2000 is still over 1280) to 4, which gives about 1000x750.
     */
    private static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This call only fills outWidth and outHeight. For an unreadable file the loop does not
        // run and the second decode returns null.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_LOCAL_SIDE || options.outHeight / sample > MAX_LOCAL_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Bitmaps kept in memory by url and size, up to an eighth of the heap.
     */
    private static class BitmapCache extends LruCache<String, Bitmap> implements ImageCache {

        BitmapCache() {
            // The budget is an eighth of the heap in bytes, capped to int: a 256 MB heap allows 32
            // MB.
            super((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Counts bytes, not entries: 100x100 ARGB_8888 is 400 bytes per row times 100 rows,
            // 40000 bytes.
            return value.getRowBytes() * value.getHeight();
        }

        @Override
        public Bitmap getBitmap(String url) {
            // Keys are whatever Volley passes. getBitmap and putBitmap use the same key.
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
