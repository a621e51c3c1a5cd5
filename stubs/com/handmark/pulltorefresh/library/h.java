/*
 * Stands for the pull-offset listener of the app's modified pull-to-refresh library, which
 * PullToRefresh 2.1.1 lacks: told the header offset while a pull moves it and when the pull is over.
 */
package com.handmark.pulltorefresh.library;

public interface h {

	/** The header scroll offset; negative while pulled down from the start. */
	void a(int offset);

	/** The pull is over and the view is going back to rest. */
	void a();
}
