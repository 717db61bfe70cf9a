/*
 * Stores app settings in the default SharedPreferences through a lazily created shared instance.
 * Each call fetches the preferences from the application instance; getters return a fixed default
 * for an absent key, and setters commit synchronously and return the commit result, many of them
 * returning false when no editor is available. A per-user list of hand-writing letter target ids
 * is kept as one plus-joined string, and the loop-time setters replace 0 with their defaults.
 */
package com.app.util.display;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.app.BCApplication;
import com.app.model.User;
import com.base.BaseSettings;
import com.base.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AppPrefs extends BaseSettings {

	/**
	 * Created on the first getInstance call; the public constructor can still make more, all
	 * backed by the same preferences.
	 */
	private static AppPrefs instance;

	private static String imageUrlKey = "imageUrl";

	/**
	 * Key strings are the stored preference names; renaming one leaves values already saved under
	 * the old name unread.
	 */
	private final String messageTimeKey = "getMessageTime";
	private final String newMessagePushKey = "isOpenNewMessagePush";
	private final String messageBoxIdKey = "getMessageBoxId";
	private final String shortcutCreatedKey = "isShortcutCreated_v1_2_0";
	private final String initClientKey = "initClient";
	private final String ringToneKey = "ringTone";
	private final String newMailVibrateKey = "newMailVibrate";
	private final String getuiOpenKey = "isOpenGetui";
	private final String lastLoginTimeKey = "lastLoginTime";
	private final String bgLoopTimeKey = "bgLoopTime";
	private final String loopTimeKey = "loopTime";
	/**
	 * Used by getLoopTime when the key is absent and by setLoopTime in place of 0.
	 */
	private final long defaultLoopTime = 30L;
	/**
	 * 15 * 60 = 900; read default and zero substitute for the background loop time.
	 */
	private final long defaultBgLoopTime = 15 * 60L;
	private final String sayhelloDialogKey = "isShowMsgSetSayhelloDialog";
	private final String provinceIdKey = "provinceId";
	/**
	 * Followed by the current user's id, or 0 without a user, to form the per-user key.
	 */
	private final String handWritingTargetKeyPrefix = "handWritingLetterTargetUserId_";
	/**
	 * Default and zero substitute for the gift loop time.
	 */
	private final long defaultGiftLoopTime = 15;
	private final String giftLoopTimeKey = "giftLoopTime";
	private final String videoLoopTimeKey = "videoLoopTime";
	private final String videoMessageTimeKey = "getVideoMessageTime";
	private final String videoMessageBoxIdKey = "getVideoMessageBoxId";
	private final String uploadPhotoTypeKey = "showUploadPhotoType";


	public static AppPrefs getInstance() {
		if (instance == null) {
			instance = new AppPrefs();
		}
		return instance;
	}
	
	public AppPrefs() {
		super();
	}

	/**
	 * Null when preferences are unavailable; the setters that check for null then return false.
	 */
	private Editor getEditor() {
		final SharedPreferences prefs = getPrefs();
		if (prefs != null) {
			return prefs.edit();
		}
		return null;
	}
	

	private SharedPreferences getPrefs() {
		return PreferenceManager.getDefaultSharedPreferences(BCApplication.getInstance());
	}

	public int getIntPref(final String key) {
		SharedPreferences sp = getPrefs();
		if (sp != null) {
			// Absent keys read as 0.
			return sp.getInt(key, 0);
		}
		return 0;
	}

	public Boolean setIntPref(final String key, final int value) {
		Editor editor = getEditor();
		if (editor != null) {
			return editor.putInt(key, value).commit();
		}
		return false;
	}

	public String getMessageTime() {
		SharedPreferences sp = getPrefs();
		if (sp != null) {
			// An absent key reads as the string "0".
			return sp.getString(messageTimeKey, "0");
		}
		return "0";
	}

	public boolean setMessageTime(String messageTime) {
		Editor editor = getEditor();
		if (editor != null) {
			return editor.putString(messageTimeKey, messageTime).commit();
		}
		return false;
	}

	public String getMessageBoxId() {
		SharedPreferences sp = getPrefs();
		if (sp != null) {
			return sp.getString(messageBoxIdKey, "0");
		}
		return "0";
	}

	public boolean setMessageBoxId(String messageBoxId) {
		Editor editor = getEditor();
		if (editor != null) {
			return editor.putString(messageBoxIdKey, messageBoxId).commit();
		}
		return false;
	}

	public boolean isOpenNewMessagePush() {
		SharedPreferences sp = getPrefs();
		if (sp != null) {
			return sp.getBoolean(newMessagePushKey, false);
		}
		return true;
	}

	public boolean setOpenNewMessagePush(boolean isOpen) {
		Editor editor = getEditor();
		if (editor != null) {
			return editor.putBoolean(newMessagePushKey, isOpen).commit();
		}
		return false;
	}

	/**
	 * 桌面快捷方式是否已经创建
	 */
	public boolean isShortcutCreated() {
		SharedPreferences sp = getPrefs();
		if (sp != null) {
			// An absent key reads false, so the shortcut counts as not created.
			return sp.getBoolean(shortcutCreatedKey, false);
		}
		return false;
	}

	/**
	 * 保存桌面快捷方式创建状态
	 * 
	 * @param created
	 */
	public boolean setShortcutCreated(boolean created) {
		Editor editor = getEditor();
		if (editor != null) {
			return editor.putBoolean(shortcutCreatedKey, created).commit();
		}
		return false;
	}
	
	public boolean isInitClient() {
		SharedPreferences sp = getPrefs();
		if (sp != null) {
			// Reads true until false has been stored under this key.
			return sp.getBoolean(initClientKey, true);
		}
		return true;
	}
	
	public boolean setInitClient(boolean isInit) {
		Editor editor = getEditor();
		if (editor != null) {
			return editor.putBoolean(initClientKey, isInit).commit();
		}
		return false;
	}

	@Override
	public boolean isRingToneEnabled() {
		SharedPreferences sp = getPrefs();
		if (sp != null) {
			// Enabled by default until false is stored.
			return sp.getBoolean(ringToneKey, true);
		}
		return false;
	}

	@Override
	public boolean isNewMailVibrateEnabled() {
		SharedPreferences sp = getPrefs();
		if (sp != null) {
			return sp.getBoolean(newMailVibrateKey, true);
		}
		return false;
	}

	public String getLastLoginTime() {
		SharedPreferences sp = getPrefs();
		if (sp != null) {
			return sp.getString(lastLoginTimeKey, "");
		}
		return "";
	}

	public boolean setLastLoginTime(String loginTime) {
		Editor editor = getEditor();
		if (editor != null) {
			return editor.putString(lastLoginTimeKey, loginTime).commit();
		}
		return false;
	}

	public boolean isWelcomeGuideShown() {
		// Guide flags read true until false is stored.
		return getPrefs().getBoolean("showWelcomeGuide_v1", true);
	}
	
	public boolean isWelcomeGuideAppShown() {
		return getPrefs().getBoolean("showWelcomeGuideAPP", true);
	}
	public boolean setWelcomeGuideAppShown(boolean shown) {
		return getEditor().putBoolean("showWelcomeGuideAPP", shown).commit();
	}

	public String getImageUrl() {
		return getPrefs().getString(imageUrlKey, "");
	}

	public boolean setImageUrl(String url) {
		return getEditor().putString(imageUrlKey, url).commit();
	}

	public long getBgLoopTime() {
		return getPrefs().getLong(bgLoopTimeKey, defaultBgLoopTime);
	}

	public boolean setBgLoopTime(long bgLoopTime) {
		// 0 is replaced by the 900 default before writing: setBgLoopTime(0) stores 900, the same
		// value getBgLoopTime returns when absent.
		if (bgLoopTime == 0) {
			bgLoopTime = defaultBgLoopTime;
		}
		return getEditor().putLong(bgLoopTimeKey, bgLoopTime).commit();
	}

	public long getLoopTime() {
		return getPrefs().getLong(loopTimeKey, defaultLoopTime);
	}

	public boolean setLoopTime(long loopTime) {
		// 0 is stored as 30, the same rule as the other loop times.
		if (loopTime == 0) {
			loopTime = defaultLoopTime;
		}
		return getEditor().putLong(loopTimeKey, loopTime).commit();
	}

	public void setBooleanPref(final String key, final boolean value) {
		SharedPreferences.Editor editor = getEditor();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getBooleanPref(final String key, final boolean defVal) {
		return getPrefs().getBoolean(key, defVal);
	}

	public void setStringPref(final String key, final String value) {
		SharedPreferences.Editor editor = getEditor();
		editor.putString(key, value);
		editor.commit();
	}

	public String getStringPref(final String key) {
		// Absent keys give null, unlike the other string getters here.
		return getPrefs().getString(key, null);
	}

	public boolean setProvinceId(int level1Id) {
		Editor e = getEditor();
		// A province id of 0 is refused: nothing is written and false is returned.
		if (e != null && level1Id != 0) {
			return e.putInt(provinceIdKey, level1Id).commit();
		}
		return false;
	}
	
	public boolean isSayhelloDialogShown() {
		SharedPreferences sp = getPrefs();
		if (sp != null) {
			return sp.getBoolean(sayhelloDialogKey, false);
		}
		return false;
	}

	public boolean setSayhelloDialogShown(boolean isOpen) {
		Editor editor = getEditor();
		if (editor != null) {
			return editor.putBoolean(sayhelloDialogKey, isOpen).commit();
		}
		return false;
	}

	/**
	 * Adds the id to the current user's list: with nothing stored it writes the id alone, when the
	 * id is already present it writes nothing and returns false, otherwise it appends and rewrites
	 * the joined string, so stored 7+9 plus 12 becomes 7+9+12. An id containing a plus sign reads
	 * back as separate ids.
	 */
	public boolean addHandWritingLetterTargetUserId(String id) {
		LogUtil.info("test", "addHandWritingLetterTargetUserId()");
		Editor e = getEditor();
		if (e != null) {
			// The list is re-read for the current user on every call.
			List<String> list = getHandWritingLetterTargetUserIds();
			if (null == list || list.size() <= 0) {
				LogUtil.info("test", "新规保存: " + id);
				return e.putString(handWritingTargetKey(), id).commit();
			}
			// 是否已经含有id
			if (!list.contains(id)) {
				list.add(id);
				String s = joinIds(list);
				if (!TextUtils.isEmpty(s)) {
					LogUtil.info("test", "追加保存: " + s);
					return e.putString(handWritingTargetKey(), s).commit();
				}
			}
		}
		return false;
	}

	/**
	 * 手写信目标用户ID
	 */
	public List<String> getHandWritingLetterTargetUserIds() {
		LogUtil.info("test", "getHandWritingLetterTargetUserIds()");
		SharedPreferences sp = getPrefs();
		if (sp != null) {
			String target = sp.getString(handWritingTargetKey(), null);
			LogUtil.info("test", "savedIds: " + target);
			// splitIds returns null when the key is absent or holds only empty pieces, so callers
			// must handle null as well as a list.
			return splitIds(target);
		}
		return new ArrayList<String>();
	}

	/**
	 * Appends a plus after each id and drops the last one: [7, 9] becomes 7+9; null or empty input
	 * gives null.
	 */
	private String joinIds(List<String> ids) {
		if (ids != null && ids.size() > 0) {
			StringBuffer value = new StringBuffer();
			for (String id : ids) {
				value.append(id);
				value.append("+");
			}
			value.deleteCharAt(value.length() - 1);
			return value.toString();
		}
		return null;
	}

	/**
	 * Splits on literal plus signs, which the regex must escape, and drops empty pieces: 7++9
	 * gives [7, 9]; input with no non-empty piece gives null.
	 */
	private List<String> splitIds(String ids) {
		if (ids == null) {
			return null;
		}
		String[] ss = ids.split("\\+");
		if (ss != null && ss.length > 0) {
			List<String> list = new ArrayList<String>();
			for (String id : ss) {
				if (!TextUtils.isEmpty(id)) {
					list.add(id);
				}
			}
			if (list.size() > 0) {
				return list;
			}
		}
		return null;
	}
	
	/**
	 * Logged-out callers share the key ending in 0, separate from any signed-in user's list.
	 */
	private String handWritingTargetKey() {
		String target;
		User user = BCApplication.getInstance().getUser();
		if (user != null) {
			target = handWritingTargetKeyPrefix + user.getId();
		} else {
			target = handWritingTargetKeyPrefix + 0;
		}
		LogUtil.info("test", "generateTargetId(): " + target);
		return target;
	}

	public int getGetuiOpen() {
		return getPrefs().getInt(getuiOpenKey, 0);
	}

	public boolean setGetuiOpen(int value) {
		return getEditor().putInt(getuiOpenKey, value).commit();
	}

	public long getGiftLoopTime() {
		return getPrefs().getLong(giftLoopTimeKey, defaultGiftLoopTime);
	}

	public boolean setGiftLoopTime(long loopTime) {
		if (loopTime == 0) {
			loopTime = defaultGiftLoopTime;
		}
		return getEditor().putLong(giftLoopTimeKey, loopTime).commit();
	}

	public long getVideoLoopTime() {
		// The video loop time uses a literal 30 as its default and zero substitute.
		return getPrefs().getLong(videoLoopTimeKey, 30);
	}

	public boolean setVideoLoopTime(long loopTime) {
		if (loopTime == 0) {
			loopTime = 30;
		}
		return getEditor().putLong(videoLoopTimeKey, loopTime).commit();
	}

	public boolean setVideoMessageTime(String messageTime) {
		Editor editor = getEditor();
		if (editor != null) {
			return editor.putString(videoMessageTimeKey, messageTime).commit();
		}
		return false;
	}
	public boolean setVideoMessageBoxId(String videoMessageBoxId) {
		Editor editor = getEditor();
		if (editor != null) {
			return editor.putString(videoMessageBoxIdKey, videoMessageBoxId).commit();
		}
		return false;
	}

	public boolean setUploadPhotoType(String value) {
		Editor editor = getEditor();
		if (editor != null) {
			return editor.putString(uploadPhotoTypeKey, value).commit();
		}
		return false;
	}

	public int getAliPayBannerShow() {
		SharedPreferences sp = getPrefs();
		// The banner flag reads 1 when absent.
		return sp.getInt("isShowAliPayBanner", 1);
	}

	public boolean setAliPayBannerShow(int value) {
		return getEditor().putInt("isShowAliPayBanner", value).commit();
	}

	public int getClickReceive() {
		return getPrefs().getInt("isClickReceive", 0);
	}

	public boolean setClickReceive(int value) {
		return getEditor().putInt("isClickReceive", value).commit();

	}

	public float getLighteningValue(){
		// Absent values default to 8 here, 7 for buffing and 3 for redness.
		return getPrefs().getFloat("lighteningValue",8);
	}

	public boolean setLighteningValue(float value){
		return getEditor().putFloat("lighteningValue",value).commit();

	}

	public float getBuffingValue(){
		return getPrefs().getFloat("buffingValue",7);
	}

	public boolean setBuffingValue(float value){
		return getEditor().putFloat("buffingValue",value).commit();

	}
	public float getRednessValue(){
		return getPrefs().getFloat("rednessValue",3);
	}

	public boolean setRednessValue(float value){
		return getEditor().putFloat("rednessValue",value).commit();

	}



}
