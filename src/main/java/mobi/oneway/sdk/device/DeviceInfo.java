/*
 * Static helpers that read device state from Android system services, /proc files, Settings and
 * Build: battery, memory, audio, telephony, Wi-Fi, sensors, connectivity, identifiers, kernel and
 * baseband. System services are fetched through ServiceLocator, and several methods also need
 * ContextHolder's context. Failures are reported by sentinel values rather than exceptions in most
 * methods: "" or null for strings, and -1 or -2 for numbers. Two private enums choose which field
 * the shared getTelephonyInfo and getWifiInfo helpers return. The public static useRandomUuid
 * switch is shared state that decides how getUniqueId behaves.
 */
package mobi.oneway.sdk.device;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import mobi.oneway.sdk.core.ContextHolder;
import mobi.oneway.sdk.util.FileUtil;
import mobi.oneway.sdk.util.Logger;
import mobi.oneway.sdk.util.RegexUtil;
import mobi.oneway.sdk.util.ServiceLocator;
import mobi.oneway.sdk.util.StringUtil;

/**
 * Provides device information
 * <br/>
 * 用于提供设备相关信息
 */
@SuppressWarnings("WeakerAccess")
public class DeviceInfo {

    /**
     * When true, getUniqueId returns a new random UUID on every call instead of UniqueIdProvider's
     * id. The flag is read on each call, so changing it only affects later calls.
     */
    public static boolean useRandomUuid = false;

    /**
     * Returns -1 both when there is no battery intent and when the status extra is missing.
     */
    public static int getBatteryStatus() {
        Intent intent = getBatteryIntent();
        return intent != null ? intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : -1;
    }

    /**
     * 单位：KB
     */
    public static long getMemTotal() {
        // The case-insensitive flag lets the pattern match any capitalisation of the label. The
        // value comes in kB, as /proc/meminfo reports it.
        return readMemInfoValue("(?i)MemTotal");
    }

    /**
     * 单位：KB
     */
    public static long getMemFree() {
        return readMemInfoValue("(?i)MemFree");
    }

