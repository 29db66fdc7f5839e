/*
 * Navigates between fragments: forward shows a new fragment in a container and records the change
 * on the back stack, and backward pops the latest record to undo it.
 */
package com.tencent.uikit.base;

import android.app.Fragment;
import android.app.FragmentTransaction;

public class BaseFragment extends Fragment {

    public void forward(Fragment fragment, boolean isAddStack) {
        forward(getId(), fragment, null, isAddStack);
    }

    public void forward(int id, Fragment fragment, String seckey, boolean isAddStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (isAddStack) {
            transaction.hide(this);
            transaction.add(id, fragment);
        } else {
            transaction.replace(id, fragment);
        }
        // Recorded in both branches, so popping restores this fragment.
        transaction.addToBackStack(seckey);
        transaction.commitAllowingStateLoss();
    }

    public void backward() {
        getFragmentManager().popBackStack();
    }

}
