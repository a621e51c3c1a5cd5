/*
 * Holds the device and account values used as base request parameters, in public string fields
 * that start out empty. A single lazily created instance reads the version name, model, MAC and IP
 * addresses when it is constructed. The phone or TV set-up method then fills the fields for that
 * side, and updateAccount and updateAppid change the account and app id later.
 * getAlljoynChannelName picks the channel name from the TV-side identifiers.
 */
package com.iflytek.ktv.alljoyn;

import com.iflytek.ichang.utils.NetworkUtils;
import android.content.Context;

import com.cmcc.device.DeviceInfo;
import com.iflytek.ichang.utils.AppUtils;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.IchangApplication;

/** 
 * @ClassName: ReqBaseParamManager 
 * @Description: 信息管理类 
 */
public class ReqBaseParamManager {
    /**
     * Private, so getInstanceAndUpdate is the way to obtain the shared instance.
     */
    private ReqBaseParamManager() {
        initFromContext();
    }

    private void initFromContext() {
        IchangApplication application = IchangApplication.getInstance();
        VersionNo = AppUtils.getVersionName();
        ua = StringUtils.nullToEmpty(DeviceInfo.getModel());
        mac = StringUtils.nullToEmpty(DeviceInfo.getMacAddresses());
        ip = StringUtils.nullToEmpty(DeviceInfo.getIpAddresses());
    }

    public void initMobileFromCommonConfig(String appid, String protocolNo, String osid, String appversion) {
        IchangApplication application = IchangApplication.getInstance();
        IMSI = StringUtils.nullToEmpty(CommonUtils.getSimSubscriberId());
        IMEI = createUid(application);
        APN = StringUtils.nullToEmpty(NetworkUtils.getApnName(IchangApplication.getInstance()));

        // The OS id is a fixed string per side; initTvFromCommonConfig sets "Android-TV" instead.
        this.Osid = "Android-Mobile";

        this.ProtocolNo = protocolNo;
        this.AppId = appid;
    }

    public void initTvFromCommonConfig(String appid, String protocolNo, String osid, String hardware) {
        // Only the TV set-up fills STB_SERIAL_NUMBER and STBID, which getAlljoynChannelName reads.
        STB_SERIAL_NUMBER = StringUtils.nullToEmpty(DeviceInfo.getDeviceId());
        this.Osid = "Android-TV";
        this.AppId = appid;
        this.ProtocolNo = protocolNo;
        this.hardware = hardware;
        STBID = DeviceInfo.getAndroidId(IchangApplication.getInstance());
    }

    

    public void updateAccount(String id, String mbphone) {
        this.accountid = StringUtils.nullToEmpty(id);
        this.mobilephone = StringUtils.nullToEmpty(mbphone);
    }

    public void updateAppid(String newappid) {
        this.AppId = StringUtils.defaultIfEmpty(newappid, this.AppId);
    }

    private String createUid(Context ctx) {
        return CommonUtils.getDeviceId();
    }

    /**
     * 获取STB代号
     * */
    public String getSTBID() {
        return STBID;
    }

    public String getAlljoynChannelName() {
        // The serial number is used when StringUtils.isEmpty reports it as not empty; otherwise
        // STBID is used, which is still the initial empty string if initTvFromCommonConfig has not
        // run.
        return StringUtils.isEmpty(STB_SERIAL_NUMBER) ? STBID : STB_SERIAL_NUMBER;
    }

    //////////////////////////////////////////////////////////
    public String AppId = "";
    public String Osid = "";
    public String VersionNo = "";
    public String ProtocolNo = "";
    public String IMSI = "";
    public String STBID = "";
    public String IMEI = "";
    public String APN = "";
    public String ua = "";
    public String accountid = "";
    public String mobilephone = "";
    public String hardware = "";
    public String mac = "";
    public String ip = "";
    public String STB_SERIAL_NUMBER = "";

    private static ReqBaseParamManager instance = null;

    /**
     * Creates the instance on the first call only; later calls return the same object without
     * re-reading any device value.
     */
    public static ReqBaseParamManager getInstanceAndUpdate() {
        if (instance == null) {
            instance = new ReqBaseParamManager();
        }
        return instance;
    }

}
