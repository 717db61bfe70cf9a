/*
 * Lazily created single instance that turns emoticon text codes in a message into inline images.
 * The constructor loads the code strings from resources and pairs them with EMOTICON_IDS by index
 * into a lookup map. It also builds one regex that matches any of the codes. replaceWithEmoticons
 * scans the text with that regex, decodes and scales each matched image to an 18 dp square, and
 * attaches it as an ImageSpan over the code.
 */
package com.app.uimodule.viewofemoticon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.app.R;
import com.app.BCApplication;
import com.app.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 根据文本消息匹配表情图
 */
public class EmoticonParser {
	/**
	 * Created on the first getInstance call and kept from then on, together with the context it
	 * was created with.
	 */
	private static EmoticonParser instance;

	private final HashMap<String, Integer> idMap; // map of smiley text to id
	private final Pattern pattern; // contains all smiley text
	private final Context context;
	private final String[] names;
	/**
	 * Position i must belong to the name at position i of the emoticon_name array, because both
	 * the map and EmoticonModuleLayout pair them by index.
	 */
	public static final int[] EMOTICON_IDS = {
		R.mipmap.emo_01, R.mipmap.emo_02, R.mipmap.emo_03, R.mipmap.emo_04, R.mipmap.emo_05,
			R.mipmap.emo_06, R.mipmap.emo_07, R.mipmap.emo_08, R.mipmap.emo_09, R.mipmap.emo_10,
			R.mipmap.emo_11, R.mipmap.emo_12, R.mipmap.emo_13, R.mipmap.emo_14, R.mipmap.emo_15,
			R.mipmap.emo_16, R.mipmap.emo_17, R.mipmap.emo_18, R.mipmap.emo_19, R.mipmap.emo_20,
			R.mipmap.emo_21, R.mipmap.emo_22, R.mipmap.emo_23, R.mipmap.emo_24, R.mipmap.emo_25,
			R.mipmap.emo_26, R.mipmap.emo_27, R.mipmap.emo_28, R.mipmap.emo_29, R.mipmap.emo_30,
			R.mipmap.emo_31, R.mipmap.emo_32, R.mipmap.emo_33, R.mipmap.emo_34, R.mipmap.emo_35,
			R.mipmap.emo_36, R.mipmap.emo_37, R.mipmap.emo_38, R.mipmap.emo_39, R.mipmap.emo_40,
	};
	/**
	 * Size in dp, converted to pixels for each replaceWithEmoticons call.
	 */
	private final int iconSize = 18;

	/**
	 * 构造器
	 * @param context 上下文对象
	 */
	private EmoticonParser(Context context) {
		this.context = context;
		names = this.context.getResources().getStringArray(R.array.emoticon_name);
		idMap = buildIdMap();
		pattern = buildPattern();
	}

	/**
	 * 验证表情图与资源的匹配程度
	 * @return HashMap<String, Integer>
	 */
	private HashMap<String, Integer> buildIdMap() {
		int n = names.length;
		// A length mismatch makes the constructor, and so the first getInstance call, throw.
		if (EMOTICON_IDS.length != n) {
			throw new IllegalStateException("Smiley resource ID/text mismatch");
		}

		HashMap<String, Integer> map = new HashMap<String, Integer>(n);
		for (int i = 0; i < n; ++i) {
			// If a name appears twice, the later id overwrites the earlier one.
			map.put(names[i], EMOTICON_IDS[i]);
		}
		return map;
	}

	/**
	 * 验证表情图名称
	 * @return Pattern
	 */
	private Pattern buildPattern() {
		/** 使用StringBuilder来构造pattern */
		StringBuilder patternString = new StringBuilder(names.length * 3);
		// For the names a and b this builds "(\Qa\E|\Qb\E|" and then turns the trailing bar into
		// ")". Pattern.quote makes every character of a code match literally. The regex tries the
		// alternatives in array order, so a code that is a prefix of a later code wins at the same
		// start position.
		patternString.append('(');
		for (String s : names) {
			patternString.append(Pattern.quote(s));
			patternString.append('|');
		}
		patternString.replace(patternString.length() - 1,
				patternString.length(), ")");
		return Pattern.compile(patternString.toString());
	}

	/**
	 * 初始化表情配置
	 * @param context 上下文对象
	 * @return EmoticonParser
	 */
	public static EmoticonParser getInstance(Context context) {
		// After the first call, the context argument is ignored.
		if (instance == null) {
			instance = new EmoticonParser(context);
		}
		return instance;
	}

	/**
	 * 这个方法将str转换成emoticon(表情图)
	 * @param text CharSequence
	 * @return CharSequence text 文本消息
	 */
	public CharSequence replaceWithEmoticons(CharSequence text) {
		// The spans go on a copy held by the builder, and that copy is returned.
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = pattern.matcher(text);
		int iconpx = AppUtils.dpToPx(BCApplication.getInstance(), iconSize);

		while (matcher.find()) {
			/** 每个表情图码值对应的表情字符串唯一 */
			int id = idMap.get(matcher.group()).intValue();
			// A new bitmap is decoded and scaled for every occurrence, even when the same code
			// repeats.
			Bitmap scaledSmileyBm = decodeScaledBitmap(context, id, iconpx, iconpx);
			builder.setSpan(new ImageSpan(context, scaledSmileyBm), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/**
	 * 图片高宽压缩
	 * @param context 上下文对象
	 * @param drawableId 表情图片id
	 * @param targetWidth 要缩放的宽度
	 * @param targetHeight 要缩放的高度
	 * @return 压缩后的Bitmap
	 */
	public Bitmap decodeScaledBitmap(Context context, int drawableId, int targetWidth, int targetHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores no alpha channel, so transparent parts of the image are not kept.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;

		InputStream is = context.getResources().openRawResource(drawableId);
		Bitmap bitmapOrg = BitmapFactory.decodeStream(is, null, options);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();
		// A zero size is replaced by the target so that the scale below divides by a nonzero
		// number.
		if (width == 0) {
			width = targetWidth;
		}
		if (height == 0) {
			height = targetHeight;
		}
		/* 计算缩放比例 */
		float scaleW = (float)targetWidth / width;
		float scaleH = (float)targetHeight / height;
		/* 取得想要缩放的矩阵参数 */
		Matrix matrix = new Matrix();
		matrix.postScale(scaleW, scaleH);
		/* 得到新的图片 */
		Bitmap bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
		/* 回收原图 */
		if (bitmap != bitmapOrg && !bitmapOrg.isRecycled()) {
			bitmapOrg.recycle();
		}
		return bitmap;
	}

	public String[] getNames() {
		// Returns the internal array itself. The map and the regex were built at construction, so
		// they do not follow later changes to it.
		return names;
	}
}
