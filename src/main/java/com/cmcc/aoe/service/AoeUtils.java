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
     * Returns "" when no running process has this pid. If several match, the last one wins.
     */
    public static String getProcessName(Context context, int i)
    {
        String s = "";
        Iterator iterator = ((ActivityManager)context.getSystemService("activity")).getRunningAppProcesses().iterator();
        do
        {
            if(!iterator.hasNext())
            {
                break;
            }
            android.app.ActivityManager.RunningAppProcessInfo processinfo = (android.app.ActivityManager.RunningAppProcessInfo)iterator.next();
            if(processinfo.pid == i)
            {
                s = processinfo.processName;
            }
        } while(true);
        return s;
    }

    /**
     * A null or empty input is returned unchanged. Only a leading "package:" is removed, and only
     * the remainder is trimmed.
     */
    public static String stripPackagePrefix(String s)
    {
        if(s != null && s.length() > 0 && s.startsWith("package:"))
        {
            s = s.substring("package:".length()).trim();
        }
        return s;
    }

    /**
     * True only when Config.proxyHost is non-null and non-empty.
     */
    public static boolean hasAppId()
    {
        return Config.proxyHost != null && Config.proxyHost.length() > 0;
    }

    public static boolean isNetworkAvailable(Context context)
    {
        AoeLog.info("AOESERVICES", "isNetworkAvailable START");
        boolean flag = false;
        NetworkInfo networkinfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
        if(networkinfo != null && networkinfo.isAvailable() && networkinfo.isConnected())
        {
            flag = true;
            AoeLog.info("AOESERVICES", (new StringBuilder("NetworkInfo isAvailable() = ")).append(networkinfo.isAvailable()).toString());
            AoeLog.info("AOESERVICES", (new StringBuilder("NetworkInfo isConnected() = ")).append(networkinfo.isConnected()).toString());
        }
        return flag;
    }

    public static boolean isServiceRunning(Context context, String s)
    {
        ActivityManager activitymanager = (ActivityManager)context.getSystemService("activity");
        // Only the first 100 running services are checked, and the class name must match exactly.
        List list = activitymanager.getRunningServices(100);
        if(list.size() > 0)
        {
            for(int i = 0; i < list.size(); i++)
            {
                if(((android.app.ActivityManager.RunningServiceInfo)list.get(i)).service.getClassName().equals(s))
                {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Returns 64 lowercase hex characters. If SHA-256 is unavailable, the input comes back
     * unhashed. If UTF-8 encoding fails, the result is null.
     */
    private static String sha256Hex(String s)
    {
        MessageDigest messagedigest;
        try
        {
            messagedigest = MessageDigest.getInstance("SHA-256");
        }
        catch(NoSuchAlgorithmException nosuchalgorithmexception)
        {
            nosuchalgorithmexception.printStackTrace();
            return s;
        }
        try
        {
            messagedigest.update(s.getBytes("UTF-8"));
            byte abyte0[] = messagedigest.digest();
            StringBuffer stringbuffer = new StringBuffer();
            for(int i = 0; i < abyte0.length; i++)
            {
                String s1 = Integer.toHexString(abyte0[i] & 0xff);
                // Pads single-digit bytes so each byte takes two characters, e.g. 0x0a gives "0a"
                // rather than "a".
                if(s1.length() == 1)
                {
                    stringbuffer.append('0');
                }
                stringbuffer.append(s1);
            }
            s = stringbuffer.toString();
            return s;
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
            s = null;
        }
        return s;
    }

    /**
     * Maps app id to package name for every installed app that declares "appid_with_music_aoe"
     * metadata. Flag 128 requests metadata.
     */
    public static HashMap getInstalledAppIds(Context context)
    {
        List list = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        HashMap hashmap = new HashMap();
        Iterator iterator = list.iterator();
        do
        {
            if(!iterator.hasNext())
            {
                break;
            }
            ApplicationInfo applicationinfo = (ApplicationInfo)iterator.next();
            if(applicationinfo.metaData != null)
            {
                String s = applicationinfo.metaData.getString("appid_with_music_aoe");
                if(s != null && s.length() > 0 && s.indexOf(")") > s.indexOf("("))
                {
                    // The id is the text between the first "(" and the first ")", e.g. "x(123)"
                    // gives "123".
                    String s1 = s.substring(1 + s.indexOf("("), s.indexOf(")"));
                    String s2 = applicationinfo.packageName;
                    AoeLog.info("AOESERVICES", (new StringBuilder("installedPackagesWithAOEInfo appid = ")).append(s1).toString());
                    AoeLog.info("AOESERVICES", (new StringBuilder("installedPackagesWithAOEInfo packageName = ")).append(s2).toString());
                    // When two packages declare the same id, the later one replaces the earlier.
                    hashmap.put(s1, s2);
                }
            }
        } while(true);
        return hashmap;
    }

    public static boolean hasAppKey()
    {
        return Config.getCachedKey() != null && Config.getCachedKey().length > 0;
    }

    /**
     * Returns false when the process list is null or empty. Names must match exactly.
     */
    public static boolean isProcessRunning(Context context, String s)
    {
        ActivityManager activitymanager = (ActivityManager)context.getSystemService("activity");
        List list = activitymanager.getRunningAppProcesses();
        if(list != null && list.size() > 0)
        {
            for(int i = 0; i < list.size(); i++)
            {
                if(((android.app.ActivityManager.RunningAppProcessInfo)list.get(i)).processName.equals(s))
                {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Finds the running service with class name s and returns the "com.cmcc.music.aoe.Register"
     * service entry with the same package and class. Only the first running match is tried.
     */
    public static ResolveInfo findRegisteredService(Context context, String s)
    {
        ActivityManager activitymanager = (ActivityManager)context.getSystemService("activity");
        List list = activitymanager.getRunningServices(100);
        if(list.size() > 0)
        {
            for(int i = 0; i < list.size(); i++)
            {
                if(!((android.app.ActivityManager.RunningServiceInfo)list.get(i)).service.getClassName().equals(s))
                {
                    continue;
                }
                android.app.ActivityManager.RunningServiceInfo runningserviceinfo = (android.app.ActivityManager.RunningServiceInfo)list.get(i);
                List list1 = context.getPackageManager().queryIntentServices(new Intent("com.cmcc.music.aoe.Register"), PackageManager.GET_META_DATA);
                int k = 0;
                while(k < list1.size()) 
                {
                    ResolveInfo resolveinfo = (ResolveInfo)list1.get(k);
                    if(resolveinfo.serviceInfo.packageName.equals(runningserviceinfo.service.getPackageName()) && resolveinfo.serviceInfo.name.equals(runningserviceinfo.service.getClassName()))
                    {
                        return resolveinfo;
                    }
                    k++;
                }
                // After the first class-name match the search stops, even if no registered entry
                // matched.
                break;
            }

        }
        return null;
    }

    public static String getPhoneInfo(Context context)
    {
        context.getSystemService("phone");
        return null;
    }

    public static boolean isTestMode()
    {
        return false;
    }

    /**
     * Wraps to 0 before incrementing so the int never overflows. Returned values run from 1 to
     * 0x7fffffff and are never 0.
     */
    public static int nextSequenceNumber()
    {
        if(Config.msgSeq >= 0x7fffffff)
        {
            Config.msgSeq = 0;
        }
        Config.msgSeq = 1 + Config.msgSeq;
        return Config.msgSeq;
    }

    /**
     * Returns null if the package is not installed. The imsi, imei and iccid fields are filled
     * with package name, label and version name.
     */
    public static Credentials getAppInfo(Context context, String s)
    {
        Credentials credentials = new Credentials();
        PackageManager packagemanager = context.getPackageManager();
        try
        {
            PackageInfo packageinfo = packagemanager.getPackageInfo(s, 0);
            credentials.imsi = packageinfo.applicationInfo.packageName;
            credentials.imei = packagemanager.getApplicationLabel(packageinfo.applicationInfo).toString();
            credentials.iccid = packageinfo.versionName;
        }
        catch(android.content.pm.PackageManager.NameNotFoundException namenotfoundexception)
        {
            AoeLog.error("AOESERVICES", (new StringBuilder("getSelectedAppInfo e:")).append(namenotfoundexception.toString()).toString());
            credentials = null;
            namenotfoundexception.printStackTrace();
        }
        return credentials;
    }

    public static String getDeviceId(Context context)
    {
        String s = null;
        TelephonyManager telephonymanager = (TelephonyManager)context.getSystemService("phone");
        if(telephonymanager != null)
        {
            s = telephonymanager.getDeviceId();
        }
        return s;
    }

    public static String getOsVersion()
    {
        return (new StringBuilder("Android")).append(android.os.Build.VERSION.RELEASE).toString();
    }

    public static String getMacAddress(Context context)
    {
        WifiManager wifimanager = (WifiManager)context.getSystemService("wifi");
        if(wifimanager != null)
        {
            WifiInfo wifiinfo = wifimanager.getConnectionInfo();
            if(wifiinfo != null)
            {
                return wifiinfo.getMacAddress();
            }
        }
        return null;
    }

    /**
     * Hashes the device id, or the MAC address when no id is available, together with the current
     * time to the second. The result therefore changes every second. It is null when neither
     * source is available, or when the device id is empty, since the MAC fallback applies only to
     * a null id.
     */
    public static String generateUniqueId(Context context)
    {
        String obj = null;
        String s = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)).format(new Date(System.currentTimeMillis()));
        String s1 = getDeviceId(context);
        if(s1 == null)
        {
            // no device id: fall back to the MAC address
            String s2 = getMacAddress(context);
            if(s2 != null)
            {
                obj = sha256Hex((new StringBuilder(String.valueOf(s2))).append(s).toString());
            }
        } else
        {
            if(s1.length() > 0)
            {
                obj = sha256Hex((new StringBuilder(String.valueOf(s1))).append(s).toString());
            }
        }
        return obj;
    }

    public static String getUserAgent(Context context)
    {
        String s = getOsVersion();
        String s1 = android.os.Build.MODEL;
        Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        // Example: "UA: AOIP=1.0;OS=Android4.4;DEV=X1;SCREEN=720*1280".
        String s2 = (new StringBuilder("UA: AOIP=1.0;OS=")).append(s).append(";DEV=").append(s1).append(";SCREEN=").append((new StringBuilder(String.valueOf(displaymetrics.widthPixels))).append("*").append(displaymetrics.heightPixels).toString()).toString();
        String s3;
        TelephonyManager telephonymanager = (TelephonyManager)context.getSystemService("phone");
        s3 = null;
        if(telephonymanager != null)
        {
            s3 = telephonymanager.getSubscriberId();
        }
        // ";IMSI=<subscriber id>" is appended only when the id is non-empty.
        if(s3 != null && s3.length() > 0)
        {
            s2 = (new StringBuilder(String.valueOf(s2))).append(";").toString();
            s2 = (new StringBuilder(String.valueOf(s2))).append("IMSI=").toString();
            s2 = (new StringBuilder(String.valueOf(s2))).append(s3).toString();
        }
        return s2;
    }

    /**
     * Chooses among "com.cmcc.music.aoe.Register" services: the highest "service_version" first,
     * then the oldest package file among tied services. Falls back to the first listed service.
     * Every service must carry metadata, or getFloat throws.
     */
    public static ResolveInfo getLastService(Context context)
    {
        List serviceList = context.getPackageManager().queryIntentServices(new Intent("com.cmcc.music.aoe.Register"), PackageManager.GET_META_DATA);
        AoeLog.debug("AOESERVICES", (new StringBuilder("[getLastService] services:")).append(serviceList).toString());
        ResolveInfo resolveinfo = null;
        float version = 0.0F;
        // pick the service with the highest declared version
        for(int j = 0; j < serviceList.size(); j++)
        {
            ResolveInfo resolveinfo1 = (ResolveInfo)serviceList.get(j);
            float version2 = resolveinfo1.serviceInfo.metaData.getFloat("service_version");
            // The comparison is strict, so a service at version 0 or below is never picked here.
            // In that case resolveinfo stays null until the final fallback.
            if(version2 > version)
            {
                resolveinfo = resolveinfo1;
                version = version2;
            }
        }

        LinkedList linkedlist = new LinkedList();
        for(Iterator iterator = serviceList.iterator(); iterator.hasNext();)
        {
            ResolveInfo resolveinfo3 = (ResolveInfo)iterator.next();
            // Collects every service at the winning version, including the one already chosen.
            if(resolveinfo3.serviceInfo.metaData.getFloat("service_version") == version)
            {
                linkedlist.add(resolveinfo3);
            }
        }

        // several services share that version: key them by the install time of their package
        HashMap appmap = new HashMap();
        // Only tied services whose package declares the app id metadata can enter the map.
        // Packages with equal modification times overwrite each other.
        if(linkedlist.size() > 1)
        {
            List applist = listAoeApps(context);
            AoeLog.debug("AOESERVICES", (new StringBuilder("appInfos.size")).append(applist.size()).toString());
            for(Iterator iterator1 = linkedlist.iterator(); iterator1.hasNext();)
            {
                ResolveInfo resolveinfo2 = (ResolveInfo)iterator1.next();
                for(Iterator iterator2 = applist.iterator(); iterator2.hasNext();)
                {
                    ApplicationInfo applicationinfo3 = (ApplicationInfo)iterator2.next();
                    if(resolveinfo2.serviceInfo.packageName.equals(applicationinfo3.packageName))
                    {
                        String s2 = applicationinfo3.sourceDir;
                        long l2 = (new File(s2)).lastModified();
                        appmap.put(Long.valueOf(l2), resolveinfo2);
                        AoeLog.debug("AOESERVICES", (new StringBuilder("[getLastService] appInfo.packageName:")).append(applicationinfo3.packageName).toString());
                        AoeLog.debug("AOESERVICES", (new StringBuilder("[getLastService] modify time:")).append(l2).toString());
                    }
                }
            }
        }
        if(!appmap.isEmpty())
        {
            // take the oldest one
            Set set = appmap.keySet();
            AoeLog.debug("AOESERVICES", (new StringBuilder("map.size:")).append(appmap.size()).toString());
            Iterator iterator3 = set.iterator();
            long l = ((Long)iterator3.next()).longValue();
            while(iterator3.hasNext())
            {
                long l1 = ((Long)iterator3.next()).longValue();
                if(l1 < l)
                {
                    l = l1;
                }
            }
            resolveinfo = (ResolveInfo)appmap.get(Long.valueOf(l));
        }
        AoeLog.debug("AOESERVICES", (new StringBuilder("[getLastService] version:")).append(version).toString());
        // Reached when no version beat 0 and no tie map was built.
        if(resolveinfo == null && serviceList.size() > 0)
        {
            resolveinfo = (ResolveInfo)serviceList.get(0);
            AoeLog.debug("AOESERVICES", (new StringBuilder("[getLastpackagename]:")).append(resolveinfo.serviceInfo.packageName).toString());
        }
        return resolveinfo;
    }

    /**
     * Any non-mobile connection counts as domestic. Over mobile, only country ISO "cn" counts.
     * Throws if there is no active network.
     */
    public static boolean isDomesticNetwork(Context context)
    {
        AoeLog.info("AOESERVICES", "checkNetWorkCountry START");
        boolean flag1;
        // type 0 is a mobile connection
        if(((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE)
        {
            TelephonyManager telephonymanager = (TelephonyManager)context.getSystemService("phone");
            String s = telephonymanager.getNetworkCountryIso();
            String s1 = telephonymanager.getNetworkOperator();
            AoeLog.debug("AOESERVICES", (new StringBuilder("checkNetWorkCountry countryIso = ")).append(s).toString());
            AoeLog.debug("AOESERVICES", (new StringBuilder("checkNetWorkCountry countryOpr = ")).append(s1).toString());
            if(!s.equals("cn"))
            {
                flag1 = false;
            } else
            {
                flag1 = true;
            }
        } else
        {
            flag1 = true;
        }
        AoeLog.info("AOESERVICES", (new StringBuilder("checkNetWorkCountry END, ret = ")).append(flag1).toString());
        return flag1;
    }

    /**
     * Returns "" if the service entry is missing. It can return null when the metadata lacks
     * "service_version".
     */
    public static String getAoeVersion(Context context)
    {
        String s = "";
        ServiceInfo serviceinfo = null;
        ComponentName componentname = new ComponentName(context, AOEService.class);
        try
        {
            serviceinfo = context.getPackageManager().getServiceInfo(componentname, PackageManager.GET_META_DATA);
        }
        catch(android.content.pm.PackageManager.NameNotFoundException namenotfoundexception)
        {
            AoeLog.error("AOESERVICES", (new StringBuilder("getAOEVersion e:")).append(namenotfoundexception.toString()).toString());
            namenotfoundexception.printStackTrace();
        }
        if(serviceinfo != null)
        {
            s = serviceinfo.metaData.getString("service_version");
        }
        return s;
    }

    public static List getThirdPartyApps(Context context)
    {
        ArrayList arraylist = new ArrayList();
        PackageManager packagemanager = context.getPackageManager();
        List list = packagemanager.getInstalledPackages(0);
        for(int i = 0; i < list.size(); i++)
        {
            PackageInfo packageinfo = (PackageInfo)list.get(i);
            // skip system applications
            if((packageinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)
            {
                Credentials credentials = new Credentials();
                credentials.imsi = packageinfo.applicationInfo.packageName;
                credentials.imei = packagemanager.getApplicationLabel(packageinfo.applicationInfo).toString();
                credentials.iccid = packageinfo.versionName;
                arraylist.add(credentials);
            }
        }

        return arraylist;
    }

    /**
     * Packages that vanish between listing and lookup are skipped. Only apps with
     * "appid_with_music_aoe" metadata are kept.
     */
    private static List listAoeApps(Context context)
    {
        LinkedList linkedlist = new LinkedList();
        List list = context.getPackageManager().getInstalledPackages(0);
        for(int i = 0; i < list.size(); i++)
        {
            try
            {
                ApplicationInfo applicationinfo = context.getPackageManager().getApplicationInfo(((PackageInfo)list.get(i)).packageName, PackageManager.GET_META_DATA);
                if(applicationinfo.metaData != null && applicationinfo.metaData.getString("appid_with_music_aoe") != null)
                {
                    linkedlist.add(applicationinfo);
                }
            }
            catch(android.content.pm.PackageManager.NameNotFoundException namenotfoundexception)
            {
                namenotfoundexception.printStackTrace();
            }
        }

        return linkedlist;
    }
}
