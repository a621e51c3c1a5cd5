/*
 * Parses a 64-byte record: a kind byte, two skipped bytes, an extra byte, then a 60-byte payload.
 * The header field stays zeroed.
 */
package com.actions.ibluz.client;

public final class SegmentRecord {
   public byte kind;
   public byte extra;
   public byte[] header = new byte[2];
   public byte[] payload = new byte[60];

   public SegmentRecord(byte[] data, int offset) {
      this.kind = data[offset];
      offset = offset + 1 + 2;
      this.extra = data[offset];
      System.arraycopy(data, offset + 1, this.payload, 0, 60);
   }
}
