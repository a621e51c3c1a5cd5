package com.cmcc.api.fpp.b;

import com.cmcc.api.fpp.model.DetailedRecord;

/** The positioning server's answer to a b_2 request. */
public final class a_2 {
	private final DetailedRecord record;

	public a_2(DetailedRecord record) {
		this.record = record;
	}

	public final DetailedRecord a() {
		return record;
	}
}
