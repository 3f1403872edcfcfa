/*
 * A serializable holder for the fields shared by every request. The request entries in this
 * package extend it, and the presenters pass instances to the ApiClient service calls.
 * BasicParamsManager either builds one with createEntry or completes a subclass instance with
 * fillEntry. Every member is a private field with a plain getter and setter, and toString prints
 * most of the fields for inspection.
 */
package hzgo.entry;

import java.io.Serializable;

public class BaseReqEntry implements Serializable {
    /**
     * Each field starts at its Java default (null, 0 or false) and changes only through its
     * setter. No setter checks its value, so null, negative numbers or empty strings are stored as
     * given.
     */
    private String Account ;
    private String Address ;
    private String AndroidId ;
    private int App ;
    private String Cid ;
    private String Imei ;
    private boolean IsEmulator ;
    private int JpushPkg ;
    private String Jpushid ;
    private String Location ;
    private String Mac ;
    private String MarketSource ;
    private String MobileType ;
    private String MobileUniqueId ;
    private String MobileVersion ;
    private String Memory ;
    private String Cpu  ;
    private int Page ;
    private int Pkg ;
    private String Token ;
    private String OutPutSource;
    private int Uid ;
    private String Version ;

    public String getCpu() {
        return Cpu;
    }

    public void setCpu(String cpu) {
        Cpu = cpu;
    }

    public String getMemory() {
        return Memory;
    }

    public void setMemory(String memory) {
        Memory = memory;
    }

    public String getOutPutSource() {
        return OutPutSource;
    }

    public void setOutPutSource(String outPutSource) {
        OutPutSource = outPutSource;
    }

    public String getAccount() {
        return Account ;
    }

    public void setAccount(String account) {
        Account = account ;
    }

    public String getAddress() {
        return Address ;
    }

    public void setAddress(String address) {
        Address = address ;
    }

    public String getAndroidId() {
        return AndroidId ;
    }

    public void setAndroidId(String androidId) {
        AndroidId = androidId ;
    }

    public int getApp() {
        return App ;
    }

    public void setApp(int app) {
        App = app ;
    }

    public String getCid() {
        return Cid ;
    }

    public void setCid(String cid) {
        Cid = cid ;
    }

    public String getImei() {
        return Imei ;
    }

    public void setImei(String imei) {
        Imei = imei ;
    }

    /**
     * The boolean getter is formed from the is prefix plus the field name, which is why the word
     * appears twice.
     */
    public boolean isIsEmulator() {
        return IsEmulator ;
    }

    public void setIsEmulator(boolean IsEmulator) {
        // The this. qualifier is required here because the parameter has the same name as the
        // field. Without it the parameter would be assigned to itself and the field would stay
        // false.
        this.IsEmulator = IsEmulator ;
    }

    public int getJpushPkg() {
        return JpushPkg ;
    }

    public void setJpushPkg(int JpushPkg) {
        this.JpushPkg = JpushPkg ;
    }

    public String getJpushid() {
        return Jpushid ;
    }

    public void setJpushid(String Jpushid) {
        this.Jpushid = Jpushid ;
    }

    public String getLocation() {
        return Location ;
    }

    public void setLocation(String Location) {
        this.Location = Location ;
    }

    public String getMac() {
        return Mac ;
    }

    public void setMac(String Mac) {
        this.Mac = Mac ;
    }

    public String getMarketSource() {
        return MarketSource ;
    }

    public void setMarketSource(String MarketSource) {
        this.MarketSource = MarketSource ;
    }

    public String getMobileType() {
        return MobileType ;
    }

    public void setMobileType(String MobileType) {
        this.MobileType = MobileType ;
    }

    public String getMobileUniqueId() {
        return MobileUniqueId ;
    }

    public void setMobileUniqueId(String MobileUniqueId) {
        this.MobileUniqueId = MobileUniqueId ;
    }

    public String getMobileVersion() {
        return MobileVersion ;
    }

    public void setMobileVersion(String MobileVersion) {
        this.MobileVersion = MobileVersion ;
    }

    public int getPage() {
        return Page ;
    }

    public void setPage(int Page) {
        this.Page = Page ;
    }

    public int getPkg() {
        return Pkg ;
    }

    public void setPkg(int Pkg) {
        this.Pkg = Pkg ;
    }

    public String getToken() {
        return Token ;
    }

    public void setToken(String Token) {
        this.Token = Token ;
    }

    public int getUid() {
        return Uid ;
    }

    public void setUid(int Uid) {
        this.Uid = Uid ;
    }

    public String getVersion() {
        return Version ;
    }

    public void setVersion(String Version) {
        this.Version = Version ;
    }

    @Override
    public String toString() {
        // Every field is printed except Cpu, Memory and OutPutSource. String values are wrapped in
        // single quotes, while ints and the boolean are not. An unset string prints inside the
        // quotes, for example Account='null'. A fresh entry therefore begins
        // BaseReqEntry{Account='null', ... App=0 ... IsEmulator=false.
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
