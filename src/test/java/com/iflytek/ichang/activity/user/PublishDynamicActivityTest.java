/*
 * Signs in, registers a connected Wi-Fi network and writes a small .jpg file, then hands it to the
 * publish screen as the album result. It types text with a space, taps the right button and skips
 * requests until dynamicPub arrives. It checks the uid, the content with the space gone and the
 * file's bytes keyed by its name. The activity must finish with RESULT_OK, and its dynamic must be
 * in PhotoUploadManager's list and reach status 3 with the uuid from the reply.
 */
package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.ApiServer;
import com.iflytek.ichang.activity.album.AlbumPhoto;
import com.iflytek.ichang.db.orm.ShadowDexFile;
import com.iflytek.ichang.domain.PhotoDynamic;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.upload.task.PhotoUploadManager;
import com.iflytek.ttk.chang.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A photo dynamic published from its screen: the photos and text go to /do_file on loopback, the dynamic ends published. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
public class PublishDynamicActivityTest {
	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = new ApiServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void photoDynamicIsUploadedAndPublished() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Gives the shadow connectivity service a connected Wi-Fi entry before any request is
		// made.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		server.replies.put("login", "{\"status\":200,\"body\":\"{\\\"id\\\":42,\\\"nickname\\\":\\\"小明\\\",\\\"token\\\":\\\"tk\\\"}\"}");
		// The uuid d-5 in this reply is what the dynamic must hold at the end; its content has no
		// space, matching what the client sends.
		server.replies.put("dynamicPub", "{\"status\":200,\"body\":\"{\\\"uuid\\\":\\\"d-5\\\",\\\"content\\\":\\\"今天的照片\\\"}\"}");
		UserManager.getInstance().login("13800138000", "secret", null);
		// Login completes asynchronously, so this runs the looper until a user is signed in or 10
		// s pass. There is no assert here, so a failed login shows up later as a wrong uid.
		for (long end = System.currentTimeMillis() + 10000; !UserManager.getInstance().isLogin() && System.currentTimeMillis() < end;) {
			idle();
		}

		PublishDynamicActivity activity = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
		// The file holds the ASCII text "JFIF-photo", so the uploaded content can be compared as a
		// plain string.
		File jpeg = new File(app.getFilesDir(), "p1.jpg");
		FileOutputStream out = new FileOutputStream(jpeg);
		out.write("JFIF-photo".getBytes("UTF-8"));
		out.close();
		// the album answers with the cropped photo under key "0"
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("0", new AlbumPhoto(null, jpeg.getPath())));
		((EditText) activity.findViewById(R.id.content_input)).setText("今天的 照片");
		activity.rightButton.performClick();

		JSONObject sent = server.next();
		// Requests for other services can arrive first (the login, for one); each is skipped until
		// dynamicPub comes.
		while (!"dynamicPub".equals(sent.getString("service"))) {
			sent = server.next();
		}
		assertEquals(42, sent.getIntValue("uid"));
		assertEquals("今天的照片", sent.getString("content"));
		// "files" maps each file name to its content as the server received it.
		assertEquals("JFIF-photo", sent.getJSONObject("files").getString("p1.jpg"));
		// The activity is finishing, with RESULT_OK, by the time the publish request has been
		// received.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		PhotoDynamic dynamic = activity.photoDynamic;
		// The dynamic built by the activity is handed to PhotoUploadManager, which still lists it
		// while the screen closes.
		assertTrue(PhotoUploadManager.getInstance().getPhotos().contains(dynamic));
		// The status moves on through main-looper work, so the loop idles until it reads 3 or 10 s
		// pass.
		for (long end = System.currentTimeMillis() + 10000; dynamic.getStatus() != 3 && System.currentTimeMillis() < end;) {
			idle();
		}
		assertEquals(3, dynamic.getStatus());
		assertEquals("d-5", dynamic.getDynamicInfo().uuid);
	}

	/**
	 * Runs the main looper's queued tasks, then sleeps 20 ms so background threads can progress
	 * before the next check.
	 */
	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(20);
	}
}
