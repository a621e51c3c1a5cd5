package com.iflytek.ichang.server;

import java.io.IOException;

/** The API stand-in's services for songs, singers, song lists, MV templates, publishing, ringtones and the TV plugin's catalogue. */
final class SongServices {

	private SongServices() {
	}

	static void register(ApiStandInServer server) throws IOException {
	}
}
