/*
 * Receives the list of 32-byte items parsed from an item-list reply.
 */
package com.actions.ibluz.client;

import java.util.List;

public interface ItemListListener {
   void onItems(List<DeviceListItem> items);
}
