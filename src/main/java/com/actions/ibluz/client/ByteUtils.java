/*
 * Reads and writes 32-bit ints in little-endian order at a byte offset; for example, bytes 01 02
 * 00 00 read as 1 + 2*256 = 513.
 */
package com.actions.ibluz.client;

public final class ByteUtils {
   public static int readInt(byte[] data, int offset) {
      return (data[offset + 3] & 255) << 24 | (data[offset + 2] & 255) << 16 | (data[offset + 1] & 255) << 8 | data[offset] & 255;
   }

   public static void writeInt(byte[] data, int offset, int value) {
      int next = offset + 1;
      data[offset] = (byte)(value >> 0 & 255);
      offset = next + 1;
      data[next] = (byte)(value >> 8 & 255);
      next = offset + 1;
      data[offset] = (byte)(value >> 16 & 255);
      data[next] = (byte)(value >> 24 & 255);
   }
}
