/*
 * Reads and writes the login session, the current user, account flags and per-user letter targets
 * in the app's default SharedPreferences. Each value goes through a small typed get/set helper
 * that looks the preferences up again on every call. Every setter writes with commit() and returns
 * whether the write succeeded, and the string setters store null as "". Screen size comes from the
 * application context's display metrics. The static instance is whichever object was constructed
 * last, so a subclass built at startup replaces the plain one that getInstance would otherwise
 * create.
 */
package com.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

/**
 * Settings kept in the app's default shared preferences: the login session, the current user and
 * a few flags. The app's own settings class extends this; getInstance() returns the last one
 * created (or a plain one).
 */
public class BaseSettings {

	/**
	 * Set by every constructor call; getInstance only builds a plain BaseSettings when no object
	 * of this type or a subclass has been constructed yet.
	 */
	private static BaseSettings baseInstance;

	private static final String KEY_SESSION_ID = "sessionId";
	private static final String KEY_SESSION_TOKEN = "sessionToken";
	private static final String KEY_LOGIN_TOKEN = "loginToken";
	private static final String KEY_LOGGED_IN = "isLoggedIn";
	private static final String KEY_USER_ID = "userId";
	private static final String KEY_GENDER = "gender";
	private static final String KEY_STATUS = "status";
	private static final String KEY_UNLOCK_STATUS = "unlockStatus";
	private static final String KEY_HEAD_IMAGE_URL = "headImageUrl";
	private static final String KEY_LAUNCH_FLAG = "launchFlag";
	private static final String KEY_EXIT_FLAG = "exitFlag";
	private static final String KEY_REGISTER_LEAD_PENDING = "registerLeadPending";
	/**
	 * A user id is appended to form one key per target user, for example
	 * "handWritingLetterTargetUserId_42"; clearHandWritingLetterTargetUserId finds every such key
	 * by this prefix.
	 */
	private static final String KEY_HAND_WRITING_PREFIX = "handWritingLetterTargetUserId_";

	public BaseSettings() {
		// A subclass constructor runs this too, so once the app's own settings object is
		// constructed, getInstance returns it.
		baseInstance = this;
	}

	public static BaseSettings getInstance() {
		if (baseInstance == null) {
			baseInstance = new BaseSettings();
		}
		return baseInstance;
	}

	private SharedPreferences getSharedPreferences() {
		// Fetched on each access rather than cached, so the application context must be available
		// whenever a getter or setter runs.
		return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getAppContext());
	}

	private String getString(String key, String defValue) {
		return getSharedPreferences().getString(key, defValue);
	}

	private boolean setString(String key, String value) {
		// commit() writes synchronously and returns false if the write fails, and every public
		// setter hands that result back to its caller.
		return getSharedPreferences().edit().putString(key, value).commit();
	}

	private int getInt(String key, int defValue) {
		return getSharedPreferences().getInt(key, defValue);
	}

	private boolean setInt(String key, int value) {
		return getSharedPreferences().edit().putInt(key, value).commit();
	}

	private boolean getBoolean(String key, boolean defValue) {
		return getSharedPreferences().getBoolean(key, defValue);
	}

	private boolean setBoolean(String key, boolean value) {
		return getSharedPreferences().edit().putBoolean(key, value).commit();
	}

	// ---- screen ----

	private DisplayMetrics metrics() {
		Context context = BaseApplication.getAppContext();
		// Without an application context there are no metrics, and getScreenWidth and
		// getScreenHeight then report 0.
		return context == null ? null : context.getResources().getDisplayMetrics();
	}

	public int getScreenWidth() {
		DisplayMetrics dm = metrics();
		return dm == null ? 0 : dm.widthPixels;
	}

	public int getScreenHeight() {
		DisplayMetrics dm = metrics();
		return dm == null ? 0 : dm.heightPixels;
	}

	// ---- session and user ----

	/** The session id the server gave at login, "" when there is none. */
	public String getSessionId() {
		return getString(KEY_SESSION_ID, "");
	}

	public boolean setSessionId(String sessionId) {
		// Null is stored as "", so a later getSessionId returns "" rather than null.
		return setString(KEY_SESSION_ID, sessionId == null ? "" : sessionId);
	}

	public boolean setSessionToken(String token) {
		return setString(KEY_SESSION_TOKEN, token == null ? "" : token);
	}

	public boolean setLoginToken(String token) {
		return setString(KEY_LOGIN_TOKEN, token == null ? "" : token);
	}

	public boolean setLoggedIn(boolean loggedIn) {
		return setBoolean(KEY_LOGGED_IN, loggedIn);
	}

	/** Id of the user last logged in, "" when none. */
	public String getUserId() {
		return getString(KEY_USER_ID, "");
	}

	public boolean setUserId(String userId) {
		return setString(KEY_USER_ID, userId == null ? "" : userId);
	}

	public String getCurrentUserId() {
		return getUserId();
	}

	public int getGender() {
		// -1 means no gender has been saved yet.
		return getInt(KEY_GENDER, -1);
	}

	public boolean setGender(int gender) {
		return setInt(KEY_GENDER, gender);
	}

	/** Account status; 0 is the initial status. */
	public int getStatus() {
		return getInt(KEY_STATUS, 0);
	}

	public int getUnlockStatus() {
		return getInt(KEY_UNLOCK_STATUS, 0);
	}

	public boolean setHeadImageUrl(String url) {
		return setString(KEY_HEAD_IMAGE_URL, url == null ? "" : url);
	}

	/** Drops the hand-written-letter targets saved for this user id; for every user when id is empty. */
	public boolean clearHandWritingLetterTargetUserId(String userId) {
		SharedPreferences sp = getSharedPreferences();
		SharedPreferences.Editor editor = sp.edit();
		// A null or empty id walks every stored key and removes each one with the prefix, so a
		// single commit clears the targets of all users; otherwise only the one key for that id is
		// removed.
		if (userId == null || userId.length() == 0) {
			for (String key : sp.getAll().keySet()) {
				if (key.startsWith(KEY_HAND_WRITING_PREFIX)) {
					editor.remove(key);
				}
			}
		} else {
			editor.remove(KEY_HAND_WRITING_PREFIX + userId);
		}
		return editor.commit();
	}

	// ---- flags ----

	public boolean setLaunchFlag(boolean flag) {
		return setBoolean(KEY_LAUNCH_FLAG, flag);
	}

	public boolean isExitFlag() {
		return getBoolean(KEY_EXIT_FLAG, false);
	}

	public boolean setExitFlag(boolean flag) {
		return setBoolean(KEY_EXIT_FLAG, flag);
	}

	public boolean isRegisterLeadPending() {
		return getBoolean(KEY_REGISTER_LEAD_PENDING, false);
	}

	public boolean setRegisterLeadPending(boolean pending) {
		return setBoolean(KEY_REGISTER_LEAD_PENDING, pending);
	}

	public boolean isRingToneEnabled() {
		// Not read from preferences; this and isNewMailVibrateEnabled always report enabled.
		return true;
	}

	public boolean isNewMailVibrateEnabled() {
		return true;
	}
}
