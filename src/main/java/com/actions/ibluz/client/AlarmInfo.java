/*
 * Holds one alarm record. It is either filled with fixed defaults or parsed from a 44-byte slice
 * of a reply buffer: a 32-byte label, then eight single bytes, then a little-endian int.
 */
package com.actions.ibluz.client;

public final class AlarmInfo {
   public byte[] label;
   public byte enabled;
   public byte repeat;
   public byte hour;
   public byte weekdays;
   public byte volume;
   public byte snoozeMinutes;
   public byte ringtone;
   public byte type;
   public int timestamp;

   public AlarmInfo() {
      this.label = new byte[32];
      this.label = (new String("Alarm Stub")).getBytes();
      this.enabled = 1;
      this.hour = 0;
      this.weekdays = 127;
      this.volume = 10;
      this.snoozeMinutes = 30;
      this.type = 3;
      this.timestamp = 0;
   }

   /**
    * Reads bytes offset to offset+43, so the caller must make sure that many exist or the copy or
    * an index throws; BluzHandler steps through its buffer in 44-byte slices for this reason.
    */
   public AlarmInfo(byte[] data, int offset) {
      this.label = new byte[32];
      System.arraycopy(data, offset, this.label, 0, 32);
      offset += 32;
      int next = offset + 1;
      this.enabled = data[offset];
      offset = next + 1;
      this.repeat = data[next];
      next = offset + 1;
      this.hour = data[offset];
      offset = next + 1;
      this.weekdays = data[next];
      next = offset + 1;
      this.volume = data[offset];
      offset = next + 1;
      this.snoozeMinutes = data[next];
      next = offset + 1;
      this.ringtone = data[offset];
      this.type = data[next];
      // The timestamp sits at offset+40, after the label and the eight single-byte fields.
      this.timestamp = ByteUtils.readInt(data, next + 1);
   }
}
