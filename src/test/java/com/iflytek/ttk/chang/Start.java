package com.iflytek.ttk.chang;

import com.iflytek.ichang.im.server.ImStandInServer;
import com.iflytek.ichang.server.ApiStandInServer;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
public class Start {

	@Test
	public void run() throws Exception {
		try (ApiStandInServer api = startApi(); ImStandInServer im = new ImStandInServer(Integer.parseInt(config("imPort")))) {
			// the app's start and a person's actions come here
		}
	}

	/** The API stand-in, on the host and port of baseUrl in the app's own service settings. */
	private static ApiStandInServer startApi() throws Exception {
		URI base = URI.create(config("baseUrl"));
		return new ApiStandInServer(base.getHost(), base.getPort(), new File("stubs/com/iflytek/ichang/server"),
				new File("target/api-files")).start();
	}

	/** An attribute of the chosen item of res/raw/service_urls_config.xml. */
	static String config(String name) throws Exception {
		String xml = new String(Files.readAllBytes(new File("src/main/res/raw/service_urls_config.xml").toPath()),
				StandardCharsets.UTF_8);
		Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(xml);
		if (!m.find()) {
			throw new IllegalStateException(name + " is not in service_urls_config.xml");
		}
		return m.group(1);
	}
}
