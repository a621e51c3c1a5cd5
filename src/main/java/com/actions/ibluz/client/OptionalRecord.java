/*
 * Parses one extended record: a little-endian id and a flag byte, then up to five optional blocks.
 * Each block is a flag byte plus a fixed-size payload and is present only when its bit in the mask
 * is set.
 */
package com.actions.ibluz.client;

public final class OptionalRecord {
   public int recordId;
   public byte flags;
   public byte flagA;
   public byte[] blockA = null;
   public byte[] blockB = null;
   public byte[] blockC = null;
   public byte[] blockD = null;
   public byte flagB;
   public byte flagC;
   public byte flagD;
   public byte flagE;
   public byte[] blockE = null;

   /**
    * Offsets move only past blocks that are present. With mask bits 24 and 26 set, a record spans
    * 4+1+65+53 = 123 bytes, which matches the size BluzHandler computes.
    */
   public OptionalRecord(byte[] data, int offset, int mask) {
      this.recordId = ByteUtils.readInt(data, offset);
      offset += 4;
      int position = offset + 1;
      this.flags = data[offset];
      offset = position;
      if((mask & 16777216) != 0) {
         this.flagA = data[position];
         this.blockA = new byte[64];
         System.arraycopy(data, position + 1, this.blockA, 0, 64);
         offset = position + 64 + 1;
      }

      position = offset;
      // position and offset take turns; after each block, the variable read by the next block
      // holds its start whether or not this block was present.
      if((mask & 33554432) != 0) {
         this.flagB = data[offset];
         this.blockB = new byte[92];
         System.arraycopy(data, offset + 1, this.blockB, 0, 92);
         position = offset + 92 + 1;
      }

      offset = position;
      if((mask & 67108864) != 0) {
         this.flagC = data[position];
         this.blockC = new byte[52];
         System.arraycopy(data, position + 1, this.blockC, 0, 52);
         offset = position + 52 + 1;
      }

      position = offset;
      if((mask & 134217728) != 0) {
         this.flagD = data[offset];
         this.blockD = new byte[52];
         System.arraycopy(data, offset + 1, this.blockD, 0, 52);
         position = offset + 52 + 1;
      }

      // The last block needs no end position, because nothing follows it.
      if((mask & 268435456) != 0) {
         this.flagE = data[position];
         this.blockE = new byte[52];
         System.arraycopy(data, position + 1, this.blockE, 0, 52);
      }

   }
}
