/*
 * Single-method predicate that tests whether a given View matches.
 */
package accessibility.compat;

import android.view.View;

public interface ViewMatcher {
    boolean matchesView(View view);
}
