/*
 * A plain mutable holder for one tab's four edges. All four are 0 until someone sets them.
 */
package positions;

/**
 * Where one tab of an indicator lies, in pixels.
 */
public class TabPosition {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
