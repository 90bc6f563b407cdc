/*
 * Two lookups on an untyped font object, its italic flag and its numeric weight, used to rank
 * candidate fonts.
 */
package typeface;

/**
 * Reads a font's style for picking the closest match (androidx.core keeps its own form of this,
 * TypefaceCompatBaseImpl.StyleExtractor, private).
 */
public interface StyleReader {
    boolean isItalic(Object font);

    int getWeight(Object font);
}
