/*
 * Empty marker type for the server's listener field.
 */
package com.iflytek.b.proxy;

public interface Listener {

}
