/*
 * One callback method, e, that receives an int.
 */
package app.ads2;

/**
 * An appcompat-internal callback merged into MultiModeAdHandler (its library name is lost); it is
 * told an int and nothing in the app calls it.
 */
public interface WidgetIntCallback {
    void e(int i);
}
