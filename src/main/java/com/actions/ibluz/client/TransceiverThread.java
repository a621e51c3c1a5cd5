/*
 * Owns the byte stream to the device. Its run loop scans for the 0x01 0xFE start marker, reads the
 * rest of the 16-byte frame header and the payload, and passes each accepted frame to the
 * BluzReceiver. Until the first reply with key 16640, only frames in the 16640 and 20992 key
 * groups get through. Outgoing commands are written as one padded frame or, when the payload
 * reaches segmentSize, handed to a PacketSegmenter that sends one chunk at a time. Each 20992
 * reply releases the next chunk, and a retry task is scheduled one second after each chunk is
 * written.
 */
package com.actions.ibluz.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.actions.ibluz.device.ByteStream;
import com.actions.ibluz.manager.SegmentManager;

import java.io.IOException;

public final class TransceiverThread extends Thread implements TransceiverContract {
   BluzReceiver receiver = null;
   ByteStream stream = null;
   /**
    * Cleared by onError; once it is false, the read loop exits and send does nothing.
    */
   private boolean running = true;
   /**
    * Set only by a 16640 reply; after that, every key is accepted.
    */
   private boolean synced = false;
   private PacketSegmenter segmenter = null;
   private boolean segmenting = false;
   int retryCount = 0;
   private boolean checksumEnabled = false;
   private Handler handler = new Handler();
   /**
    * Payloads of this many bytes or more are segmented and sent in chunks of this size.
    */
   private int segmentSize = 200;
   SegmentManager segmentManager = null;
   /**
    * Posted on handler after each chunk is written and removed when nextSegment runs.
    */
   Runnable retryTask = new SegmentTimeoutTask(this);
   /**
    * The last segment frame built; transmit writes it.
    */
   private byte[] pendingData;

   private TransceiverThread(ByteStream stream) {
      this.stream = stream;
      this.synced = false;
   }

   public TransceiverThread(ByteStream stream, byte unused) {
      this(stream);
   }

   public final void setReceiver(BluzReceiver receiver) {
      this.receiver = receiver;
   }

   /**
    * Any failure stops both reading and sending for good, since running is never set back to true.
    */
   private void onError(Exception error) {
      error.printStackTrace();
      this.running = false;
   }

   private static void encodeShort(short value) {
      byte[] bytes = new byte[]{(byte)(value & 255), (byte)(value >> 8 & 255)};
   }

   private static void encodeByte(byte value) {
      (new byte[1])[0] = (byte)(value & 255);
   }

   // Looks for the 0x01 0xFE frame start.
   private boolean readHeader() {
      boolean found = false;

      try {
         // Each readInt result is used as one byte value, here and in readFully.
         int first = this.stream.readInt();
         encodeByte((byte)first);
         if(first == 1) {
            int second = this.stream.readInt();
            encodeByte((byte)second);
            if(second == 254) {
               // Consumes the two bytes after the marker; the key follows them.
               encodeShort(this.stream.readShort());
               found = true;
            }
         }
      } catch (Exception error) {
         this.onError(error);
      }

      return found;
   }

   @Override
   public final void run() {
      // Looper.loop is reached only after running turns false.
      Looper.prepare();

      while(this.running) {
         try {
            if(this.readHeader()) {
               short key = this.stream.readShort();
               boolean accepted;
               if(this.synced) {
                  accepted = true;
               } else {
                  encodeShort(key);
                  // The test uses only the high byte of the key; for example, key 16642 falls in
                  // group 16640 and is accepted, but it does not set synced.
                  int group = key & '\uff00';
                  if(group != 16640 && group != 20992) {
                     Log.e("BluzTransceiver", "key:" + key);
                     accepted = false;
                  } else {
                     accepted = true;
                     // the answer to the first request (16640) is the handshake: every key is taken after it
                     this.synced = key == 16640;
                  }
               }

               if(accepted) {
                  byte[] header = new byte[4];
                  byte[] payload = new byte[0];
                  // The 4-byte buffer is reused: first for the little-endian frame length, which
                  // counts the 16-byte header, then for each arg just before it is decoded.
                  this.stream.read(header, 2);
                  short length = (short)((header[0] & 255) + ((header[1] & 255) << 8));
                  this.stream.read(header, 4);
                  int arg1 = ByteUtils.readInt(header, 0);
                  this.stream.read(header, 4);
                  int arg2 = ByteUtils.readInt(header, 0);
                  if(key == 20992) {
                     // reply to a segment: go on with the next one
                     this.nextSegment();
                     continue;
                  }

                  if(key != 20736 && key != 16640) {
                     Log.v("BluzTransceiver", "key:" + key);
                     Log.v("BluzTransceiver", "length:" + length);
                     Log.v("BluzTransceiver", "arg1:" + arg1);
                     Log.v("BluzTransceiver", "arg2:" + arg2);
                  }

                  // For example, a length of 48 gives a 32-byte payload, while 16 leaves the empty
                  // array.
                  short payloadLength = (short)(length - 16);
                  if(payloadLength > 0) {
                     payload = new byte[payloadLength];
                     this.readFully(payload);
                  }

                  // Null during the short gap after start in BluzClient's constructor, so frames
                  // read then are dropped.
                  if(this.receiver != null) {
                     this.receiver.onMessage(key, arg1, arg2, payload);
                  }
               }
            }
         } catch (Exception error) {
            this.onError(error);
         }
      }

      Looper.loop();
      Log.w("BluzTransceiver", "thread finish");
   }

