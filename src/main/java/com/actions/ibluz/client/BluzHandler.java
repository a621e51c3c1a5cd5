/*
 * Runs on the Looper of the thread that constructed the BluzClient and turns each posted reply
 * into parsed objects for the listener the client holds for that key. Each case first checks that
 * the payload is long enough for the fixed offsets its parser reads. One-shot listeners are then
 * cleared on the client. The extended-record case depends on the client's flags field, which an
 * earlier command reply stored.
 */
package com.actions.ibluz.client;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

final class BluzHandler extends Handler {
   final BluzClient client;

   BluzHandler(BluzClient client) {
      this.client = client;
   }

   @Override
   public final void handleMessage(Message message) {
      // The payload is never null on this path, because TransceiverThread passes an empty array
      // when a frame has no payload.
      byte[] data = (byte[])message.obj;
      if(message.what != 16640) {
         Log.v("BluzClient", "msg what:" + message.what);
      }

      switch(message.what) {
      case 16640:
         // MessageHeader reads bytes 0 to 21, hence the 22-byte minimum; shorter replies are
         // dropped without calling the listener.
         if(this.client.responseListener != null && data.length >= 22) {
            MessageHeader header = new MessageHeader(data);
            ConnectionConfig config = null;
            HeaderInfo headerInfo = null;
            ModeInfo modeInfo = null;
            // Extra structures are parsed only past byte 24, and the header's type byte picks
            // which one. The other two arguments to onResponse stay null.
            if(data.length > 24) {
               switch(header.type) {
               case 3:
                  modeInfo = new ModeInfo(data);
                  break;
               case 4:
                  // HeaderInfo reads an int at offset 28, so it needs 32 bytes.
                  if(data.length >= 32) {
                     headerInfo = new HeaderInfo(data);
                  }
                  break;
               default:
                  // ConnectionConfig reads its last int at offset 44, so it needs 48 bytes.
                  if(data.length >= 48) {
                     config = new ConnectionConfig(data);
                  }
               }
            }

            this.client.responseListener.onResponse(header, config, headerInfo, modeInfo);
         }
         break;
      case 16656:
         // PageData reads up to offset 317, so 318 bytes are required.
         if(this.client.pageListener != null && data.length >= 318) {
            PageData page = new PageData(data);
            this.client.pageListener.onPage(page);
            this.client.pageListener = null;
         }
         break;
      case 16657:
         if(this.client.statusListener != null) {
            StatusListener statusListener = this.client.statusListener;
            this.client.statusListener = null;
         }
         break;
      case 16658:
         if(this.client.extendedListener != null) {
            ArrayList<OptionalRecord> records = new ArrayList<OptionalRecord>();

            // arg1 is the record count, but the loop also stops early when the buffer runs out.
            for(int index = 0; index < message.arg1; ++index) {
               // record size depends on which optional blocks the flags enable
               int mask = this.client.flags;
               // Bit 24 (16777216) raises the base from 5 to 70: a 4-byte id, a flag byte and a
               // 65-byte first block. Each other bit adds a flag byte plus its block, so flags of
               // -1 give 70+93+53+53+53 = 322.
               int recordSize = 5;
               if((mask & 16777216) != 0) {
                  recordSize = 70;
               }

               if((mask & 33554432) != 0) {
                  recordSize += 93;
               }

               if((mask & 67108864) != 0) {
                  recordSize += 53;
               }

               if((mask & 134217728) != 0) {
                  recordSize += 53;
               }

               if((mask & 268435456) != 0) {
                  recordSize += 53;
               }

               // Stops before a record would read past the end. For example, with 123-byte records
               // and a 300-byte payload, only two records are parsed.
               if((index + 1) * recordSize > data.length) {
                  break;
               }

               // The same flags go to OptionalRecord so that it walks the same block layout used
               // to compute recordSize.
               records.add(new OptionalRecord(data, recordSize * index, this.client.flags));
            }

            ExtendedListener extendedListener = this.client.extendedListener;
         }
         break;
      case 16672:
         if(this.client.valueListener != null) {
            ArrayList<ValueItem> values = new ArrayList<ValueItem>();

            // Each value is a 4-byte little-endian int; trailing bytes shorter than 4 are ignored.
            for(int position = 0; position + 4 <= data.length; position += 4) {
               values.add(new ValueItem(data, position));
            }

            this.client.valueListener.onValues(values);
            this.client.valueListener = null;
         }
         break;
      case 16688:
         if(this.client.alarmListener != null) {
            ArrayList<AlarmInfo> alarms = new ArrayList<AlarmInfo>();

            // Consecutive 44-byte alarm slices; a partial slice at the end is skipped.
            for(int position = 0; position + 44 <= data.length; position += 44) {
               alarms.add(new AlarmInfo(data, position));
            }

            AlarmListener alarmListener = this.client.alarmListener;
            this.client.alarmListener = null;
         }
         break;
      case 16689:
         if(this.client.recordListener != null) {
            ArrayList<SegmentRecord> records = new ArrayList<SegmentRecord>();

            // Records are 64 bytes each and limited by both the count in arg1 and the payload
            // length.
            for(int index = 0; index < message.arg1 && (index + 1) * 64 <= data.length; ++index) {
               records.add(new SegmentRecord(data, index * 64));
            }

            RecordListener recordListener = this.client.recordListener;
            this.client.recordListener = null;
         }
         break;
      case 16769:
         // When arg1 is 1, arg2 becomes the segment size for sends made afterwards.
         if(message.arg1 == 1) {
            this.client.setSegmentSize(message.arg2);
         }

         if(this.client.extraListener != null) {
            ExtraListener extraListener = this.client.extraListener;
         }
         break;
      default:
         // Any other key goes to the event listener with its two args; the payload is not passed
         // on.
         if(this.client.eventListener != null) {
            EventListener eventListener = this.client.eventListener;
            eventListener.onEvent(message.what, message.arg1, message.arg2);
         }
      }

   }
}
