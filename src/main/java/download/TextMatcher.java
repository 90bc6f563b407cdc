/*
 * check examines text from index start. A result other than 0 or 1 leaves the direction to the
 * caller's fallback.
 */
package download;

/**
 * androidx.core TextDirectionHeuristicsCompat.TextDirectionAlgorithm: 0 = right-to-left, 1 =
 * left-to-right, anything else = not decided by the text.
 */
public interface TextMatcher {
    int check(CharSequence text, int start);
}
