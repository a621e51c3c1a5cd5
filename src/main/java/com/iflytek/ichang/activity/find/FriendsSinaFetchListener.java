/*
 * Converts the Sina friend list fetched through the Umeng social library into ContactJson entries
 * on FriendsListActivity and uploads them with type "sina". Only status 200 with a non-empty list
 * is handled; any other reply leaves the activity's contacts untouched and uploads nothing.
 */
package com.iflytek.ichang.activity.find;

import com.iflytek.ichang.domain.ContactJson;
import com.iflytek.ichang.utils.EmptyUtils;
import com.umeng.socialize.bean.UMFriend;
import com.umeng.socialize.controller.listener.SocializeListeners.FetchFriendsListener;

import java.util.List;

final class FriendsSinaFetchListener implements FetchFriendsListener {
	FriendsSinaFetchListener(FriendsListActivity activity) {
		this.activity = activity;
	}

	final FriendsListActivity activity;

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(int status, List<UMFriend> friends) {
		// 传递朋友列表信息到服务端
		if (status == 200 && EmptyUtils.isNotEmpty(friends)) {
			activity.contacts.clear();
			// At most 500 friends are sent: a list of 750 uploads indices 0 to 499, while a list
			// of 3 uploads all 3.
			if (friends.size() > 500) {
				for (int i = 0; i < 500; i++) {
					ContactJson contactInfo = new ContactJson();
					// The "sina_" prefix sets these ids apart from address-book ids, which
					// ContactLoadTask fills with raw phone numbers.
					contactInfo.cid = "sina_" + friends.get(i).getFid();
					contactInfo.contactType = "sina";
					contactInfo.name = friends.get(i).getName();
					contactInfo.poster = friends.get(i).getIcon();
					contactInfo.signature = "";
					activity.contacts.add(contactInfo);
				}
			} else if (friends.size() > 0) {
				for (UMFriend item : friends) {
					ContactJson contactInfo = new ContactJson();
					contactInfo.cid = "sina_" + item.getFid();
					contactInfo.contactType = "sina";
					contactInfo.name = item.getName();
					contactInfo.poster = item.getIcon();
					contactInfo.signature = "";
					activity.contacts.add(contactInfo);
				}
			}
			// 上传联系人到服务器
			activity.uploadContacts(activity.contacts, "sina");
		}
	}
}
