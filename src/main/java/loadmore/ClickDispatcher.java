/*
 * Routes many different taps through one click listener: `type` picks the action and `target` is
 * the object it acts on, cast to whatever that branch expects. Type 0 drives the load-more footer
 * through `LoadMoreHelper`, the same state machine that automatic loading uses. Types 1 to 3 act
 * on an `EndIconDelegate`'s text field and then refresh its icon. The remaining types close a
 * screen, leave to the home screen, or forward to a fragment's button handler. A `type` paired
 * with the wrong kind of `target` throws `ClassCastException` when the view is tapped.
 */
package loadmore;

import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.dalreren.wallpapers.ui.activity.HistoryActivity;
import com.dalreren.wallpapers.ui.activity.PersonalizedAdActivity;
import com.dalreren.wallpapers.ui.activity.WebActivity;
import com.dalreren.wallpapers.ui.activity.WelcomeActivity;
import com.dalreren.wallpapers.ui.fragment.LiveFragment;
import com.dalreren.wallpapers.ui.fragment.StaticFragment;

import ui.pager.LiveFragmentBase;
import ui.pager.LiveFragmentListener;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Set once by the constructor; it picks the branch, and that branch casts `target` with no
     * check.
     */
    public final int type;
    public final Object target;

    @Override
    public final void onClick(View view) {
        Object obj = this.target;
        switch (this.type) {
            case 0: {
                // Tapping the load-more footer retries after a failure or loads the next page
                LoadMoreHelper helper = (LoadMoreHelper) obj;
                // Only `Fail` and `Complete` start a load; a tap while `Loading` or at `End` falls
                // through to the return and does nothing.
                LoadMoreStatus loadMoreStatus = helper.status;
                LoadMoreStatus loadMoreStatus2 = LoadMoreStatus.Fail;
                com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = helper.adapter;
                if (loadMoreStatus == loadMoreStatus2) {
                    LoadMoreStatus loadMoreStatus3 = LoadMoreStatus.Loading;
                    if (loadMoreStatus != loadMoreStatus3) {
                        // Moving to `Loading` before the item refresh makes the rebound footer
                        // draw its loading state, and a second tap then matches neither branch, so
                        // it cannot start a second load.
                        helper.status = loadMoreStatus3;
                        adapter.notifyItemChanged(helper.getLoadMorePosition());
                        helper.status = loadMoreStatus3;
                        // When a RecyclerView is attached, the load is queued to run after the
                        // current frame. Without one, the fragment reloads its current query at
                        // once. With no listener either, nothing is fetched and the status stays
                        // `Loading`.
                        View recyclerView = adapter.getRecyclerViewOrNull();
                        if (recyclerView != null) {
                            recyclerView.post(new LoadMoreRunnable(4, helper));
                        } else {
                            LiveFragmentListener liveFragmentListener = helper.listener;
                            if (liveFragmentListener != null) {
                                LiveFragmentBase liveFragmentBase = liveFragmentListener.fragment;
                                liveFragmentBase.loadByType(liveFragmentBase.query);
                            }
                        }
                    }
                } else if (loadMoreStatus == LoadMoreStatus.Complete) {
                    // Same sequence as the `Fail` branch: a completed page and a failed one are
                    // both continued by a tap.
                    LoadMoreStatus loadMoreStatus3 = LoadMoreStatus.Loading;
                    if (loadMoreStatus != loadMoreStatus3) {
                        helper.status = loadMoreStatus3;
                        adapter.notifyItemChanged(helper.getLoadMorePosition());
                        helper.status = loadMoreStatus3;
                        View recyclerView = adapter.getRecyclerViewOrNull();
                        if (recyclerView != null) {
                            recyclerView.post(new LoadMoreRunnable(4, helper));
                        } else {
                            LiveFragmentListener liveFragmentListener = helper.listener;
                            if (liveFragmentListener != null) {
                                LiveFragmentBase liveFragmentBase = liveFragmentListener.fragment;
                                liveFragmentBase.loadByType(liveFragmentBase.query);
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                // With no EditText attached, the click does nothing at all, and the icon is not refreshed.
                EndIconDelegate endIconDelegate = (EndIconDelegate) obj;
                EditText editText = endIconDelegate.editText;
                if (editText != null) {
                    Editable text = editText.getText();
                    // getText() can be null, so the clear step is skipped in that case while the
                    // icon refresh still runs.
                    if (text != null) {
                        text.clear();
                    }
                    endIconDelegate.refreshIconState();
                }
                return;
            }
            case 2:
                ((EndIconDelegate) obj).showHideDropdown();
                return;
            case 3: {
                EndIconDelegate endIconDelegate = (EndIconDelegate) obj;
                EditText passwordEditText = endIconDelegate.editText;
                if (passwordEditText != null) {
                    // The cursor position is read before the transformation method changes and is
                    // put back afterwards, so masking or unmasking keeps the cursor in place. A
                    // value of -1, meaning no selection, is not restored.
                    int selectionEnd = passwordEditText.getSelectionEnd();
                    EditText passwordEditText2 = endIconDelegate.editText;
                    // Masked text becomes plain through a null method; any other state, plain or
                    // otherwise, gets the password mask.
                    if (passwordEditText2 != null && passwordEditText2.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        endIconDelegate.editText.setTransformationMethod(null);
                    } else {
                        endIconDelegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        endIconDelegate.editText.setSelection(selectionEnd);
                    }
                    endIconDelegate.refreshIconState();
                }
                return;
            }
            case 4:
                ((HistoryActivity) obj).onBackPressed();
                return;
            case 5: {
                AlertDialog dialog = (AlertDialog) obj;
                // The dialog is closed first. `ACTION_MAIN` with `CATEGORY_HOME` then opens the
                // launcher, which sends this app to the background without finishing it.
                dialog.dismiss();
                // Send the user to the home screen
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                // `NEW_TASK` lets the home intent start even when the launching context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startActivity(intent);
                return;
            }
            case 6:
                ((PersonalizedAdActivity) obj).finish();
                return;
            case 7:
                ((WebActivity) obj).finish();
                return;
            case 8:
                ((WelcomeActivity) obj).finish();
                return;
            case 9: {
                LiveFragment liveFragment = (LiveFragment) obj;
                liveFragment.onButtonClick();
                return;
            }
            // Every type outside 0 to 9 lands here, so any such type must be paired with a
            // `StaticFragment`.
            default: {
                StaticFragment staticFragment = (StaticFragment) obj;
                staticFragment.onButtonClick();
                return;
            }
        }
    }

    public ClickDispatcher(int n, Object obj) {
        this.type = n;
        this.target = obj;
    }
}
