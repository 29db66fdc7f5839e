/*
 * Builds and runs the settings screen: a ListView whose rows are SettingEntity items built in
 * packSettings and drawn by SettingAdapter, some rows carrying click handlers that open choice
 * dialogs, confirm cache cleanup, cancel the account or log out. onCreate must call packSettings
 * before initAction, because initAction hands the list to the adapter and creates the
 * FreebaoService that the row handlers and the course query use. The activity is also the
 * service's callback, and the course notification switch is kept in step through the shared fields
 * isLoading and beforeStatus, used by the click handler and by the onSuccess, onException and
 * onError results. Cache cleanup runs on a worker thread and reports progress through mHandler.
 */
package com.fb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.loginnew.FBLoginActivity;
import com.fb.adapter.SettingAdapter;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.SettingListChoiceEntity;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.SettingEntity;
import com.fb.service.FreebaoService;
import com.fb.tencentlive.presenters.LoginHelper;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.LanguageUtils;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.post.transfee.glideloader.GlideImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 应用设置界面
 */
public class SettingsActivity extends SwipeBackActivity implements IFreebaoCallback {

    private TextView topTitle;
    private Button backBtn;
    private ListView listView;
    /**
     * Rows in display order, filled by packSettings and handed to the adapter in initAction;
     * setCourseNotify edits these entries in place and then tells the adapter to redraw.
     */
    private ArrayList<SettingEntity> list;
    private SettingAdapter adapter;

