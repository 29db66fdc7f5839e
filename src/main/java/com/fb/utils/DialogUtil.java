/*
 * Builds and shows the app's pop-up UI: modal dialogs for loading, tips, share cards, red packets,
 * warnings, permissions and confirmations, along with toasts, system-level alerts and a timed
 * animation. Static methods share one Dialog field, and each first closes whatever that field
 * holds, so only one such dialog is tracked at a time. Alerts live on the lazily created singleton
 * instance, and every toast method reuses one shared Toast. Button handlers usually close the
 * dialog before calling the caller's listener. Most methods catch and print any exception, so a
 * failed show only leaves a stack trace.
 */
package com.fb.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.R;
import com.fb.camera.library.lisenter.PunchShareListener;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.ConstantValues;
import com.fb.listener.OnShareListener;
import com.fb.utils.course.AnimPopUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.post.PostShareUtil;
import com.fb.utils.qrcode.encoder.QRCodeEncoder;
import com.fb.view.CircleImageView;

import java.io.IOException;
import java.util.HashMap;

/**
 * Mixes static dialog and toast helpers with instance state for alerts; instance methods are
 * reached through getInstance.
 */
public class DialogUtil {

    /**
     * Holds only the most recently created animation helper, which is what hideGifDialog acts on.
     */
    protected static AnimPopUtil animPopUtil;
    /**
     * The one dialog the static methods track; cancelDialog clears it, and each show method
     * replaces it.
     */
    public static Dialog dialog;
    public static DialogUtil dialogUtil;
    /**
     * Shared by every toast method, so a new toast takes over the previous one's view, duration
     * and gravity.
     */
    private static Toast mToast;
    /**
     * The current alert of the singleton, replaced by showLiveMsg and showClassMsg and cleared by
     * cancelAlertDialog.
     */
    private AlertDialog alertDialog;
    private Window window;
    /**
     * Bound to the Looper of the thread that constructs the instance, so the first getInstance
     * call must run on a thread with a Looper, normally the main thread; the timed close in
     * showClassMsg posts here.
     */
    private Handler handler = new Handler();
    private KFCClassCharge kfcClassCharge;
    private SaveImgInfer saveImgInfer;

    /**
     * Lazily creates the single instance, checking once outside and once inside the class lock, so
     * two threads racing on first use still store only one object.
     */
    public static DialogUtil getInstance() {
        if (dialogUtil == null) {
            synchronized (DialogUtil.class) {
                if (dialogUtil == null) {
                    dialogUtil = new DialogUtil();
                }
            }
        }
        return dialogUtil;
    }

