/*
 * Static helpers that inspect the device and installed packages: running processes and services,
 * network state and country, device identifiers, a user-agent string, and the services that
 * installed apps declare for the "com.cmcc.music.aoe.Register" intent. The methods hold no state
 * of their own; nextSequenceNumber advances the shared Config.msgSeq counter, and hasAppId and
 * hasAppKey only read Config. getLastService chains queryIntentServices, listAoeApps and APK file
 * timestamps to pick one Register service among several apps, while getInstalledAppIds,
 * getThirdPartyApps and getAppInfo each query PackageManager on their own. Many lookups return
 * null, an empty string or false when nothing matches instead of throwing.
 */
package com.cmcc.aoe.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.model2.Config;
import com.cmcc.aoe.model2.Credentials;
import com.cmcc.music.aoe.AOEService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class AoeUtils
{

    public static byte enabledFlags[] = {
        1, 0
    };

    public AoeUtils()
    {
    }

    /**
     * Walks every running app process without stopping early and returns the name whose pid
     * matches, or "" when none does; with a repeated pid, the last match wins.
     */
    public static String getProcessName(Context context, int pid)
    {
        String processName = "";
        Iterator iterator = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses().iterator();
        do
        {
            if(!iterator.hasNext())
            {
                break;
            }
            android.app.ActivityManager.RunningAppProcessInfo processInfo = (android.app.ActivityManager.RunningAppProcessInfo)iterator.next();
            if(processInfo.pid == pid)
            {
                processName = processInfo.processName;
            }
        } while(true);
        return processName;
    }

    /**
     * Removes a leading "package:" and trims the rest, so "package:com.a.b " becomes "com.a.b";
     * null, empty or unprefixed input comes back unchanged and untrimmed.
     */
    public static String stripPackagePrefix(String packageName)
    {
        if(packageName != null && packageName.length() > 0 && packageName.startsWith("package:"))
        {
            packageName = packageName.substring("package:".length()).trim();
        }
        return packageName;
    }

    public static boolean hasAppId()
    {
        // True only when Config.proxyHost is non-null and non-empty.
        return Config.proxyHost != null && Config.proxyHost.length() > 0;
    }

    public static boolean isNetworkAvailable(Context context)
    {
        AoeLog.info("AOESERVICES", "isNetworkAvailable START");
        boolean available = false;
        NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Only this case returns true, and only then are the two state lines logged.
        if(networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected())
        {
            available = true;
            AoeLog.info("AOESERVICES", "NetworkInfo isAvailable() = " + networkInfo.isAvailable());
            AoeLog.info("AOESERVICES", "NetworkInfo isConnected() = " + networkInfo.isConnected());
        }
        return available;
    }

    public static boolean isServiceRunning(Context context, String className)
    {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 running services are inspected, and the class name must match exactly
        // while the package is ignored.
        List services = activityManager.getRunningServices(100);
        if(services.size() > 0)
        {
            for(int i = 0; i < services.size(); i++)
            {
                if(((android.app.ActivityManager.RunningServiceInfo)services.get(i)).service.getClassName().equals(className))
                {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Hex-encodes the SHA-256 of the UTF-8 bytes as two lowercase digits per byte, 64 characters
     * in all. If SHA-256 is unavailable, the input comes back unchanged; if UTF-8 encoding fails,
     * the result is null.
     */
    private static String sha256Hex(String text)
    {
        MessageDigest messageDigest;
        try
        {
            messageDigest = MessageDigest.getInstance("SHA-256");
        }
        catch(NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            return text;
        }
        try
        {
            messageDigest.update(text.getBytes("UTF-8"));
            byte digest[] = messageDigest.digest();
            StringBuffer hexText = new StringBuffer();
            for(int i = 0; i < digest.length; i++)
            {
                String hex = Integer.toHexString(digest[i] & 0xff);
                // toHexString drops a leading zero, so byte 0x0a gives "a"; the padding turns it
                // into "0a" and keeps every byte at two characters.
                if(hex.length() == 1)
                {
                    hexText.append('0');
                }
                hexText.append(hex);
            }
            text = hexText.toString();
            return text;
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
            text = null;
        }
        return text;
    }

    /**
     * Maps each app id to its package name for installed apps whose appid_with_music_aoe metadata
     * is set; a later package with the same id replaces the earlier one in the map.
     */
    public static HashMap getInstalledAppIds(Context context)
    {
        List apps = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        HashMap appIds = new HashMap();
        Iterator iterator = apps.iterator();
        do
        {
            if(!iterator.hasNext())
            {
                break;
            }
            ApplicationInfo appInfo = (ApplicationInfo)iterator.next();
            if(appInfo.metaData != null)
            {
                String metaValue = appInfo.metaData.getString("appid_with_music_aoe");
                // The id is the text between the first "(" and the first ")": "x(123)y" yields
                // "123". Without "(", indexOf gives -1, so "12)" still passes and yields "12"; a
                // value with no ")" or with ")" before "(" is skipped.
                if(metaValue != null && metaValue.length() > 0 && metaValue.indexOf(")") > metaValue.indexOf("("))
                {
                    String appId = metaValue.substring(1 + metaValue.indexOf("("), metaValue.indexOf(")"));
                    String packageName = appInfo.packageName;
                    AoeLog.info("AOESERVICES", "installedPackagesWithAOEInfo appid = " + appId);
                    AoeLog.info("AOESERVICES", "installedPackagesWithAOEInfo packageName = " + packageName);
                    appIds.put(appId, packageName);
                }
            }
        } while(true);
        return appIds;
    }

    public static boolean hasAppKey()
    {
        // True only when Config.getCachedKey() returns a non-empty array; it is called once for
        // the null check and again for the length.
        return Config.getCachedKey() != null && Config.getCachedKey().length > 0;
    }

    public static boolean isProcessRunning(Context context, String processName)
    {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List processes = activityManager.getRunningAppProcesses();
        // A null or empty process list gives false; otherwise the process name must match exactly.
        if(processes != null && processes.size() > 0)
        {
            for(int i = 0; i < processes.size(); i++)
            {
                if(((android.app.ActivityManager.RunningAppProcessInfo)processes.get(i)).processName.equals(processName))
                {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Finds the running service with class name className and returns the "com.cmcc.music.aoe.Register"
     * service entry with the same package and class. Only the first running match is tried.
     */
    public static ResolveInfo findRegisteredService(Context context, String className)
    {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List services = activityManager.getRunningServices(100);
        if(services.size() > 0)
        {
            for(int i = 0; i < services.size(); i++)
            {
                if(!((android.app.ActivityManager.RunningServiceInfo)services.get(i)).service.getClassName().equals(className))
                {
                    continue;
                }
                android.app.ActivityManager.RunningServiceInfo runningService = (android.app.ActivityManager.RunningServiceInfo)services.get(i);
                // The Register query runs only once a running match is found, and a hit needs both
                // the package and the class to equal the running service's component.
                List registered = context.getPackageManager().queryIntentServices(new Intent("com.cmcc.music.aoe.Register"), PackageManager.GET_META_DATA);
                int k = 0;
                while(k < registered.size()) 
                {
                    ResolveInfo resolveInfo = (ResolveInfo)registered.get(k);
                    if(resolveInfo.serviceInfo.packageName.equals(runningService.service.getPackageName()) && resolveInfo.serviceInfo.name.equals(runningService.service.getClassName()))
                    {
                        return resolveInfo;
                    }
                    k++;
                }
                break;
            }

        }
        return null;
    }

    public static String getPhoneInfo(Context context)
    {
        context.getSystemService(Context.TELEPHONY_SERVICE);
        return null;
    }

    public static boolean isTestMode()
    {
        return false;
    }

    public static int nextSequenceNumber()
    {
        // Once msgSeq reaches Integer.MAX_VALUE (0x7fffffff), it is reset before the increment so
        // the addition cannot overflow; that call returns 1 and the sequence continues 2, 3 and so
        // on.
        if(Config.msgSeq >= 0x7fffffff)
        {
            Config.msgSeq = 0;
        }
        Config.msgSeq = 1 + Config.msgSeq;
        return Config.msgSeq;
    }

    /**
     * Returns null when the package is not installed; otherwise the Credentials carry the package
     * name in imsi, the app label in imei and the version name in iccid.
     */
    public static Credentials getAppInfo(Context context, String packageName)
    {
        Credentials credentials = new Credentials();
        PackageManager packageManager = context.getPackageManager();
        try
        {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            credentials.imsi = packageInfo.applicationInfo.packageName;
            credentials.imei = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
            credentials.iccid = packageInfo.versionName;
        }
        catch(android.content.pm.PackageManager.NameNotFoundException e)
        {
            AoeLog.error("AOESERVICES", "getSelectedAppInfo e:" + e.toString());
            credentials = null;
            e.printStackTrace();
        }
        return credentials;
    }

    public static String getDeviceId(Context context)
    {
        String deviceId = null;
        // Null when the telephony service is absent; otherwise whatever getDeviceId reports, which
        // may itself be null.
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager != null)
        {
            deviceId = telephonyManager.getDeviceId();
        }
        return deviceId;
    }

    public static String getOsVersion()
    {
        return "Android" + android.os.Build.VERSION.RELEASE;
    }

    public static String getMacAddress(Context context)
    {
        // Null when there is no WifiManager or no connection info.
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        if(wifiManager != null)
        {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if(wifiInfo != null)
            {
                return wifiInfo.getMacAddress();
            }
        }
        return null;
    }

    public static String generateUniqueId(Context context)
    {
        String uniqueId = null;
        // The time is formatted only to the second, so two calls within the same second on the
        // same device hash the same input and return the same id.
        String time = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)).format(new Date(System.currentTimeMillis()));
        String deviceId = getDeviceId(context);
        if(deviceId == null)
        {
            // no device id: fall back to the MAC address
            String macAddress = getMacAddress(context);
            if(macAddress != null)
            {
                uniqueId = sha256Hex(macAddress + time);
            }
        } else
        {
            // An empty device id yields null here and does not fall back to the MAC address.
            if(deviceId.length() > 0)
            {
                uniqueId = sha256Hex(deviceId + time);
            }
        }
        return uniqueId;
    }

    /**
     * Builds for example "UA: AOIP=1.0;OS=Android<release>;DEV=<model>;SCREEN=1080*1920", width
     * before height in pixels, and appends ";IMSI=<id>" only when a non-empty subscriber id is
     * available.
     */
    public static String getUserAgent(Context context)
    {
        String osVersion = getOsVersion();
        String model = android.os.Build.MODEL;
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        String userAgent = "UA: AOIP=1.0;OS=" + osVersion + ";DEV=" + model + ";SCREEN=" + metrics.widthPixels + "*" + metrics.heightPixels;
        String imsi;
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        imsi = null;
        if(telephonyManager != null)
        {
            imsi = telephonyManager.getSubscriberId();
        }
        if(imsi != null && imsi.length() > 0)
        {
            userAgent = userAgent + ";";
            userAgent = userAgent + "IMSI=";
            userAgent = userAgent + imsi;
        }
        return userAgent;
    }

    /**
     * Chooses one Register service: the highest service_version wins, a tie is broken by the
     * smallest lastModified time of the package's APK file, and if nothing was chosen the first
     * query result is used. Example: A at 1.2, with B and C at 1.5 and APK times of 1000 for B and
     * 2000 for C, picks B. Returns null only when no service answers the intent.
     */
    public static ResolveInfo getLastService(Context context)
    {
        List serviceList = context.getPackageManager().queryIntentServices(new Intent("com.cmcc.music.aoe.Register"), PackageManager.GET_META_DATA);
        AoeLog.debug("AOESERVICES", "[getLastService] services:" + serviceList);
        ResolveInfo chosen = null;
        float version = 0.0F;
        // pick the service with the highest declared version
        for(int j = 0; j < serviceList.size(); j++)
        {
            ResolveInfo candidate = (ResolveInfo)serviceList.get(j);
            float candidateVersion = candidate.serviceInfo.metaData.getFloat("service_version");
            // The comparison is strict, so a service at version 0 or below is never picked here.
            // In that case chosen stays null until the final fallback.
            if(candidateVersion > version)
            {
                chosen = candidate;
                version = candidateVersion;
            }
        }

        LinkedList tied = new LinkedList();
        for(Iterator iterator = serviceList.iterator(); iterator.hasNext();)
        {
            ResolveInfo service = (ResolveInfo)iterator.next();
            // Exact float equality; when version is still 0, every version-0 service lands in this
            // list.
            if(service.serviceInfo.metaData.getFloat("service_version") == version)
            {
                tied.add(service);
            }
        }

        // several services share that version: key them by the install time of their package
        HashMap servicesByTime = new HashMap();
        // A single tied service keeps the choice from the first loop; only two or more trigger the
        // time lookup.
        if(tied.size() > 1)
        {
            List aoeApps = listAoeApps(context);
            AoeLog.debug("AOESERVICES", "appInfos.size" + aoeApps.size());
            for(Iterator tiedIterator = tied.iterator(); tiedIterator.hasNext();)
            {
                ResolveInfo tiedService = (ResolveInfo)tiedIterator.next();
                for(Iterator appIterator = aoeApps.iterator(); appIterator.hasNext();)
                {
                    ApplicationInfo app = (ApplicationInfo)appIterator.next();
                    // A tied service whose package is missing from listAoeApps gets no entry, and
                    // since the key is the APK's lastModified, two services with the same time
                    // leave only the later one in the map.
                    if(tiedService.serviceInfo.packageName.equals(app.packageName))
                    {
                        String sourceDir = app.sourceDir;
                        long modified = (new File(sourceDir)).lastModified();
                        servicesByTime.put(modified, tiedService);
                        AoeLog.debug("AOESERVICES", "[getLastService] appInfo.packageName:" + app.packageName);
                        AoeLog.debug("AOESERVICES", "[getLastService] modify time:" + modified);
                    }
                }
            }
        }
        if(!servicesByTime.isEmpty())
        {
            // take the oldest one
            Set set = servicesByTime.keySet();
            AoeLog.debug("AOESERVICES", "map.size:" + servicesByTime.size());
            Iterator timeIterator = set.iterator();
            // The map is non-empty here, so the first next() cannot fail; the loop keeps the
            // smallest key.
            long oldest = ((Long)timeIterator.next()).longValue();
            while(timeIterator.hasNext())
            {
                long time = ((Long)timeIterator.next()).longValue();
                if(time < oldest)
                {
                    oldest = time;
                }
            }
            chosen = (ResolveInfo)servicesByTime.get(oldest);
        }
        AoeLog.debug("AOESERVICES", "[getLastService] version:" + version);
        // Reached when no version exceeded 0 and no timed choice was made; the first service in
        // query order is used.
        if(chosen == null && serviceList.size() > 0)
        {
            chosen = (ResolveInfo)serviceList.get(0);
            AoeLog.debug("AOESERVICES", "[getLastpackagename]:" + chosen.serviceInfo.packageName);
        }
        return chosen;
    }

    public static boolean isDomesticNetwork(Context context)
    {
        AoeLog.info("AOESERVICES", "checkNetWorkCountry START");
        boolean domestic;
        // type 0 is a mobile connection
        if(((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE)
        {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String countryIso = telephonyManager.getNetworkCountryIso();
            String operator = telephonyManager.getNetworkOperator();
            AoeLog.debug("AOESERVICES", "checkNetWorkCountry countryIso = " + countryIso);
            AoeLog.debug("AOESERVICES", "checkNetWorkCountry countryOpr = " + operator);
            if(!countryIso.equals("cn"))
            {
                domestic = false;
            } else
            {
                domestic = true;
            }
        } else
        {
            domestic = true;
        }
        AoeLog.info("AOESERVICES", "checkNetWorkCountry END, ret = " + domestic);
        return domestic;
    }

    /**
     * Reads the service_version metadata of this package's AOEService entry as a string; returns
     * "" when the component is not found.
     */
    public static String getAoeVersion(Context context)
    {
        String version = "";
        ServiceInfo serviceInfo = null;
        ComponentName componentName = new ComponentName(context, AOEService.class);
        try
        {
            serviceInfo = context.getPackageManager().getServiceInfo(componentName, PackageManager.GET_META_DATA);
        }
        catch(android.content.pm.PackageManager.NameNotFoundException e)
        {
            AoeLog.error("AOESERVICES", "getAOEVersion e:" + e.toString());
            e.printStackTrace();
        }
        if(serviceInfo != null)
        {
            version = serviceInfo.metaData.getString("service_version");
        }
        return version;
    }

    /**
     * Collects one Credentials per package whose FLAG_SYSTEM bit is clear, filled with package
     * name, label and version name in the same fields that getAppInfo uses.
     */
    public static List getThirdPartyApps(Context context)
    {
        ArrayList apps = new ArrayList();
        PackageManager packageManager = context.getPackageManager();
        List packages = packageManager.getInstalledPackages(0);
        for(int i = 0; i < packages.size(); i++)
        {
            PackageInfo packageInfo = (PackageInfo)packages.get(i);
            // skip system applications
            if((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)
            {
                Credentials credentials = new Credentials();
                credentials.imsi = packageInfo.applicationInfo.packageName;
                credentials.imei = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
                credentials.iccid = packageInfo.versionName;
                apps.add(credentials);
            }
        }

        return apps;
    }

    /**
     * Lists installed packages whose appid_with_music_aoe metadata is present in any format,
     * whereas getInstalledAppIds also needs the parentheses; a package that vanishes between the
     * two PackageManager calls is skipped.
     */
    private static List listAoeApps(Context context)
    {
        LinkedList aoeApps = new LinkedList();
        List packages = context.getPackageManager().getInstalledPackages(0);
        for(int i = 0; i < packages.size(); i++)
        {
            try
            {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(((PackageInfo)packages.get(i)).packageName, PackageManager.GET_META_DATA);
                if(appInfo.metaData != null && appInfo.metaData.getString("appid_with_music_aoe") != null)
                {
                    aoeApps.add(appInfo);
                }
            }
            catch(android.content.pm.PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
        }

        return aoeApps;
    }
}
