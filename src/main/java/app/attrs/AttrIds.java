/*
 * Exposes one static, shared array of styleable attribute ids, whose entries and order are fixed
 * here.
 */
package app.attrs;

public abstract class AttrIds {

    // Styleable attribute ids.
    public static final int[] styleIds = new int[]{
            16842948,
            16842987, 16842993, 2130903546, 2130903547, 2130903548, 2130903549, 2130903550,
            2130903706, 2130904058, 2130904122, 2130904138};

}
