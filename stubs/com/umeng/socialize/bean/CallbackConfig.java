// Stand-in for the closed Umeng social SDK's CallbackConfig: the type of listeners a service registers.
package com.umeng.socialize.bean;

public class CallbackConfig {

    public interface ICallbackListener {
    }
}
