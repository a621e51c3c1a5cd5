package com.iflytek.ichang.server;

import java.io.IOException;

/** The API stand-in's services for works, comments, flowers, favourites, chorus, rankings and tags. */
final class WorksServices {

	private WorksServices() {
	}

	static void register(ApiStandInServer server) throws IOException {
	}
}
