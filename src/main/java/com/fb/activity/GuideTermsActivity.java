/*
 * Shows the login terms as a fixed-width dialog-style window with three stacked panels, A, B and
 * C. Cancel steps A to B and B to C, the check buttons on B or C go back to A, and the two links
 * open the terms pages. Any ensure button finishes with result 1002, and cancel on C finishes with
 * 1003. Back is disabled, so one of these buttons must end the screen.
 */
package com.fb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fb.R;
import com.fb.danmuku.DpOrSp2PxUtil;

//登录隐私政策弹窗
public class GuideTermsActivity extends Activity {

    @BindView(R.id.terms_tips_a)
    ConstraintLayout termsA;
    @BindView(R.id.terms_tips_b)
    ConstraintLayout termsB;
    @BindView(R.id.terms_tips_c)
    ConstraintLayout termsC;

    public static void openActivity(Activity activity){
        Intent intent = new Intent(activity, GuideTermsActivity.class);
        // Callers read the outcome in onActivityResult under request code 1001, with result 1002
        // for agree and 1003 for exit.
        activity.startActivityForResult(intent, 1001);
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 260 dp is converted to pixels for the width, and the height wraps the content; the
        // transparent background leaves only the layout itself visible.
        params.width = DpOrSp2PxUtil.dp2pxConvertInt(this, 260.0F);
        params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(R.layout.guide_terms_pop);
        // Binding has to follow setContentView, because the views it looks up and wires exist only
        // after inflation.
        ButterKnife.bind(this);
    }

    /**
     * 禁用返回键
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * terms_tips_a is registered but matches no case below, so taps on panel A's background do
     * nothing.
     */
    @OnClick({R.id.terms_tips_a, R.id.terms_check_b, R.id.terms_check_c, R.id.terms_terms, R.id.terms_trac,
            R.id.terms_ensure_a, R.id.terms_ensure_b, R.id.terms_ensure_c, R.id.terms_cancel_a, R.id.terms_cancel_b,
            R.id.terms_cancel_c})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.terms_terms://用户条款Terms of service
                TermsPrivacyActivity.openActivity(GuideTermsActivity.this, "10");
                break;
            case R.id.terms_trac://隐私条例
                TermsPrivacyActivity.openActivity(GuideTermsActivity.this, "11");
                break;
            case R.id.terms_ensure_a:
            case R.id.terms_ensure_b:
            case R.id.terms_ensure_c://同意
                // 1002 means the user agreed, whichever of the three panels was showing.
                this.setResult(1002);
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_remain);
                break;
            case R.id.terms_cancel_a://取消
                // Each step hides the current panel and shows the next, so only the panel most
                // recently shown stays visible.
                termsA.setVisibility(View.GONE);
                termsB.setVisibility(View.VISIBLE);
                break;
            case R.id.terms_cancel_b:
                termsB.setVisibility(View.GONE);
                termsC.setVisibility(View.VISIBLE);
                break;
            case R.id.terms_cancel_c://退出
                // 1003 is the exit result, reached only after cancelling through all three panels.
                this.setResult(1003);
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_remain);
                break;
            case R.id.terms_check_b://重新阅读
                termsB.setVisibility(View.GONE);
                termsA.setVisibility(View.VISIBLE);
                break;
            case R.id.terms_check_c:
                termsC.setVisibility(View.GONE);
                termsA.setVisibility(View.VISIBLE);
                break;
        }
    }
}
