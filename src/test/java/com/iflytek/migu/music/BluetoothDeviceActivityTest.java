/*
 * Opens BluetoothDeviceActivity inside ExternalActivity, named through the activityClassMode
 * extra, under Robolectric's Bluetooth shadows. One test bonds two devices and reads the list's
 * row labels. Another clears the BluzDeviceFactory connector, broadcasts an A2DP connection from a
 * device with no name, then selects that row and presses connect. A third starts with Bluetooth
 * off under the OffAdapter shadow, turns it on, and cycles pause and resume until a listen
 * succeeds. The main looper is idled after each step so posted work and broadcasts run before
 * anything is read.
 */
package com.iflytek.migu.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothServerSocket;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actions.ibluz.d.BluzDeviceFactory;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.external.common.ExternalActivity;
import com.iflytek.ttk.chang.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothDeviceActivityTest {

	@Test
	public void listsBondedSpeakersOnly() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice speaker = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
		shadowOf(speaker).setName("Boom Box 2");
		BluetoothDevice phone = ShadowBluetoothDevice.newInstance("00:11:22:33:44:77");
		shadowOf(phone).setName("Phone");
		shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(speaker, phone)));

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExternalActivity.class);
		intent.putExtra("activityClassMode", BluetoothDeviceActivity.class.getName());
		// setup drives create, start and resume; idleMainLooper then runs whatever the screen
		// posted while starting.
		Activity activity = Robolectric.buildActivity(ExternalActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();

		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.deviceList)).getRefreshableView();
		ListAdapter rows = list.getAdapter();
		List<String> names = new ArrayList<String>();
		// Rows without an R.id.label view are skipped, so only labelled rows are compared.
		for (int i = 0; i < rows.getCount(); i++) {
			TextView label = (TextView) rows.getView(i, null, list).findViewById(R.id.label);
			if (label != null) {
				names.add(label.getText().toString());
			}
		}
		// The speaker is listed after a first label that is not one of the bonded devices, and the
		// phone's row must not appear at all.
		assertEquals(Arrays.asList("Guts Singer", "Boom Box 2"), names);
	}

	@Test
	public void listsAndConnectsASpeakerWithNoName() throws Exception {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<BluetoothDevice>());
		// the app's one connector listens on the application of the test that made it
		Field connector = BluzDeviceFactory.class.getDeclaredField("device");
		connector.setAccessible(true);
		// Setting the static field to null through reflection drops any connector left from an
		// earlier test.
		connector.set(null, null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExternalActivity.class);
		intent.putExtra("activityClassMode", BluetoothDeviceActivity.class.getName());
		Activity activity = Robolectric.buildActivity(ExternalActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();

		// a device whose name the host has not learnt yet connects its audio link
		Intent audio = new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
		// The device is created from an address only, so it has no name set.
		audio.putExtra(BluetoothDevice.EXTRA_DEVICE, ShadowBluetoothDevice.newInstance("00:11:22:33:44:88"));
		audio.putExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, BluetoothProfile.STATE_CONNECTING);
		audio.putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED);
		activity.sendBroadcast(audio);
		ShadowLooper.idleMainLooper();

		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.deviceList)).getRefreshableView();
		// The position skips the list's header views and the first row, landing on the row of the
		// newly connected device.
		int row = list.getHeaderViewsCount() + 1;
		View view = list.getAdapter().getView(row, null, list);
		// The unnamed device shows an empty label, not null text and not its address.
		assertEquals("", ((TextView) view.findViewById(R.id.label)).getText().toString());
		list.performItemClick(view, row, row);
		activity.findViewById(R.id.connect).performClick();
		// No assertion follows; the test passes if selecting and connecting the unnamed device
		// throws nothing.
		ShadowLooper.idleMainLooper();
	}

	/** Android's adapter: listening fails while Bluetooth is off. */
	@Implements(BluetoothAdapter.class)
	public static class OffAdapter extends ShadowBluetoothAdapter {
		/**
		 * Counts successful listens. It is static and never reset, and only the one test
		 * configured with this shadow reads it.
		 */
		static int listens;

		@Implementation
		protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
			// The IOException makes a listen attempted while off fail, so any successful listen
			// must come from a later attempt.
			if (!isEnabled()) {
				throw new IOException("Bluetooth is off");
			}
			listens++;
			return super.listenUsingRfcommWithServiceRecord(name, uuid);
		}
	}

	@Test
	@Config(shadows = OffAdapter.class)
	public void listensOnceBluetoothIsTurnedOn() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(false);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExternalActivity.class);
		intent.putExtra("activityClassMode", BluetoothDeviceActivity.class.getName());
		ActivityController<ExternalActivity> screen = Robolectric.buildActivity(ExternalActivity.class, intent).setup();
		// the person allows Android's prompt and comes back to the list
		shadowOf(adapter).setEnabled(true);
		// Runs up to 100 rounds of 20 ms sleep plus pause and resume, about two seconds in all,
		// stopping as soon as a listen has succeeded.
		for (int i = 0; i < 100 && OffAdapter.listens == 0; i++) {
			Thread.sleep(20);
			screen.pause().resume();
		}
		screen.pause().stop().destroy();
		// Exactly one listen is allowed: the retries across repeated resumes must not listen a
		// second time.
		assertEquals(1, OffAdapter.listens);
	}
}
