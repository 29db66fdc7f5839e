/*
 * Fills a list of people and group search results, one row per SearchUser, reusing inflated rows
 * through a ViewHolder kept as the view tag. getView binds the holder and hands the row to
 * initOperation. initOperation shows a section heading when the category differs from the previous
 * item, then uses matchedCategory to choose which texts go on the first and second lines. Each
 * matched text passes through matchKeyWord, which colors the first occurrence of the keyword, and
 * setSecondOneWeight sets whether the second-line text stretches. When isGeneral is set, a
 * per-item "more" view opens CategorySearchActivity for that category and keyword.
 */
package com.fb.adapter.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.search.CategorySearchActivity;
import com.fb.bean.search.SearchUser;
import com.fb.utils.FuncUtil;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;

public class GeneralSearchAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private ArrayList<SearchUser> items;

    private Context context;

    /**
     * Set only by the constructor; when true the "more" view follows each item's isShowMore flag,
     * otherwise it is always hidden.
     */
    private boolean isGeneral = false;

    /**
     * 初始化当前适配器，包含上下文，数据源等参数
     *
     * @param cxt
     * @param items
     * @param isGeneral
     */
    public GeneralSearchAdapter(Context cxt, ArrayList<SearchUser> items, boolean isGeneral) {
        super();
        this.context = cxt;
        this.items = items;
        this.mInflater = LayoutInflater.from(cxt);
        this.isGeneral = isGeneral;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows rather than failing.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null) {
            return items.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // Items carry no stable id here, so the position itself serves as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Out-of-range positions skip binding and return convertView as passed in, which may be
        // null.
        if (position >= 0 && position < items.size()) {
            final ViewHolder holder;

            // A row is inflated only when no recycled view is offered; its child views are looked
            // up once and cached in a ViewHolder stored as the tag, so recycled rows skip
            // findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.general_search_item, parent, false);
                holder = new ViewHolder();
                holder.topSpace = convertView.findViewById(R.id.view_space);
                holder.tagTV = (TextView) convertView.findViewById(R.id.item_tag_tv);
                holder.faceImage = (ImageView) convertView.findViewById(R.id.facePath);
                holder.firstTV = (TextView) convertView.findViewById(R.id.first_tv);
                holder.secondOneTV = (TextView) convertView.findViewById(R.id.second_one_tv);
                holder.secondTwoTV = (TextView) convertView.findViewById(R.id.second_two_tv);
                holder.secondLayout = (LinearLayout) convertView.findViewById(R.id.second_layout);
                holder.moreView = convertView.findViewById(R.id.more_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Binding runs for new and recycled rows alike, so initOperation must set every
            // visibility, text and layout it may have changed for an earlier item.
            initOperation(position, holder);
        }

        return convertView;
    }

    /**
     * Caches the child views of one row; topSpace and tagTV form the section heading, secondLayout
     * holds the two second-line texts.
     */
    class ViewHolder {
        public TextView tagTV;
        public ImageView faceImage;
        public TextView firstTV;
        public TextView secondOneTV;
        public TextView secondTwoTV;
        public LinearLayout secondLayout;
        public View moreView;
        public View topSpace;
    }

    /**
     * Binds one SearchUser to a row: heading, face image, first and second lines chosen by
     * category and matchedCategory, then the "more" view and its click handler.
     */
    private void initOperation(int position, ViewHolder holder) {

        final SearchUser result = items.get(position);

        /**分组标识**/
        boolean isShowTag = false;
        // A heading appears on row 0 and wherever the category changes from the previous row, so
        // the list is expected to be grouped by category; for categories 1, 1, 2 the headings show
        // on rows 0 and 2 only.
        int isLastResult = position - 1;
        if (isLastResult >= 0) {
            SearchUser searchBeanLast = items.get(isLastResult);
            if (result.getCategory() == searchBeanLast.getCategory()) {
                isShowTag = false;
            } else {
                isShowTag = true;
            }
        } else {
            isShowTag = true;
        }

        /**类别 1 表示用户，其余为群组**/
        boolean isPerson = result.getCategory() == 1 ? true : false;

        if (isShowTag) {
            holder.topSpace.setVisibility(View.VISIBLE);
            holder.tagTV.setVisibility(View.VISIBLE);
            if (isPerson) {
                holder.tagTV.setText(R.string.search_user);
            } else {
                holder.tagTV.setText(R.string.search_group);
            }
        } else {
            holder.topSpace.setVisibility(View.GONE);
            holder.tagTV.setVisibility(View.GONE);
        }

        String facePath = result.getFacePath();
        GlideUtils.loadImgdoAnim(context, holder.faceImage, facePath,
                R.drawable.default_seat_img, R.drawable.default_face, 200, 200);

        if (isPerson) {
            /**标识符**/
            String remark = result.getRemark();
            String nickname = result.getNickname();
            String userId = result.getUserId();
            int matchedCategory = result.getMatchedCategory();
            // Every matchedCategory branch sets all three second-line visibilities and the weight
            // explicitly, because the recycled holder may still carry the layout of another
            // branch; a value outside the handled ones leaves the previous item's texts in place.
            if (matchedCategory == 1) {
                /**备注**/
                matchKeyWord(result.getKeyWord(), remark, holder.firstTV);
                holder.secondLayout.setVisibility(View.GONE);
                holder.secondOneTV.setVisibility(View.GONE);
                holder.secondTwoTV.setVisibility(View.GONE);
                // With the second line hidden, the weight is reset to its stretching form so a
                // later bind starts from a known layout.
                setSecondOneWeight(holder.secondOneTV, true);
            } else if (matchedCategory == 0) {
                /**昵称**/
                if (!FuncUtil.isStringEmpty(remark)) {
                    /**有备注显示备注**/
                    holder.firstTV.setText(remark);
                    holder.secondLayout.setVisibility(View.VISIBLE);
                    holder.secondOneTV.setVisibility(View.VISIBLE);
                    holder.secondTwoTV.setVisibility(View.GONE);
                    setSecondOneWeight(holder.secondOneTV, true);
                    // The remark takes the first line as plain text, and the keyword is
                    // highlighted in the nickname on the second line, prefixed with the
                    // search_nickname_tag string.
                    matchKeyWord(result.getKeyWord(), context.getResources().getString(R.string.search_nickname_tag) + nickname, holder.secondOneTV);
                } else {
                    // Without a remark the nickname itself is the first line and carries the
                    // highlight.
                    matchKeyWord(result.getKeyWord(), nickname, holder.firstTV);
                    holder.secondLayout.setVisibility(View.GONE);
                    holder.secondOneTV.setVisibility(View.GONE);
                    holder.secondTwoTV.setVisibility(View.GONE);
                    setSecondOneWeight(holder.secondOneTV, true);
                }
            } else if (matchedCategory == -1) {
                /**当前搜索标识为空显示ID信息**/
                if (!FuncUtil.isStringEmpty(remark)) {
                    // No field matched, so the user id is shown on the second line after the
                    // search_id_tag string, with any keyword highlight applied there.
                    holder.firstTV.setText(remark);
                    holder.secondLayout.setVisibility(View.VISIBLE);
                    holder.secondOneTV.setVisibility(View.VISIBLE);
                    holder.secondTwoTV.setVisibility(View.GONE);
                    setSecondOneWeight(holder.secondOneTV, true);
                    matchKeyWord(result.getKeyWord(), context.getResources().getString(R.string.search_id_tag) + userId, holder.secondOneTV);
                } else {
                    holder.firstTV.setText(nickname);
                    holder.secondLayout.setVisibility(View.VISIBLE);
                    holder.secondOneTV.setVisibility(View.VISIBLE);
                    holder.secondTwoTV.setVisibility(View.GONE);
                    // Here the second line drops its weight and sizes to its content instead of
                    // taking the remaining width.
                    setSecondOneWeight(holder.secondOneTV, false);
                    matchKeyWord(result.getKeyWord(), context.getResources().getString(R.string.search_id_tag) + userId, holder.secondOneTV);
                }
            }
        } else {
            /**分组标识**/
            String groupName = result.getGroupName();
            String groupRemark = result.getGroupRemark();
            String remark = result.getRemark();
            String nickname = result.getNickname();
            String userId = result.getUserId();
            int matchedCategory = result.getMatchedCategory();
            // Groups use matchedCategory values 3 down to -1; value 3 puts the group remark,
            // highlighted, alone on the first line.
            if (matchedCategory == 3) {
                /**描述标识**/
                matchKeyWord(result.getKeyWord(), groupRemark, holder.firstTV);
                holder.secondLayout.setVisibility(View.GONE);
                holder.secondOneTV.setVisibility(View.GONE);
                holder.secondTwoTV.setVisibility(View.GONE);
                setSecondOneWeight(holder.secondOneTV, true);
            } else if (matchedCategory == 2) {
                /**群名称标识**/
                String groupName2 = groupName;
                if (!FuncUtil.isStringEmpty(groupRemark)) {
                    // A non-empty group remark is shown before the group name in parentheses; for
                    // remark "Team" and name "Dev" the first line reads "Team(Dev)" and the
                    // keyword is searched in that whole string.
                    groupName2 = groupRemark + "(" + groupName + ")";
                }
                matchKeyWord(result.getKeyWord(), groupName2, holder.firstTV);
                holder.secondLayout.setVisibility(View.GONE);
                holder.secondOneTV.setVisibility(View.GONE);
                holder.secondTwoTV.setVisibility(View.GONE);
                setSecondOneWeight(holder.secondOneTV, true);
            } else if (matchedCategory == 1) {
                /**备注标识**/
                String groupName2 = groupName;
                if (!FuncUtil.isStringEmpty(groupRemark)) {
                    groupName2 = groupRemark;
                }
                // The first line shows the group remark when present, else the group name,
                // unhighlighted; the matched member remark goes on the second line after the
                // search_contain_tag string.
                holder.firstTV.setText(groupName2);

                /**设置第二行携带备注信息**/
                matchKeyWord(result.getKeyWord(), context.getResources().getString(R.string.search_contain_tag) + remark, holder.secondOneTV);
                holder.secondLayout.setVisibility(View.VISIBLE);
                holder.secondOneTV.setVisibility(View.VISIBLE);
                holder.secondTwoTV.setVisibility(View.GONE);
                setSecondOneWeight(holder.secondOneTV, true);
            } else if (matchedCategory == 0) {
                /**昵称**/
                holder.secondLayout.setVisibility(View.VISIBLE);
                holder.secondOneTV.setVisibility(View.VISIBLE);
                String newGN = groupName;
                if (!FuncUtil.isStringEmpty(groupRemark)) {
                    newGN = groupRemark;
                }
                holder.firstTV.setText(newGN);
                // With a member remark, secondOneTV shows the remark plainly and secondTwoTV shows
                // the nickname in parentheses with the highlight; the weight is dropped so the two
                // texts sit side by side at their natural widths.
                if (!FuncUtil.isStringEmpty(remark)) {
                    /**有备注显示第三行**/
                    holder.secondOneTV.setText(context.getResources().getString(R.string.search_contain_tag) + remark);
                    matchKeyWord(result.getKeyWord(), "(" + nickname + ")", holder.secondTwoTV);
                    holder.secondTwoTV.setVisibility(View.VISIBLE);
                    setSecondOneWeight(holder.secondOneTV, false);
                } else {
                    // Without a member remark the nickname goes into secondOneTV after the
                    // search_contain_tag string, and secondTwoTV is hidden.
                    matchKeyWord(result.getKeyWord(), context.getResources().getString(R.string.search_contain_tag) + nickname, holder.secondOneTV);
                    holder.secondTwoTV.setVisibility(View.GONE);
                    setSecondOneWeight(holder.secondOneTV, true);
                }
            } else if (matchedCategory == -1) {
                /**群组ID2标识**/
                holder.secondLayout.setVisibility(View.VISIBLE);
                holder.secondOneTV.setVisibility(View.VISIBLE);
                holder.secondTwoTV.setVisibility(View.VISIBLE);
                setSecondOneWeight(holder.secondOneTV, false);
                String newGN = groupName;
                if (!FuncUtil.isStringEmpty(groupRemark)) {
                    newGN = groupRemark;
                }
                holder.firstTV.setText(newGN);
                if (!FuncUtil.isStringEmpty(remark)) {
                    /**有备注显示第三行**/
                    holder.secondOneTV.setText(context.getResources().getString(R.string.search_contain_tag) + remark);
                    matchKeyWord(result.getKeyWord(), "(" + userId + ")", holder.secondTwoTV);
                } else {
                    holder.secondOneTV.setText(context.getResources().getString(R.string.search_contain_tag) + nickname);
                    matchKeyWord(result.getKeyWord(), "(" + userId + ")", holder.secondTwoTV);
                }
            }

        }

        if (isGeneral) {
            if (result.isShowMore()) {
                holder.moreView.setVisibility(View.VISIBLE);
            } else {
                holder.moreView.setVisibility(View.GONE);
            }
        } else {
            holder.moreView.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind so it captures the current item; a recycled row
        // would otherwise open the category of the item it showed before.
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent articleIntent = new Intent(context, CategorySearchActivity.class);
                Bundle bundle = new Bundle();
                // The target activity receives the item's category and keyword under the keys
                // "category" and "keyWord".
                bundle.putInt("category", result.getCategory());
                bundle.putString("keyWord", result.getKeyWord());
                articleIntent.putExtras(bundle);
                context.startActivity(articleIntent);
            }
        });
    }

    /**
     * Replaces the view's layout params with new LinearLayout ones: weight 1.0 lets the view take
     * the spare width of its row, no weight keeps it at wrap_content width.
     */
    private void setSecondOneWeight(TextView sourceView, boolean isSet) {
        LinearLayout.LayoutParams params = null;
        if (isSet) {
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        } else {
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        sourceView.setLayoutParams(params);
    }

    /**
     * Highlights by upper-casing both strings, so the match ignores case; only the first
     * occurrence is colored, using indices found in the upper-cased copy and applied to the
     * original text. For keyword "ab" and text "xAbyab", the first match starts at 1 and ends at
     * 3, so "Ab" is colored. A null or empty keyword, or no match, sets the text unstyled.
     */
    private void matchKeyWord(String keyWord, String sourceStr, TextView view) {
        if (keyWord != null && keyWord.length() > 0) {
            String key = keyWord.toUpperCase();
            int rightLength = key.length();
            String contentStr = sourceStr.toUpperCase();
            int start = contentStr.indexOf(key);
            int end = start + rightLength;
            if (start != -1) {
                ForegroundColorSpan bgColorSpan = new ForegroundColorSpan(Color.parseColor("#007aff"));
                SpannableStringBuilder spanStr = new SpannableStringBuilder(sourceStr);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the match
                // from taking the color.
                spanStr.setSpan(bgColorSpan, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.setText(spanStr);
            } else {
                view.setText(sourceStr);
            }
        } else {
            view.setText(sourceStr);
        }
    }
}
