/*
 * Host actions that NextLevelFragment forwards from its buttons and its share flow.
 */
package com.apps.puzzlepic.interfaces;

public interface NextLevelListener {
	void returnHome();
	void nextLevel();
	void repeatLevel();
	void share();
}
