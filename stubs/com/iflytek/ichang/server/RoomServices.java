package com.iflytek.ichang.server;

import java.io.IOException;

/** The API stand-in's services for K-rooms, sing for gold, tasks and daily sign-in. */
final class RoomServices {

	private RoomServices() {
	}

	static void register(ApiStandInServer server) throws IOException {
	}
}
