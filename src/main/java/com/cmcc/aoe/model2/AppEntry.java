/*
 * Plain holder for one displayable entry: type, texts, icon, package and url.
 */
package com.cmcc.aoe.model2;

import android.graphics.Bitmap;

public final class AppEntry
{
	public int type;
	public String title;
	public String summary;
	public Bitmap icon;
	public String packageName;
	public String url;
}
