package app;

/**
 * A screen of the app.
 */
public interface PageHost {
}
