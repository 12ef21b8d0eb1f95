package clov;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments. Subclasses build their view in onCreateContentView and get
 * onFragmentVisible/Invisible and onFragmentShown/Hidden when the page becomes visible to the
 * user or stops being so (resume, pager page change, show/hide), and onFragmentResume/Pause
 * with the fragment's own resume and pause.
 */
public abstract class BaseFragment extends Fragment {
    private boolean visible;

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
        updateVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
        updateVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisible();
    }

    private void updateVisible() {
        boolean now = isResumed() && !isHidden() && getUserVisibleHint() && getView() != null;
        if (now == visible) {
            return;
        }
        visible = now;
        if (now) {
            onFragmentShown();
            onFragmentVisible();
        } else {
            onFragmentInvisible();
            onFragmentHidden();
        }
    }

    protected void onFragmentResume() {
    }

    protected void onFragmentPause() {
    }

    protected void onFragmentVisible() {
    }

    protected void onFragmentInvisible() {
    }

    protected void onFragmentShown() {
    }

    protected void onFragmentHidden() {
    }
}
