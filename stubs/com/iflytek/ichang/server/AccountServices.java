package com.iflytek.ichang.server;

import java.io.IOException;

/** The API stand-in's services for accounts: app start, settings, reports, sign-up, sign-in and profiles. */
final class AccountServices {

	private AccountServices() {
	}

	static void register(ApiStandInServer server) throws IOException {
	}
}
