/*
 * Connection settings parsed from a reply at fixed offsets: seven bytes at 24 to 30, then four
 * little-endian ints at 32, 36, 40 and 44, so the buffer needs at least 48 bytes.
 */
package com.actions.ibluz.client;

public final class ConnectionConfig {
   public byte mode;
   public byte version;
   public byte subVersion;
   public byte vendor;
   public byte product;
   public byte protocol;
   public byte features;
   public int interval;
   public int timeoutMs;
   public int retryCount = 0;
   public int maxRetries = 10;

   /**
    * Defaults apply only to this constructor; the parsing constructor sets every field from data.
    */
   public ConnectionConfig() {
      this.timeoutMs = 300000;
      this.version = 2;
      this.protocol = 1;
   }

   public ConnectionConfig(byte[] data) {
      this.mode = data[24];
      this.version = data[25];
      this.subVersion = data[26];
      this.vendor = data[27];
      this.product = data[28];
      this.protocol = data[29];
      this.features = data[30];
      this.interval = ByteUtils.readInt(data, 32);
      this.timeoutMs = ByteUtils.readInt(data, 36);
      this.retryCount = ByteUtils.readInt(data, 40);
      this.maxRetries = ByteUtils.readInt(data, 44);
   }
}
