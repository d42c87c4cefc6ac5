package unnamed;

/**
 * Told of a new display orientation.
 */
interface OrientationClient {
	void orientationChanged(int orientation);
}
