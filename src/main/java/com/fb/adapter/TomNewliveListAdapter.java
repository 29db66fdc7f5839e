/*
 * Binds live-room rows, each a HashMap of server fields, into tomnewlive_list_item rows of a
 * ListView or GridView. getView reuses or inflates a row and shows the more button only when the
 * login info read at construction marks the user as admin. It then hands the holder to
 * initOperation, which reads each field through getDataStr and sets the avatar, background, name,
 * city, viewer count, language icon and category badge. A tap on the avatar opens the login screen
 * for tourists and the user info screen for everyone else. A tap on the more button is passed to
 * the LiveMoreOnClickListener with the row position.
 */
package com.fb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.UserInfoActivityNew;
import com.fb.activity.loginnew.FBLoginActivity;
import com.fb.data.ConstantValues;
import com.fb.data.LoginInfo;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public class TomNewliveListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> items;
    private int screenWidth;
    private boolean isAdmin = false;
    private MyApp myApp;
    private LoginInfo loginInfo;

    /**
     * The context's application must be a MyApp. The admin flag is read once here, so a later
     * change of login state is not seen until a new adapter is built.
     */
    public TomNewliveListAdapter(Context context, ArrayList<HashMap<String, Object>> items, int screenWidth) {
        this.context = context;
        this.items = items;
        this.screenWidth = screenWidth;
        myApp = (MyApp) context.getApplicationContext();
        loginInfo = myApp.getLoginInfo();
        if (loginInfo.getIsAdmin() == 1) {
            isAdmin = true;
        } else {
            isAdmin = false;
        }
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        if (items == null) {
            return null;
        } else {
            return items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder hold;
        // For an empty list or a negative position, binding is skipped and convertView is returned
        // unchanged, which can be null.
        if (position >= 0 && getCount() > 0) {
            // A recycled row already carries its ViewHolder as its tag, so only a null convertView
            // is inflated.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.tomnewlive_list_item, null);
                hold = new ViewHolder();
                hold.imgPor = (CircleImageView) view.findViewById(R.id.newlive_item_por);
                hold.name = (TextView) view.findViewById(R.id.newlive_item_name);
                hold.loca = (TextView) view.findViewById(R.id.newlive_item_loc);
                hold.langImg = (ImageView) view.findViewById(R.id.newlive_item_lang_img);
                hold.bg = (ImageView) view.findViewById(R.id.newlive_item_bg);
                hold.number = (TextView) view.findViewById(R.id.newlive_item_number);
                hold.liveMore = (ImageView) view.findViewById(R.id.newlive_item_more);
                hold.tvTitle = (TextView) view.findViewById(R.id.act_title);
                hold.tvRanging = (TextView) view.findViewById(R.id.act_ranging);
                hold.kfc = (TextView) view.findViewById(R.id.kfc_class);
                hold.recoding = view.findViewById(R.id.recoding_class);
                view.setTag(hold);
            } else {
                hold = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            // Visibility is set on every bind because rows are recycled; only admins see the more
            // button.
            if (isAdmin) {
                hold.liveMore.setVisibility(View.VISIBLE);
            } else {
                hold.liveMore.setVisibility(View.GONE);
            }
            initOperation(position, hold);
        }

        return view;
    }

    private void initOperation(final int position, final ViewHolder hold) {
        Locale.getDefault().getLanguage();
        HashMap<String, Object> map = items.get(position);

        final String userId = getDataStr(map, "userId");
        String portraitPath = getDataStr(map, "facePath");
        final String userName = getDataStr(map, "realName");
        String watchNumber = getDataStr(map, "actualEntryCount");
        String bgUrl = getDataStr(map, "bgUrl");
        getDataStr(map, "nation");
        String city = getDataStr(map, "city");
        String actName = getDataStr(map, "actName");
        String number = getDataStr(map, "playerNo");
        String lang = getDataStr(map, "lang");
        String categorCode = getDataStr(map, "categoryCode");
        String isPlayback = getDataStr(map, "isPlayback");
        // recoding is reset first so a recycled row that showed it does not keep it. Only the
        // playback case without kfc:1 turns it back on.
        hold.recoding.setVisibility(View.GONE);
        // There are four cases. Playback with a category containing kfc:1 shows the kfc badge with
        // the recorded-class text. Playback otherwise shows the recording badge and hides kfc. A
        // live kfc row shows the kfc-class text, and any other live row shows fb_main_tomlive. A
        // missing isPlayback reads as the text null, which does not end with 1.
        if (isPlayback.endsWith("1")) {
            if (categorCode.contains("kfc:1")) {
                hold.kfc.setVisibility(View.VISIBLE);
                hold.kfc.setText(context.getResources().getString(R.string.kfc_class_recoding));
            } else {
                hold.recoding.setVisibility(View.VISIBLE);
                hold.kfc.setVisibility(View.GONE);
            }
        } else {
            if (categorCode.contains("kfc:1")) {
                hold.kfc.setVisibility(View.VISIBLE);
                hold.kfc.setText(context.getResources().getString(R.string.kfc_class));
            } else {
                hold.kfc.setVisibility(View.VISIBLE);
                hold.kfc.setText(context.getResources().getString(R.string.fb_main_tomlive));
            }
        }

        // getDataStr never returns null. A missing playerNo comes back as the text null, which
        // passes this check and makes title and ranking visible; only an empty value hides them.
        if (!TextUtils.isEmpty(number)) {
            hold.tvTitle.setVisibility(View.VISIBLE);
            hold.tvRanging.setVisibility(View.VISIBLE);
            hold.tvTitle.setText(actName);
            hold.tvRanging.setText(number);
        } else {
            hold.tvTitle.setVisibility(View.GONE);
            hold.tvRanging.setVisibility(View.GONE);
        }

        GlideUtils.loadImgdoAnim(context, hold.imgPor, portraitPath, R.drawable.default_glide_load,
                R.drawable.default_face, 100, 100);
        GlideUtils.loadImgdoAnim(context, hold.bg, bgUrl, R.drawable.defalt_live_bg, R.drawable.defalt_live_bg);
        // Only an empty lang falls back to the English icon. A code not listed here clears the
        // icon.
        if (!TextUtils.isEmpty(lang)) {
            Objects.requireNonNull(ConstantValues.getInstance());
            if (lang.equals("en")) {
                hold.langImg.setImageResource(R.drawable.newlive_en_c);
            } else if (Objects.requireNonNull(ConstantValues.getInstance()) != null && lang.equals("zh")) {
                hold.langImg.setImageResource(R.drawable.newlive_cn_c);
            } else if (Objects.requireNonNull(ConstantValues.getInstance()) != null && lang.equals("en")) {
                hold.langImg.setImageResource(R.drawable.newlive_en_c);
            } else if (Objects.requireNonNull(ConstantValues.getInstance()) != null && lang.equals("jp")) {
                hold.langImg.setImageResource(R.drawable.newlive_jan_c);
            } else if (Objects.requireNonNull(ConstantValues.getInstance()) != null && lang.equals("ko")) {
                hold.langImg.setImageResource(R.drawable.newlive_han);
            } else if (Objects.requireNonNull(ConstantValues.getInstance()) != null && lang.equals("ru")) {
                hold.langImg.setImageResource(R.drawable.newlive_os_c);
            } else {
                hold.langImg.setImageDrawable(null);
            }
        } else {
            hold.langImg.setImageResource(R.drawable.newlive_en_c);
        }
        hold.loca.setVisibility(View.VISIBLE);
        // Only an empty city value falls back to locs_mars; a missing key reaches setText as the
        // text null.
        if (!TextUtils.isEmpty(city)) {
            hold.loca.setText(city);
        } else {
            hold.loca.setText(context.getString(R.string.locs_mars));
        }
        hold.name.setText(userName);
        hold.number.setText(watchNumber);
        // The listener is re-created on every bind so it captures this row's userId. Both branches
        // cast context to Activity, so the adapter must be built with an Activity context.
        hold.imgPor.setOnClickListener(view -> {
            if (MyApp.isTourist) {
                FBLoginActivity.openActivity((Activity) context, false);
            } else {
                Intent intent = new Intent(context, UserInfoActivityNew.class);
                Bundle data = new Bundle();
                // The extra key is lowercase userid, unlike the map key userId.
                data.putString("userid", userId);
                intent.putExtras(data);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
            }
        });
        // The callback is called without a null check, so setLiveMoreOnClickListener must be
        // called before an admin can tap the button.
        hold.liveMore.setOnClickListener(view -> {
            liveMoreOnClickListener.liveMore(position);
        });
    }

    private LiveMoreOnClickListener liveMoreOnClickListener;

    public interface LiveMoreOnClickListener {
        void liveMore(int position);
    }

    public void setLiveMoreOnClickListener(LiveMoreOnClickListener liveMoreOnClickListener) {
        this.liveMoreOnClickListener = liveMoreOnClickListener;
    }

    /**
     * Concatenating with the empty string turns a missing key or a null value into the text null
     * rather than an empty string. A null map makes get throw, and the catch returns the empty
     * string.
     */
    private String getDataStr(HashMap<String, Object> map, String key) {
        String info = "";
        try {
            info = "" + map.get(key);
        } catch (Exception e) {
            return info;
        }
        return info;
    }

    /**
     * Child views are looked up once per inflated row and kept as that row's tag for reuse.
     */
    class ViewHolder {
        ImageView bg;
        ImageView imgPor;
        TextView name, loca, number;
        ImageView langImg, liveMore;
        TextView tvTitle, tvRanging, kfc, recoding;
    }
}
