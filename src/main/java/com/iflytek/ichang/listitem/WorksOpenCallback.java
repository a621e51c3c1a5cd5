/*
 * Receives the work whose open button was pressed outside edit mode.
 */
package com.iflytek.ichang.listitem;

import com.iflytek.ichang.domain.studio.Works;

public interface WorksOpenCallback {
	void onWorksOpen(Works works);
}
