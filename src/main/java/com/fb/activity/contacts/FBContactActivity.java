package com.fb.activity.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fb.R;
import com.fb.activity.BaseActivity;
import com.fb.activity.main.FBContactFragment;

/**
 * The contacts screen the chat list opens: the contact list of FBContactFragment (new friends,
 * app friends, phone contacts to invite, QR code menu) on a screen of its own.
 */
public class FBContactActivity extends BaseActivity {

    public static void openActivity(Activity activity) {
        activity.startActivity(new Intent(activity, FBContactActivity.class));
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb_contact_activity);
        if (getSupportFragmentManager().findFragmentById(R.id.contact_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contact_container, new FBContactFragment())
                    .commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }
}
