package com.base;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.base.location.LocationListener;
import com.base.util.CommonUtil;
import com.base.util.LogUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's Application: the one instance reachable statically, the shared Volley queue
 * for api requests, and location fixes handed to registered listeners. The subclass supplies the
 * server and platform details through the abstract hooks.
 */
public abstract class BaseApplication extends MultiDexApplication {

	private static BaseApplication instance;

	/** Shared monitor that the first screens create on demand. */
	public static Object lock;

	private RequestQueue requestQueue;

	private final List<LocationListener> locationListeners = new ArrayList<LocationListener>();
	private android.location.LocationListener systemListener;
	private BDLocation lastLocation;
	private boolean locationDialogCanceled;

	// ---- hooks of the app ----

	/** Scheme and host of the api server, e.g. "http://test.service.example". */
	public abstract String getServerHost();

	/** Appended to every api path, e.g. ".do". */
	public abstract String getApiExtension();

	/** Device and app details sent with every request (header "platformInfo"). */
	public abstract JSONObject getPlatformInfoJson();

	/** url with the common query parameters (version, fid, os ...) added. */
	public abstract String appendCommonParams(boolean includeAll, String url);

	public abstract String getMatchAppName();

	public abstract String getLogUrl();

	/** Class name of the main screen. */
	public abstract String getHomeActivityClass();

	public abstract int getAppType();

	/** Whether LogUtil writes anything. */
	public abstract boolean isLogEnabled();

	public abstract String getActivationPath();

	/** Collects the device details (IMEI and the like) sent as platform info. */
	public abstract void initPlatformInfo();

	// ---- instance ----

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		LogUtil.setEnabled(isLogEnabled());
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public static BaseApplication getApp() {
		return instance;
	}

	public static BaseApplication getBaseApplication() {
		return instance;
	}

	/** The application context, or null before onCreate. */
	public static Context getAppContext() {
		return instance == null ? null : instance.getApplicationContext();
	}

	public static Context getContext() {
		return getAppContext();
	}

	/** Runs again what needs the phone-state permission, once it has been granted. */
	public void init() {
		initPlatformInfo();
	}

	public void initAfterPermission() {
		init();
	}

	/** Tab the home screen opens on (build property "default_tab"); 0 lets the screen choose. */
	public int getDefaultTab() {
		try {
			return Integer.parseInt(CommonUtil.getProp("default_tab"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Whether the user dismissed the ask-for-location dialog in this run. */
	public boolean isLocationDialogCanceled() {
		return locationDialogCanceled;
	}

	public void setLocationDialogCanceled(boolean canceled) {
		this.locationDialogCanceled = canceled;
	}

	/** Base of relative urls: the server host. */
	public String getBaseUrl() {
		return getServerHost();
	}

	public synchronized RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		return requestQueue;
	}

	// ---- location ----

	public void registerLocationListener(LocationListener listener) {
		synchronized (locationListeners) {
			if (listener != null && !locationListeners.contains(listener)) {
				locationListeners.add(listener);
			}
		}
	}

	public void addLocationListener(LocationListener listener) {
		registerLocationListener(listener);
	}

	public void unregisterLocationListener(LocationListener listener) {
		synchronized (locationListeners) {
			locationListeners.remove(listener);
		}
	}

	public void removeLocationListener(LocationListener listener) {
		unregisterLocationListener(listener);
	}

	/** The location registration that screens make under the callback names (Welcome, RegisterLead). */
	public void addLoginCallback(LocationListener listener) {
		registerLocationListener(listener);
	}

	public void removeCallback(LocationListener listener) {
		unregisterLocationListener(listener);
	}

	/** The last fix received, or null. */
	public BDLocation getLastLocation() {
		return lastLocation;
	}

	/**
	 * Registers listener (when not null) and starts listening for fixes from the network and GPS
	 * providers. The last known fix, if any, is handed on at once. Without the location permission
	 * nothing is started.
	 */
	public void startLocation(LocationListener listener) {
		registerLocationListener(listener);
		if (!CommonUtil.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
				&& !CommonUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
			LogUtil.warn("location", "no location permission");
			return;
		}
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return;
		}
		try {
			Location best = null;
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
			if (systemListener == null) {
				systemListener = new android.location.LocationListener() {
					@Override
					public void onLocationChanged(Location location) {
						dispatchLocation(location);
					}

					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) {
					}

					@Override
					public void onProviderEnabled(String provider) {
					}

					@Override
					public void onProviderDisabled(String provider) {
					}
				};
			}
			// Asked on every start, so a provider turned on since the last start is listened to too.
			for (String provider : lm.getProviders(true)) {
				if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
					lm.requestLocationUpdates(provider, 60 * 1000L, 100f, systemListener, Looper.getMainLooper());
				}
			}
			if (best != null) {
				dispatchLocation(best);
			}
		} catch (SecurityException e) {
			LogUtil.warn("location", "location refused: " + e.getMessage());
		}
	}

	/** Unregisters listener (when not null) and stops listening once no listener is left. */
	public void stopLocation(LocationListener listener) {
		unregisterLocationListener(listener);
		boolean none;
		synchronized (locationListeners) {
			none = locationListeners.isEmpty();
		}
		if (none && systemListener != null) {
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (lm != null) {
				lm.removeUpdates(systemListener);
			}
			systemListener = null;
		}
	}

	private void dispatchLocation(Location location) {
		BDLocation bd = new BDLocation();
		bd.setLatitude(location.getLatitude());
		bd.setLongitude(location.getLongitude());
		bd.setRadius(location.getAccuracy());
		// Baidu's location types: 61 a GPS fix, 161 a network fix.
		bd.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 61 : 161);
		fillAddress(bd);
		lastLocation = bd;
		List<LocationListener> copy;
		synchronized (locationListeners) {
			copy = new ArrayList<LocationListener>(locationListeners);
		}
		for (LocationListener l : copy) {
			l.update(bd);
		}
	}

	/** The fix's address parts as Android's Geocoder names them; "" for a part it can't name. */
	private void fillAddress(BDLocation bd) {
		Address a = new Address(java.util.Locale.getDefault());
		try {
			List<Address> found = Geocoder.isPresent() ? new Geocoder(this).getFromLocation(bd.getLatitude(), bd.getLongitude(), 1) : null;
			if (found != null && !found.isEmpty()) {
				a = found.get(0);
			}
		} catch (Exception e) {
			LogUtil.warn("location", "no address: " + e.getMessage());
		}
		bd.setAddrStr(part(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null));
		bd.setProvince(part(a.getAdminArea()));
		bd.setCity(part(a.getLocality()));
		bd.setDistrict(part(a.getSubLocality()));
		bd.setStreet(part(a.getThoroughfare()));
		bd.setStreetNumber(part(a.getSubThoroughfare()));
	}

	private static String part(String s) {
		return s == null ? "" : s;
	}
}
