/*
 * Plain holder for one page's fragment, position, scroll flag, offset and width factor.
 */
package viewpager.layout;

import androidx.fragment.app.Fragment;

public final class ItemInfo {
    public Fragment fragment;
    public int position;
    public boolean scrolled;
    public float positionOffset;
    public float widthFactor;
}
