/*
 * Receives every 4-byte value from a value reply, in buffer order.
 */
package com.actions.ibluz.client;

import java.util.List;

public interface ValueListListener {
   void onValues(List<ValueItem> values);
}