    /*缓存相关*/
    private Handler mHandler = new Handler() {
        // The cleanup worker sends what 0 before deleting and 1 after; this Handler is built with
        // the activity, so it handles them on that thread and the toasts are not shown from the
        // worker. Other what values are ignored, and logout also uses this Handler for its delayed
        // exit.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showToast(getString(R.string.is_cleaning_cache));
                    break;
                case 1:
                    showToast(getString(R.string.clean_cache_completed));
                    break;
            }
        }
    };
    /**
     * Created in initAction; logout uses it for the IM logout step.
     */
    private LoginHelper mLoginHeloper;
    /**
     * Created in initAction with this activity as both context and callback, and cleared in
     * onDestroy.
     */
    private FreebaoService freebaoService;
    /**
     * True while a course notification update is pending; set by the course row click and cleared
     * when a 740 result arrives through onSuccess, onException or onError.
     */
    private boolean isLoading = false;
    /**
     * Switch state the course row had before the pending update; it is restored if that update
     * fails.
     */
    private boolean beforeStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting);
        // Re-applies the status bar setup on every layout change of the window's decor view, not
        // only once at creation.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                initStatusBar();
            }
        });
        // initView must run first so the views exist, and packSettings must run before initAction,
        // which gives the list to the adapter.
        initView();
        packSettings();
        initAction();
    }

    @Override
    protected void onDestroy() {
        // The service is dropped before super.onDestroy, and any progress dialog still showing is
        // dismissed.
        freebaoService = null;
        CustomProgressDialog.dimiss();
        super.onDestroy();
    }

    public void initView() {
        topTitle = findViewById(R.id.title_info);
        backBtn = findViewById(R.id.button_goback);
        listView = findViewById(R.id.list_view);
    }

    public void initAction() {
        topTitle.setText(R.string.layout_text11);

        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
                overridePendingTransition(R.anim.base_slide_remain,
                        R.anim.slide_right_out);
            }
        });
        // Created here, after packSettings, so the adapter receives the filled list and the
        // service exists before any row can be tapped.
        mLoginHeloper = new LoginHelper(this);
        adapter = new SettingAdapter(list, this);
        listView.setAdapter(adapter);
        freebaoService = new FreebaoService(this, this);
        //校园身份才请求
        RoleInfo role = new RoleInfo(this);
        // Only a role other than -1 triggers the course query; otherwise the course row keeps the
        // true state set in packSettings.
        if (role.getRole() != -1){
            freebaoService.getCourseNotify();
        }
    }

    /**
     * Builds the list of setting items shown in this activity.
     */
    public void packSettings() {
        // A fresh list each call; rows appear in the order added, and the rows guarded by
        // MyApp.isTourist are left out for tourists, so positions differ between the two cases.
        list = new ArrayList<>();
        SettingEntity loginwithoutpwd = new SettingEntity();
        loginwithoutpwd.title = getString(R.string.layout_text61);
        loginwithoutpwd.description = getString(R.string.layout_text62);
        loginwithoutpwd.isNeedSpace = true;
        loginwithoutpwd.spKey = "LOGIN_AUTO";
        list.add(loginwithoutpwd);

        // The launch mode and language rows are SettingListChoiceEntity instances whose listeners
        // open single-choice dialogs.
        SettingEntity launchMode = new SettingListChoiceEntity();
        launchMode.title = getString(R.string.layout_launchmode_title);
        launchMode.description = getString(R.string.layout_launchmode_message);
        launchMode.isNeedSpace = true;
        launchMode.spKey = "SHARE_LANGUAGE";
        launchMode.onClickListener = v -> showLaunchmodeMenu();
        list.add(launchMode);

        SettingEntity language = new SettingListChoiceEntity();
        language.title = getString(R.string.layout_language_choose_title);
        language.description = getString(R.string.layout_language_choose_message);
        language.isNeedSpace = false;
        language.spKey = "SHARE_LANGUAGE";
        language.onClickListener = v -> showLanguageMenu();
        list.add(language);

        SettingEntity playvoice = new SettingEntity();
        playvoice.title = getString(R.string.layout_voice_choose_title);
        playvoice.description = getString(R.string.layout_voice_choose_message);
        playvoice.isNeedSpace = false;
        playvoice.spKey = "SHARE_VOICE_SET";
        list.add(playvoice);


        SettingEntity vlc = new SettingEntity();
        vlc.title = getString(R.string.layout_virtcl_choose_title);
        vlc.description = getString(R.string.layout_virtcl_choose_message);
        vlc.isNeedSpace = false;
        vlc.spKey = "SHARE_VIBRATE_SET";
        list.add(vlc);

        SettingEntity contact = new SettingEntity();
        contact.title = getString(R.string.layout_contact_match_title);
        contact.description = "";
        contact.isNeedSpace = false;
        contact.spKey = "SHARE_CONTACT";


        SettingEntity cacheSet = new SettingEntity();
        cacheSet.title = getString(R.string.setting_clean_cache_title);
        cacheSet.description = "";
        cacheSet.isNeedSpace = true;
        cacheSet.spKey = "SHARE_STATUS";
        cacheSet.type = 1;
        cacheSet.onClickListener = v -> showCleanCache();
        list.add(cacheSet);

        // Account cancellation is offered only to non-tourist users; the exit row below follows
        // the same rule.
        if (!MyApp.isTourist) {
            SettingEntity cancelAccount = new SettingEntity();
            cancelAccount.title = getString(R.string.setting_cancel_account_title);
            cancelAccount.description = "";
            cancelAccount.isNeedSpace = false;
            cancelAccount.spKey = "SHARE_STATUS";
            cancelAccount.type = 1;
            cancelAccount.onClickListener = v -> showCancelAccountCache();
            list.add(cancelAccount);
        }

        //问题与反馈功能
        SettingEntity question = new SettingEntity();
        question.title = getString(R.string.setting_comment);
        question.description = "";
        question.isNeedSpace = true;
        question.spKey = "SHARE_COMMENT";
        list.add(question);

        //查找好友功能
        SettingEntity search = new SettingEntity();
        search.title = getString(R.string.setting_friends);
        search.description = "";
        search.isNeedSpace = false;
        search.spKey = "SHARE_FRIENDS";
        list.add(search);

        SettingEntity course = new SettingEntity();
        course.title = getString(R.string.setting_courses);
        course.description = "";
        course.isNeedSpace = false;
        course.spKey = "SHARE_COURSE_SET";
        // Starts switched on; a 741 result in onSuccess replaces this value when the role check in
        // initAction has queried the server.
        course.switchStatus = true;
        // The tag holds the switch state before the tap. The row is flipped at once, and the
        // server gets the new state as text: beforeStatus true sends "false". isLoading lets only
        // one update be in flight. A tap while one is pending changes nothing, so the row and
        // beforeStatus stay as that update left them.
        course.onClickListener = v -> {
            if (!isLoading) {
                beforeStatus = (Boolean) v.getTag();
                setCourseNotify(!beforeStatus);
                isLoading = true;
                freebaoService.updateCourseNotify(beforeStatus ? "false" : "true");
            }
        };
        list.add(course);

        if (!MyApp.isTourist) {
            SettingEntity exit = new SettingEntity();
            exit.title = getString(R.string.MENU_EXIT);
            exit.description = "";
            exit.isNeedSpace = true;
            exit.type = 1;
            exit.isNeedBottomSpace = true;
            exit.onClickListener = v -> showExitDialog();
            list.add(exit);
        }
    }

    /**
     * Confirming asks the service to cancel the account and then runs the same local logout as
     * exit, without waiting for the service's reply; the cancel button does nothing.
     */
    private void showCancelAccountCache() {
        DialogUtil.showPostTips(SettingsActivity.this,
                getString(R.string.join_city_chats_title),
                getString(R.string.setting_cancel_account_message),
                getString(R.string.cancel_button), getString(R.string.ok_button),
                new TipsOnClickListener() {
                    @Override
                    public void OnEnsure() {
                        freebaoService.cancelAccount();
                        logout();
                    }

                    @Override
                    public void OnCancle() {

                    }
                });
    }

    /**
     * cache cleanup prompt
     */
    protected void showCleanCache() {
        // Only the confirm button starts cleanCache; the cancel button leaves every cache as it
        // is.
        DialogUtil.showPostTips(SettingsActivity.this,
                getString(R.string.join_city_chats_title),
                getString(R.string.setting_clean_cache_message),
                getString(R.string.cancel_button), getString(R.string.ok_button),
                new TipsOnClickListener() {
                    @Override
                    public void OnEnsure() {
                        cleanCache();
                    }

                    @Override
                    public void OnCancle() {

                    }
                });
    }

    protected void showExitDialog() {
        // Confirming tells the service to log out, then clears local state through logout; the
        // cancel button does nothing.
        DialogUtil.showPostTips(SettingsActivity.this,
                getString(R.string.MENU_Exit),
                getString(R.string.alert_dialog_two_buttons_title),
                getString(R.string.ui_text12), getString(R.string.ui_text11),
                new TipsOnClickListener() {
                    @Override
                    public void OnEnsure() {
                        freebaoService.logout();
                        logout();
                    }

                    @Override
                    public void OnCancle() {

                    }
                });
    }

    private void logout() {
        // Notifies receivers of the logout, ends the IM session and clears the stored login and
        // user info before the delayed exit.
        sendBroadcast(new Intent("action_logout"));
        mLoginHeloper.imLogout();
        loginInfo.clearLoginInfo(SettingsActivity.this);
        userInfo.clearUserInfo(SettingsActivity.this);
        // doExit runs 200 ms later on the handler's thread, after the broadcast and clearing steps
        // above.
        mHandler.postDelayed(() -> doExit(), 200);
    }

    private void doExit() {
        // Sends a second broadcast, lets the application object run its own logout, then opens the
        // login screen.
        sendBroadcast(new Intent("action_rcv_another_login"));
        ((MyApp) getApplication()).logout();
        FBLoginActivity.openActivity(SettingsActivity.this, false);
    }

    /**
     * cache cleanup
     */
    protected void cleanCache() {
        // File deletion runs on a new thread; the handler turns messages 0 and 1 into the start
        // and completion toasts on the activity's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);

                // Each folder is joined to the storage root; an entry without a leading slash gets
                // one, so "freebao/thumbnails" becomes root + "/freebao/thumbnails".
                for (String p : CleanCacheFolders) {
                    String root = FileUtils.getRootPath();
                    if (!p.startsWith("/")) {
                        p = "/" + p;
                    }
                    FileUtils.delFolder(root + p);
                }

                // The completion toast is queued before the necessary files are recreated and
                // before the disk image cache is cleared, so it can appear while that work still
                // runs.
                mHandler.sendEmptyMessage(1);
                FuncUtil.createNecessaryFiles();

                GlideUtils.getInstance().clearDiskCache(SettingsActivity.this);
            }

        }).start();
        // Memory image caches are cleared on the calling thread right after the worker starts,
        // without waiting for it.
        GlideUtils.getInstance().clearMemory(this);
        GlideImageLoader.with(this).clearCache();
    }

    /**
     * The list of the languages supported by the App.
     */
    protected void showLanguageMenu() {
        SharedPreferences languageCache = getSharedPreferences(
                "SHARE_LANGUAGE", 0);

        MyApp myapp = (MyApp) getApplication();

        // A missing preference gives an empty string, so whichSelected stays -1 and no item is
        // pre-checked; only "zh" and "en" map to items 0 and 1.
        String curLang = languageCache.getString(
                "SHARE_LANGUAGE", "");
        int whichSelected = -1;
        if (curLang.equals("zh")) {
            whichSelected = 0;
        } else if (curLang.equals("en")) {
            whichSelected = 1;
        }

        // Copy for the listener, which needs an effectively final value.
        final int finalWhichSelected = whichSelected;

        new AlertDialog.Builder(this)
                .setSingleChoiceItems(new String[]{"中文", "English"},
                        whichSelected, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences.Editor editor = languageCache.edit();
                                switch (which) {
                                    case 0: // Simple Chinese
                                        // Picking the language already stored just closes the
                                        // dialog; a different pick saves it and rebuilds the
                                        // screen through changeLocalLanguage.
                                        if (finalWhichSelected != 0) {
                                            changeLocalLanguage(editor, "SHARE_LANGUAGE", "zh");
                                        }
                                        break;
                                    case 1: // English
                                        if (finalWhichSelected != 1) {
                                            changeLocalLanguage(editor, "SHARE_LANGUAGE", "en");
                                        }
                                        break;
                                }

                                dialog.dismiss();
                            }
                        }).show();
    }

    private void showLaunchmodeMenu() {
        SharedPreferences launchmodeCache = getSharedPreferences(
                "SHARE_SCREEN_ORI", 0);

        // Only "portrait" and "landscape" map to items 0 and 1; any other value, including none,
        // leaves nothing pre-checked.
        String curMode = launchmodeCache.getString(
                "SHARE_SCREEN_ORI", "");
        int whichSelected = -1;
        if (curMode.equals("portrait")) {
            whichSelected = 0;
        } else if (curMode.equals("landscape")) {
            whichSelected = 1;
        }

        final int finalWhichSelected = whichSelected;

        new AlertDialog.Builder(this)
                .setSingleChoiceItems(new String[]{
                                getString(R.string.screen_orientation_portrait),
                                getString(R.string.screen_orientation_landscape)}, whichSelected,
                        (dialog, which) -> {
                            SharedPreferences.Editor editor = launchmodeCache.edit();
                            switch (which) {
                                case 0:
                                    // commit writes synchronously, and picking the mode already
                                    // stored writes nothing before the dialog closes.
                                    if (finalWhichSelected != 0) {
                                        editor.putString("SHARE_SCREEN_ORI", "portrait");
                                        editor.commit();
                                    }

                                    break;

                                case 1:
                                    if (finalWhichSelected != 1) {
                                        editor.putString("SHARE_SCREEN_ORI", "landscape");
                                        editor.commit();
                                    }
                                    break;
                            }

                            dialog.dismiss();

                        }).show();
    }

    private void changeLocalLanguage(SharedPreferences.Editor editor, String key, String value) {
        // The flag is raised before saving; commit completes the write before the language is
        // applied and recreate rebuilds this activity.
        LanguageUtils.isChangeLanguage = true;
        editor.putString(key, value);
        editor.commit();
        LanguageUtils.changeAppLanguage(MyApp.getContext(), value);
        recreate();
        // Other receivers learn of the change through this broadcast, sent after recreate has been
        // requested.
        Intent intent = new Intent();
        intent.setAction("action_change_language");
        sendBroadcast(intent);
    }

    /*缓存文件夹数组*/
    static final String[] CleanCacheFolders = new String[]{
            "/freebao/face/",
            "/freebao/upload/",
            "/freebao/mcamera/",
            "/freebao/temp/",
            "/freebao/chat/",
            "/freebao/crash/",
            "/freebao/voice/",
            "freebao/thumbnails",
            "/freebao/video/",
            "/freebao/freebao_img/",
            "/freebao/lataudio/",
            "/freebao/video/",
    };

    /**
     * Sets switchStatus on each row whose spKey is the course key, and refreshes the adapter once
     * per match. == compares references; it matches because packSettings assigned the same string
     * literal, and identical literals refer to one shared String.
     */
    private void setCourseNotify(boolean notify) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).spKey == "SHARE_COURSE_SET") {
                list.get(i).switchStatus = notify;
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUpdateUI(Object... values) {

    }

    @Override
    public void onSuccess(Object... values) {
        // values[0] carries the status code, parsed from its string form; text that is not an
        // integer throws NumberFormatException.
        int statusCode = Integer.valueOf(values[0].toString());
        // For 741, values[1] is a list whose first map holds isReceive; Boolean.valueOf turns only
        // "true" (any case) into an on switch, and any other text into off. 740 only ends the
        // pending update, keeping the state already shown.
        if (statusCode == 741) {
            ArrayList<HashMap> mapList = (ArrayList<HashMap>) values[1];
            boolean notify = Boolean.valueOf(mapList.get(0).get("isReceive").toString());
            setCourseNotify(notify);
        } else if (statusCode == 740) {
            isLoading = false;
        }
    }

    @Override
    public void onException(Object... values) {
        int statusCode = Integer.valueOf(values[0].toString());
        // A 741 failure leaves the row as it was; a 740 failure ends the pending update and puts
        // the switch back to beforeStatus, undoing the flip made on click.
        if (statusCode == 741) {

        } else if (statusCode == 740) {
            isLoading = false;
            setCourseNotify(beforeStatus);
        }
    }

    @Override
    public void onError(Object... values) {
        // Same handling as onException; for example, tapping an on switch sets beforeStatus true,
        // shows it off and sends "false", and an error here shows it on again.
        int statusCode = Integer.valueOf(values[0].toString());
        if (statusCode == 741) {

        } else if (statusCode == 740) {
            isLoading = false;
            setCourseNotify(beforeStatus);
        }
    }
}
