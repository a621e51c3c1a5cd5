/*
 * Immutable jid value: parse splits a string at the first '@' and the first '/' after it, and
 * getFullName joins the parts back, dropping the slash when resource is null or empty.
 */
package com.iflytek.ichang.domain.im;

import java.io.Serializable;

/**
 * An IM address (jid) of the form user@domain/resource; the resource part may be empty.
 */
public class IMEntityImpl implements Serializable {
	private final String user;
	private final String domain;
	private final String resource;

	public IMEntityImpl(String user, String domain, String resource) {
		this.user = user;
		this.domain = domain;
		this.resource = resource;
	}

	/** Reads "user@domain/resource"; null for a null jid. */
	public static IMEntityImpl parse(String jid) {
		if (jid == null) {
			return null;
		}
		int at = jid.indexOf('@');
		// The search from at + 1 also works with no '@', since at is -1 and it starts at 0; e.g.
		// "a@b/c/d" gives user a, domain b, resource "c/d", while "b" alone gives an empty user,
		// which getFullName prints as "@b".
		int slash = jid.indexOf('/', at + 1);
		String user = at < 0 ? "" : jid.substring(0, at);
		String domain = slash < 0 ? jid.substring(at + 1) : jid.substring(at + 1, slash);
		String resource = slash < 0 ? "" : jid.substring(slash + 1);
		return new IMEntityImpl(user, domain, resource);
	}

	public String getDomain() {
		return domain;
	}

	public String getFullName() {
		String name = user + "@" + domain;
		return resource == null || resource.length() == 0 ? name : name + "/" + resource;
	}
}
