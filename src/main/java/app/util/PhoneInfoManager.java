/*
 * Gathers device, app and storage facts for the running app, each returned as a display string.
 * One lazily created singleton fills shared static handles to the package manager and telephony
 * service, plus a map from channel keys to market display names. The public getters read from
 * those handles or from Build, system settings, /sys, /proc/meminfo, network interfaces or the
 * storage directory. Several getters catch their own failures and fall back to an empty string, so
 * callers get text rather than an exception.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.utils.NumberParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取手机信息和版本信息，本地存储大小，手机衍生的东西
 */
public class PhoneInfoManager {

    private static final String TAG = "PhoneInfoManger";
    /**
     * Static, but only assigned in the private constructor, so these stay null until getInstance()
     * has run once.
     */
    private static TelephonyManager telephonyManager;
    private static PackageManager packageManager;
    private static PhoneInfoManager instance;
    /**
     * Keys are the APP_CHANNEL manifest meta-data values; getMarketName() looks the current
     * channel up here.
     */
    private static HashMap<String, String> channelStores = null;

    private PhoneInfoManager() {
        packageManager = App.getInstance().getPackageManager();
        telephonyManager = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        channelStores = new HashMap<String, String>();
        channelStores.put("dhg", "官网");
        channelStores.put("oppo", "OPPO应用商店");
        channelStores.put("huawei", "华为应用商店");
        channelStores.put("yingyongbao", "腾讯应用宝");
        channelStores.put("xiaomi", "小米应用商店");
        channelStores.put("vivo", "VIVO应用商店");
        channelStores.put("meizu", "魅族应用商店");
        channelStores.put("qh360", "奇虎360手机助手");
        channelStores.put("aliyun", "阿里云应用分发平台");
        channelStores.put("baidu", "百度手机助手");
        channelStores.put("sougou", "搜狗手机助手");
        channelStores.put("anzhi", "安智市场");
        channelStores.put("leshi", "乐视应用商店");
        channelStores.put("lenovo", "联想乐商店");
    }

    public static PhoneInfoManager getInstance() {
        // Lazy creation without locking: the first call builds the instance and fills the static
        // fields, and later calls return it.
        if (instance == null) {
            instance = new PhoneInfoManager();
        }
        return instance;
    }

