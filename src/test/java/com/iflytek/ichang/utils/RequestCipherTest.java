/*
 * Checks TripleDesUtils against a fixed Base64 ciphertext of a JSON request containing non-ASCII
 * text. It also checks that encrypting, Base64 encoding and decoding, then decrypting gives back
 * the same UTF-8 string.
 */
package com.iflytek.ichang.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The request field data: Base64 of 3DES under the md5 hex of salt + secret. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestCipherTest {
	/** md5("123456SIGN_KEY_PLACEHOLDER") */
	private static final String KEY = "ad233f55377ad2f1bba8a9eda85aa2e4";
	/**
	 * The Chinese name makes the UTF-8 encoding of multi-byte characters part of both checks.
	 */
	private static final String JSON = "{\"service\":\"login\",\"uid\":7,\"name\":\"小明\"}";

	@Test
	public void encryptsDataFieldAsTheServerReadsIt() throws Exception {
		// from: openssl enc -des-ede3 -K <first 24 bytes of KEY> -nosalt -base64
		assertEquals("lEsfrBvMRAoRjVf+5Owdu/QvkZqvFEesSVUSHdgr1uQg+LqmQOhK2Nf13Cf/BGOt",
				Base64Utils.encode(TripleDesUtils.encrypt(KEY, JSON)));
	}

	@Test
	public void decryptsAnEncryptedBody() throws Exception {
		// The ciphertext is carried as the UTF-8 bytes of its Base64 text, the form in which a
		// response body arrives.
		byte[] body = Base64Utils.encode(TripleDesUtils.encrypt(KEY, JSON)).getBytes("utf-8");
		assertEquals(JSON, new String(TripleDesUtils.decrypt(KEY, Base64Utils.decode(body)), "utf-8"));
	}
}
