/*
 * Invite button handler that branches on the contact's type: mail_list contacts get an SMS
 * composer and sina contacts get a text share through the owner's share helper, while other types
 * do nothing.
 */
package com.iflytek.ichang.listitem;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.iflytek.ichang.domain.UserContactResponse;
import com.iflytek.ttk.chang.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

final class InviteClickListener implements View.OnClickListener {
	final InviteItemHolder owner;
	final UserContactResponse contact;

	InviteClickListener(InviteItemHolder owner, UserContactResponse contact) {
		this.owner = owner;
		this.contact = contact;
	}

	public final void onClick(View v) {
		if ("mail_list".equals(contact.contactType)) {
			String name = contact.name;
			String inviteTxt1 = owner.context.getString(R.string.invite_friend_1);
			String inviteTxt2 = owner.context.getString(R.string.invite_friend_2);

			// Spaces are stripped from the stored number before it is put into the smsto URI.
			String phone = contact.cid.replaceAll(" ", "");

			// The SMS body is the contact's name, a full-width comma, and then both invite strings
			// joined together.
			String msg = name + "，" + inviteTxt1 + inviteTxt2;

			Uri smsToUri = Uri.parse("smsto:" + phone);
			Intent inviteIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
			inviteIntent.putExtra("sms_body", msg);
			owner.context.startActivity(inviteIntent);
		} else if ("sina".equals(contact.contactType)) {

			String name = contact.name;
			String inviteTxt1 = owner.context.getString(R.string.invite_friend_1);
			Bitmap pic = BitmapFactory.decodeResource(owner.context.getResources(), R.drawable.share_icon);
			String txt = owner.context.getString(R.string.invite_friend_2);
			// The share text mentions the contact as @name followed by the first invite string,
			// and sends the bundled share icon, the second string and a listener that toasts on
			// success.
			owner.shareHelper.shareText(SHARE_MEDIA.SINA, "", "@" + name + "，" + inviteTxt1, pic, txt, owner.createShareListener());
		}

	}
}
