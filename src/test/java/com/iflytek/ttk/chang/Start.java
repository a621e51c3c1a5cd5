package com.iflytek.ttk.chang;

import com.iflytek.ichang.im.server.ImStandInServer;
import com.iflytek.ichang.outside.OutsideStandIns;
import com.iflytek.ichang.server.ApiStandInServer;

import java.io.Closeable;
import java.io.File;
import java.net.URI;
import java.security.Permission;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The start command (not a test): runs the app in its host, Robolectric, against the stand-ins of
 * stubs/, and plays the host's part only: the activity manager, the device, and a person's actions
 * read from the file that -Dactions names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = { SceneCamera.class, DeviceGeocoder.class, DisplaySurface.class })
public class Start {
	/** The build folder (-DbuildDir): screens/ and the API stand-in's uploads go under it. */
	static final File BUILD_DIR = new File(System.getProperty("buildDir", "target"));

	static {
		// a service the app binds is created and bound as Android would, not answered with a null binder
		System.setProperty("robolectric.bindRealServices", "true");
	}

	/** The stand-in servers and devices started, closed when the run ends. */
	private final List<Closeable> standIns = new ArrayList<>();

	@Test
	public void run() throws Exception {
		// The security manager is installed before anything starts, so an exit anywhere, even
		// during launch, is caught.
		System.setSecurityManager(new ProcessEnd());
		try {
			startStandIns();
			Device.fill();
			Gallery.fill();
			Host host = new Host(new File(BUILD_DIR, "screens"));
			host.launch();
			host.untilInput();
			String actions = System.getProperty("actions", "");
			// With no -Dactions the app is launched and shown, and then the run ends; the file is
			// read as UTF-8.
			for (String line : actions.isEmpty() ? new ArrayList<String>() : Files.readAllLines(new File(actions).toPath())) {
				line = line.trim();
				// Blank lines and lines starting with # are skipped; once the app has ended, the
				// remaining lines are read but skipped, so the loop still reaches the finally
				// block.
				if (line.isEmpty() || line.startsWith("#") || host.ended() || ProcessEnd.ended) {
					continue;
				}
				System.out.println("> " + line);
				try {
					act(host, line);
				} catch (Host.Cannot | NumberFormatException e) {
					System.out.println("  cannot: " + e.getMessage());
				}
				// The host settles after every line, including a line that failed.
				host.settle();
			}
		} catch (RuntimeException e) {
			// Once ProcessEnd.ended is set, any RuntimeException counts as the app's exit, however
			// it was wrapped on its way up.
			if (!ProcessEnd.ended) {
				throw e;
			}
			System.out.println("[host] the app ended its process");
		} finally {
			// Removing the manager goes through checkPermission, which ProcessEnd allows.
			System.setSecurityManager(null);
			for (int i = standIns.size() - 1; i >= 0; i--) {
				standIns.get(i).close();
			}
		}
	}

	/** Starts every stand-in server and device the app reaches at run time; each runs until the run ends. */
	private void startStandIns() throws Exception {
		ApiStandInServer api = startApi();
		standIns.add(api);
		standIns.add(new ImStandInServer(Integer.parseInt(config("imPort"))));
		standIns.addAll(OutsideStandIns.start(api, config("lcopHost")));
		standIns.add(org.alljoyn.tvbox.TvBox.start("5F0C3A9E", "K-101", config("tvBaseUrl")));
		standIns.add(Bluetooth.start());
	}

	/** One line of the actions file: tap, longtap, type, enter, back, wait, scan or drag. */
	private static void act(Host host, String line) throws Exception {
		// The line is split at the first run of whitespace, so "type name hello world" gives the
		// id name and the text "hello world", spaces kept.
		String[] words = line.split("\\s+", 2);
		String rest = words.length > 1 ? words[1] : "";
		switch (words[0]) {
		case "tap":
			host.tap(rest, false);
			break;
		case "longtap":
			host.tap(rest, true);
			break;
		case "type":
			String[] idText = rest.split("\\s+", 2);
			host.type(idText[0], idText.length > 1 ? idText[1] : "");
			break;
		case "enter":
			host.enter(rest);
			break;
		case "back":
			host.back();
			break;
		case "wait":
			// The time is in seconds and may be fractional: "wait 1.5" waits 1500 ms, and any
			// fraction of a millisecond is dropped.
			host.waitFor((long) (Double.parseDouble(rest) * 1000));
			break;
		case "scan":
			SceneCamera.show(rest);
			break;
		case "drag":
			// The greedy first group leaves the last two tokens as DX and DY, so the target may
			// contain spaces: "drag Song list 0 -300" gives target "Song list", dx 0 and dy -300.
			Matcher by = Pattern.compile("(.+)\\s+(\\S+)\\s+(\\S+)").matcher(rest);
			if (!by.matches()) {
				throw new Host.Cannot("drag takes TARGET DX DY");
			}
			host.drag(by.group(1), Float.parseFloat(by.group(2)), Float.parseFloat(by.group(3)));
			break;
		default:
			throw new Host.Cannot("unknown action " + words[0]);
		}
	}

	/** The app ending its process (System.exit) ends the run, as it ends the app on a device. */
	private static final class ProcessEnd extends SecurityManager {
		/**
		 * The flag is volatile because exit may be called on another thread while run() reads it.
		 */
		static volatile boolean ended;

		/**
		 * Every permission is allowed, so only exit is stopped and the manager can be removed
		 * again at the end.
		 */
		@Override
		public void checkPermission(Permission permission) {
		}

		@Override
		public void checkExit(int status) {
			ended = true;
			// Throwing stops the JVM from exiting; the exception unwinds the caller instead.
			throw new SecurityException("the app ended its process");
		}
	}

	/** The API stand-in, on the host and port of baseUrl in the app's own service settings. */
	private static ApiStandInServer startApi() throws Exception {
		URI base = URI.create(config("baseUrl"));
		return new ApiStandInServer(base.getHost(), base.getPort(), new File("stubs/com/iflytek/ichang/server"),
				new File(BUILD_DIR, "api-files")).start();
	}

	/** An attribute of the chosen item of res/raw/service_urls_config.xml. */
	static String config(String name) throws Exception {
		String xml = new String(Files.readAllBytes(new File("src/main/res/raw/service_urls_config.xml").toPath()),
				StandardCharsets.UTF_8);
		// The first name="value" anywhere in the file wins, so name="abc" gives abc; a name that
		// does not appear is an error.
		Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(xml);
		if (!m.find()) {
			throw new IllegalStateException(name + " is not in service_urls_config.xml");
		}
		return m.group(1);
	}
}
