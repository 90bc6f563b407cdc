/*
 * Holds five static arrays of attribute resource ids. Each array's order fixes which index refers
 * to which id, so reordering an array changes those positions.
 */
package app.ui.attrs;

public abstract class AttrIds {
    public static final int[] themeAttrs = {
            16842960, 2130903453, 2130903506,
            2130903517, 2130903702, 2130903998,
            2130903999, 2130904000, 2130904001,
            2130904002, 2130904057
    };
    public static final int[] layoutAttrs = {
            16842755, 16843245, 2130903100,
            2130903955
    };
    public static final int[] viewAttrs = {
            16844014, 2130903042, 2130903886,
            2130904358
    };
    public static final int[] sizeAttrs = {
            2130904140
    };
    public static final int[] colorAttrs = {
            16842753, 16842960, 2130904063
    };
}
