// Stand-in for the closed Umeng social SDK's RenrenShareContent: what is shared to Renren.
package com.umeng.socialize.media;

public class RenrenShareContent extends BaseShareContent {
}
