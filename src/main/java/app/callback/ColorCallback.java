package app.callback;

/**
 * Handed to the colour adapter, which calls nothing on it.
 */
public interface ColorCallback {
}
