/*
 * Builds the common device and user fields sent with every request. fillEntry reloads all values
 * on each call. Most device values are read from preferences and, when empty, taken from
 * PhoneInfoManager and written back, so later calls reuse the stored value. Account, address,
 * location, token and uid come only from preferences, while the emulator flag and push
 * registration id are fetched fresh each time. createEntry is fillEntry applied to a new
 * BaseReqEntry.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.utils.PreferencesUtils;

import hzgo.entry.BaseReqEntry;

public class BasicParamsManager {

    private static final String TAG = "BasicParamsManger";
    private Context context;

    private String account;
    private String address;
    /**
     * app, jpushPkg and pkg are fixed values copied into every entry; no code here changes them.
     */
    private int app = 2;
    private String androidId;
    private String appVersion;
    private String cid;
    private String imei;
    private boolean isEmulator;
    /**
     * Overwritten with the push registration id on every load, so this initial value is never
     * sent.
     */
    private String jpushId = "";
    private int jpushPkg = 1;
    private String location;
    private String mac;
    private String marketSource;
    private String mobileType;
    private String mobileUniqueId;
    private String systemVersion;
    private String token;
    private int uid;
    private int pkg = 1;
    private String cpuName;
    private String memTotal;

    private BasicParamsManager() {
    }

    private static BasicParamsManager instance;

    private void loadBasicParams() {
        // The context is only used to query the push registration id.
        context = App.getInstance();
        PhoneInfoManager phoneInfoManager = PhoneInfoManager.getInstance();
        account = PreferencesUtils.getString("account");
        address = PreferencesUtils.getString("address");
        location = PreferencesUtils.getString("location");
        androidId = PreferencesUtils.getString("androidId");
        // Each cached value follows this pattern. If PhoneInfoManager also returns an empty value,
        // that empty value is stored, and the lookup is repeated on the next call because the
        // stored value is still empty.
        if (TextUtils.isEmpty(androidId)) {
            androidId = phoneInfoManager.getAndroidId();
            PreferencesUtils.putString("androidId", androidId);
        }
        cid = PreferencesUtils.getString("cid");
        if (TextUtils.isEmpty(cid)) {
            cid = phoneInfoManager.getSdCardCid();
            PreferencesUtils.putString("cid", cid);
        }
        imei = PreferencesUtils.getString("imei");
        if (TextUtils.isEmpty(imei)) {
            imei = phoneInfoManager.getImei();
            PreferencesUtils.putString("imei", imei);
        }
        isEmulator = phoneInfoManager.isEmulator();
        jpushId = JPushInterface.getRegistrationID(context);
        mac = PreferencesUtils.getString("mac");
        if (TextUtils.isEmpty(mac)) {
            mac = phoneInfoManager.getMacAddress();
            PreferencesUtils.putString("mac", mac);
        }
        marketSource = PreferencesUtils.getString("marketSource");
        if (TextUtils.isEmpty(marketSource)) {
            marketSource = phoneInfoManager.getMarketName();
            PreferencesUtils.putString("marketSource", marketSource);
        }
        mobileType = PreferencesUtils.getString("mobileType");
        if (TextUtils.isEmpty(mobileType)) {
            mobileType = phoneInfoManager.getModel();
            PreferencesUtils.putString("mobileType", mobileType);
        }
        mobileUniqueId = PreferencesUtils.getString("mobileUniqueId");
        if (TextUtils.isEmpty(mobileUniqueId)) {
            mobileUniqueId = phoneInfoManager.getBoard();
            PreferencesUtils.putString("mobileUniqueId", mobileUniqueId);
        }
        systemVersion = PreferencesUtils.getString("systemVersion");
        if (TextUtils.isEmpty(systemVersion)) {
            systemVersion = phoneInfoManager.getOsVersion();
            PreferencesUtils.putString("systemVersion", systemVersion);
        }
        token = PreferencesUtils.getString("token");
        uid = PreferencesUtils.getInt("uid");
        appVersion = PreferencesUtils.getString("appVersion");
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = phoneInfoManager.getVersionName();
            PreferencesUtils.putString("appVersion", appVersion);
        }
        // These two preference keys are capitalised differently from the others. Changing a key
        // would leave the stored value unread and trigger a fresh lookup.
        cpuName = PreferencesUtils.getString("CpuName");
        if (TextUtils.isEmpty(cpuName)) {
            cpuName = phoneInfoManager.getCpuName();
            PreferencesUtils.putString("CpuName", cpuName);
        }
        memTotal = PreferencesUtils.getString("MemTotal");
        if (TextUtils.isEmpty(memTotal)) {
            memTotal = phoneInfoManager.getMemTotal();
            PreferencesUtils.putString("MemTotal", memTotal);
        }
    }

    /**
     * Created lazily on first use. The constructor loads nothing; values are only read when
     * fillEntry runs.
     */
    public static BasicParamsManager getInstance() {
        if (instance == null) {
            instance = new BasicParamsManager();
        }
        return instance;
    }


    public BaseReqEntry fillEntry(BaseReqEntry reqEntry) {
        loadBasicParams();
        if (reqEntry == null) {
            reqEntry = new BaseReqEntry();
        }
        // Only the account keeps a value the caller already set. Every other field is overwritten
        // unconditionally with the loaded value.
        if (TextUtils.isEmpty(reqEntry.getAccount())) {
            reqEntry.setAccount(account);
        }
        reqEntry.setAddress(address);
        reqEntry.setAndroidId(androidId);
        reqEntry.setApp(app);
        reqEntry.setCid(cid);
        reqEntry.setImei(imei);
        reqEntry.setIsEmulator(isEmulator);
        reqEntry.setJpushid(jpushId);
        reqEntry.setJpushPkg(jpushPkg);
        reqEntry.setLocation(location);
        reqEntry.setMac(mac);
        reqEntry.setMarketSource(marketSource);
        reqEntry.setMobileType(mobileType);
        reqEntry.setMobileUniqueId(mobileUniqueId);
        reqEntry.setMobileVersion(systemVersion);
        reqEntry.setPkg(pkg);
        reqEntry.setToken(token);
        reqEntry.setUid(uid);
        reqEntry.setVersion(appVersion);
        reqEntry.setCpu(cpuName);
        reqEntry.setMemory(memTotal);

        return reqEntry;
    }

    public BaseReqEntry createEntry() {
        BaseReqEntry reqEntry = fillEntry(null);
        return reqEntry;
    }
}