    /**
     * Reads APP_CHANNEL from the application's manifest meta-data. It returns "" when the package
     * manager is missing, the package is not found or there is no meta-data, and null when the
     * meta-data lacks the key.
     */
    private String getAppChannel() {
        String channel = "";
        try {
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(App.getInstance().getPackageName(),
                        PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    channel = applicationInfo.metaData.getString("APP_CHANNEL");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * @return 应用市场名称
     */
    public String getMarketName() {
        if (channelStores != null) {
            // An empty channel yields ""; a channel with no entry in the map yields null from the
            // lookup.
            return TextUtils.isEmpty(getAppChannel()) ? "" : channelStores.get(getAppChannel());
        }
        return "";
    }

    public Boolean isEmulator() {
        // True when any fingerprint, model, manufacturer, brand/device or product marker of common
        // emulator builds is present; a device matching none returns false.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) || "google_sdk".equals(Build.PRODUCT);
    }

    public String getVersionName() {
        String packageName = App.getInstance().getPackageName();
        String version = "";
        try {
            // Flags 0 asks for no extra package data, since only versionName is used; a missing
            // package leaves the result empty.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version + "";
    }

    /**
     * android id
     */
    public String getAndroidId() {
        String androidId = Settings.Secure.getString(
                App.getInstance().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "";
        }
        return androidId;
    }

    /**
     * sd卡 cid
     */
    public String getSdCardCid() {
        String cid = "";
        try {
            // Prefers mmcblk1 and falls back to mmcblk0 when /sys/block/mmcblk1 is absent or not a
            // directory, giving for example "cat /sys/block/mmcblk0/device/cid".
            String cmd = "cat /sys/block/";
            String cardName = "mmcblk1";
            File cardFile = new File("/sys/block/" + cardName);
            if (!cardFile.exists() || !cardFile.isDirectory()) {
                cardName = "mmcblk0";
            }

            cmd += cardName;
            cmd += "/device/cid";

            Process process = Runtime.getRuntime().exec(cmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Only the first output line is kept; no output gives null, which is turned into ""
            // below.
            cid = reader.readLine();
            reader.close();
            process.destroy();
            if (null == cid) {
                cid = "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cid;
    }

    @SuppressLint("MissingPermission")
    public String getImei() {
        String imei = "";
        // Asks for the phone permission group before the device id is read.
        PermissionUtils.of("android.permission-group.PHONE").request();
        try {
            if (telephonyManager != null) {
                // Stays "" when the telephony service is unavailable or the call throws.
                imei += telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * mac地址
     */
    public String getMacAddress() {
        String mac = "";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : all) {
                // Only the interface named wlan0, matched case-insensitively, is used; with no
                // such interface the result stays "".
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = networkInterface.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder sb = new StringBuilder();
                for (byte b : macBytes) {
                    // Masking with 0xFF turns signed bytes into 0–255. Hex digits are not
                    // zero-padded, so bytes 0x0A and 0xFF give "a:ff" once the trailing colon is
                    // removed.
                    sb.append(Integer.toHexString(b & 0xFF) + ":");
                }

                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                mac = sb.toString();
                break;
            }
        } catch (Exception e) {
        }
        return mac;
    }

    /**
     * 获得手机型号
     */
    public String getModel() {
        return Build.MODEL + "";
    }

    /**
     * 获得设备板型
     */
    public String getBoard() {
        return Build.BOARD + "";
    }

    /**
     * 获得手机系统版本
     */
    public String getOsVersion() {
        return Build.VERSION.RELEASE + "";
    }

    @SuppressLint("MissingPermission")
    public String getPhoneNumber() {
        // The result stays "N/A" if getLine1Number throws, including when telephonyManager is
        // null; a null number becomes "".
        String out = "N/A";
        try {
            out = telephonyManager.getLine1Number();
        } catch (Exception ignored) {
        }

        return (out == null ? "" : out);
    }

    //获取分辨率
    public String getScreenResolution() {
        DisplayMetrics dm = App.getInstance().getResources().getDisplayMetrics();
        // Formatted as width*height in pixels, for example "1080*1920".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public String getCpuName() {
        Log.i(TAG, "getCpuName: CPU名称:" + Build.HARDWARE);
        return Build.HARDWARE + "";
    }

    public String getMemTotal() {
        String memTotal = "";
        try {
            // readMemInfo returns the text after the colon, such as "3809620 kB", or null when no
            // MemTotal line exists.
            memTotal = readMemInfo("MemTotal");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "getMemTotal: " + Formatter.formatFileSize(App.getInstance(), NumberParser.parseLong(memTotal) * 1024L) + "  总内存：" + memTotal);
        // /proc/meminfo reports kilobytes, so the figure is multiplied by 1024 before formatting;
        // 2048 becomes 2,097,152 bytes.
        return Formatter.formatFileSize(App.getInstance(), NumberParser.parseLong(memTotal) * 1024L) + "";
    }

    //从/proc/meminfo读取指定项的值
    private String readMemInfo(String tag) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"));
        // matches() must cover the whole line, so the tag has to start the line; group 1 captures
        // everything after the colon and its surrounding spaces.
        Pattern pattern = Pattern.compile(tag + "\\s*:\\s*(.*)");
        try {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                Matcher mr = pattern.matcher(line);
                if (mr.matches()) {
                    return mr.group(1);
                }
            }
        } finally {
            // Runs on every exit from the loop, including the early return of a match.
            bufferedReader.close();
        }
        return null;
    }

    public String getExternalStorageSize() {
        PermissionUtils.of("android.permission-group.STORAGE");
        File externalStorage = Environment.getExternalStorageDirectory();
        long totalSpace = externalStorage.getTotalSpace();
        long usableSpace = externalStorage.getUsableSpace();
        float p = (float) usableSpace / (float) totalSpace;
        String total = Formatter.formatFileSize(App.getInstance(), totalSpace);
        String usable = Formatter.formatFileSize(App.getInstance(), usableSpace);
        Log.i(TAG, "getMobileSpace: 总大小:" + total + "   可用大小:" + usable);
        // Usable space only feeds the log line; the return value is the formatted total alone.
        return total + "";
    }

}
