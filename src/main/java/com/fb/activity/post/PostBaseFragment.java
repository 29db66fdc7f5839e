/*
 * Gives post-screen fragments a shared lifecycle: onCreateView inflates the subclass's layout and
 * hands the root view to initViews before returning it, while onAttach stores the host activity
 * for later lookup.
 */
package com.fb.activity.post;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class PostBaseFragment extends Fragment {
    private Activity mActivity;

    public abstract int getmLayoutId();

    public abstract void initViews(View view);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to container to the fragment manager.
        View rootView = inflater.inflate(getmLayoutId(), container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Returns null until onAttach has run.
     */
    public Activity getMyActivity() {
        return mActivity;
    }
}
