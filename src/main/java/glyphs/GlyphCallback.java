package glyphs;

import java.util.ArrayList;

/**
 * Reports state changes and updates for element paths.
 */
public interface GlyphCallback {
    void onStateChanged(androidx.appcompat.app.c_2 source, Object value);

    void onUpdate(ElementPath path, int depth, ArrayList results, ElementPath currentPath);
}
