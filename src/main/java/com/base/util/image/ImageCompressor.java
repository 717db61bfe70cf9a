package com.base.util.image;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;

import com.base.util.file.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** Decoding pictures at a fitting size, JPEG compression to a byte budget, and shaping. */
public class ImageCompressor {

	/** Longest side of pictures decoded without a target size. */
	private static final int MAX_SIDE = 1280;

	// ---- decoding ----

	/** Largest power-of-two reduction that keeps the picture at least width x height. */
	private static int sampleSize(BitmapFactory.Options o, int width, int height) {
		int sample = 1;
		if (width <= 0 || height <= 0) {
			return sample;
		}
		while (o.outWidth / (sample * 2) >= width && o.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		return sample;
	}

	public static Bitmap decodeSampledBitmap(String path, int width, int height) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		o.inSampleSize = sampleSize(o, width, height);
		o.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, o);
	}

	public static Bitmap decodeSampled(String path, int width, int height) {
		return decodeSampledBitmap(path, width, height);
	}

	/** The picture at path, reduced so that no side is much over 1280 px. */
	public static Bitmap decodeFile(String path) {
		return decodeSampledBitmap(path, MAX_SIDE, MAX_SIDE);
	}

	public static Bitmap decodeBitmap(String path) {
		return decodeFile(path);
	}

	public static Bitmap readBitmap(String path) {
		return decodeFile(path);
	}

	// ---- compression ----

	/** Writes the bitmap to file as JPEG, lowering the quality until it fits maxBytes (or 10). */
	public static void compress(Bitmap bitmap, File file, int maxBytes) {
		if (bitmap == null || file == null) {
			return;
		}
		int quality = 90;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() > maxBytes && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		FileOutputStream fos = null;
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			fos = new FileOutputStream(file);
			out.writeTo(fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileUtils.close(fos);
		}
	}

	public static void compressToFile(Bitmap bitmap, File file, int maxBytes) {
		compress(bitmap, file, maxBytes);
	}

	/** The bitmap scaled down so that no side is over 1280 px (the same bitmap when small enough). */
	public static Bitmap compressBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int max = Math.max(w, h);
		if (max <= MAX_SIDE) {
			return bitmap;
		}
		float scale = MAX_SIDE / (float) max;
		return Bitmap.createScaledBitmap(bitmap, Math.round(w * scale), Math.round(h * scale), true);
	}

	/** compressBitmap with rounded corners of the given radius (notification icons). */
	public static Bitmap compress(Bitmap bitmap, float radius) {
		return roundCorner(compressBitmap(bitmap), radius);
	}

	// ---- shaping ----

	public static Bitmap roundCorner(Bitmap bitmap, float radius) {
		if (bitmap == null) {
			return null;
		}
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return out;
	}

	// ---- sizes and paths ----

	/** value in unit (TypedValue.COMPLEX_UNIT_*) as pixels. */
	public static float toPixels(Context context, int unit, float value) {
		return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
	}

	public static float dpToPx(Context context, int unit, float value) {
		return toPixels(context, unit, value);
	}

	/** File path of a content or file uri; "" when it cannot be found. */
	public static String toFilePath(Uri uri, Context context) {
		if (uri == null) {
			return "";
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor c = null;
		try {
			c = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (c != null && c.moveToFirst()) {
				String p = c.getString(0);
				return p == null ? "" : p;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return uri.getPath() == null ? "" : uri.getPath();
	}
}
