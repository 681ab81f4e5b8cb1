/*
 * Callback through which LevelFragment passes a chosen grid position to its host.
 */
package com.apps.puzzlepic.interfaces;

public interface LevelListener {

	void onLevelSelected(int position);
}
