/*
 * Confirmation dialog that asks whether to delete a teacher. The constructor fixes the window
 * size, makes its background transparent, inflates the layout and sets the prompt and button
 * labels. "No" closes the currently open swipe layout and dismisses the dialog. "Yes" receives the
 * listener given to setOnSureListener, but only when onCreate runs, so that listener has to be set
 * before the dialog is first shown.
 */
package com.fb.activity.teachertrain;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.swipelayout.SwipeLayoutManager;
import com.fb.danmuku.DpOrSp2PxUtil;

public class YesNoDialog extends Dialog {
    private TextView cancel_btn;
    private TextView sure_btn;
    private TextView prompt_tv;
    private DeleteListener deleteListener = null;
    private int training_id = 0;
    public YesNoDialog(Context context, int training_id) {
        super(context);
        this.training_id = training_id;
        // The size is fixed at 334 × 214 dp.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DpOrSp2PxUtil.dp2pxConvertInt(context, 334);
        params.height = DpOrSp2PxUtil.dp2pxConvertInt(context, 214);
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The content view is set in the constructor, so the button lookups below work before the
        // dialog is shown.
        setContentView(R.layout.training_complete_or_not);

        cancel_btn = (TextView) findViewById(R.id.cancel_btn);
        sure_btn = (TextView) findViewById(R.id.sure_btn);
        prompt_tv = (TextView) findViewById(R.id.prompt_tv);

        cancel_btn.setText("No");
        sure_btn.setText("Yes");
        prompt_tv.setText("Delete this teacher?");

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the row that was swiped open, so that cancelling leaves no row showing
                // its delete action.
                SwipeLayoutManager.getInstance().closeCurrentLayout();
                dismiss();
            }
        });
    }

    public void setOnSureListener(DeleteListener v)
    {
        deleteListener = v;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs once, on the first show. A listener set after that never reaches the
        // button, and if none was set, "Yes" has no handler.
        sure_btn.setOnClickListener(deleteListener);
    }





}
