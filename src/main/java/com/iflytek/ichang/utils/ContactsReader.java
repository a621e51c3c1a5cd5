/*
 * Loads phone entries from the device contacts provider into a list of UserContactInfo held in
 * memory. loadContacts appends to the reader's own list, so calling it twice without clearContacts
 * duplicates the entries. getContacts returns that same list.
 */
package com.iflytek.ichang.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.iflytek.ichang.domain.UserContactInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactsReader {
	private final static String TAG = ContactsReader.class.getSimpleName();

	private Context context;
	/**
	 * Created once in the constructor and afterwards only appended to or cleared.
	 */
	private List<UserContactInfo> contacts;
	private boolean loaded = false;
	
	private static final String[] PROJECTION = {
		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
	    ContactsContract.CommonDataKinds.Phone.NUMBER,
	    ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
	    ContactsContract.CommonDataKinds.Phone.CONTACT_ID };

	public ContactsReader(Context context){
		this.context = context;
		this.contacts = new ArrayList<UserContactInfo>();
	}
	
	public final List<UserContactInfo> getContacts() {
		return this.contacts;
	}

	public final void clearContacts() {
		this.contacts.clear();
	}
	
	/**
	 * Reads the phone numbers of visible contacts into the contact list.
	 */
	public final void loadContacts() {
		long start = System.currentTimeMillis();
		List<UserContactInfo> contactList = new ArrayList<UserContactInfo>();
		// Column order matters: the loop reads the name at index 0 and the number at index 1.
		// CONTACT_ID is queried but not read.
		String[] columns = {
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
		    ContactsContract.CommonDataKinds.Phone.NUMBER,
		    ContactsContract.CommonDataKinds.Phone.CONTACT_ID };
		ContentResolver resolver = context.getContentResolver();
		// Only rows whose IN_VISIBLE_GROUP is 1 are returned. Each row is one phone number, so a
		// contact with several numbers gives several entries.
		Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				                       columns, ContactsContract.Data.IN_VISIBLE_GROUP+" = '1'", null, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					String name = cursor.getString(0);
					String number = cursor.getString(1);
					// Rows with a null or empty number are skipped; a null name is kept.
					if (!TextUtils.isEmpty(number)) {
						UserContactInfo contactInfo = new UserContactInfo();
						contactInfo.phonename = name;
						contactInfo.phonenumber = number;
						contactList.add(contactInfo);
					}
				} while (cursor.moveToNext());
			}
		} finally {
			cursor.close();
		}
		LogUtils.printLine("\u8bfb\u53d6\u624b\u673a\u901a\u8baf\u5f55\u65f6\u95f4:"+(System.currentTimeMillis()-start));
		
		long checkStart=System.currentTimeMillis();
		// Rows are first gathered in a local list and then added in one step, so the shared list
		// is left alone if the query throws.
		this.contacts.addAll(contactList);
		LogUtils.printLine("\u68c0\u67e5\u624b\u673a\u901a\u8baf\u72b6\u6001\u65f6\u95f4:" + (System.currentTimeMillis()-checkStart));
	}
}
