/*
 * Builds a fixed-size confirm dialog for one teacher's userId, 334 by 214 dp with a transparent
 * window background. "No" only dismisses the dialog. "Yes" is wired to the activity's
 * FinishTrainingListener, which is given both the userId and this dialog.
 */
package com.fb.activity.teachertrain;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fb.R;
import com.fb.danmuku.DpOrSp2PxUtil;

/**
 * Asks whether a teacher's training is complete; "Yes" asks the server to finish it through the
 * activity's FinishTrainingListener.
 */
public class TrainingCompleteDialog extends Dialog {

    public TrainingCompleteDialog(TrainingActivity activity, String userId) {
        super(activity);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The sizes are converted from dp to pixels, so the dialog keeps the same physical size on
        // screens of any density.
        params.width = DpOrSp2PxUtil.dp2pxConvertInt(activity, 334);
        params.height = DpOrSp2PxUtil.dp2pxConvertInt(activity, 214);
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.training_complete_or_not);

        TextView cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        TextView sureBtn = (TextView) findViewById(R.id.sure_btn);
        TextView promptTv = (TextView) findViewById(R.id.prompt_tv);
        cancelBtn.setText("No");
        sureBtn.setText("Yes");
        promptTv.setText("Has this teacher completed the training?");

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The dialog passes itself along with the userId. This is the two-argument form of the
        // listener, unlike the one the training list sets on a row.
        sureBtn.setOnClickListener(activity.new FinishTrainingListener(userId, this));
    }
}
