/*
 * Process-wide map from platform id to bound account, persisted through PreferenceHelper under an
 * MD5-hashed fixed key. getInstance loads it lazily and falls back to an empty store when nothing
 * is saved. save writes the current instance back.
 */
package com.iflytek.ichang.share.bind;

import com.iflytek.auth.model.AccountInfo;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.PreferenceHelper;

import java.util.HashMap;

public class BindingStore {
    private static BindingStore instance;
    public HashMap<String, AccountInfo> bindings = new HashMap<String, AccountInfo>();

    public static BindingStore getInstance() {
        if (instance == null) {
            instance = PreferenceHelper.getInstance(IchangApplication.getInstance()).getObject(
                    CommonUtils.md5("third_platform_bind"), BindingStore.class);
        }
        if (instance == null) {
            instance = new BindingStore();
        }
        return instance;
    }

    public static void save() {
        PreferenceHelper.getInstance(IchangApplication.getInstance()).putObject(
                CommonUtils.md5("third_platform_bind"), instance);
    }

    /**
     * Replaces any earlier account for the same id and persists it immediately.
     */
    public static void put(String platformId, AccountInfo accountInfo) {
        BindingStore.getInstance().bindings.put(platformId, accountInfo);
        save();
    }
}
