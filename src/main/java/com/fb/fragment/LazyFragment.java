package com.fb.fragment;

import androidx.fragment.app.Fragment;

import com.fb.activity.loginnew.FBLoginActivity;

/**
 * Base of the main screen's tab fragments and their pages. Tourists who tap something that needs
 * an account are sent to the login screen through goLoginActivity.
 */
public class LazyFragment extends Fragment {

    /**
     * Opens the login screen over the current one; the host stays open.
     */
    protected void goLoginActivity() {
        FBLoginActivity.openActivity(getActivity(), false);
    }
}
