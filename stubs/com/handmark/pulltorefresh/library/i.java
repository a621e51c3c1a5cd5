/*
 * Stands for the pre-pull check of the app's modified pull-to-refresh library, which PullToRefresh
 * 2.1.1 lacks: asked before a pull from the start may begin.
 */
package com.handmark.pulltorefresh.library;

public interface i {

	/** Returns true when the touch was taken by something else (e.g. closing a popup), so no pull starts. */
	boolean a();
}
