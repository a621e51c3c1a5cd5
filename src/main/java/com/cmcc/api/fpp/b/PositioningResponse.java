/*
 * Immutable wrapper around the DetailedRecord parsed from the server's reply; the record is stored
 * as given, including null.
 */
package com.cmcc.api.fpp.b;

import com.cmcc.api.fpp.model.DetailedRecord;

/** The positioning server's answer to a PositioningRequest. */
public final class PositioningResponse {
	private final DetailedRecord record;

	public PositioningResponse(DetailedRecord record) {
		this.record = record;
	}

	public final DetailedRecord getRecord() {
		return record;
	}
}
