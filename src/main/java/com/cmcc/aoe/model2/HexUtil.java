/*
 * Converts between hex strings, byte arrays and 4-byte big-endian ints. hexToBytes and bytesToHex
 * are near inverses: hex output is always uppercase, two digits per byte.
 */
package com.cmcc.aoe.model2;

public final class HexUtil
{
	 /**
	  * The 0xf mask lets letters map correctly in either case, so 'F' and 'f' both give 15;
	  * characters that are not hex digits produce a masked value rather than an error.
	  */
	 private static int hexDigitValue(char c)
    {
        int v = 0;
        if(c >= 'A')
        	v = ((c - 65) + 10 & 0xf);
        else
        if(c >= 'a')
        	v = ((c - 97) + 10 & 0xf);
        else
        	v = c - 48 & 0xf;
        return v;
    }

	// 只读取前4个字节
	public static int bytesToInt(byte[] bytes) {

		// Reads big-endian, so {0,0,1,2} gives 258. Arrays shorter than 4 throw
		// ArrayIndexOutOfBoundsException, and bytes past the fourth are ignored.
		int length = 4;

		int result = 0;
		for (int offset = 0; offset < length; offset++) {

			result = result | ((bytes[offset] & 0xff) << (((length - offset) - 1) * 8));

		}

		return result;
	}
	
	public static byte[] intToBytes(int number)
    {
        // Writes big-endian, the reverse of bytesToInt, so 258 gives {0,0,1,2}.
        byte bb[] = new byte[4];
        for(int i = 0; i < bb.length; i++)
            bb[i] = (byte)(number >>> 8 * ((bb.length - i) - 1));

        return bb;
    }
	
	public static byte[] hexToBytes(String hexString)
    {
        // Two characters make each byte, as "3F" gives 3<<4 | 15 = 63; with an odd length, the
        // final character is ignored.
        byte[] bytes = new byte[hexString.length()/2];
        int pos = 0;
        for (int i = 0; i < bytes.length; i++) {
            int highdigit = hexDigitValue(hexString.charAt(pos++));
            int lowdigit = hexDigitValue(hexString.charAt(pos++));
            int value = (highdigit << 4) | lowdigit;
            bytes[i] = (byte) value;
        }
        return bytes;
    }
	
	public static String bytesToHex(byte[] bytes)
    {
        StringBuffer hexString = new StringBuffer(bytes.length);
        for(int i = 0; i < bytes.length; i++)
        {
            String str = Integer.toHexString(255 & bytes[i]);
            // Pads single-digit values with a leading zero, so 0x0A becomes "0A".
            if(str.length() < 2)
                hexString.append(0);
            hexString.append(str.toUpperCase());
        }
        
        return hexString.toString();
    }
}
