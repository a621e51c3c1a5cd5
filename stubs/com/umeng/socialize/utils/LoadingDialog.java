// Stand-in for the closed Umeng social SDK's LoadingDialog, whose static fields the app clears by reflection.
package com.umeng.socialize.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {
    private static Context mContext;
    private static ProgressDialog mProgressDialog;
}
