/*
 * Reads the device address book off the UI thread and hands it to FriendsListActivity for upload.
 * doInBackground deletes stored UserContactInfo rows, reloads contacts through ContactsReader, and
 * maps each one to a ContactJson of type "mail_list". onPostExecute then replaces the activity's
 * contacts list with that result on the UI thread. When the list is empty while the activity's
 * dialog is up, it closes the dialog and installs an address-book-empty view instead of uploading.
 */
package com.iflytek.ichang.activity.find;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.domain.ContactJson;
import com.iflytek.ichang.domain.UserContactInfo;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.ContactsReader;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话簿联系人数据加载
 */
final class ContactLoadTask extends AsyncTask<Void, Void, List<ContactJson>> {
	private Context context;
	private ContactsReader contactLoader;
	private List<UserContactInfo> contacts;
	private List<ContactJson> contactJsons;
	final FriendsListActivity activity;

	public ContactLoadTask(FriendsListActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		contactLoader = new ContactsReader(this.context);
		contacts = new ArrayList<UserContactInfo>();
		contactJsons = new ArrayList<ContactJson>();
	}

	@Override
	protected List<ContactJson> doInBackground(Void... params) {

		// Stored contact rows are deleted and the reader is cleared before loading, so the result
		// reflects only the current address book and not earlier runs.
		AppComponents.dataManager.deleteWhere(UserContactInfo.class, null, null);
		contactLoader.clearContacts();
		contactLoader.loadContacts();
		contacts.clear();
		contacts.addAll(contactLoader.getContacts());

		contactJsons.clear();
		if (EmptyUtils.isNotEmpty(contacts)) {
			for (UserContactInfo contact : contacts) {
				ContactJson contactJson = new ContactJson();
				// The phone number serves as the contact id; poster and signature are left blank
				// because the address book supplies neither.
				contactJson.cid = contact.phonenumber;
				contactJson.contactType = "mail_list";
				contactJson.name = contact.phonename;
				contactJson.poster = "";
				contactJson.signature = "";
				LogUtils.logDebug(FriendsListActivity.TAG, JSON.toJSONString(contactJson));
				contactJsons.add(contactJson);
			}
		}
		return contactJsons;
	}

	@Override
	protected void onPostExecute(List<ContactJson> result) {
		activity.contacts.clear();
		activity.contacts.addAll(result);
		// Both conditions are needed for the empty view; an empty list with no dialog showing
		// falls to the else branch and is uploaded as it is.
		if (activity.isDialogShowing() && EmptyUtils.isEmpty(activity.contacts)) {
			activity.dismissDialog();
			View emptyView = LayoutInflater.from(activity.context).inflate(R.layout.friends_empty_view, null);
			ImageView emptyIcon = (ImageView) emptyView.findViewById(R.id.friends_empty_icon);
			TextView emptyText = (TextView) emptyView.findViewById(R.id.friends_empty_text);
			Button retryBtn = (Button) emptyView.findViewById(R.id.btn_no_has_retry);
			retryBtn.setVisibility(View.GONE);
			emptyIcon.setBackgroundResource(R.drawable.global_no_data_icon);
			emptyText.setText("通讯录为空");
			activity.refreshList.setEmptyView(emptyView);
		} else {
			activity.uploadContacts(activity.contacts, "mail_list");
		}
	}
}
