/*
 * Mutable, serializable holder for the common fields sent with a request: account and session
 * data, device identifiers, app and page numbers, and version strings, each reached through a
 * plain getter and setter pair. The request classes in the request package extend it and each adds
 * one or two fields, so one object carries both the shared values and the call-specific ones.
 * Nothing is validated or defaulted: strings start as null, numbers as 0 and IsEmulator as false
 * until a setter runs.
 */
package com.galdalia.dgk.entry;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes that value and makes earlier serialized copies unreadable. Subclasses
 * inherit Serializable through this class.
 */
public class BaseReqEntry implements Serializable{

    /**
     * Fields keep their capitalized names. Any reflection-based mapper that reads fields by name
     * sees these exact spellings, so renaming one changes that name for every subclass.
     */
    private String Account;
    private String Address;
    private String AndroidId;
    private int App;
    private String Cid;
    private String Imei;
    private boolean IsEmulator;
    private int JpushPkg;
    private String Jpushid;
    private String Location;
    private String Mac;
    private String MarketSource;
    private String MobileType;
    private String MobileUniqueId;
    private String MobileVersion;
    private int Page;
    private int Pkg;
    private String Token;
    private int Uid;
    private String Version;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getAndroidId() {
        return AndroidId;
    }

    public void setAndroidId(String androidId) {
        AndroidId = androidId;
    }

    public int getApp() {
        return App;
    }

    public void setApp(int app) {
        App = app;
    }

    public String getCid() {
        return Cid;
    }

    public void setCid(String cid) {
        Cid = cid;
    }

    public String getImei() {
        return Imei;
    }

    public void setImei(String imei) {
        Imei = imei;
    }

    /**
     * The getter is named isIsEmulator because bean naming puts "is" in front of the boolean
     * property name IsEmulator. Tools that find properties by getter name rely on this form.
     */
    public boolean isIsEmulator() {
        return IsEmulator;
    }

    public void setIsEmulator(boolean isEmulator) {
        IsEmulator = isEmulator;
    }

    public int getJpushPkg() {
        return JpushPkg;
    }

    public void setJpushPkg(int jpushPkg) {
        JpushPkg = jpushPkg;
    }

    public String getJpushid() {
        return Jpushid;
    }

    public void setJpushid(String jpushid) {
        Jpushid = jpushid;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getMac() {
        return Mac;
    }

    public void setMac(String mac) {
        Mac = mac;
    }

    public String getMarketSource() {
        return MarketSource;
    }

    public void setMarketSource(String marketSource) {
        MarketSource = marketSource;
    }

    public String getMobileType() {
        return MobileType;
    }

    public void setMobileType(String mobileType) {
        MobileType = mobileType;
    }

    public String getMobileUniqueId() {
        return MobileUniqueId;
    }

    public void setMobileUniqueId(String mobileUniqueId) {
        MobileUniqueId = mobileUniqueId;
    }

    public String getMobileVersion() {
        return MobileVersion;
    }

    public void setMobileVersion(String mobileVersion) {
        MobileVersion = mobileVersion;
    }

    public int getPage() {
        return Page;
    }

    public void setPage(int page) {
        Page = page;
    }

    public int getPkg() {
        return Pkg;
    }

    public void setPkg(int pkg) {
        Pkg = pkg;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getUid() {
        return Uid;
    }

    public void setUid(int uid) {
        Uid = uid;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    /**
     * Builds the text by string concatenation, so null strings appear as the word null and numbers
     * as decimals. Subclasses do not override it, so their extra fields are left out of the
     * result.
     */
    @Override
    public String toString() {
        return "BaseReqEntry{" +
                "Account='" + Account + '\'' +
                ", Address='" + Address + '\'' +
                ", AndroidId='" + AndroidId + '\'' +
                ", App=" + App +
                ", Cid='" + Cid + '\'' +
                ", Imei='" + Imei + '\'' +
                ", IsEmulator=" + IsEmulator +
                ", JpushPkg=" + JpushPkg +
                ", Jpushid='" + Jpushid + '\'' +
                ", Location='" + Location + '\'' +
                ", Mac='" + Mac + '\'' +
                ", MarketSource='" + MarketSource + '\'' +
                ", MobileType='" + MobileType + '\'' +
                ", MobileUniqueId='" + MobileUniqueId + '\'' +
                ", MobileVersion='" + MobileVersion + '\'' +
                ", Page=" + Page +
                ", Pkg=" + Pkg +
                ", Token='" + Token + '\'' +
                ", Uid=" + Uid +
                ", Version='" + Version + '\'' +
                '}';
    }
}
