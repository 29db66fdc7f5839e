/*
 * Renders chat messages, each a string map, as single-line text rows. getView inflates a row or
 * reuses one and keeps its only TextView in a ViewHolder tag. initOperation reads the type, name
 * and content, writes "name content" (or the content alone when there is no name), and colours the
 * content part with a span chosen by message type. The builder and the three span fields are
 * rebuilt on every bind, so they only ever hold the values of the last row bound. Any exception
 * while binding is printed, and the row keeps whatever text had been set before it.
 */
package com.fb.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fb.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TomliveAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HashMap<String, String>> items;
    /**
     * Shared by all rows rather than kept per row; initOperation overwrites it before each use.
     */
    private SpannableStringBuilder builder = null;
    private ForegroundColorSpan whiteSpan;
    private ForegroundColorSpan yellowSpan;
    private ForegroundColorSpan canarySpan;

    public TomliveAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public HashMap<String, String> getItem(int arg0) {
        return items == null ? null : items.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // With an empty list nothing is inflated, and the incoming view, which may be null, is
        // returned as it is.
        if (position >= 0 && getCount() > 0) {
            final ViewHolder holder;
            if (view == null) {
                // Inflating with a null parent means the root's layout_ attributes from the XML
                // are not applied.
                view = LayoutInflater.from(context).inflate(R.layout.tomlive_message_item, null);
                holder = new ViewHolder();

                holder.name = (TextView) view.findViewById(R.id.tomlive_message_user_name);

                view.setTag(holder);
            } else {
                // Recycled rows carry the holder set in the branch above, and this cast depends on
                // that.
                holder = (ViewHolder) view.getTag();
            }

            initOperation(position, holder);

        }
        return view;
    }

    private void initOperation(int position, final ViewHolder holder) {
        try {
            final HashMap<String, String> item = items.get(position);
            final String messageType = item.get("messageType");
            final String user_name = getDataStr(item, "userName");
            final String messageContent = getDataStr(item, "messageContent");

            // The default colour is reset on every bind because a recycled view keeps the colour
            // of the row it showed before; type "0" with a name overrides it just below.
            holder.name.setTextColor(context.getResources().getColor(R.color.colorSendName33));

            if (!TextUtils.isEmpty(user_name)) {

                // Name and content are joined by exactly one space, and the span offsets below
                // count on that space.
                holder.name.setText(user_name + " " + messageContent);

                if ("0".equals(messageType)) {
                    holder.name.setTextColor(context.getResources().getColor(R.color.colorSendName21));
                }

            } else {
                holder.name.setText(messageContent);
            }
            // The span is laid over a String copy of the text just set, so whichever branch chose
            // the text, the offsets apply to it.
            builder = new SpannableStringBuilder(holder.name.getText() + "");


            whiteSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.white)); //白色
            yellowSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorSendName32)); //黄色
            canarySpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorSendName21)); //高亮


            // The span starts after the name and its space: "Tom" and "hi" give "Tom hi", span 4
            // to 6.
            // With no name there is no space either, so -1 makes the span start at 0.
            int namelength = TextUtils.isEmpty(user_name) ? -1 : user_name.length();
            // Empty content gives length 0, so the span's start and end meet and nothing is
            // coloured.
            int messageContentlength = TextUtils.isEmpty(messageContent) ? 0 : messageContent.length();


            // A type other than "0" to "3" gets no span and keeps the plain text above; a null
            // type makes the String switch throw, which the catch below absorbs.
            switch (messageType) {
                case "0"://用户聊天
                    // For user chat with a name, the content is yellow while the rest of the text
                    // keeps the highlight colour set as the text colour above.
                    builder.setSpan(yellowSpan, namelength + 1, namelength + messageContentlength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.name.setText(builder);
                    break;
                case "1"://老师聊天
                    builder.setSpan(whiteSpan, namelength + 1, namelength + messageContentlength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.name.setText(builder);
                    break;
                case "2"://系统声明
                    // System statements share the yellow span with user chat.
                    builder.setSpan(yellowSpan, namelength + 1, namelength + messageContentlength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.name.setText(builder);
                    break;
                case "3"://系统消息
                    // System messages use the same colour resource that user-chat names get as
                    // their text colour.
                    builder.setSpan(canarySpan, namelength + 1, namelength + messageContentlength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.name.setText(builder);
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private String getDataStr(HashMap<String, String> item, String key) {
        String str = "";
        try {
            // A missing key yields the four-character text "null" through String.valueOf, which
            // TextUtils.isEmpty does not treat as empty.
            str = String.valueOf(item.get(key));
        } catch (Exception e) {
        }
        return str;
    }


    /**
     * Caches the row's single view so that recycled rows skip findViewById.
     */
    class ViewHolder {

        TextView name;

    }


}
