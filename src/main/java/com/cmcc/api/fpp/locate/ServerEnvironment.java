/*
 * The three server environments; Config.environment holds the current one and defaults to the
 * online one.
 */
package com.cmcc.api.fpp.locate;

/** Positioning server environments FppServerController can point Config at. */
public enum ServerEnvironment {
	ENV_ONLINE_LCOP, ENV_LANXUN, ENV_CMRI
}
