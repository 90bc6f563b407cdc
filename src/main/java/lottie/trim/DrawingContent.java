/*
 * The lists are raw types, so implementations cast their elements themselves.
 */
package lottie.trim;

import java.util.List;

/** Lottie's Content: told which contents come before and after it in its group. */
public interface DrawingContent {
    void setContents(List contentsBefore, List contentsAfter);
}
