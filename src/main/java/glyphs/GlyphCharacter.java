/*
 * Describes one font character by its outline shapes, size, font family and style.
 */
package glyphs;

import java.util.ArrayList;
import java.util.List;

public final class GlyphCharacter {
    public final char character;
    public final String family;
    public final double size;
    public final List shapes;
    public final String style;

    public GlyphCharacter(ArrayList shapes, char character, double size, String family, String style) {
        this.shapes = shapes;
        this.character = character;
        this.size = size;
        this.family = family;
        this.style = style;
    }

    @Override
    public final int hashCode() {
        // The hash mixes character, style and family but not size or shapes; for example 'A' (65)
        // gives family.hashCode() + (style.hashCode() + 2015) * 31.
        return this.family.hashCode() + (this.style.hashCode() + this.character * 31) * 31;
    }
}
