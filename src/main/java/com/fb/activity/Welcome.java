/*
 * Launch screen that shows an image chosen through a resource name, then routes the user to the
 * home page either as a logged-in user or as a tourist. onCreate resolves the image, creates
 * required files and calls startLogin. With stored credentials it goes home at once; without them
 * it first registers a tourist with the server. Both paths end in goHomePage, which after a short
 * delay sets the global tourist flag, starts the default home activity and finishes this one.
 */
package com.fb.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.api.ApiManager;
import com.fb.bean.login.TourBean;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.utils.FuncUtil;
import com.fb.utils.statusbar.StatusBarUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Welcome extends SwipeBackActivity {

    public ProgressDialog progressDialog = null;
    private Handler mHandler = new Handler();
    private ImageView welcomeBg;

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog = null;
        }

        System.gc();
        super.onDestroy();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.grey_white), 0);
        StatusBarUtil.setTextTitleBar(this, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApp) this.getApplication()).setLocale();
        ((MyApp) this.getApplication()).setAppLogOut(false);
        // 应用已在运行、仅被带到前台时不再重复启动
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(R.layout.welcome);
        welcomeBg = (ImageView) findViewById(R.id.app_name);

        // The drawable is looked up by the name held in the welcome_image string, so the image can
        // vary with resource qualifiers such as language; getIdentifier returns 0 when no such
        // drawable exists.
        int drawableId = getResources().getIdentifier(getString(R.string.welcome_image), "drawable", getPackageName());
        welcomeBg.setImageResource(drawableId);
        FuncUtil.createNecessaryFiles();
        startLogin();
    }

    /**
     * 如果用户存有账号信息 自动登录
     * （包括第三方授权登录）
     * 否则游客登录
     */
    private void startLogin() {
        LoginInfo loginInfo_NowUser = new LoginInfo(getApplicationContext());
        UserInfo userInfo = new UserInfo(getApplicationContext());

        String userName = loginInfo_NowUser.getLogName();
        String password = loginInfo_NowUser.getPassword();
        String mobile = userInfo.getMobile();

        // 用户已经登录 直接进入主页
        if ((!FuncUtil.isStringEmpty(userName) && !FuncUtil.isStringEmpty(password))
                || (LoginInfo.isThird(getApplicationContext()) && !FuncUtil.isStringEmpty(mobile))) {
            goHomePage(true);
        } else {
            touristLogin();
        }
    }

    /**
     * 游客登录
     */
    private void touristLogin() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // passId is the first dash-separated group of a random UUID, 8 hex characters; for example
        // "3f2a9c1b-..." gives "3f2a9c1b".
        params.put("passId", UUID.randomUUID().toString().split("-")[0]);
        params.put("tourist.version", FuncUtil.getVersionName(this));
        params.put("tourist.device", FuncUtil.getModel());
        params.put("tourist.deviceType", "1");

        ApiManager.getInstence().getService().touristLogin(params).enqueue(new Callback<TourBean>() {
            @Override
            public void onResponse(Call<TourBean> call, Response<TourBean> response) {
                try {
                    TourBean bean = response.body();
                    // The tourist id is stored in both login and user info only when the body is
                    // OK and carries a result; otherwise navigation continues without it.
                    if (bean != null && bean.isOK()) {
                        if (bean.getResult() != null) {
                            loginInfo.setTouristId(bean.getResult().getTouristId());
                            loginInfo.saveValues(getApplicationContext());

                            userInfo.setTouristId(bean.getResult().getTouristId());
                            userInfo.saveValues(getApplicationContext());
                        }
                    }
                    goHomePage(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<TourBean> call, Throwable t) {
                // A network failure still lets the user in as a tourist.
                goHomePage(false);
            }
        });
    }

    /**
     * 跳转主页
     * needLogin true用户登录进入；false游客进入
     *
     * @param needLogin
     */
    private void goHomePage(boolean needLogin) {
        // The 50 ms delayed post runs on the main thread through mHandler.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // The static tourist flag is set before the home activity starts and mirrors the
                // NeedLogin extra.
                MyApp.isTourist = !needLogin;

                Intent mIntent = null;

                mIntent = new Intent(Welcome.this, MyApp.DEFAULT_HOME_PAGE);
                Bundle bundle = new Bundle();
                bundle.putBoolean("NeedLogin", needLogin);
                mIntent.putExtras(bundle);

                startActivity(mIntent);

                // Finishing right after starting the home page keeps this screen off the back
                // stack.
                Welcome.this.finish();
                Welcome.this.overridePendingTransition(R.anim.slide_right_in,
                        R.anim.base_slide_remain);
            }
        }, 50);
    }
}
