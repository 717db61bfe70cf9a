package com.base.util.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Where a loaded image goes and what to show meanwhile: the target view, the bitmaps (or
 * resource ids) for loading and failure, and whether to show it round.
 */
public class DisplayOptions {

	private final View view;
	private final Bitmap loadingBitmap;
	private final Bitmap errorBitmap;
	private final int loadingRes;
	private final int errorRes;
	private final boolean round;

	private DisplayOptions(View view, Bitmap loadingBitmap, Bitmap errorBitmap, int loadingRes, int errorRes, boolean round) {
		this.view = view;
		this.loadingBitmap = loadingBitmap;
		this.errorBitmap = errorBitmap;
		this.loadingRes = loadingRes;
		this.errorRes = errorRes;
		this.round = round;
	}

	public static DisplayOptions create(ImageView view, Bitmap loadingBitmap, Bitmap errorBitmap) {
		return new DisplayOptions(view, loadingBitmap, errorBitmap, 0, 0, false);
	}

	public static DisplayOptions create(ImageView view, Bitmap loadingBitmap, Bitmap errorBitmap, boolean round) {
		return new DisplayOptions(view, loadingBitmap, errorBitmap, 0, 0, round);
	}

	public static DisplayOptions createOptions(ImageView view, int loadingRes, int errorRes) {
		return new DisplayOptions(view, null, null, loadingRes, errorRes, false);
	}

	public static DisplayOptions forView(ImageView view) {
		return new DisplayOptions(view, null, null, 0, 0, false);
	}

	/** For a view that is not an ImageView the image becomes its background. */
	public static DisplayOptions fromView(View view) {
		return new DisplayOptions(view, null, null, 0, 0, false);
	}

	public View getView() {
		return view;
	}

	public Bitmap getLoadingBitmap() {
		return loadingBitmap;
	}

	public Bitmap getErrorBitmap() {
		return errorBitmap;
	}

	public int getLoadingRes() {
		return loadingRes;
	}

	public int getErrorRes() {
		return errorRes;
	}

	public boolean isRound() {
		return round;
	}
}
