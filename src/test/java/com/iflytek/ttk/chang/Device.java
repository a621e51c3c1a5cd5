/*
 * Fills in device state that a Robolectric run lacks. fill() installs providers and shadow
 * settings once, while locate() is meant to be called repeatedly and sends a fix whenever a new
 * location listener appears. Media lengths come from lengthOf, which reads the WAV or MP3 header
 * of the source and downloads http sources first. Recorded audio comes from Tone, a sine generator
 * that sleeps to match real time. The static located set carries over between calls to locate, so
 * a listener that stays registered is answered only once.
 */
package com.iflytek.ttk.chang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Header;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The device parts Robolectric leaves empty: an ANDROID_ID, media info, a microphone, a location fix, a SIM and its cell, contacts. */
final class Device {
	/** Length given to a media source that can't be read. */
	private static final int UNKNOWN_LENGTH_MS = 240000;
	/**
	 * Keyed by identity rather than equals, so two listeners that compare equal still count
	 * separately. Listeners are never removed from it, so each is answered once for the whole run.
	 */
	private static final Set<LocationListener> located = Collections.newSetFromMap(new IdentityHashMap<>());

	static void fill() {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f0c3a9e71d2b486");
		// Every source gets its computed length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(lengthOf(source), 0));
		// Each AudioRecord gets its own Tone at its own sample rate, so the wave's phase starts at
		// zero for every recording.
		ShadowAudioRecord.setSourceProvider(record -> new Tone(record.getSampleRate()));
		// both providers are on; the network one has no location service behind it and never answers,
		// unless -Dlocation=network
		LocationManager manager = app.getSystemService(LocationManager.class);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// a China Mobile SIM on a GSM cell; the network comes up, and the app's receivers hear it
		TelephonyManager phone = app.getSystemService(TelephonyManager.class);
		shadowOf(phone).setNetworkCountryIso("cn");
		shadowOf(phone).setNetworkOperator("46000");
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(4213, 20771);
		shadowOf(phone).setCellLocation(cell);
		// Sent after the telephony shadows are set, so receivers that read the operator or cell on
		// a connectivity change see these values.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// a mounted SD card, and room on the device's storage
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers the root path with 1000000 blocks in total, of which 500000 are free and
		// 500000 available.
		ShadowStatFs.registerStats("/", 1000000, 500000, 500000);
		// Registered under the contacts authority, so the app's queries of contact URIs reach
		// Contacts.query.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	/** The phone's contacts: a few people and their numbers (老周 and 阿琳 use the app, 王叔叔 does not). */
	public static final class Contacts extends ContentProvider {
		private static final String[][] PEOPLE = { { "1", "老周", "13800000002" }, { "2", "阿琳", "13800000003" }, { "3", "王叔叔", "13900000009" } };

		@Override
		public boolean onCreate() {
			return true;
		}

		/** Each person's row, in the columns asked for: contact id, name, number, and all in a visible group. */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Columns are matched by name against this list. For the first three, a column's index
			// in the list is also its index into a person's row; the visible-group column always
			// gets 1. Selection, arguments and sort order are ignored, so every query returns all
			// three people.
			List<String> columns = Arrays.asList(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.IN_VISIBLE_GROUP);
			MatrixCursor cursor = new MatrixCursor(projection != null ? projection : columns.toArray(new String[0]));
			for (String[] person : PEOPLE) {
				MatrixCursor.RowBuilder row = cursor.newRow();
				for (String column : cursor.getColumnNames()) {
					int at = columns.indexOf(column);
					// Example: for a projection {NUMBER, "x"}, the first person's row is
					// {13800000002, null}. NUMBER is found at index 2, and the unknown column gets
					// null.
					row.add(at < 0 ? null : at < 3 ? person[at] : "1");
				}
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/** The GPS answers each new location request with one fixed point; with -Dlocation=network the network provider too. */
	static void locate() {
		LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		// GPS listeners are always answered; network listeners are answered only when the property
		// is exactly network.
		for (String provider : "network".equals(System.getProperty("location"))
				? new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER } : new String[] { LocationManager.GPS_PROVIDER }) {
			// addAll is true only when some listener for this provider was not yet in located. So
			// one fix is simulated when new listeners appear, and a call that finds none sends
			// nothing.
			if (located.addAll(shadowOf(manager).getLocationUpdateListeners(provider))) {
				Location fix = new Location(provider);
				fix.setLatitude(31.8206);
				fix.setLongitude(117.2272);
				fix.setAccuracy(30);
				// Stamped with the current time, so the fix reads as fresh to code that checks its
				// age.
				fix.setTime(System.currentTimeMillis());
				shadowOf(manager).simulateLocation(fix);
			}
		}
	}

	/** The media's real length where its file can be read (WAV, MP3), else a fixed one. An http source is streamed to its end first, as a device's player reads it. */
	private static int lengthOf(DataSource source) {
		String name = String.valueOf((Object) ReflectionHelpers.getField(source, "dataSource")).replaceFirst("^file://", "");
		File file = new File(name);
		if (name.startsWith("http://")) {
			try {
				URLConnection stream = new URL(name).openConnection();
				stream.setConnectTimeout(10000);
				stream.setReadTimeout(10000);
				// If the connection fails before this line, file still names the URL string, which
				// is no file, and the fixed length results. If it fails after, the temp file
				// exists, possibly partly written, and its length is read from whatever arrived.
				file = File.createTempFile("stream", ".media");
				file.deleteOnExit();
				try (InputStream in = stream.getInputStream()) {
					System.out.println("  [player] streamed " + name + ": " + Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING) + " bytes");
				}
			} catch (IOException e) {
				System.out.println("  [player] cannot stream " + name + ": " + e);
			}
		} else {
			System.out.println("  [player] opens " + name);
		}
		if (file.isFile()) {
			try {
				AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
				// Milliseconds are frames times 1000 divided by frames per second. For example,
				// 88200 frames at 44100 Hz gives 2000 ms.
				return (int) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
			} catch (Exception notWav) {
				try (InputStream in = new FileInputStream(file)) {
					// Only the first frame header is read. total_ms estimates the whole file's
					// duration from that header and the file's byte length; a file with no frame
					// leaves the fixed length.
					Header header = new Bitstream(in).readFrame();
					if (header != null) {
						return (int) header.total_ms((int) file.length());
					}
				} catch (Exception notMp3) {
					// read neither way: the fixed length below
				}
			}
		}
		return UNKNOWN_LENGTH_MS;
	}

	/** A microphone hearing a steady sung tone: 16-bit samples of a 440 Hz sine, paced in real time. */
	private static final class Tone implements ShadowAudioRecord.AudioRecordSource {
		private final int rate;
		private long n;

		Tone(int rate) {
			// A rate of zero or less falls back to 44100, so next and pace never divide by zero.
			this.rate = rate > 0 ? rate : 44100;
		}

		private short next() {
			// An amplitude of 6000 keeps every sample well inside the short range. n counts all
			// samples ever produced, so the wave continues smoothly across reads; at 44100 Hz one
			// period is about 100 samples.
			return (short) (6000 * Math.sin(2 * Math.PI * 440 * n++ / rate));
		}

		private void pace(int samples) {
			try {
				// Sleeps as long as the samples would take to record: 4410 samples at 44100 Hz
				// sleep 100 ms, so reads arrive at real speed. An interrupt ends the sleep early
				// and sets the interrupt flag again.
				Thread.sleep(samples * 1000L / rate);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

		@Override
		public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
			// The blocking flag is ignored: every read fills the whole request.
			for (int i = 0; i < size; i++) {
				buffer[offset + i] = next();
			}
			pace(size);
			return size;
		}

		@Override
		public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
			ByteBuffer out = ByteBuffer.wrap(buffer, offset, size).order(ByteOrder.LITTLE_ENDIAN);
			// Only whole samples are written. For a size of 7 bytes, three samples fill 6 bytes
			// and 6 is returned.
			for (int i = 0; i < size / 2; i++) {
				out.putShort(next());
			}
			pace(size / 2);
			return size / 2 * 2;
		}

		@Override
		public int readInDirectBuffer(ByteBuffer buffer, int size, boolean blocking) {
			// Writing through a duplicate leaves the caller's position and limit untouched.
			// clear() on the duplicate starts writing at index 0 and allows up to the buffer's
			// capacity.
			ByteBuffer out = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
			out.clear();
			for (int i = 0; i < size / 2; i++) {
				out.putShort(next());
			}
			pace(size / 2);
			return size / 2 * 2;
		}
	}
}
