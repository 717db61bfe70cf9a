/*
 * Serializable set of device and build values: app version and identifiers, platform and product,
 * device model, IMEI and IMSI, screen width and height, system version, network type, phone type,
 * release, package name, app name and a pid. The constructor fills fifteen of the sixteen fields.
 * pid is not among them, so it is null right after construction.
 */
package com.app.model;

import java.io.Serializable;

/**
 * Device / build description sent with every request (header platformInfo) and appended to web URLs.
 */
public class PlatformInfo implements Serializable {
    /**
     * The fixed serialVersionUID lets serialized copies keep loading after fields are added; a new
     * field then reads back at its default, null or 0.
     */
    private static final long serialVersionUID = 1L;
    private String version;
    private String fid;
    private String platform;
    private String product;
    private String deviceModel;
    private String imei;
    /**
     * Screen width and height are the only int fields; every other value, version numbers
     * included, is a String that this class stores as given, without parsing.
     */
    private int w;
    private int h;
    private String systemVersion;
    private String netType;
    private String imsi;
    private String phonetype;
    private String release;
    private String pkgName;
    private String appName;
    private String pid;

    /**
     * There are fifteen positional parameters, thirteen of them Strings, so swapped arguments
     * compile silently; each call site must match this order exactly, w before h.
     */
    public PlatformInfo(String version, String fid, String platform, String product, String deviceModel, String imei, int w, int h, String systemVersion, String netType, String imsi, String phonetype, String release, String pkgName, String appName) {
        this.version = version;
        this.fid = fid;
        this.platform = platform;
        this.product = product;
        this.deviceModel = deviceModel;
        this.imei = imei;
        this.w = w;
        this.h = h;
        this.systemVersion = systemVersion;
        this.netType = netType;
        this.imsi = imsi;
        this.phonetype = phonetype;
        this.release = release;
        this.pkgName = pkgName;
        this.appName = appName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getPhonetype() {
        return phonetype;
    }

    public void setPhonetype(String phonetype) {
        this.phonetype = phonetype;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPid() {
        return pid;
    }

    /**
     * This setter is the only way to give pid a value, so a caller that needs it must call setPid
     * after the constructor.
     */
    public void setPid(String pid) {
        this.pid = pid;
    }
}
