package com.iflytek.ichang.server;

import java.io.IOException;

/** The API stand-in's services for people, follows, contacts, dynamics, photos, messages and discovery. */
final class SocialServices {

	private SocialServices() {
	}

	static void register(ApiStandInServer server) throws IOException {
	}
}
