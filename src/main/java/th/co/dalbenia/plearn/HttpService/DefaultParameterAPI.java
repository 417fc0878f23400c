/*
 * Gathers device and app details in one pass in the constructor: OS release, app version name,
 * carrier name, a non-loopback IP address, a device ID, the model and the package name. The
 * getters then return these stored strings without further lookups, and any lookup that throws
 * leaves its field at the empty-string default.
 */
package th.co.dalbenia.plearn.HttpService;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class DefaultParameterAPI {

    String udid = "";
    String app_version = "";
    String os_version = "";
    String os = "android";
    String network = "";

    String ipaddress = "";
    String platform_name = "";
    String platform = "";
    String applicationid = "";
    public Context context;

    /**
     * The context must be non-null, since it is dereferenced for the package manager, the
     * telephony service and the content resolver.
     */
    public DefaultParameterAPI(Context context) {

        this.context = context;
        os_version = Build.VERSION.RELEASE;

        //get app_version
        PackageInfo pInfo = null;
        // On NameNotFoundException, app_version stays "" and construction carries on.
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            app_version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //get operator
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = manager.getNetworkOperatorName();
        // the first IPv4 address found is kept, else the last non-loopback address found
        String ip = "";
        try {
            // The label lets the IPv4 match leave both the interface loop and the address loop at
            // once.
            scan:
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {

                        ip = inetAddress.getHostAddress().toUpperCase();

                        boolean isIPv4 = ip.indexOf(':')<0;
                        if (isIPv4)
                            break scan;

                    }
                }
            }
        } catch (Exception e) { e.printStackTrace(); }

        // This local shadows the udid field and is copied into it below.
        String udid = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        String brand = Build.MODEL;

        applicationid =context.getPackageName();

        this.udid = udid;
        network = carrierName;
        this.ipaddress = ip;
        platform_name = brand;
        platform = "pd";
    }

    public String getUdid() {
        return udid;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getOs() {
        return os;
    }

    public String getNetwork() {
        return network;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public String getPlatform() {
        return platform;
    }

    public String getApplicationid() {
        return applicationid;
    }

    public Context getContext() {
        return context;
    }
}
