// Stand-in for the closed Umeng social SDK's SocializeEntity: the share state handed to listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
