/*
 * Fixed 318-byte page layout: kind and version bytes, a 64-byte header, then four sections each
 * led by a flag byte, of 92, 52, 52 and 52 bytes. BluzHandler checks the length before parsing.
 */
package com.actions.ibluz.client;

public final class PageData {
   public byte kind;
   public byte version;
   public byte[] header = new byte[64];
   public byte flagA;
   public byte flagB;
   public byte flagC;
   public byte flagD;
   public byte[] body = new byte[92];
   public byte[] block1 = new byte[52];
   public byte[] block2 = new byte[52];
   public byte[] block3 = new byte[52];

   public PageData() {
   }

   public PageData(byte[] data) {
      this.kind = data[0];
      this.version = data[1];
      System.arraycopy(data, 2, this.header, 0, 64);
      this.flagA = data[66];
      System.arraycopy(data, 67, this.body, 0, 92);
      this.flagB = data[159];
      System.arraycopy(data, 160, this.block1, 0, 52);
      this.flagC = data[212];
      System.arraycopy(data, 213, this.block2, 0, 52);
      this.flagD = data[265];
      System.arraycopy(data, 266, this.block3, 0, 52);
   }
}
