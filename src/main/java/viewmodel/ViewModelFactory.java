/*
 * The switch has only a default branch, so every kind creates a NavViewModel. modelClass.cast
 * throws ClassCastException when the requested class cannot hold a NavViewModel.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * The factory a ViewModelProvider uses for the view models of this package; kind 0 makes a
 * NavViewModel.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final int kind;

    public ViewModelFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        switch (kind) {
            default:
                return modelClass.cast(new NavViewModel());
        }
    }
}