    /**
     * 显示加载中
     */
    public static void showDialog(Activity activity) {
        // Any error while building or showing, such as an activity whose window is gone, is caught
        // and printed, and the loading dialog then does not appear.
        try {
            // Closes and forgets the previous tracked dialog so the loading view replaces it.
            cancelDialog();
            dialog = new Dialog(activity, R.style.CustomDialogStyle);
            View view = activity.getLayoutInflater().inflate(R.layout.activity_loading, null);
            dialog.setContentView(view);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a two-button tip; any null or empty text argument leaves the layout's default text for
     * that view.
     */
    public static void showPostTips(Context mContext, String tipsTitle, String tipsContent, String cancleText, String ensureText, TipsOnClickListener tipsOnClickListener) {
        try {
            cancelDialog();
            dialog = new Dialog(mContext, R.style.CustomDialogStyle);
            View view = View.inflate(mContext, R.layout.post_tips_layout, null);
            TextView tipsTitleText = (TextView) view.findViewById(R.id.tips_title);
            TextView tipsContentText = (TextView) view.findViewById(R.id.tips_context);
            TextView tipsCancleText = (TextView) view.findViewById(R.id.tips_cancel);
            TextView tipsEnsureText = (TextView) view.findViewById(R.id.tips_ensure);
            if (!FuncUtil.isStringEmpty(tipsTitle)) {
                tipsTitleText.setText(tipsTitle);
            }
            if (!FuncUtil.isStringEmpty(tipsContent)) {
                tipsContentText.setText(tipsContent);
            }
            if (!FuncUtil.isStringEmpty(cancleText)) {
                tipsCancleText.setText(cancleText);
            }
            if (!FuncUtil.isStringEmpty(ensureText)) {
                tipsEnsureText.setText(ensureText);
            }

            // Both buttons close the dialog before the listener runs, so a listener may show
            // another dialog through this class without having it closed at once.
            tipsCancleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog();
                    if (tipsOnClickListener != null)
                        tipsOnClickListener.OnCancle();
                }
            });
            tipsEnsureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog();
                    if (tipsOnClickListener != null)
                        tipsOnClickListener.OnEnsure();
                }
            });
            dialog.setContentView(view);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a share card built from the map, then saves the card area as a PNG image when either
     * share button is tapped.
     */
    public static void showPunchResult(Context mContext, HashMap<String, Object> map, PunchShareListener listener) {
        try {
            cancelDialog();
            dialog = new Dialog(mContext, R.style.CustomDialogStyle);
            View view = View.inflate(mContext, R.layout.punch_share_layout, null);
            RelativeLayout shareLayout = (RelativeLayout) view.findViewById(R.id.share_layout);
            ImageView imgHead = (ImageView) view.findViewById(R.id.share_img);
            ImageView imgCode = (ImageView) view.findViewById(R.id.share_scan);
            ImageView imgClose = (ImageView) view.findViewById(R.id.share_close);
            ImageView imgFeeBao = (ImageView) view.findViewById(R.id.share_fb);
            ImageView imgWechat = (ImageView) view.findViewById(R.id.share_wc);
            TextView dakaText = (TextView) view.findViewById(R.id.share_daka);
            TextView hzText = (TextView) view.findViewById(R.id.share_hz);

            // Fills the avatar, QR code and text lines from the map before the dialog is shown.
            fillData(mContext, imgHead, imgCode, dakaText, hzText, map);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog();
                }
            });
            com.fb.utils.gif.FileUtils.getRootPath();
            // Path and file name are fixed once, when the dialog is built, so both share buttons
            // write to the same millisecond-stamped name, for example 1700000000000.png.
            final String savePath = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/freebao_img/";
            final String saveName = System.currentTimeMillis() + ".png";

            imgFeeBao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog();
                    // The card is saved only on a tap, after the dialog is closed, and the path
                    // returned by ImageUtils is passed to the listener as it is.
                    String imgPath = ImageUtils.viewSaveToImage(shareLayout, savePath, saveName);
                    if (listener != null) {
                        listener.shareFreeBao(imgPath);
                    }
                }
            });

            imgWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog();
                    String imgPath = ImageUtils.viewSaveToImage(shareLayout, savePath, saveName);
                    if (listener != null) {
                        listener.shareFriends(imgPath);
                    }
                }
            });
            dialog.setContentView(view);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads four map entries through String.valueOf, so a missing key becomes the text "null"
     * rather than an exception.
     */
    private static void fillData(Context ctx, ImageView imgHead, ImageView imgCode, TextView dakaText, TextView hzText, HashMap<String, Object> map) {
        String shareUrl = String.valueOf(map.get("shareUrl"));
        String imgUrl = String.valueOf(map.get("imgurl"));
        String totalSingDays = String.valueOf(map.get("totalSingDays"));
        String actionPower = String.valueOf(map.get("actionPower"));

        // Both resource strings are format patterns with one argument, filled with the day count
        // and the action-power value.
        String dakaString = String.format(ctx.getResources().getString(R.string.arg_new_12), totalSingDays);
        String hzString = String.format(ctx.getResources().getString(R.string.arg_new_13), actionPower);

        hzText.setText(hzString);

        // The builder lets the day count be drawn larger than the rest of the line.
        SpannableStringBuilder builder = new SpannableStringBuilder(dakaString);

        // 设置打卡天数字体大小
        int startPos = dakaString.indexOf(totalSingDays);
        // The span covers only the first occurrence of the day count; for "Checked in 12 days"
        // with totalSingDays "12" it covers the two characters at index 11 up to 13. If the text
        // is not found, indexOf gives -1 and setSpan throws, which the catch in showPunchResult
        // prints.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ctx.getResources().getDimensionPixelSize(R.dimen.common_textsize_24));
        builder.setSpan(sizeSpan, startPos, startPos + totalSingDays.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        dakaText.setText(builder);

        // The avatar is loaded through GlideUtils, and the QR image is encoded from shareUrl.
        GlideUtils.loadImg(ctx, imgHead, imgUrl);
        imgCode.setImageBitmap(QRCodeEncoder.createQRImageNew(shareUrl));
    }

    /**
     * 红包对话框
     */
    public static void showPostRedpacket(Context mContext, int redId, double money, TipsOnClickListener confimLister) {
        // Reuses the tip layout, but only the content text is set; the title and button texts stay
        // as the layout defines them.
        try {
            cancelDialog();
            dialog = new Dialog(mContext, R.style.CustomDialogStyle);
            View view = View.inflate(mContext, R.layout.post_tips_layout, null);
            TextView tipsContentText = (TextView) view.findViewById(R.id.tips_context);
            TextView tipsCancleText = (TextView) view.findViewById(R.id.tips_cancel);
            TextView tipsEnsureText = (TextView) view.findViewById(R.id.tips_ensure);

            // The format gets six arguments in order: an opening font tag, the amount, a closing
            // tag, then the same for the red packet id, and Html.fromHtml turns the tags into
            // color spans. A money of 5 arrives as "5.0" because the double is joined to an empty
            // string.
            tipsContentText.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.get_system_red_packet), "<font color='#E54454'>", "" + money, "</font>", "<font color='#E54454'>", "" + redId, "</font>")));

            tipsCancleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog();
                    if (confimLister != null)
                        confimLister.OnCancle();
                }
            });
            tipsEnsureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog();
                    if (confimLister != null)
                        confimLister.OnEnsure();
                }
            });
            dialog.setContentView(view);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 信息警告
     */
    public static void showMsgWarn(Context mContext, String conFirmText, String warn, boolean cancel, TipsOnClickListener conFirmLister) {
        // conFirmText is the text of the one button, and cancel decides whether a touch outside
        // the dialog closes it.
        try {
            cancelDialog();
            dialog = new Dialog(mContext, R.style.CustomDialogStyle);
            dialog.setCanceledOnTouchOutside(cancel);
            View view = View.inflate(mContext, R.layout.class_warn, null);
            TextView warnInfo = (TextView) view.findViewById(R.id.warn_info);
            TextView warnCancel = (TextView) view.findViewById(R.id.warn_cancel);
            warnCancel.setText(conFirmText);
            warnInfo.setText(warn);

            // Tapping the button closes the dialog, which also fires the dismiss listener below,
            // so one tap leads to both OnEnsure and OnCancle.
            warnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog();
                    if (conFirmLister != null)
                        conFirmLister.OnEnsure();
                }
            });
            // Runs on every dismissal, whether by button, outside touch or back key, and reports
            // each one as OnCancle.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (conFirmLister != null)
                        conFirmLister.OnCancle();
                }
            });

            dialog.setContentView(view);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Outside touches do not close this dialog; the close icon reports OnCancle and the submit
     * button OnEnsure, each after the dialog is closed.
     */
    public static void showPerssionInfo(Context mContext, String title, String content, TipsOnClickListener onClickListener) {
        try {
            cancelDialog();
            dialog = new Dialog(mContext, R.style.CustomDialogStyle);
            // This only blocks outside touches; the back key can still close the dialog without
            // calling either listener.
            dialog.setCanceledOnTouchOutside(false);
            View view = View.inflate(mContext, R.layout.permssion_layout, null);
            ImageView perssionClose = (ImageView) view.findViewById(R.id.pers_close);
            TextView perssionTitle = (TextView) view.findViewById(R.id.pers_title);
            TextView perssionContent = (TextView) view.findViewById(R.id.pers_msg);
            TextView perssionSubmit = (TextView) view.findViewById(R.id.pers_submit);

            perssionTitle.setText(title);
            perssionContent.setText(content);

            perssionClose.setOnClickListener(v -> {
                cancelDialog();
                if (onClickListener != null) {
                    onClickListener.OnCancle();
                }
            });

            perssionSubmit.setOnClickListener(v -> {
                cancelDialog();
                if (onClickListener != null) {
                    onClickListener.OnEnsure();
                }
            });

            dialog.setContentView(view);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 直播提示
     */
    public void showLiveMsg(Context mContext, String msg) {
        // Shows a one-button alert in a system alert window, replacing any alert the instance
        // already tracks.
        try {
            cancelAlertDialog();
            alertDialog = new AlertDialog.Builder(mContext)
                    .setMessage(msg)
                    .setPositiveButton(mContext.getString(R.string.live_txt63), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads the field at tap time, so the tap closes whatever alert the
                            // instance holds then.
                            alertDialog.dismiss();
                        }
                    }).create();
            // The window type TYPE_SYSTEM_ALERT needs the system alert window permission; without
            // it show throws, and the catch below prints the error.
            window = alertDialog.getWindow();
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 课堂提示，5秒后自动关闭
     */
    public void showClassMsg(Context mContext, String msg) {
        try {
            cancelAlertDialog();
            // Has no buttons; it closes through the timer below, dismissClallAlert or
            // cancelAlertDialog.
            alertDialog = new AlertDialog.Builder(mContext, R.style.class_dialog)
                    .setMessage(msg).create();
            window = alertDialog.getWindow();
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            alertDialog.show();

            // The delayed dismiss acts only if alertDialog still holds this alert after 5000 ms.
            // If a newer alert replaces this one within that time, this timer leaves the newer
            // alert open. cancelAlertDialog does not remove pending callbacks.
            final AlertDialog shownAlert = alertDialog;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (alertDialog == shownAlert)
                        dismissClallAlert();
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭提示框
     */
    public void dismissClallAlert() {
        // Closes the alert but keeps the reference, unlike cancelAlertDialog, so isShowingDialog
        // then returns false while alertDialog stays non-null.
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }

    /**
     * 是否显示提示中
     */
    public boolean isShowingDialog() {
        // Reflects only the instance alert; it does not report the static dialog.
        if (alertDialog == null)
            return false;
        else {
            return alertDialog.isShowing();
        }
    }

    /**
     * 显示动画加载
     */
    public static void showGifDialog(Context context) {
        // Each call builds a new helper and replaces the stored one, so hideGifDialog can reach
        // only the newest animation.
        animPopUtil = new AnimPopUtil(context);
        // The drawable is looked up by the name held in a string resource; getIdentifier returns 0
        // when no drawable has that name.
        int loadingGif = context.getResources().getIdentifier(
                context.getString(R.string.load_progress), "drawable",
                context.getPackageName());
        animPopUtil.setGif(loadingGif);
        animPopUtil.setShowTime(3000);
        animPopUtil.showAnim();
    }

    /**
     * 停止动画
     */
    public static void hideGifDialog() {
        if (animPopUtil != null)
            animPopUtil.hideAnim();
    }

    /**
     * Safe to call at any time: with no tracked dialog it does nothing, and errors from dismiss
     * are caught. Clearing the field makes a second call a no-op.
     */
    public static void cancelDialog() {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消提示框
     */
    public void cancelAlertDialog() {
        // Dismisses only if showing, then forgets the alert so a new one can be built.
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
    }

    /**
     * 显示提示信息
     */
    public static void showToast(String msg, Context ctx) {
        // Builds a centered short toast from the shared warning layout with its image hidden; an
        // empty or null message leaves the text view as the layout defines it.
        try {
            View view = View.inflate(ctx.getApplicationContext(), R.layout.toast_warn, null);
            TextView toastText = (TextView) view.findViewById(R.id.toast_txt);
            ImageView toastImg = (ImageView) view.findViewById(R.id.toast_img);
            if (!FuncUtil.isStringEmpty(msg)) {
                toastText.setText(msg);
                toastText.setVisibility(View.VISIBLE);
            }
            toastImg.setVisibility(View.GONE);
            // One Toast is shared by all toast methods and keeps the application Context of the
            // first caller. Later calls only swap its view, duration and gravity.
            if (mToast == null)
                mToast = new Toast(ctx.getApplicationContext());
            mToast.setView(view);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between text and image: resId -1 means no image. With msg "Saved" and resId -1 only
     * the text shows; with any other resId the image shows and the text is hidden, even when msg
     * is set.
     */
    public static void showToastCenter(String msg, int resId, Context ctx, int duration) {
        try {
            View view = View.inflate(ctx.getApplicationContext(), R.layout.toast_warn, null);
            TextView toastText = (TextView) view.findViewById(R.id.toast_txt);
            ImageView toastImg = (ImageView) view.findViewById(R.id.toast_img);
            if (!FuncUtil.isStringEmpty(msg)) {
                toastText.setText(msg);
                toastImg.setVisibility(View.GONE);
                toastText.setVisibility(View.VISIBLE);
            }

            if (resId != -1) {
                toastImg.setVisibility(View.VISIBLE);
                toastText.setVisibility(View.GONE);
                toastImg.setImageResource(resId);
            }

            if (mToast == null)
                mToast = new Toast(ctx.getApplicationContext());
            mToast.setView(view);
            // duration is passed straight to Toast, so callers pass Toast.LENGTH_SHORT or
            // Toast.LENGTH_LONG.
            mToast.setDuration(duration);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Always shows the text view, even for a null or empty message, and never touches the image
     * view.
     */
    public static void showToastPostCenter(String msg, Context ctx, int duration) {
        try {
            View view = View.inflate(ctx.getApplicationContext(), R.layout.toast_warn, null);
            TextView toastText = (TextView) view.findViewById(R.id.toast_txt);
            toastText.setText(msg);
            toastText.setVisibility(View.VISIBLE);
            if (mToast == null)
                mToast = new Toast(ctx.getApplicationContext());
            mToast.setView(view);
            mToast.setDuration(duration);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Replaces the shared toast with a standard text toast; later calls to the custom toast
     * methods then reuse this object and only swap its view.
     */
    public static void showLiveToast(String msg, Activity ctx) {
        if (mToast == null) {
            mToast = Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            mToast.cancel();
            mToast = Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        }
        mToast.cancel();
        mToast.show();
    }

    /**
     * Hides whichever toast the shared field holds; it is not cleared, so later calls reuse it.
     */
    public static void cancleToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Activity activity) {
        // Size in pixels as reported by the default display of the activity's window manager.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 显示课程分享
     */
    public void showShareDialog(Activity activity, String imgPath, String name, String courseId) {
        // Shows a course share prompt with the user's name and avatar; confirming opens the share
        // sheet for courseId.
        try {
            cancelDialog();
            dialog = new Dialog(activity, R.style.CustomDialogStyle);
            View view = activity.getLayoutInflater().inflate(R.layout.dialog_share, null);
            dialog.setContentView(view);
            // The dialog is shown before its views are filled, so the name and avatar appear a
            // moment after the empty layout.
            dialog.show();

            TextView shareUser = (TextView) view.findViewById(R.id.share_name);
            CircleImageView headImg = (CircleImageView) view.findViewById(R.id.share_user_icon);
            TextView confirmBtn = (TextView) view.findViewById(R.id.share_confirm_btn);
            TextView cancleBtn = (TextView) view.findViewById(R.id.share_cancel_btn);

            shareUser.setText(name);

            GlideUtils.loadImgdoAnim(activity, headImg, imgPath);

            cancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the static field at tap time, so it closes whichever dialog the class
                    // tracks then.
                    dialog.dismiss();
                }
            });

            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The share sheet opens after this dialog is closed and uses courseId as the
                    // teaching id in the link.
                    showShareContent(activity, courseId);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms a charge; the listener is called on confirm without a null check, while cancel only
     * closes the dialog.
     */
    public static void showKFCCharge(Activity activity, double money, KFCClassCharge listener) {
        try {
            cancelDialog();
            dialog = new Dialog(activity, R.style.CustomDialogStyle);
            View view = activity.getLayoutInflater().inflate(R.layout.kfc_layout, null);
            dialog.setContentView(view);
            dialog.show();
            TextView confirmBtn = (TextView) view.findViewById(R.id.kfc_confirm);
            TextView titleText = (TextView) view.findViewById(R.id.kfc_title);
            TextView cancleBtn = (TextView) view.findViewById(R.id.kfc_cancel);
            // The amount is formatted through String.valueOf(double), so 10 shows as "10.0" and
            // 12.5 as "12.5".
            titleText.setText(String.format(activity.getResources().getString(R.string.kfc_warn), String.valueOf(money)));
            cancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    listener.toCharge();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享课程
     */
    private static void showShareContent(Context mContext, String teachingId) {
        // Builds the share text and a link ending in the teaching id, then offers WeChat, Weibo,
        // QQ and Moments targets through PostShareUtil.
        final String content = mContext.getString(R.string.cg_share_content);
        String linkUrl = "http://am.app.example/app-mobile/html/classShare.html?teachingId=" + teachingId;
        PostShareUtil postShareUtil = new PostShareUtil(mContext);
        // Each callback sends the same content and link; only the target service differs.
        postShareUtil.setOnShareListener(new OnShareListener() {
            @Override
            public void wechatShare() {
                // The WeChat and Moments handlers differ only in the value written to
                // ShareUtils.isWechatFriend before the same calls.
                ShareUtils.isWechatFriend = true;
                ShareUtils.getWXAPIInstance(mContext);
                try {
                    if (ShareUtils.isWeChatInstalled(mContext)) {
                        ShareUtils.regToWx(mContext);
                        ShareUtils.shareWebPage(mContext, content, "", linkUrl);
                    } else {
                        // When WeChat is not installed the user sees a standard toast, and nothing
                        // is shared.
                        Toast.makeText(mContext, mContext.getString(R.string.uninstall_wechat), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sinaShare() {
                try {
                    ShareUtils.getWeiboAPIInstance(mContext);
                    ShareUtils.initWeiboShare(mContext);
                    ShareUtils.shareWebpageToWeibo(mContext, content, "", linkUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void qqShare() {
                // Unlike the other targets, this branch has no try block and no installed-app
                // check.
                ShareUtils.getTencentInstance(mContext);
                ShareUtils.shareWebpageToQQ(mContext, content, "", linkUrl);
            }

            @Override
            public void momentShare() {
                ShareUtils.isWechatFriend = false;
                ShareUtils.getWXAPIInstance(mContext);
                try {
                    if (ShareUtils.isWeChatInstalled(mContext)) {
                        ShareUtils.regToWx(mContext);
                        ShareUtils.shareWebPage(mContext, content, "", linkUrl);
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.uninstall_wechat), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // The listener is set first, then initShare runs before showShare.
        postShareUtil.initShare();
        postShareUtil.showShare();

    }

    /**
     * Shows an address in an info dialog with one close button; unlike the other builders it has
     * no try block, so an exception reaches the caller.
     */
    public static void showAddressInfo(Context mContext, String address) {
        cancelDialog();
        dialog = new Dialog(mContext, R.style.CustomDialogStyle);
        View view = View.inflate(mContext, R.layout.address_show_msg, null);
        TextView warnInfo = (TextView) view.findViewById(R.id.warn_info);
        TextView warnCancel = (TextView) view.findViewById(R.id.warn_cancel);
        warnInfo.setText(address);
        warnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Shows a confirmation pinned to the bottom of the screen; warnText, when non-empty, replaces
     * the confirm button's label.
     */
    public static void showSaveImgInfo(Context mContext, String warnText, SaveImgInfer listener) {
        try {
            cancelDialog();
            dialog = new Dialog(mContext, R.style.CustomDialogStyle);
            View view = View.inflate(mContext, R.layout.save_img_layout, null);
            dialog.setContentView(view);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.show();
            // Looks up the views by the same ids that kfc_layout uses, here inside
            // save_img_layout.
            TextView confirmBtn = (TextView) view.findViewById(R.id.kfc_confirm);
            TextView cancleBtn = (TextView) view.findViewById(R.id.kfc_cancel);

            if (!FuncUtil.isStringEmpty(warnText))
                confirmBtn.setText(warnText);
            cancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The listener is called after dismissal and without a null check.
                    listener.save();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same two-button pattern as showSaveImgInfo, but the dialog is centered and the button texts
     * are left as the layout defines them.
     */
    public static void showAbsenceInfo(Context mContext, AskForLeaveInfer listener) {
        try {
            cancelDialog();
            dialog = new Dialog(mContext, R.style.CustomDialogStyle);
            View view = View.inflate(mContext, R.layout.abense_layout, null);
            dialog.setContentView(view);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.show();
            TextView confirmBtn = (TextView) view.findViewById(R.id.kfc_confirm);
            TextView cancleBtn = (TextView) view.findViewById(R.id.kfc_cancel);
            cancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    listener.leave();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the listener on the instance; the static dialog methods take their listener as an
     * argument.
     */
    public void setSaveImgInfer(SaveImgInfer saveImgInfer) {
        this.saveImgInfer = saveImgInfer;
    }

    public void setKfcClassCharge(KFCClassCharge kfcClassCharge) {
        this.kfcClassCharge = kfcClassCharge;
    }

    /**
     * Callback for the confirm button of showKFCCharge.
     */
    public interface KFCClassCharge {
        void toCharge();
    }

    /**
     * Callback for the confirm button of showSaveImgInfo.
     */
    public interface SaveImgInfer {
        void save();
    }

    /**
     * Callback for the confirm button of showAbsenceInfo.
     */
    public interface AskForLeaveInfer {
        void leave();
    }
}
