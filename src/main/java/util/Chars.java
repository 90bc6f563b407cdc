/*
 * Sixteen lowercase hex digits indexed by nibble value, so TABLE[10] is 'a' and TABLE[15] is 'f'.
 */
package util;

/** Glide's private Util.HEX_CHAR_ARRAY (hex digits). */
public final class Chars {
    public static final char[] TABLE = "0123456789abcdef".toCharArray();
}
