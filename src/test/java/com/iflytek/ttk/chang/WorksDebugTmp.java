package com.iflytek.ttk.chang;

import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Temporary (works helper): dumps the home screen's view sizes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class WorksDebugTmp {
	@Test
	public void run() throws Exception {
		java.net.URI base = java.net.URI.create(Start.config("baseUrl"));
		try (com.iflytek.ichang.server.ApiStandInServer api = new com.iflytek.ichang.server.ApiStandInServer(base.getHost(), base.getPort(),
				new File("stubs/com/iflytek/ichang/server"), new File(Start.BUILD_DIR, "api-files")).start()) {
			Device.fill();
			Host host = new Host(new File(Start.BUILD_DIR, "screens"));
			host.launch();
			host.untilInput();
			host.tap("北京", false);
			host.settle();
			host.tap("@id/poster", false);
			host.settle();
			dump(host.top().getWindow().getDecorView(), "");
		}
	}

	static void dump(View v, String indent) {
		System.out.println("DBG" + indent + v.getClass().getSimpleName() + " " + (v.getId() != View.NO_ID ? Screens.id(v) : "") + " " + v.getWidth() + "x" + v.getHeight()
				+ " vis=" + v.getVisibility());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