    /**
     * 单位：byte
     */
    public static long getAvailableMemory() {
        // Unlike getMemTotal and getMemFree, which return kB, availMem is in bytes. Returns -1
        // when the activity service is unavailable.
        final ActivityManager am = getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return -1;

        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memInfo);
        return memInfo.availMem;
    }

    public static boolean isRooted() {
        // The result depends only on whether FileUtil finds a binary named su.
        return FileUtil.binaryExists("su");
    }

    private static boolean canReadPhoneState() {
        // Always true, so the IMSI, IMEI and SIM serial branches of getTelephonyInfo never take
        // their "" fallback.
        return true;
    }

    private static Intent getBatteryIntent() {
        // registerReceiver with a null receiver registers nothing and returns the current sticky
        // ACTION_BATTERY_CHANGED intent. Returns null when there is no context.
        return ContextHolder.getContext() == null ? null : ContextHolder.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static int getAudioVolume(int streamType) {
        // -1 means there is no context and -2 means there is no audio service. Otherwise the
        // volume is given in that stream's own index range.
        if (ContextHolder.getContext() == null) return -1;
        AudioManager audioManager = getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null ? -2 : audioManager.getStreamVolume(streamType);

    }

    public static String getDeviceBuildInfo() {
        // Build.MODEL is included twice, under the labels "Modal:" and "MODEL:".
        return StringUtil.joinWrapped("[", "]", ",", new Object[]{
            "Modal:" + Build.MODEL,
            "BOARD:" + Build.BOARD,
            "BOOTLOADER:" + Build.BOOTLOADER,
            "BRAND:" + Build.BRAND,
            "CPU_ABI:" + Build.CPU_ABI,
            "CPU_ABI2:\t" + Build.CPU_ABI2,
            "DEVICE:" + Build.DEVICE,
            "DISPLAY:" + Build.DISPLAY,
            "FINGERPRINT:" + Build.FINGERPRINT,
            "HARDWARE:" + Build.HARDWARE,
            "HOST:" + Build.HOST,
            "ID:" + Build.ID,
            "MANUFACTURER:" + Build.MANUFACTURER,
            "MODEL:" + Build.MODEL,
            "PRODUCT:" + Build.PRODUCT,
            "RADIO:" + Build.RADIO,
            "SERIAL:" + Build.SERIAL,
            "TYPE:" + Build.TYPE});
    }

    private static String unquote(String s) {
        // null becomes "". A value wrapped in double quotes loses only the outer pair, for example
        // "\"Home\"" becomes "Home".
        if (s == null) {
            s = "";
        }
        else if (s.startsWith("\"") && s.endsWith("\"")) {
            s = s.substring(1, s.length() - 1);
        }
        return s;
    }

    @SuppressWarnings({"DeprecatedIsStillUsed"})
    @Deprecated
    public static String getSystemProperty(String property, String defaultValue) {
        // Reads a Java system property through System.getProperty, not an Android system property.
        // defaultValue is returned when the property is unset.
        return System.getProperty(property, defaultValue);
    }

    private static String getTelephonyInfo(TelephonyField field) {
        String ret;
        // Any Throwable, such as a SecurityException when a phone permission is missing, is logged
        // and turned into "".
        try {
            TelephonyManager tm = getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) return "";
            switch (field) {
                case IMSI:
                    ret = canReadPhoneState() ? tm.getSubscriberId() : "";
                    break;
                case IMEI:
                    ret = canReadPhoneState() ? tm.getDeviceId() : "";
                    break;
                case simSerialNumber:
                    ret = canReadPhoneState() ? tm.getSimSerialNumber() : "";
                    break;
                case networkType:
                    // Numeric codes are stored as strings so that one method can serve every
                    // field. getNetworkType and getSimState parse them back.
                    ret = tm.getNetworkType() + "";
                    break;
                case networkOperator:
                    ret = tm.getNetworkOperator();
                    break;
                case networkOperatorName:
                    ret = tm.getNetworkOperatorName();
                    break;
                case simState:
                    ret = tm.getSimState() + "";
                    break;
                case simOperator:
                    ret = tm.getSimOperator();
                    break;
                case simOperatorName:
                    ret = tm.getSimOperatorName();
                    break;
                default:
                    ret = "";
            }
        } catch (Throwable e) {
            Logger.log("exception on getting ", field, ": ", e);
            ret = "";
        }
        return ret;
    }

    private static String getWifiInfo(WifiField field) {
        String ret;
        WifiManager wifiManager = getSystemService(Context.WIFI_SERVICE);
        // There is no try/catch here, unlike getTelephonyInfo, so an exception from the Wi-Fi
        // service reaches the caller. A missing service or missing connection info gives "", while
        // a null field value from WifiInfo is passed through.
        if (wifiManager == null) return "";
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) return "";
        switch (field) {
            case MAC:
                ret = wifiInfo.getMacAddress();
                break;
            case SSID:
                // The SSID is passed through unquote to remove surrounding quotes.
                ret = unquote(wifiInfo.getSSID());
                break;
            case BSSID:
                ret = wifiInfo.getBSSID();
                break;
            default:
                ret = "";
        }
        return ret;
    }

    public static boolean isLargeScreen(Context context) {
        // Masks the screen-size bits, so both LARGE and XLARGE count as large. A null context
        // gives false.
        return context != null
            && (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE; // SCREENLAYOUT_SIZE_LARGE = 3
    }

    public static int getNetworkType() {
        String network = getTelephonyInfo(TelephonyField.networkType);
        // An empty string, which includes every failure, becomes -1. Otherwise the
        // TelephonyManager network type code is parsed back.
        return TextUtils.isEmpty(network) ? -1 : Integer.valueOf(network);
    }

    /**
     * @param name Name of system service
     * @param <T>  Type of system service
     */
    private static <T extends Object> T getSystemService(String name) {
        // An unchecked generic: the type the caller assigns to decides T, so a wrong name only
        // fails with a ClassCastException at that assignment.
        return ServiceLocator.getService(name);
    }

    /**
     * @param fieldName name of the value, e.g. MemTotal, MemFree
     * @return value in KB or -1 if wrong
     */
    private static long readMemInfoValue(String fieldName) {
        long ret = -1;
        // For example, "(?i)MemTotal" builds "(?i)MemTotal:\s+(\d+)", which captures 3852340 from
        // "MemTotal:  3852340 kB".
        String fieldPattern = fieldName + ":\\s+(\\d+)";
        try {
            String info = FileUtil.readText("/proc/meminfo");
            String value = RegexUtil.findGroup(info, fieldPattern, 1);
            if (!TextUtils.isEmpty(value)) {
                ret = Long.parseLong(value);
            }
            else {
                int index = "(?i)MemTotal".equals(fieldName) ? 0 : 1;
                value = RegexUtil.findGroup(StringUtil.lineAt(info, index), "\\d+", 0);
                if (!TextUtils.isEmpty(value)) {
                    ret = Long.parseLong(value);
                }
            }
        } catch (Throwable e) {
            // Any failure, including an unreadable file or a number too large for parseLong,
            // leaves the result at -1.
            Logger.error("getMemoryInfo " + fieldName + " error: " + e.getMessage());
        }

        return ret;
    }

    public static String getNetworkOperator() {
        return getTelephonyInfo(TelephonyField.networkOperator);
    }

    public static String getNetworkOperatorName() {
        return getTelephonyInfo(TelephonyField.networkOperatorName);
    }

    public static String getSimOperator() {
        return getTelephonyInfo(TelephonyField.simOperator);
    }

    public static String getSimOperatorName() {
        return getTelephonyInfo(TelephonyField.simOperatorName);
    }

    public static String getImsi() {
        return getTelephonyInfo(TelephonyField.IMSI);
    }

    public static String getSimSerialNumber() {
        return getTelephonyInfo(TelephonyField.simSerialNumber);
    }

    public static int getSimState() {
        String simState = getTelephonyInfo(TelephonyField.simState);
        // Returns -1 on failure; otherwise returns a TelephonyManager SIM_STATE code.
        return TextUtils.isEmpty(simState) ? -1 : Integer.valueOf(simState);
    }

    public static String getImei() {
        return getTelephonyInfo(TelephonyField.IMEI);
    }

    public static String getMacAddress() {
        return getWifiInfo(WifiField.MAC);
    }

    public static String getSsid() {
        return getWifiInfo(WifiField.SSID);
    }

    public static String getBssid() {
        return getWifiInfo(WifiField.BSSID);
    }

    public static String getAndroidId() {
        // Returns null rather than "" when there is no context or the lookup throws.
        String androidId = null;
        Context context = ContextHolder.getContext();
        if (context != null) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return androidId;
    }

    public static String getUniqueId() {
        return useRandomUuid ? generateUuid() : UniqueIdProvider.getId();

    }

    public static boolean hasBluetooth() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static String getSensorTypes() {
        SensorManager sm = getSystemService(Context.SENSOR_SERVICE);
        if (sm == null) return "";
        List<Integer> list = new ArrayList<>();
        // Sensor type codes are collected with duplicates kept, then sorted in ascending order so
        // the joined string does not depend on the order the sensors are listed. For example,
        // types 4, 1, 1 give 1, 1, 4 before joining with "_".
        for (Sensor sensor : sm.getSensorList(Sensor.TYPE_ALL)) {
            list.add(sensor.getType());
        }
        Collections.sort(list);
        return StringUtil.join("_", list);
    }

    public static boolean isWifiConnected() {
        boolean wifiConnected = false;
        ConnectivityManager cm = getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return wifiConnected;
        // tm is not used beyond this check, but when it is null the method returns false even if
        // Wi-Fi is active.
        TelephonyManager tm = getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) return wifiConnected;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // Wi-Fi only counts as connected when the background data setting is also enabled and the
        // active network is connected.
        if (activeNetwork != null && cm.getBackgroundDataSetting() && activeNetwork.isConnected()) {
            wifiConnected = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI && activeNetwork.isConnected();
        }
        return wifiConnected;
    }

    // 基带版本接口，涉及隐私
    public static String getBasebandVersion() {
        String ret;
        try {
            // Reads android.os.SystemProperties through reflection; its get is static, so it is
            // invoked on no instance. Returns "no message" when the property is absent and "" on
            // any reflection failure.
            final Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            final Method get = systemProperties.getMethod("get", String.class, String.class);

            ret = (String) get.invoke(null, "gsm.version.baseband", "no message");
        } catch (Exception e) {
            e.printStackTrace();
            ret = "";
        }
        return ret;
    }

    public static String getKernelVersion() {
        String result;
        try {
            String content = FileUtil.readText("/proc/version");
            // The non-greedy group stops at the first whitespace, so "Linux version 4.14.117-perf
            // (build@host)" yields "4.14.117-perf". A read or regex exception gives "".
            result = RegexUtil.findGroup(content, "Linux version\\s+(.+?)\\s", 1);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static boolean isNetworkConnected() {
        boolean connected = false;
        ConnectivityManager cm = getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            connected = info != null && info.isConnected();
        }
        return connected;
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static boolean isHeadsetPlugged() {
        boolean headPlugged = false;
        AudioManager audioManager = getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            //noinspection deprecation
            headPlugged = audioManager.isWiredHeadsetOn();
        }
        return headPlugged;
    }

    public static int getRingerMode() {
        if (ContextHolder.getContext() == null) return -1;
        AudioManager audioManager = getSystemService(Context.AUDIO_SERVICE);
        // Uses the same -1 and -2 conventions as getAudioVolume; otherwise returns an AudioManager
        // RINGER_MODE value.
        return audioManager == null ? -2 : audioManager.getRingerMode();
    }

    public static int getScreenBrightness() {
        // Returns -1 when there is no context or the brightness setting is absent.
        return ContextHolder.getContext() == null ? -1 : Settings.System.getInt(ContextHolder.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    public static float getBatteryLevel() {
        Intent intent = getBatteryIntent();
        if (intent == null) return -1;
        // Level divided by scale as a float, for example 45 / 100 gives 0.45. Returns -1 when
        // there is no battery intent.
        return (float)intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)/intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
    }

    /**
     * Used with getWifiInfo()
     */
    private enum WifiField {
        MAC, SSID, BSSID
    }

    /**
     * Used with getTelephonyInfo()
     */
    private enum TelephonyField {
        IMSI, IMEI, simSerialNumber, networkType,
        networkOperator, networkOperatorName, simOperator, simOperatorName, simState,
    }
}
