/*
 * Stand-in for the Nokia UI orientation API, which no registry serves. It keeps the listeners that
 * are added and tells them of a display turn asked for with turnDisplay, in place of a device.
 */
package com.nokia.mid.ui.orientation;

import java.util.Vector;

public class Orientation {
	private static final Vector listeners = new Vector();

	public static void addOrientationListener(OrientationListener listener) {
		listeners.addElement(listener);
	}

	public static void turnDisplay(int newDisplayOrientation) {
		for (int n = 0; n < listeners.size(); n++) {
			((OrientationListener) listeners.elementAt(n)).displayOrientationChanged(newDisplayOrientation);
		}
	}
}
