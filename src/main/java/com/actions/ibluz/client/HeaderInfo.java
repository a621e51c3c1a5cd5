/*
 * Status values parsed from a reply: bytes 24, 25 and 27, then a little-endian int at 28, so 32
 * bytes are needed.
 */
package com.actions.ibluz.client;

public final class HeaderInfo {
   public byte status;
   public byte level;
   public byte flag;
   public int timestamp;

   public HeaderInfo() {
   }

   public HeaderInfo(byte[] data) {
      this.status = data[24];
      this.level = data[25];
      this.flag = data[27];
      this.timestamp = ByteUtils.readInt(data, 28);
   }
}
