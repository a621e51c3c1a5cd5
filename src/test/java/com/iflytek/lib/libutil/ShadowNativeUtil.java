package com.iflytek.lib.libutil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** libLibUtil.so is not in the tree: its class loads without it, for tests that start IchangApplication. */
@Implements(NativeUtil.class)
public class ShadowNativeUtil {
	@Implementation
	protected static void __staticInitializer__() {
	}
}
