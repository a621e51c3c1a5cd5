/*
 * Holds a label, value and count, and maps the text "YES" or "NO" to the codes 1 or 0.
 */
package com.cmcc.aoe.model2;

public final class Flags
{
	public int count;
	public static int TRUE_CODE = 1;
	public static int FALSE_CODE = 0;
	
	public static String YES_TEXT = "YES";
	public static String NO_TEXT = "NO";
	
	public int defaultCode = FALSE_CODE;
	public String label;
	public String value;
	
	public static int parseFlag(String flag)
    {
        // The match is exact and case-sensitive, so "yes" gives FALSE_CODE, and a null argument
        // throws NullPointerException.
        return flag.equals(YES_TEXT) ? TRUE_CODE : FALSE_CODE;
    }
}
