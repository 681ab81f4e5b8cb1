/*
 * Callback telling the host that the current game level was passed.
 */
package com.apps.puzzlepic.interfaces;

public interface GameListener {

	void onPassGameLevel();
}
