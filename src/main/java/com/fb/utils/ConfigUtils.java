/*
 * Builds ShanYanUIConfig objects that style the one-tap phone-number login screen in four layouts:
 * a portrait dialog, a landscape dialog, and two variants that also embed a panel of alternative
 * login icons. Each public method creates or inflates its own Android views and loads drawables
 * and strings from the given Context's resources. It passes them to a new ShanYanUIConfig.Builder
 * and returns the built config. The two variants that take a LoginCallback call otherLogin, which
 * wires the icon clicks to goLogin, and goLogin starts the matching login through ThirdLoginUtils.
 * No fields are kept, so calls are independent and can come in any order.
 */
package com.fb.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.fb.R;
import com.fb.danmuku.DpOrSp2PxUtil;
import com.fb.interfaceutils.LoginCallback;

/**
 * Every call creates new views. An Android View can be attached to only one parent, so a view
 * inside one returned config must not be reused in another.
 */
public class ConfigUtils {
    /**
     * 表单模式
     */
    public static ShanYanUIConfig getDialogUiConfig(final Context context) {
        //自定义控件放置在loading窗口布局
        RelativeLayout loadingDialogParent = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_dialog_layout, null);
        // LayoutInflater.inflate with a null root drops the layout_ attributes of the XML root
        // view, so the size has to be set here in code; MATCH_PARENT lets the overlay fill
        // whatever container it is placed in.
        RelativeLayout.LayoutParams layoutParamsTwo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingDialogParent.setLayoutParams(layoutParamsTwo);
        // The view starts hidden and is handed to the builder through setLoadingView; nothing in
        // this class makes it visible.
        loadingDialogParent.setVisibility(View.GONE);

        // These drawables go straight into the builder. A resource that cannot be loaded throws
        // Resources.NotFoundException here, before any config is built.
        Drawable drawable = context.getResources().getDrawable(R.drawable.ai_btn_white);
        Drawable drawable_close = context.getResources().getDrawable(R.drawable.close_x_normal);
        Drawable drawable_logo = context.getResources().getDrawable(R.drawable.logo);
        Drawable drawable_auth_bt = context.getResources().getDrawable(R.drawable.shanyan_auth_bt);

