/*
 * Receives the single parsed page; the client drops the listener afterwards.
 */
package com.actions.ibluz.client;

public interface PageListener {
   void onPage(PageData page);
}
