/*
 * Converts dp to whole pixels using the app's display density, rounding to the nearest pixel; for
 * example, 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
 */
package com.base.util;

import com.base.BaseApplication;

public class DensityUtil {

	public static int dip2px(float dp) {
		float density = BaseApplication.getAppContext().getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
