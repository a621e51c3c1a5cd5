/*
 * Serializable holder for a tag, title, body and raw item list; serializing it needs every element
 * in items to be serializable too.
 */
package com.cmcc.aoe.model2;

import java.io.Serializable;
import java.util.ArrayList;

public final class ServiceInfo2 implements Serializable
{
	public String tag;
	public String title;
	public String body;
	public ArrayList items;
}
