/*
 * One callback method, a, that receives an int.
 */
package app.ads2;

/**
 * A second appcompat-internal int callback merged into MultiModeAdHandler (its library name is
 * lost); nothing in the app calls it.
 */
public interface WidgetStateCallback {
    void a(int i);
}