   private void readFully(byte[] buffer) throws IOException, InterruptedException {
      for(int index = 0; index < buffer.length; ++index) {
         buffer[index] = (byte)this.stream.readInt();
      }

   }

   /**
    * Unsegmented frames keep bytes 2-3 at zero. For example, a 10-byte payload gives 26 bytes,
    * padded to 28.
    */
   public final void send(int command, int arg1, int arg2, byte[] data) {
      int length = 16;
      if(this.running) {
         try {
            if(command != 20736 && command != 16640) {
               Log.i("BluzTransceiver", "send key:" + command);
            }

            // At the default size of 200, a 200-byte payload is segmented but still goes out as a
            // single frame of type 28.
            if(this.segmenting || data != null && data.length >= this.segmentSize) {
               this.segmenter = new PacketSegmenter(command, arg1, arg2, data, this.segmentSize, this.checksumEnabled);
               // Clears any earlier pending frame before nextSegment builds the first chunk.
               this.pendingData = null;
               this.nextSegment();
            } else {
               if(data != null) {
                  length = 16 + data.length;
                  // pad the frame to a multiple of 4 bytes
                  int remainder = length & 3;
                  if(remainder != 0) {
                     length += 4 - remainder;
                  }
               }

               byte[] frame = new byte[length];
               frame[0] = 1;
               frame[1] = -2;
               frame[4] = (byte)(command >> 8 & 255);
               frame[5] = (byte)(command & 255);
               frame[6] = (byte)(length & 255);
               frame[7] = (byte)(length >> 8 & 255);
               ByteUtils.writeInt(frame, 8, arg1);
               ByteUtils.writeInt(frame, 12, arg2);
               if(data != null) {
                  System.arraycopy(data, 0, frame, 16, data.length);
               }

               this.writeFrame(frame);
            }
         } catch (Exception error) {
            this.onError(error);
         }
      }

   }

   static void abortSegment(TransceiverThread transceiver) {
      if(transceiver.segmentManager != null) {
         SegmentManager manager = transceiver.segmentManager;
      }

      // Reports that the segmented transfer failed.
      Log.e("BluzTransceiver", "segment notifyFail");
   }

   /**
    * Called by send for the first chunk and by run for each 20992 reply. advance runs before
    * transmit, so the offset is already past the chunk being written. When nothing is left, all
    * segment state is dropped.
    */
   private void nextSegment() throws IOException {
      // The retry count reset and the removal of the queued retry happen together under the
      // retryTask lock.
      synchronized(this.retryTask) {
         this.retryCount = 0;
         this.handler.removeCallbacks(this.retryTask);
      }

      if(this.segmenter != null && !this.segmenter.isDone()) {
         this.pendingData = this.segmenter.buildPacket();
         if(this.pendingData != null) {
            this.segmenter.advance(this.pendingData.length);
         }

         this.transmit();
      } else {
         this.segmentManager = null;
         this.pendingData = null;
         this.segmenter = null;
      }
   }

   /**
    * The retry fires 1000 ms later on handler's thread unless the next nextSegment call removes it
    * first.
    */
   final void transmit() throws IOException {
      this.writeFrame(this.pendingData);
      this.handler.postDelayed(this.retryTask, 1000L);
   }

   private void writeFrame(byte[] frame) throws IOException {
      if(this.segmenter != null && this.segmentManager != null) {
         SegmentManager manager = this.segmentManager;
         this.segmenter.getOffset();
      }

      // The stream is flushed before and after the write, so the frame goes out whole and nothing
      // earlier stays buffered.
      this.stream.flush();
      this.stream.write(frame);
      this.stream.flush();
   }

   /**
    * Affects only later sends; a segmenter already running keeps the chunk size it was built with.
    */
   public final void setSegmentSize(int size) {
      this.segmentSize = size;
   }

   /**
    * Only segmented frames carry a checksum; frames built directly in send never do.
    */
   public final void enableChecksum() {
      this.checksumEnabled = true;
   }
}
