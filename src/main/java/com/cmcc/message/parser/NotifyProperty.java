/*
 * Plain holder of notification display settings: texts, links, image URL, sound and vibrate flags.
 */
package com.cmcc.message.parser;

public final class NotifyProperty
{
	public int displayType;
	public String title;
	public String tickerText;
	public String url;
	public String content;
	public String imageUrl;
	public boolean sound;
	public boolean vibrate;
	public String openPage;
}
