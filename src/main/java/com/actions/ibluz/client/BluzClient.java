/*
 * Connects an app to a device over a ByteStream by starting a TransceiverThread, sending command
 * frames through it and getting every decoded frame back in onMessage. Registering most listeners
 * also sends a request command, so the listener is stored before its reply can arrive. Command and
 * item-list replies are handled on the receiving thread; the rest are posted to a BluzHandler,
 * which reads this object's listener fields and flags directly. Several listeners are one-shot and
 * are cleared once their reply has been handled.
 */
package com.actions.ibluz.client;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.actions.ibluz.device.ByteStream;

import java.util.ArrayList;

public final class BluzClient implements BluzReceiver {
   AlarmListener alarmListener = null;
   ValueListListener valueListener = null;
   RecordListener recordListener = null;
   private ItemListListener itemListListener = null;
   ResponseListener responseListener = null;
   PageListener pageListener = null;
   StatusListener statusListener = null;
   ExtendedListener extendedListener = null;
   EventListener eventListener = null;
   private EventListener commandListener = null;
   ExtraListener extraListener = null;
   private TransceiverThread transceiver = null;
   /**
    * Copy of arg1 from the last 16642 reply, stored only when a command listener is set.
    * BluzHandler sizes extended records from its bits; the initial -1 sets every bit, giving
    * 322-byte records.
    */
   int flags = -1;
   private Handler handler = null;

   /**
    * The thread starts before the receiver is set, so a frame decoded in that gap is dropped. The
    * handler is created last and binds to the constructing thread's Looper, so that thread must
    * have one.
    */
   public BluzClient(ByteStream stream) {
      this.transceiver = new TransceiverThread(stream, (byte)0);
      this.transceiver.start();
      this.transceiver.setReceiver(this);
      this.handler = new BluzHandler(this);
   }

   /**
    * Both args are Integer.MIN_VALUE, so bytes 8-11 and 12-15 of the frame each hold 00 00 00 80
    * in little-endian order.
    */
   private void sendEmptyCommand(int command) {
      this.sendRaw(command, Integer.MIN_VALUE, Integer.MIN_VALUE, null);
   }

   private void sendRaw(int command, int arg1, int arg2, byte[] data) {
      this.transceiver.send(command, arg1, arg2, data);
   }

   /**
    * The listener is stored before the request goes out, and every call sends the request again.
    */
   public final void setResponseListener(ResponseListener listener) {
      this.responseListener = listener;
      this.sendEmptyCommand(20736);
   }

   public final void enableChecksum() {
      this.transceiver.enableChecksum();
   }

   public final void setSegmentSize(int size) {
      this.transceiver.setSegmentSize(size);
   }

   public final void setItemListListener(ItemListListener listener) {
      this.itemListListener = listener;
      this.sendEmptyCommand(20739);
   }

   public final void setCommandListener(EventListener listener) {
      this.commandListener = listener;
      this.sendEmptyCommand(20738);
   }

   public final void sendCommand(int command) {
      this.sendRaw(command, 0, 0, null);
   }

   public final void setEventListener(EventListener listener) {
      this.eventListener = listener;
   }

   public final void setValueListener(ValueListListener listener) {
      this.valueListener = listener;
      this.sendEmptyCommand(20768);
   }

   public final void requestSync() {
      this.sendRaw(21249, 0, Integer.MIN_VALUE, null);
   }

   public final void setPageListener(PageListener listener) {
      this.pageListener = listener;
      this.sendEmptyCommand(20752);
   }

   public final void sendData(int arg1, byte[] data) {
      this.sendRaw(21377, arg1, 0, data);
   }

   public final void requestReset() {
      this.sendRaw(20865, 0, 0, null);
   }

   // Command and item list replies are handled on the transceiver thread; all others go through the handler.
   @Override
   public final void onMessage(int command, int arg1, int arg2, byte[] data) {
      if(command == 16643 || command == 16690 || command == 16642) {
         switch(command) {
         case 16642:
            if(this.commandListener != null) {
               // Saved before the listener runs, because later extended-record replies size their
               // records from these bits.
               this.flags = arg1;
               this.commandListener.onEvent(command, arg1, arg2);
            }
            break;
         case 16643:
         case 16690:
            if(this.itemListListener != null) {
               ArrayList<DeviceListItem> entries = new ArrayList<DeviceListItem>();

               // Bounded by both the count in arg1 and the buffer size. For example, arg1 3 with
               // an 80-byte payload yields 2 items, since a third would need 96 bytes.
               for(int index = 0; index < arg1 && (index + 1) * 32 <= data.length; ++index) {
                  entries.add(new DeviceListItem(data, index * 32));
               }

               this.itemListListener.onItems(entries);
               // One-shot: later item replies are ignored until setItemListListener is called
               // again.
               this.itemListListener = null;
            }
            break;
         default:
            Log.w("BluzClient", "invalid command in non main thread:" + command);
         }
      } else if(this.handler != null) {
         // The key becomes the message's what, so BluzHandler switches on the same key values.
         Message message = this.handler.obtainMessage(command, arg1, arg2, data);
         this.handler.sendMessage(message);
      } else {
         Log.w("BluzClient", "Handler not ready yet");
      }

   }
}
