/*
 * Stand-in for the Nokia UI orientation API's listener, which no registry serves.
 */
package com.nokia.mid.ui.orientation;

public interface OrientationListener {
	void displayOrientationChanged(int newDisplayOrientation);
}
