package unnamed;

import com.nokia.mid.ui.orientation.OrientationListener;

/**
 * Passes display orientation changes on to the client of an OrientationMonitor.
 */
final class OrientationAdapter implements OrientationListener {
	private final OrientationClient client;

	OrientationAdapter(OrientationMonitor monitor, OrientationClient client) {
		this.client = client;
	}

	public final void displayOrientationChanged(int newDisplayOrientation) {
		client.orientationChanged(newDisplayOrientation);
	}
}
