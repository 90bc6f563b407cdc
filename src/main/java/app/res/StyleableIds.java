/*
 * Holds five fixed int arrays as public static fields; the class is abstract and declares nothing
 * else.
 */
package app.res;

public abstract class StyleableIds {
    /**
     * Values in each array are in ascending order, and the first value of attrGroupE also appears
     * in attrGroupA.
     */
    public static final int[] attrGroupA = {16843173, 16843551, 16844359, 2130903088, 2130903696};
    public static final int[] attrGroupB = {2130903590, 2130903591, 2130903592, 2130903593, 2130903594, 2130903595,
            2130903596};
    public static final int[] attrGroupC = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903588, 2130903597,
            2130903598, 2130903599, 2130904356};
    public static final int[] attrGroupD = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
            16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] attrGroupE = {16843173, 16844052};
}
