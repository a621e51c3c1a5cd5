/*
 * Asked when a work is toggled; the boolean it returns becomes the selection state.
 */
package com.iflytek.ichang.listitem;

import com.iflytek.ichang.domain.studio.Works;

public interface WorksChooseCallback{
	boolean onWorksChoose(Works works);
}
