package com.solroro.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment base: inflates getLayoutId() and hands the root to initView before returning it.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager adds the root to the container.
        View root = inflater.inflate(getLayoutId(), container, false);
        // This runs on every onCreateView, so it repeats each time the view is rebuilt.
        initView(root);
        return root;
    }

    protected abstract int getLayoutId();

    /**
     * Takes a root that a fragment keeps across view rebuilds out of the container that still
     * holds it, so the pager can add it again.
     */
    protected static void detachFromParent(View root) {
        // A view has one parent, so adding it again while still attached throws
        // IllegalStateException.
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    protected void initView(View rootView) {
    }
}
