/*
 * Each test signs in through ApiServer's login reply, saves a Works with an mp3 file on disk
 * through WorksManager, and registers an UploadListener whose callbacks set the volatile fields
 * published and failed. The tests poll those fields while idling the main looper. Publishing, from
 * the screen or from UploadManager.startUpload, records a started UploadService intent. queued()
 * builds the service from that intent, and nextUpload() passes over requests until the uploadOpus
 * one. Each reply is put in server.replies by service name before the step that triggers it, so
 * the order of steps matters. The upload and works state, reached through getInstance(), carries
 * over from one step to the next inside a test.
 */
package com.iflytek.ichang.activity.studio.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.ApiServer;
import com.iflytek.ichang.db.orm.ShadowDexFile;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.upload.UploadListener;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.upload.service.UploadService;
import com.iflytek.ichang.views.SelectionEditText;
import com.iflytek.ttk.chang.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** A saved local work published from the publish screen: queued, sent to /do_file on loopback, retried after a refusal, published; an MV waits for its photos. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
public class PublishWorksActivityTest {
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
	public void publishedWorkIsUploadedRetriedAfterARefusalAndEndsPublished() throws Exception {
		// The first uploadOpus reply has status -1, so the first attempt has to end in
		// onUploadError, not in success.
		server.replies.put("uploadOpus", "{\"status\":-1,\"message\":\"busy\"}");
		// A click on layout_poster is the publish action; open() has already typed the description
		// that the upload must carry.
		open(signedInWithSavedWork("w-1", Works.COVER_TYPE_GENERAL)).findViewById(R.id.layout_poster).performClick();
		UploadService service = queued();
		// The uid 42 comes from the login reply, and the mp3 file key is resNo "s-7" plus ".mp3".
		JSONObject sent = nextUpload();
		assertEquals(42, sent.getIntValue("uid"));
		assertEquals("w-1", sent.getString("workId"));
		assertEquals("小情歌", sent.getString("name"));
		assertEquals("好听 #民谣#", sent.getString("description"));
		assertEquals("[\"民谣\"]", sent.getString("tag"));
		assertEquals("ID3-mp3-bytes", sent.getJSONObject("files").getString("s-7.mp3"));
		// Polls for up to 10 s; each idle() runs posted main-looper work and gives the upload
		// thread time.
		for (long end = System.currentTimeMillis() + 10000; failed == null && System.currentTimeMillis() < end;) {
			idle();
		}
		assertEquals("w-1", failed);
		// After the refusal the task stays listed as UPLOAD_FAILED and the work is still stored
		// locally, which the retry below relies on.
		assertEquals(UploadTask.STATUS.UPLOAD_FAILED, UploadManager.getInstance().getUploadTask("w-1").status);
		assertNotNull(WorksManager.getInstance().getWorkById("w-1"));

		// the retry button of the upload list
		JSONObject body = JSONObject.parseObject("{'uuid':'op-9','tipBox':{'txt':'发布成功','btn':'去看看'}}");
		// The body field holds JSON as a quoted string, so toJSONString of the string escapes it;
		// the client parses it twice to reach uuid op-9 and the tipBox text.
		server.replies.put("uploadOpus", "{\"status\":200,\"body\":" + JSONObject.toJSONString(body.toJSONString()) + "}");
		UploadManager.getInstance().pauseUpload(RuntimeEnvironment.getApplication(), "w-1");
		// The next recorded start intent is handed to the service already created, with start id
		// 2, so that service instance runs the retry.
		service.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 2);
		// The retry resends the same mp3 bytes read from the saved work.
		assertEquals("ID3-mp3-bytes", nextUpload().getJSONObject("files").getString("s-7.mp3"));
		for (long end = System.currentTimeMillis() + 10000; published == null && System.currentTimeMillis() < end;) {
			idle();
		}
		assertNotNull("the upload never succeeded", published);
		// published is the task passed to onUploadSuccess, and its uuid op-9 comes from the second
		// reply's body.
		assertEquals(UploadTask.STATUS.UPLOAD_SUCCESSED, published.status);
		assertEquals("op-9", published.uuid);
		// One more pass lets the tip dialog built from tipBox show before it is read.
		idle();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		assertEquals("发布成功", ((TextView) tip.findViewById(R.id.message_content)).getText().toString());
		// a published work leaves the local upload list and the local works
		assertNull(UploadManager.getInstance().getUploadTask("w-1"));
		assertNull(WorksManager.getInstance().getWorkById("w-1"));
	}

	@Test
	public void mvIsPublishedOnlyWithAllItsPhotosAndSendsThemZipped() throws Exception {
		// Success with an empty body: no uuid and no tipBox.
		server.replies.put("uploadOpus", "{\"status\":200,\"body\":\"{}\"}");
		Works works = signedInWithSavedWork("w-2", Works.COVER_TYPE_MV);
		// picNum 2 means the MV needs two photos, and only 01.jpeg exists before the first click.
		works.picNum = 2;
		write(works.getPhotoDir() + "01.jpeg", "frame-1");
		PublishWorksActivity activity = open(works);
		activity.findViewById(R.id.layout_poster).performClick();
		// The toast gives the count still missing (2 wanted, 1 present, so 1), and no service
		// start is recorded.
		assertEquals("还可以选择1张图片", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		write(works.getPhotoDir() + "02.jpeg", "frame-2");
		activity.findViewById(R.id.layout_poster).performClick();
		// The second click opens a dialog; only the button tagged Integer 0 is clicked, and the
		// other buttons are left alone.
		ViewGroup buttons = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_layout);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			if (Integer.valueOf(0).equals(buttons.getChildAt(i).getTag())) {
				buttons.getChildAt(i).performClick();
			}
		}
		queued();
		// The zip arrives as a string form field. ISO-8859-1 maps chars 0 to 255 back to the same
		// byte values, so the archive is rebuilt intact if the server kept one byte per char.
		String zip = nextUpload().getJSONObject("files").getString("upload.zip");
		assertNotNull("the photos were not sent", zip);
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.getBytes("ISO-8859-1")));
		StringBuilder photos = new StringBuilder();
		for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
			// readAllBytes reads only the current entry, so each entry is logged as name=content
			// followed by a space.
			photos.append(entry.getName()).append('=').append(new String(in.readAllBytes(), "UTF-8")).append(' ');
		}
		// The trailing space makes the match exact, so "frame-1" cannot match as a prefix of
		// longer content.
		assertTrue(photos.toString(), photos.indexOf("image_cover/01.jpeg=frame-1 ") >= 0);
		assertTrue(photos.toString(), photos.indexOf("image_cover/02.jpeg=frame-2 ") >= 0);
	}

	@Test
	public void aPublishedWorksNewBackgroundSendsItsPhotosZipped() throws Exception {
		server.replies.put("uploadOpus", "{\"status\":200,\"body\":\"{}\"}");
		// A COVER_NETWOKRS work with one photo and no picNum set; it is published without the
		// screen.
		Works works = signedInWithSavedWork("w-3", Works.COVER_NETWOKRS);
		write(works.getPhotoDir() + "01.jpeg", "frame-1");
		UploadTask task = new UploadTask();
		task.uploadId = "w-3";
		// The task carries only uploadId, so UploadManager has to find the saved work and its
		// photos by that id.
		UploadManager.getInstance().startUpload(RuntimeEnvironment.getApplication(), task);
		queued();
		assertNotNull("the photos were not sent", nextUpload().getJSONObject("files").getString("upload.zip"));
	}

	/**
	 * These are written from listener callbacks and read by the polling loops, so volatile makes
	 * each write visible to those loops.
	 */
	private volatile UploadTask published;
	private volatile String failed;

	/** A signed-in user on Wi-Fi with a recorded work saved on the device, and a listener on its upload. */
	private Works signedInWithSavedWork(String workId, int coverType) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A connected Wi-Fi network, so the network checks made before uploading pass.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		// The body is an escaped JSON string; its id 42 becomes the uid sent with uploads.
		server.replies.put("login", "{\"status\":200,\"body\":\"{\\\"id\\\":42,\\\"nickname\\\":\\\"小明\\\",\\\"token\\\":\\\"tk\\\"}\"}");
		UserManager.getInstance().login("13800138000", "secret", null);
		// Login completes asynchronously, so this polls isLogin for up to 10 s.
		for (long end = System.currentTimeMillis() + 10000; !UserManager.getInstance().isLogin() && System.currentTimeMillis() < end;) {
			idle();
		}
		Works works = new Works();
		works.workId = workId;
		works.resNo = "s-7";
		works.workName = "小情歌";
		works.coverType = coverType;
		// Each workId gets its own directory under the app files dir, ending in "/", from which
		// getLocalMp3FilePath and getPhotoDir build their paths.
		works.localPath = new File(app.getFilesDir(), "works/" + workId).getPath() + "/";
		write(works.getLocalMp3FilePath(), "ID3-mp3-bytes");
		WorksManager.getInstance().addWork(works, true);
		// A new listener is added on each call and none is removed during the test.
		UploadManager.getInstance().addListener(new UploadListener() {
			public void onUploadError(String uploadId) {
				failed = uploadId;
			}

			public void onUploadPause(String uploadId) {
			}

			public void onUploadProgress(String uploadId, int progress, long currentBytes) {
			}

			public void onUploadStart(String uploadId) {
			}

			public void onUploadSuccess(UploadTask task) {
				published = task;
			}
		});
		return works;
	}

	/** The publish screen for the work, with a description typed in. */
	private static PublishWorksActivity open(Works works) throws InterruptedException {
		// the screen refuses a publish within 5 s of the last upload start
		while (System.currentTimeMillis() - UploadManager.getTotalUploadedBytes() < 5000L) {
			Thread.sleep(100);
		}
		Application app = RuntimeEnvironment.getApplication();
		// MODE 1 and the WORK extra select publishing of the given work; setup() runs the activity
		// through create, start and resume.
		PublishWorksActivity activity = Robolectric.buildActivity(PublishWorksActivity.class,
				new Intent(app, PublishWorksActivity.class).putExtra("MODE", 1).putExtra("WORK", works)).setup().get();
		((SelectionEditText) activity.findViewById(R.id.workDescription)).setText("好听 #民谣#");
		return activity;
	}

	/** The upload service, handed the upload that publishing queued. */
	private static UploadService queued() {
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("the upload was not queued", start);
		// Fails if nothing was started; otherwise builds the service from the recorded intent and
		// delivers it with start id 1.
		return Robolectric.buildService(UploadService.class, start).create().startCommand(0, 1).get();
	}

	private JSONObject nextUpload() throws InterruptedException {
		JSONObject sent = server.next();
		// Login and other requests sent on the way are read and dropped until an uploadOpus
		// request arrives.
		while (!"uploadOpus".equals(sent.getString("service"))) {
			sent = server.next();
		}
		return sent;
	}

	private static void write(String path, String content) throws IOException {
		// Creates the missing parent directories, such as the photo dir, before the file is
		// written.
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		out.write(content.getBytes("UTF-8"));
		out.close();
	}

	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		// The sleep gives background threads time to post their results before the next check.
		Thread.sleep(20);
	}
}
