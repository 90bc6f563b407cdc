package ui.pager;

import android.os.Bundle;

import androidx.fragment.app.x_2;

public class BaseFragment extends x_2 {

    /**
     * This method is final and empty, so subclasses cannot hook it.
     */
    @Override
    public final void D(Bundle savedInstanceState) {
    }

    @Override
    public void s(Bundle savedInstanceState) {
        super.s(savedInstanceState);
    }
}
