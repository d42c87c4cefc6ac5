/*
 * Wraps each client in an OrientationAdapter registered with the platform Orientation API,
 * recording the adapter per client in a static table shared by all instances and locked on itself.
 */
package unnamed;

import com.nokia.mid.ui.orientation.Orientation;

import java.util.Hashtable;

class OrientationMonitor extends BaseListener {
	private static final Hashtable listeners = new Hashtable();

	public OrientationMonitor() {
	}

	public final void registerListener(OrientationClient client) {
		final OrientationAdapter adapter = new OrientationAdapter(this, client);
		Orientation.addOrientationListener(adapter);

		synchronized (listeners) {
			listeners.put(client, adapter);
		}
	}
}
