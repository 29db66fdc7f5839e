/*
 * Builds and runs a bottom popup gift picker. initData inflates the popup and makes one GridView
 * page for each inner list of gift maps. It puts those pages in a ViewPager with one indicator dot
 * per page. Tapping a grid item either reports the gift at once through GiftWindowCallback or, for
 * a few ids, toggles a selection mark and shows a send button whose press reports it instead.
 * viewList holds the shown marks across all grids, so marking one gift hides marks for others.
 * setWindowCallback and initData must both run before show; three lookup methods map the same set
 * of gift ids to a drawable, a name and a price.
 */
package com.fb.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fb.R;
import com.fb.adapter.GiftAdatper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftWindow implements View.OnClickListener {

    private LayoutInflater inflater;
    private LinearLayout layout;
    private PopupWindow popWindow;
    private Context context;
    private ViewPager giftPager;
    private ArrayList<GridView> giftGridView;
    private PagerAdapter giftAdapter;
    private LinearLayout chargeLin;
    private LinearLayout indicatorLin;
    private ImageView sendTxt;
    private TextView cornTxt;
    /**
     * Selection-mark ImageViews currently shown, shared by every grid; each carries its gift id as
     * its tag, which the two-step branch of the item click compares to decide which marks to hide.
     */
    private List<View> viewList = new ArrayList<>();
    /**
     * Used without a null check in the dismiss listener, show, onClick and item clicks, so it must
     * be set before the popup is shown or tapped.
     */
    private GiftWindowCallback windowCallback;
    /**
     * Column count for each page grid, read by the one-argument createGridView.
     */
    int giftGridCols = 4;

    public GiftWindow (Context context) {
        this.context = context;
    }

    public interface GiftWindowCallback {
        void OnGiftItemCLick(String giftId, String price);
        void OnSendTxtClick(String giftId, String price);
        void OnCharet();
        void OnGiftAnimiShow();
        void OnGiftAnimiHide();
    }

    public void setWindowCallback(GiftWindowCallback windowCallback) {
        this.windowCallback = windowCallback;
    }

    /**
     * Each call hides and drops existing marks, then inflates a new layout and PopupWindow,
     * replacing any earlier one and its views. Each element of list becomes one page, and every
     * map in it needs "giftId" and "price" entries for the click handler.
     */
    public void initData(ArrayList<ArrayList<HashMap<String, String>>> list){
        if(viewList != null && viewList.size() > 0){
            // Walks backwards so that removing by index does not shift the entries still to be
            // visited.
            for(int i=viewList.size()-1; i>=0; i--){
                viewList.get(i).setVisibility(View.GONE);
                viewList.remove(i);
            }
        }

        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = (LinearLayout) inflater.inflate(R.layout.gift_window_layout, null);
        popWindow = new PopupWindow(layout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        giftPager = (ViewPager) layout.findViewById(R.id.gift_gridview);
        indicatorLin = (LinearLayout) layout.findViewById(R.id.indicator_linlayout);
        chargeLin = (LinearLayout) layout.findViewById(R.id.gift_coin_charge);
        cornTxt = (TextView) layout.findViewById(R.id.gift_coin_number);
        sendTxt = (ImageView) layout.findViewById(R.id.send_ensure);
        // The send button stays hidden until a two-step gift is marked.
        sendTxt.setVisibility(View.GONE);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside touch so that touching outside the
        // popup can dismiss it; older PopupWindow versions ignore outside touches without a
        // background.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.update();
        popWindow.setAnimationStyle(R.style.GiftAnimation);

        chargeLin.setOnClickListener(this);
        // Pairs with OnGiftAnimiShow in show: any dismissal, by outside touch or onBackPressed,
        // reports the hide.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowCallback.OnGiftAnimiHide();
            }
        });

        // Needs indicatorLin, so it has to follow the findViewById calls above.
        initPagerIndex(list);
        // Must run before setAdapter below, because it creates giftAdapter. The adapter is
        // cleared first, so each call builds one for its own grids.
        giftAdapter = null;
        addViewLayout(list);

        // If list was null or empty, giftAdapter is still null here and the pager gets no pages.
        giftPager.setAdapter(giftAdapter);
        giftPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // Repaints every dot. The selected index gets the drawable initPagerIndex gives
                // dot 0 at start, and the rest get the other one, so selecting page 2 of 3 makes
                // dot 2 look as dot 0 did at first.
                for (int i = 0; i < indicatorLin.getChildCount(); i++) {
                    ((ImageView) indicatorLin.getChildAt(i))
                            .setImageResource(i == index ? R.drawable.page_unfocused
                                    : R.drawable.page_focused);
                }
            }


            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
    }

    private void addViewLayout(ArrayList<ArrayList<HashMap<String, String>>> list) {
        if (list!=null && list.size() > 0) {
            // A fresh list of grids on each call; with a null or empty list the previous
            // giftGridView is kept but no adapter is made.
            giftGridView = new ArrayList<GridView>();
            for (int i=0; i<list.size(); i++) {
                GridView gridView = createGridView(list.get(i));
                giftGridView.add(gridView);

            }
            // initData nulls giftAdapter just before this call, so in that path a new adapter is
            // always built over the new grids.
            if (giftAdapter == null) {
                giftAdapter = getPagerAdapter(giftGridView);
            }
        }

    }


    /**
     * 生成GridView.
     *
     * @param ArrayList
     *            <HashMap<String, String>>
     * @return GridView
     */
    private GridView createGridView(
            final ArrayList<HashMap<String, String>> data) {
        return createGridView(data, giftGridCols);
    }

    /**
     * 生成GridView.
     *
     * @param data
     * @param columns
     * @return
     */
    private GridView createGridView(final ArrayList<HashMap<String, String>> data, int columns) {
        // Each grid gets its own GiftAdatper over one page's maps, and its click listener reads
        // from that same data by position.
        GridView gridView = new GridView(context);
        gridView.setNumColumns(columns);
        gridView.setGravity(Gravity.CENTER);
        gridView.setVerticalSpacing((int) context.getResources().getDimension(R.dimen.common_size_15));
        gridView.setAdapter(new GiftAdatper(context, data));
        // A fully transparent selector, so a tapped cell shows no default highlight; selection is
        // shown by the item's own selected_img instead.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Position indexes this page's data, so cell 3 on any page reads the fourth
                    // map of that page's list.
                    final String giftId = data.get(position).get("giftId");
                    final String price = data.get(position).get("price");
                    final ImageView img = (ImageView) view.findViewById(R.id.selected_img);
                    // Tagging the mark with its gift id lets later clicks tell which gift a shown
                    // mark belongs to.
                    img.setTag(giftId);
                    // A null giftId makes this String switch throw NullPointerException, which the
                    // catch below swallows, so such a tap does nothing.
                    switch (giftId){
                        // these gifts are only sent after a tap on the send button
                        case "23" :
                        case "24" :
                        case "25" :
                        case "15" :
                        case "16" :
                        case "17" :
                            // Hides and drops every mark tagged with a different gift, keeping any
                            // mark of this same gift, so tapping "24" after "16" leaves only the
                            // "24" mark.
                            if(viewList != null && viewList.size() > 0){
                                for(int i=viewList.size()-1; i>=0; i--){
                                    View view2 = viewList.get(i);
                                    if(!view2.getTag().equals(img.getTag())){
                                        view2.setVisibility(View.GONE);
                                        viewList.remove(i);
                                    }
                                }
                            }
                            // A second tap on a marked item clears the mark and hides send; a
                            // first tap shows both and records the mark in viewList.
                            if(img.getVisibility() == View.VISIBLE){
                                img.setVisibility(View.GONE);
                                sendTxt.setVisibility(View.GONE);
                                if(viewList.contains(img)){
                                    viewList.remove(img);
                                }
                            }else {
                                img.setVisibility(View.VISIBLE);
                                sendTxt.setVisibility(View.VISIBLE);
                                viewList.add(img);
                            }
                            // Replaced on every two-step tap, so send always reports the last
                            // tapped gift's id and price and hides that gift's mark.
                            sendTxt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    img.setVisibility(View.GONE);
                                    sendTxt.setVisibility(View.GONE);
                                    windowCallback.OnSendTxtClick(giftId, price);
                                }
                            });

                            break;
                        default:
                            // Any other gift is reported at once: all marks are cleared, the send
                            // button is hidden and loses its listener, so an older two-step choice
                            // cannot be sent afterwards.
                            if(viewList != null && viewList.size() > 0){
                                for(int i=viewList.size()-1; i>=0; i--){
                                    viewList.get(i).setVisibility(View.GONE);
                                    viewList.remove(i);
                                }
                            }
                            sendTxt.setVisibility(View.GONE);
                            windowCallback.OnGiftItemCLick(giftId, price);
                            sendTxt.setOnClickListener(null);
                            break;
                    }

                }catch (Exception e){
                    // Any failure in the tap, such as a missing map entry or view, is only logged
                    // and the tap is dropped.
                    e.printStackTrace();
                }
            }
        });
        return gridView;
    }

    public void show() {
        // Does nothing before initData or while already showing; otherwise context must be an
        // Activity, since its decor view anchors the popup at the bottom.
        if (popWindow != null && !popWindow.isShowing()) {
            popWindow.showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.BOTTOM , 0, 0);
            windowCallback.OnGiftAnimiShow();
        }
    }

    public boolean isShowing() {
        // False before initData has created the popup.
        if (popWindow != null) return popWindow.isShowing();
        return false;
    }

    public boolean onBackPressed() {
        // Returns true only when it dismissed the popup, so the caller can treat back as consumed;
        // the dismissal also fires OnGiftAnimiHide.
        if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
            return true;
        }
        return false;
    }

    public String getFbird(){
        // Returns the coin text shown in the popup, or "0" before initData or when the text is
        // empty.
        if(cornTxt != null && !TextUtils.isEmpty(cornTxt.getText().toString())) {
            return cornTxt.getText().toString();
        }
        else {
            return "0";
        }
    }

    public void setGiftCoin(String coin){
        // Ignored before initData, because the text view does not exist yet; initData also makes a
        // new, empty view, so the coin must be set again after it.
        if(cornTxt != null){
            cornTxt.setText(coin);
        }
    }


    /**
     * Only the charge area registers this listener, so every click that reaches here is a charge
     * request.
     */
    @Override
    public void onClick(View v) {
        windowCallback.OnCharet();
    }

    /**
     * 生成PagerAdapter. 装进GridView视图列表。
     *
     * @param list
     *            ArrayList<GridView>
     * @return PagerAdapter
     */
    protected PagerAdapter getPagerAdapter(final ArrayList<GridView> list) {
        // Uses each GridView as both page view and page key, so isViewFromObject is an identity
        // check and pages are added and removed straight from list by position.
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public void destroyItem(View arg0, int arg1, Object arg2) {
                ((ViewPager) arg0).removeView(list.get(arg1));
            }

            @Override
            public Object instantiateItem(View arg0, int arg1) {
                ((ViewPager) arg0).addView(list.get(arg1));
                return list.get(arg1);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        };
        return adapter;
    }

    /**
     * 初始胡指数据.
     */
    protected void initPagerIndex(ArrayList<ArrayList<HashMap<String, String>>> list) {
        // Null or empty input returns early and leaves any dots from an earlier call in place.
        if (list == null || list.isEmpty() || list.size() <= 0) return;
        indicatorLin.removeAllViews();

        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp, so dot spacing varies with screen density.
        margin.setMargins(8, 0, 8, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                margin);

        // One dot per page, with dot 0 drawn as the first page is selected.
        for (int i = 0; i < list.size(); i++) {
            ImageView imgView = new ImageView(context);
            imgView.setImageResource(i == 0 ? R.drawable.page_unfocused
                    : R.drawable.page_focused);
            indicatorLin.addView(imgView, layoutParams);
        }
    }


    /**
     * Returns -1 for any id not listed, such as "2", "10" or "13"; a null id throws
     * NullPointerException from the String switch.
     */
    public int getImgById(String giftId) {
        int resId = -1;
        switch (giftId) {
            case "1" :
                resId = R.drawable.gift_zan;
                break;
            case "3" :
                resId = R.drawable.gift_suit_rose;
                break;
            case "9" :
                resId = R.drawable.gift_peper;
                break;
            case "6" :
                resId = R.drawable.gift_sax;
                break;
            case "4" :
                resId = R.drawable.gift_suit_kiss;
                break;
            case "8" :
                resId = R.drawable.gift_car;
                break;
            case "12" :
                resId = R.drawable.gift_suit_cupcake; //杯子蛋糕
                break;
            case "15" :
                resId = R.drawable.gift_suit_highheels; //高跟鞋
                break;
            case "20" :
                resId = R.drawable.gift_suit_sunglasses; //墨镜
                break;
            case "24" :
                resId = R.drawable.gift_suit_convertible;
                break;
            case "25" :
                resId = R.drawable.gift_suit_luxurycar;
                break;
            case "18" :
                resId = R.drawable.gift_suit_frenchkiss; //法式热吻
                break;
            case "16" :
                resId = R.drawable.gift_suit_scooter;
                break;
            case "22" :
                resId = R.drawable.gift_suit_bouquet;
                break;
            case "23" :
                resId = R.drawable.gift_suit_motor;
                break;
            case "17" :
                resId = R.drawable.gift_suit_icecreamcart; //雪糕车
                break;
            case "19" :
                resId = R.drawable.gift_suit_coffee; //咖啡
                break;
            case "14" :
                resId = R.drawable.gift_suit_perfume; //香水
                break;
            case "11" :
                resId = R.drawable.gift_suit_lipstick; //口红
                break;
            case "21" :
                resId = R.drawable.gift_suit_beer;
                break;
            case "7" :
                resId = R.drawable.gift_ring;  //戒指
                break;
            case "5" :
                resId = R.drawable.gift_suger;
                break;
        }
        return resId;
    }

    /**
     * Uses the same ids as getImgById and returns an empty string for any other id.
     */
    public String getGiftNameByCode(String code) {
        String giftName = "";
        switch (code) {
            case "1" :
                giftName = giftName + context.getString(R.string.gift_like);
                break;
            case "3" :
                giftName = giftName + context.getString(R.string.gift_suit_rose);
                break;
            case "9" :
                giftName = giftName + context.getString(R.string.gift_pepper);//辣椒
                break;
            case "6" :
                giftName = giftName + context.getString(R.string.gift_sax); //萨克斯
                break;
            case "4" :
                giftName = giftName + context.getString(R.string.gift_suit_kiss);
                break;
            case "8" :
                giftName = giftName + context.getString(R.string.gift_sportscar);
                break;
            case "12" :
                giftName = giftName + context.getString(R.string.gift_suit_cupcake); //杯子蛋糕
                break;
            case "15" :
                giftName = giftName + context.getString(R.string.gift_suit_highheels); //高跟鞋
                break;
            case "20" :
                giftName = giftName + context.getString(R.string.gift_suit_sunglasses); //墨镜
                break;
            case "24" :
                giftName = giftName + context.getString(R.string.gift_suit_convertible);
                break;
            case "25" :
                giftName = giftName + context.getString(R.string.gift_suit_luxurycar);
                break;
            case "18" :
                giftName = giftName + context.getString(R.string.gift_suit_frenchkiss); //法式热吻
                break;
            case "16" :
                giftName = giftName + context.getString(R.string.gift_suit_scooter);
                break;
            case "22" :
                giftName = giftName + context.getString(R.string.gift_suit_bouquet);
                break;
            case "23" :
                giftName = giftName + context.getString(R.string.gift_suit_motor);
                break;
            case "17" :
                giftName = giftName + context.getString(R.string.gift_suit_icecreamcart); //雪糕车
                break;
            case "19" :
                giftName = giftName + context.getString(R.string.gift_suit_coffee); //咖啡
                break;
            case "14" :
                giftName = giftName + context.getString(R.string.gift_suit_perfume); //香水
                break;
            case "11" :
                giftName = giftName + context.getString(R.string.gift_suit_lipstick); //口红
                break;
            case "21" :
                giftName = giftName + context.getString(R.string.gift_suit_beer);
                break;
            case "7" :
                giftName = giftName + context.getString(R.string.gift_ring);  //戒指
                break;
            case "5" :
                giftName = giftName + context.getString(R.string.gift_lolly); //棒棒糖
                break;
        }
        return giftName;
    }


    /**
     * Covers the same ids as the other lookups and returns 0 for anything else; for example "16"
     * falls in the 100 group and returns 100.0.
     */
    public double getGiftPriceByCode(String code) {
        double giftPrice = 0;
        switch (code) {
            case "1" :
            case "4" :
            case "18" :
                giftPrice = 0.18;
                break;
            case "3" :
            case "9" :
            case "19" :
                giftPrice = 0.8;
                break;
            case "12" :
            case "20" :
                giftPrice = 1;
                break;
            case "11" :
            case "21" :
                giftPrice = 5;
                break;
            case "5" :
            case "14" :
            case "22" :
                giftPrice = 10;
                break;
            case "6" :
            case "15" :
            case "23" :
                giftPrice = 50;
                break;
            case "7" :
            case "16" :
            case "24" :
                giftPrice = 100;
                break;
            case "8" :
            case "17" :
            case "25" :
                giftPrice = 300;
                break;
        }
        return giftPrice;
    }



}
