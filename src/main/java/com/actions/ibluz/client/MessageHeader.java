/*
 * Copies the first 22 bytes of a reply into byte fields, one per byte in order, so data must hold
 * at least 22 bytes. The reserved array is never filled from data.
 */
package com.actions.ibluz.client;

public final class MessageHeader {
   public byte type;
   /**
    * These defaults apply only to the no-argument constructor; the parsing constructor overwrites
    * state and code.
    */
   public byte state = (byte)31;
   public byte code = 0;
   public byte param1;
   public byte param2;
   public byte param3;
   public byte param4;
   public byte param5;
   public byte param6;
   public byte param7;
   public byte param8;
   public byte param9;
   public byte param10;
   public byte param11;
   public byte param12;
   public byte param13;
   public byte param14;
   public byte param15;
   public byte param16;
   public byte param17;
   public byte param18;
   public byte param19;
   public byte[] reserved = new byte[2];

   public MessageHeader() {
   }

   public MessageHeader(byte[] data) {
      // BluzHandler uses type to choose which extra structure to parse from the same buffer past
      // byte 24.
      this.type = data[0];
      this.state = data[1];
      this.code = data[2];
      this.param1 = data[3];
      this.param2 = data[4];
      this.param3 = data[5];
      this.param4 = data[6];
      this.param5 = data[7];
      this.param6 = data[8];
      this.param7 = data[9];
      this.param8 = data[10];
      this.param9 = data[11];
      this.param10 = data[12];
      this.param11 = data[13];
      this.param12 = data[14];
      this.param13 = data[15];
      this.param14 = data[16];
      this.param15 = data[17];
      this.param16 = data[18];
      this.param17 = data[19];
      this.param18 = data[20];
      this.param19 = data[21];
   }
}
