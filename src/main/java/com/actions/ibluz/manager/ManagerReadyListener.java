/*
 * Called at most once for each BluzManager, after the speaker's first answer.
 */
package com.actions.ibluz.manager;

/**
 * Told once, when the speaker has answered the manager's first request.
 */
public interface ManagerReadyListener {
	void onReady();
}
