/*
 * Feeds a list or grid with gift cells, each built from a string map. The "price" entry is parsed
 * as a double and shown in the default locale's number format, and the "giftId" entry is mapped
 * through getImgById to a drawable. getView reuses recycled rows through a Holder kept in the view
 * tag. With the context-only constructor, data stays null and the adapter reports zero items.
 */
package com.fb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class GiftAdatper extends BaseAdapter {
    /**
     * Each map must hold the keys "giftId" and "price", which getView reads for every row.
     */
    private ArrayList<HashMap<String, String>> data;

    private Context context;

    public GiftAdatper(Context context, ArrayList<HashMap<String, String>> data) {
        this.data = data;
        this.context = context;

    }


    public GiftAdatper(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the context-only constructor yields no rows and getView
        // is not called.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data == null ? null : data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = View.inflate(context, R.layout.send_gift_view_item, null);
            holder.imgCoin =  view.findViewById(R.id.gift_item_img);
            holder.tvCoin =  view.findViewById(R.id.gift_item_tv);
            holder.selcetImg =  view.findViewById(R.id.selected_img);
            // Storing the holder in the tag lets a recycled view skip the findViewById lookups on
            // later calls.
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        HashMap<String, String> itemMap = data.get(i);
        String eventTypeStr = itemMap.get("giftId");
        // A missing or non-numeric price makes parseDouble throw; the exception is caught and the
        // text view keeps its previous content. For example, "1200" formats as "1,200" in an
        // English locale.
        try {
            double price = Double.parseDouble(itemMap.get("price"));
            holder.tvCoin.setText(NumberFormat.getInstance().format(price));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.imgCoin.setImageResource(getImgById(eventTypeStr));
        return view;
    }


    /**
     * Maps the gift id strings listed below to their drawables; any other id returns -1.
     */
    public int getImgById(String id) {
        switch (id) {
            case "3":
                return R.drawable.gift_suit_rose;
            case "4":
                return R.drawable.gift_suit_kiss;
            case "11":
                return R.drawable.gift_suit_lipstick;
            case "12":
                return R.drawable.gift_suit_cupcake;
            case "14":
                return R.drawable.gift_suit_perfume;
            case "15":
                return R.drawable.gift_suit_highheels;
            case "16":
                return R.drawable.gift_suit_scooter;
            case "17":
                return R.drawable.gift_suit_icecreamcart;
            case "18":
                return R.drawable.gift_suit_frenchkiss;
            case "19":
                return R.drawable.gift_suit_coffee;
            case "20":
                return R.drawable.gift_suit_sunglasses;
            case "21":
                return R.drawable.gift_suit_beer;
            case "22":
                return R.drawable.gift_suit_bouquet;
            case "23":
                return R.drawable.gift_suit_motor;
            case "24":
                return R.drawable.gift_suit_convertible;
            case "25":
                return R.drawable.gift_suit_luxurycar;
            default:
                return -1;
        }
    }


    class Holder {
        ImageView imgCoin;
        TextView tvCoin;
        ImageView selcetImg;
    }

}
