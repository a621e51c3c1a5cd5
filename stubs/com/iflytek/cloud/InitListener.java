// Stand-in for the vendor speech SDK's InitListener: hears that a speech component is ready.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
