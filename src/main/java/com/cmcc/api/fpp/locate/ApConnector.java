/*
 * Switches the device's data connection to the access point whose value is "cmnet", through the
 * oms helper classes. connectCmnet builds a new ConnectByAp and QueryApList from the given context
 * on every call. It scans the access point list for the first case-insensitive "cmnet" value and
 * then tries to connect to that entry up to twice. The single shared instance keeps the
 * ConnectByAp from the most recent call in con.
 */
package com.cmcc.api.fpp.locate;

import android.content.Context;

import oms.dataconnection.helper.v15.ConnectByAp;
import oms.dataconnection.helper.v15.QueryApList;

public final class ApConnector {
    private ConnectByAp con = null;
    private static ApConnector instance = null;
    
    private ApConnector() {
        //空构造函数
    }
    
    /**
     * 获得ApConnector实例。
     * 
     * @return 单例模式下根据当前情况返回一个新创建或之前已创建的实例。
     */
    public static synchronized ApConnector getInstance() {
        if (instance == null) {
            instance = new ApConnector();
        }

        return instance;
    }
    
    /**
     * 切换接入点为cmnet。
     * 
     * @param ctx 当前上下文
     * @return 返回一个包含切换结果信息的字符串数组，包括：
     * 1). 是否切换成功，值为"true"/"false"
     * 2). 若切换成功，返回三条信息apType,apProxy,apProxyPort，分别表示该接入点中的相关信息。
     */
    public final String[] connectCmnet(Context ctx) {
        if (ctx == null) {
            throw new IllegalArgumentException();
        }
        
        con = new ConnectByAp(ctx);
        QueryApList qapl= new QueryApList(ctx);
        String[] tplist=qapl.getApTitle();
    
        int index=-1;
        // The loop length comes from the title list, but each position i is used against the value
        // list, so the two lists are read by the same index.
        for(int i=0;i<tplist.length;i++)
        {
           String apValue=qapl.getApValue(i);
           qapl.getApProxy(i);
           qapl.getApProxyPort(i);
           if(apValue.equalsIgnoreCase("cmnet"))
           {
               index=i;
               break;
           }
        }
        
        // result[0] holds the success flag, and slots 1 to 3 are filled only after a successful
        // connect. If no "cmnet" entry exists, every slot stays null, including result[0].
        String[] result = new String[4];
        if(index!=-1){
            boolean issuccess=false;
            int ctcount=0;
            // There are at most two attempts, each passing 3000 as the connect timeout. result[0]
            // is rewritten on each attempt, so after two failures it reads "false".
            while(!issuccess && ctcount<2&&ctx!=null)
            {
                ctcount++;
                issuccess= con.connect(qapl.getApId(index), 3000);
                result[0]=String.valueOf(issuccess);
                if(issuccess)
                {
                    result[1]=qapl.getApType(index);
                    result[2]=qapl.getApProxy(index);
                    result[3]=String.valueOf(qapl.getApProxyPort(index));
                    break;
                }     
            }
        }
        return result;
    }
    
}
