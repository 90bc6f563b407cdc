package app.work;

/**
 * State the app object keeps for its lifetime.
 */
public class AppState {
}
