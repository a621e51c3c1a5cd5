/*
 * Reads one list entry from data at offset: an index byte, a flags byte, then 30 payload bytes, so
 * 32 bytes are needed.
 */
package com.actions.ibluz.client;

public final class DeviceListItem {
   public byte index;
   public byte flags;
   public byte[] payload = new byte[30];

   public DeviceListItem(byte[] data, int offset) {
      int next = offset + 1;
      this.index = data[offset];
      offset = next + 1;
      this.flags = data[next];
      System.arraycopy(data, offset, this.payload, 0, 30);
   }
}
