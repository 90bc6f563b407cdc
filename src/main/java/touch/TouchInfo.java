/*
 * Mutable holder for eight int gesture values, all zero until set. toString gives one line, for
 * example "down=1,2 up=3,4 size=100x50 screen=0,0".
 */
package touch;

/** Where the last gesture on an ad view went down and up, and the view's size; sent with CLICK. */
public final class TouchInfo {
    public int downX, downY, upX, upY, width, height, screenX, screenY;

    @Override
    public String toString() {
        return "down=" + downX + "," + downY + " up=" + upX + "," + upY + " size=" + width + "x" + height
                + " screen=" + screenX + "," + screenY;
    }
}
