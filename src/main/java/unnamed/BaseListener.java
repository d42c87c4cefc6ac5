package unnamed;

/**
 * Base class of the listeners.
 */
class BaseListener {
}
