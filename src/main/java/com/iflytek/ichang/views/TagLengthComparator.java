/*
 * Orders tag strings shorter first. It never returns 0: equal lengths and a null first argument
 * both give 1.
 */
package com.iflytek.ichang.views;

import java.util.Comparator;

final class TagLengthComparator implements Comparator
{
	final MvTagView view;
		
	TagLengthComparator(MvTagView view){
		this.view = view;
	}
	
	@Override
	public final int compare(Object o1, Object o2)
	{
		String key1 = (String)o1;
		String key2 = (String)o2;
		return (key1 != null && key1.length() < key2.length() ? -1 : 1);
	}
}
