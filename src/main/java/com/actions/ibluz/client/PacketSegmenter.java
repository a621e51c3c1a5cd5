/*
 * Splits one command payload into frames for TransceiverThread. Each buildPacket call builds the
 * frame at the current offset, and advance must follow it to move past that chunk; isDone reports
 * when the payload is used up. Frames use the same 16-byte header layout as unsegmented sends,
 * plus a type byte that marks first, middle or last chunk and a 4-bit sequence number.
 */
package com.actions.ibluz.client;

public final class PacketSegmenter {
   private int command;
   private int arg1;
   private int arg2;
   private byte[] data = null;
   private int offset = 0;
   private int sequence = 0;
   private int chunkSize = 200;
   private boolean checksum = false;

   public PacketSegmenter(int command, int arg1, int arg2, byte[] data, int chunkSize, boolean checksum) {
      this.command = command;
      this.arg1 = arg1;
      this.arg2 = arg2;
      this.data = data;
      this.offset = 0;
      this.sequence = 0;
      this.chunkSize = chunkSize;
      this.checksum = checksum;
   }

   public final byte[] buildPacket() {
      // 16 header bytes, plus four more reserved for the checksum when it is on.
      int length = this.checksum?20:16;
      int payloadLength = 0;
      byte type;
      if(this.data != null) {
         int flags;
         // Type 20 marks a first chunk, 24 a middle chunk and 28 the last. With 450 bytes and
         // chunk size 200 the frames carry 200 (20), 200 (24) and 50 (28); a payload that fits in
         // one chunk is marked last even at offset zero.
         if(this.offset + this.chunkSize >= this.data.length) {
            flags = 28;
            payloadLength = this.data.length - this.offset;
         } else {
            if(this.offset == 0) {
               flags = 20;
            } else {
               flags = 24;
            }

            payloadLength = this.chunkSize;
         }

         if(this.checksum) {
            flags |= 64;
         }

         type = (byte)flags;
         // Example without checksum: a 50-byte last chunk gives 66 bytes, padded to 68.
         length += payloadLength;
         // pad the packet to a multiple of 4 bytes
         int remainder = length & 3;
         if(remainder != 0) {
            length += 4 - remainder;
         }
      } else {
         type = 0;
      }

      byte[] packet = new byte[length];
      packet[0] = 1;
      packet[1] = -2;
      packet[2] = type;
      // The sequence number keeps only its low 4 bits, so it wraps every 16 frames.
      packet[3] = (byte)(this.sequence & 15);
      packet[4] = (byte)(this.command >> 8 & 255);
      packet[5] = (byte)(this.command & 255);
      packet[6] = (byte)(length & 255);
      packet[7] = (byte)(length >> 8 & 255);
      int value;
      // Only the first frame carries arg1 and arg2; later frames put the sequence number in bytes
      // 8-11 and zero in bytes 12-15.
      if(this.offset == 0) {
         value = this.arg1;
      } else {
         value = this.sequence;
      }

      ByteUtils.writeInt(packet, 8, value);
      if(this.offset == 0) {
         value = this.arg2;
      } else {
         value = 0;
      }

      ByteUtils.writeInt(packet, 12, value);
      if(this.data != null) {
         System.arraycopy(this.data, this.offset, packet, 16, payloadLength);
         if(this.checksum) {
            // Sums the payload bytes as unsigned values; the result fills the four bytes reserved
            // by the larger header length.
            int sum = 0;
            for(int index = 0; index < payloadLength; ++index) {
               sum += packet[index + 16] & 255;
            }

            // little-endian byte sum right after the payload
            int position = payloadLength + 16;
            packet[position] = (byte)(sum & 255);
            packet[position + 1] = (byte)((sum & '\uff00') >> 8);
            packet[position + 2] = (byte)((sum & 16711680) >> 16);
            packet[position + 3] = (byte)((sum & -16777216) >> 24);
            return packet;
         }
      }

      return packet;
   }

   public final void advance(int packetLength) {
      // by the payload sent, not the padded packet length
      this.offset += Math.min(this.chunkSize, this.data.length - this.offset);

      ++this.sequence;
   }

   /**
    * Dereferences data, so calling it on a segmenter built with null data throws.
    */
   public final boolean isDone() {
      return this.offset >= this.data.length;
   }

   public final int getOffset() {
      return this.offset;
   }
}