        //1.配置授权界面
        ShanYanUIConfig shanYanUIConfig = new ShanYanUIConfig.Builder()
                .setDialogTheme(true, FuncUtil.getScreenWidth(context, true) - 66, 400, 0, 0, false)
                .setAuthBGImgPath(drawable)//设置背景图片
                .setDialogDimAmount(0.6f) //代表窗口外区域的透明度 0-1
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(0xff080808)//导航栏文字颜色
                .setNavReturnImgPath(drawable_close)//导航栏返回按钮图片
                .setNavReturnBtnWidth(30)//后退控件宽度 单位dp
                .setNavReturnBtnHeight(30)//后退控件高度 单位dp
                .setNavReturnBtnOffsetRightX(10)//导航栏信空间右测边距偏移 单位dp
                .setLogoImgPath(drawable_logo)//logo图标
                .setLogoWidth(65)
                .setLogoHeight(65)
                .setLogoOffsetY(0)
                .setLogoHidden(false)
                .setNumberColor(0xff397bf9)//设置手机号码字体颜色
                .setNumFieldOffsetY(90)//号码栏相对于标题栏下边缘y偏移
                .setNumberSize(24)//设置手机号码字体大小
                .setLogBtnText("本机号码一键登录")//设置登录按钮文字
                .setLogBtnTextColor(0xffffffff)//设置登录按钮文字颜色
                .setLogBtnImgPath(drawable_auth_bt)
                .setLogBtnOffsetY(180)
                .setLogBtnTextSize(15)//设置登录按钮字体大小
                .setLogBtnWidth(250)
                .setLogBtnHeight(40)
                .setAppPrivacyOne(context.getResources().getString(R.string.guide_terms_7), "http://portal.example/mobile/html/serviceAndPrivacy.html")
                .setAppPrivacyTwo(context.getResources().getString(R.string.guide_terms_8), "http://portal.example/mobile/html/serviceAndPrivacy.html#privacy")
                .setPrivacyText("同意", "和", "、", "、", "并授权微鸟获取手机号")//设置协议拼接文字
                .setAppPrivacyColor(0xff666666, 0xff0085d0)
                .setPrivacyOffsetBottomY(20)
                .setPrivacyState(false)
                .setSloganTextColor(0xff999999)//设置slogan的文字颜色
                .setSloganTextSize(9)
                .setSloganOffsetY(130)
                .setLoadingView(loadingDialogParent)
                .build();
        // The dialog width given to setDialogTheme is FuncUtil.getScreenWidth(context, true) minus
        // 66, so it follows the device: if that call returns 360, the width passed is 294. The
        // height argument stays fixed at 400.
        return shanYanUIConfig;
    }

    /**
     * 横屏模式
     */
    public static ShanYanUIConfig getLandscapeUiConfig(final Context context) {
        //自定义返回按钮
        Button returnBtn = new Button(context);
        // getIdentifier looks the drawable up by name at runtime instead of through R. If no
        // drawable of that name exists it returns 0, and setBackgroundResource(0) leaves the
        // button without a background instead of throwing.
        returnBtn.setBackgroundResource(context.getResources().getIdentifier("shanyan_demo_return_bg",
                "drawable", context.getPackageName()));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes left, top, right and bottom, so only the top and right margins are set.
        // Together with ALIGN_PARENT_RIGHT below, this pins the button near the top-right corner.
        layoutParams.setMargins(0, DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 15), 0);
        // Width and height are both overridden to the same converted value, so the WRAP_CONTENT
        // passed to the constructor has no effect and the button is square.
        layoutParams.width = DensityUtil.dip2px(context, 20);
        layoutParams.height = DensityUtil.dip2px(context, 20);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        returnBtn.setLayoutParams(layoutParams);

        //自定义分割线
        final View f2CLineView = new View(context);
        f2CLineView.setBackgroundColor(0xffe8e8e8);
        // The line spans the full width, and its height is the DensityUtil.dip2px value for 1.
        RelativeLayout.LayoutParams customLineLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 1));
        // The top margin places the line DensityUtil.dip2px(context, 44) down from the top of its
        // container.
        customLineLayoutParams.setMargins(0, DensityUtil.dip2px(context, 44), 0, 0);
        f2CLineView.setLayoutParams(customLineLayoutParams);

        //自定义文字说明
        TextView textView = new TextView(context);
        textView.setText("使用该手机号登录");
        textView.setTextColor(0xff1e3179);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the 15 is in scaled pixels and follows the
        // user's font-size setting.
        textView.setTextSize(2, 15);
        RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The left margin uses the same 15 that setLogoOffsetX and setNumFieldOffsetX receive in
        // the builder below. The top margin of 65 puts the caption under the separator line, which
        // sits at 44.
        textViewLayoutParams.setMargins(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 65), 0, 0);
        textViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textView.setLayoutParams(textViewLayoutParams);

        Drawable drawable = context.getResources().getDrawable(R.drawable.ai_btn_white);
        Drawable drawable_close = context.getResources().getDrawable(R.drawable.close_x_normal);
        Drawable drawable_logo = context.getResources().getDrawable(R.drawable.logo);
        Drawable drawable_auth_bt = context.getResources().getDrawable(R.drawable.shanyan_auth_bt);
        // These checkbox images are passed to setUncheckedImgPath and setCheckedImgPath. This
        // method uses the umcsdk_ drawables, while getCJSLandscapeUiConfig uses the shanyan_ ones.
        Drawable drawable_uncheck_image = context.getResources().getDrawable(R.drawable.umcsdk_uncheck_image);
        Drawable drawable_check_image = context.getResources().getDrawable(R.drawable.umcsdk_check_image);

        // The dialog size here is fixed at 460 by 240 instead of being derived from the screen.
        // The three views built above are attached with addCustomView. Only returnBtn gets a
        // listener; the line and the caption pass null.
        ShanYanUIConfig shanYanUIConfig = new ShanYanUIConfig.Builder()
                .setDialogTheme(true, 460, 240, 0, 0, false)
                .setDialogDimAmount(0.6f) //代表窗口外区域的透明度 0-1
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(0xff080808)//导航栏文字颜色
                .setNavReturnImgPath(drawable_close)//导航栏返回按钮图片
                .setNavReturnImgHidden(false)
                .setAuthBGImgPath(drawable)
                .setAuthNavHidden(true)
                .setNavReturnImgHidden(true)
                .setLogoImgPath(drawable_logo)
                .setLogoWidth(108)
                .setLogoHeight(36)
                .setLogoOffsetY(5)
                .setLogoOffsetX(15) //Logo相对屏幕左边缘偏移
                .setLogoHidden(false)
                .setNumberColor(0xff333333)//设置手机号码字体颜色
                .setNumFieldOffsetY(100)
                .setNumberSize(18)
                .setNumFieldWidth(120)
                .setNumFieldOffsetX(15)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xffffffff)//设置登录按钮文字颜色
                .setLogBtnImgPath(drawable_auth_bt)
                .setLogBtnOffsetY(93)
                .setLogBtnTextSize(15)//设置登录按钮字体大小
                .setLogBtnWidth(150)
                .setLogBtnHeight(45)
                .setAppPrivacyOne(context.getResources().getString(R.string.guide_terms_7), "http://portal.example/mobile/html/serviceAndPrivacy.html")
                .setAppPrivacyTwo(context.getResources().getString(R.string.guide_terms_8), "http://portal.example/mobile/html/serviceAndPrivacy.html#privacy")
                .setPrivacyText("同意", "和", "、", "、", "并授权微鸟获取手机号")//设置协议拼接文字
                .setPrivacyOffsetY(156)
                .setUncheckedImgPath(drawable_uncheck_image)
                .setCheckedImgPath(drawable_check_image)
                .setPrivacySmhHidden(true)//是否隐藏多选款
                .setPrivacyState(false)
                .addCustomView(returnBtn, true, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        // This context is the one passed to onClick, which shadows the method
                        // parameter of the same name. The listener only shows a short toast.
                        Toast.makeText(context, "点击关闭", Toast.LENGTH_SHORT).show();
                    }
                })
                .addCustomView(f2CLineView, false, false, null)
                .addCustomView(textView, false, false, null)
                .build();
        // Nothing in this class keeps a reference to the config, so the caller owns it along with
        // the views inside it.
        return shanYanUIConfig;

    }

    /**
     * This portrait variant places the number field and login button by offsets from the bottom
     * and adds the alternative-login panel. loginCallback is not used here directly; it is passed
     * to otherLogin and from there to ThirdLoginUtils. The parameter is named activity, but only
     * Context methods are called on it.
     */
    public static ShanYanUIConfig getCJSConfig(Context activity, LoginCallback loginCallback) {
        Drawable drawable_auth_bt = activity.getResources().getDrawable(R.drawable.shanyan_auth_bt);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_search_bg);
        Drawable drawable_close = activity.getResources().getDrawable(R.drawable.close_x_normal);
        // The loading view is inflated from shanyan_dialog_layout, not the
        // shanyan_demo_dialog_layout used in getDialogUiConfig. As there, the null root means its
        // size must be set in code.
        RelativeLayout loadingDialogParent = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.shanyan_dialog_layout, null);
        RelativeLayout.LayoutParams layoutParamsTwo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingDialogParent.setLayoutParams(layoutParamsTwo);
        loadingDialogParent.setVisibility(View.GONE);
        RelativeLayout customLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.shanyan_phobackground, null);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With ALIGN_PARENT_BOTTOM, this bottom margin of dp2pxConvertInt(activity, 250) lifts the
        // panel that far above the bottom edge of its container.
        layoutParams2.setMargins(0, 0, 0, DpOrSp2PxUtil.dp2pxConvertInt(activity, 250));
        // The width is the screen width minus dp2pxConvertInt(activity, 50), and CENTER_HORIZONTAL
        // splits the leftover space between both sides. For example, with a screen width of 1080
        // and a conversion result of 150, the panel is 930 wide and has 75 on each side when its
        // container spans the screen.
        layoutParams2.width = FuncUtil.getScreenWidth(activity) - DpOrSp2PxUtil.dp2pxConvertInt(activity, 50);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        customLayout.setLayoutParams(layoutParams2);
        // The icon listeners are set before the panel reaches the builder. This requires the
        // inflated shanyan_phobackground layout to contain both icon ids that otherLogin looks up.
        otherLogin(activity, customLayout, loginCallback);

        // The number field and the login button use bottom offsets of 280 and 100, and the privacy
        // text sits 20 above the bottom. Their order from the bottom edge is therefore privacy
        // text, then button, then number. The custom panel and loading view are attached last.
        ShanYanUIConfig shanYanUIConfig = new ShanYanUIConfig.Builder()
                .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavReturnBtnWidth(35)
                .setNavReturnBtnHeight(35)
                .setNavReturnBtnOffsetY(12)//导航栏顶部距离屏幕顶部偏移量 单位dp
                .setNavReturnBtnOffsetX(5)//导航栏左部距离屏幕左边缘偏移量 单位dp
                .setNavReturnBtnOffsetRightX(5)//导航栏右部距离屏幕右边缘偏移量 单位dp
                .setAuthBGImgPath(drawable)
                .setDialogDimAmount(0.5f) //代表窗口外区域的透明度 0-1
                .setNavReturnImgPath(drawable_close)
                .setStatusBarHidden(true)
                .setDialogTheme(true, 300, 500, 0, 0, false)
                .setLogoImgPath(activity.getResources().getDrawable(R.drawable.logo))
                .setNavTextColor(activity.getResources().getColor(R.color.black))
                .setNumberColor(Color.parseColor("#0095ff"))
                .setNumFieldOffsetBottomY(280)
                .setNumberSize(22)
                .setNumFieldHeight(50)
                .setNumberBold(true)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xffffffff)//设置登录按钮文字颜色
                .setLogBtnImgPath(drawable_auth_bt)
                .setLogBtnTextSize(16)//设置登录按钮字体大小
                .setLogBtnHeight(45)
                .setLogBtnOffsetBottomY(100)
                .setLogBtnWidth(240)
                .setAppPrivacyOne(activity.getResources().getString(R.string.guide_terms_7), "http://portal.example/mobile/html/serviceAndPrivacy.html")
                .setAppPrivacyTwo(activity.getResources().getString(R.string.guide_terms_8), "http://portal.example/mobile/html/serviceAndPrivacy.html#privacy")
                .setAppPrivacyColor(Color.parseColor("#808080"), Color.parseColor("#60C4FC"))
                .setPrivacyText("同意", "和", "、", "、", "并授权微鸟获取手机号")
                .setCheckBoxMargin(10, 5, 10, 5)
                .setPrivacyOffsetBottomY(20)
                .setPrivacyState(false)
                .setPrivacyTextSize(10)
                .setPrivacyOffsetX(26)
                .setSloganHidden(false)
                .setShanYanSloganTextColor(Color.parseColor("#ffffff"))
                .addCustomView(customLayout, false, false, null)
                .setLoadingView(loadingDialogParent)
                .build();
        // A new config is returned on each call, holding the listeners that reference
        // loginCallback.
        return shanYanUIConfig;
    }


    /**
     * This landscape variant wires the same panel and callback as getCJSConfig. It differs in a
     * zero dim amount, setFullScreen(false), a hidden slogan, and white number text over the
     * shanyan_auth_no_bg background.
     */
    public static ShanYanUIConfig getCJSLandscapeUiConfig(Context activity, LoginCallback loginCallback) {
        //自定义控件布局
        RelativeLayout customLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.shanyan_phobackground, null);
        // The constructor gets MATCH_PARENT for both sizes, but the width is replaced two lines
        // below by the fixed dp2pxConvertInt(activity, 330). Only the height still matches the
        // parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The bottom margin here is 200 converted units, less than the 250 used in getCJSConfig,
        // which leaves room for the lower placements in the landscape builder.
        layoutParams.setMargins(0, 0, 0, DpOrSp2PxUtil.dp2pxConvertInt(activity, 200));
        layoutParams.width = DpOrSp2PxUtil.dp2pxConvertInt(activity, 330);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        customLayout.setLayoutParams(layoutParams);
        // This wires the panel exactly as in getCJSConfig, so the same layout-id requirement
        // applies.
        otherLogin(activity, customLayout, loginCallback);

        Drawable drawable_close = activity.getResources().getDrawable(R.drawable.close_x_normal);

        Drawable drawable_auth_bt = activity.getResources().getDrawable(R.drawable.shanyan_auth_bt);

        // This variant uses the shanyan_ checkbox images instead of the umcsdk_ ones used in
        // getLandscapeUiConfig.
        Drawable drawable_uncheck_image = activity.getResources().getDrawable(R.drawable.shanyan_uncheck_image);
        Drawable drawable_check_image = activity.getResources().getDrawable(R.drawable.shanyan_check_image);

        RelativeLayout loadingDialogParent = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.shanyan_dialog_layout, null);
        // Unlike the other two loading views, this one uses WRAP_CONTENT, so it takes only the
        // size its content needs instead of filling its container.
        RelativeLayout.LayoutParams layoutParamsTwo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loadingDialogParent.setLayoutParams(layoutParamsTwo);
        loadingDialogParent.setVisibility(View.GONE);

        Drawable drawable_auth_no_bg = activity.getResources().getDrawable(R.drawable.shanyan_auth_no_bg);

        // Only this builder sets setDialogDimAmount(0f), so the area outside the window is not
        // darkened. The number field sits at bottom offset 200 and the login button at 130.
        ShanYanUIConfig shanYanUIConfig = new ShanYanUIConfig.Builder()
                .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(0xff080808)//导航栏文字颜色
                .setNavReturnBtnWidth(35)
                .setNavReturnBtnHeight(35)
                .setNavReturnImgPath(drawable_close)
                .setAuthBGImgPath(drawable_auth_no_bg)
                .setDialogDimAmount(0f) //代表窗口外区域的透明度 0-1
                .setFullScreen(false)
                .setLogoImgPath(activity.getResources().getDrawable(R.drawable.logo))
                .setNumberColor(Color.parseColor("#ffffff"))
                .setNumFieldOffsetBottomY(200)
                .setNumberSize(18)
                .setNumFieldHeight(50)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xffffffff)//设置登录按钮文字颜色
                .setLogBtnImgPath(drawable_auth_bt)
                .setLogBtnOffsetBottomY(130)
                .setLogBtnTextSize(15)//设置登录按钮字体大小
                .setLogBtnWidth(300)
                .setLogBtnHeight(45)
                .setAppPrivacyOne(activity.getResources().getString(R.string.guide_terms_7), "http://portal.example/mobile/html/serviceAndPrivacy.html")
                .setAppPrivacyTwo(activity.getResources().getString(R.string.guide_terms_8), "http://portal.example/mobile/html/serviceAndPrivacy.html#privacy")
                .setAppPrivacyColor(Color.parseColor("#ffffff"), Color.parseColor("#60C4FC"))
                .setPrivacyOffsetBottomY(20)
                .setPrivacyTextSize(10)
                .setUncheckedImgPath(drawable_uncheck_image)
                .setCheckedImgPath(drawable_check_image)
                .setCheckBoxMargin(10, 5, 10, 5)
                .setPrivacyState(false)
                .setSloganHidden(true)
                .setShanYanSloganTextColor(Color.parseColor("#ffffff"))
                .setLoadingView(loadingDialogParent)
                .addCustomView(customLayout, false, false, null)
                .build();
        return shanYanUIConfig;

    }

    //跳转其他登陆方式
    private static void otherLogin(Context context, RelativeLayout customLayout, LoginCallback loginCallback) {
        // The layout passed in must contain both ids. Otherwise findViewById returns null and the
        // setOnClickListener call below throws a NullPointerException.
        ImageView weixinView = customLayout.findViewById(R.id.shanyan_dmeo_weixin);
        ImageView qqView = customLayout.findViewById(R.id.shanyan_dmeo_qq);
        // The lambdas capture context and loginCallback, so both stay referenced for as long as
        // the icon views live.
        weixinView.setOnClickListener(v -> {
            // The weixin icon passes false and the qq icon passes true; goLogin uses this flag
            // alone to pick the login method.
            goLogin(context, false, loginCallback);
        });

        qqView.setOnClickListener(v -> {
            goLogin(context, true, loginCallback);
        });
    }

    private static void goLogin(Context context, boolean qq,LoginCallback loginCallback) {
        // ThirdLoginUtils.getInstance is called again on every click, always with the same context
        // and callback captured when the panel was wired.
        ThirdLoginUtils thirdLoginUtils = ThirdLoginUtils.getInstance(context,loginCallback);
        // When qq is true, qqLogin runs; every other value leads to wechatLogin.
        if (qq)
            //qq
            thirdLoginUtils.qqLogin();
        else
            //微信
            thirdLoginUtils.wechatLogin();
    }


}
