/*
 * Binds rows of a translation-conversation cursor as incoming chat bubbles. bindView builds a
 * TranslationEntity from the current row and resets the recycled Holder stored in the view tag. It
 * then sets the date header, the language icon or avatar, and fills the receive frame according to
 * the message type. Text rows show the stored text with the linked-language translation appended,
 * plus a play button when a translation voice exists; the other types go to the superclass helpers
 * showMap, showPic, showVoice and showCartoon. The last row's voice button is remembered so
 * callers can fetch it through getLastVoiceImage.
 */
package com.fb.adapter.chat;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.UserInfoActivityNew;
import com.fb.data.chat.Language;
import com.fb.module.TranslationEntity;
import com.fb.module.VoicePlayerEntity;
import com.fb.utils.FuncUtil;
import com.fb.utils.StringUtils;
import com.fb.utils.glide.GlideUtils;

/**
 * 翻译对话的适配器
 */
public class TranslationCursorAdapter extends ChatBaseCursorAdapter {

    // 最后一条消息的翻译语音按钮
    private ImageView lastVoiceImage;

    public ImageView getLastVoiceImage() {
        return lastVoiceImage;
    }

    public void setLastVoiceImage(ImageView lastVoiceImage) {
        this.lastVoiceImage = lastVoiceImage;
    }

    /**
     * Both constructors only pass their arguments to ChatBaseCursorAdapter; the flags variant
     * takes the CursorAdapter flag bits.
     */
    public TranslationCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    public TranslationCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // A fresh entity is read from the cursor's current row on every bind, so nothing about the
        // row is cached between binds.
        final TranslationEntity entity = new TranslationEntity(cursor);
        // 对话的类型:1文本5地图7/21图片8语音9动漫
        int type = Integer.valueOf(entity.getType());
        // The tag must already hold a Holder, or the cast throws; views are recycled, so the
        // holder still carries the previous row's state until it is reset.
        final Holder holder = (Holder) view.getTag();
        resetHolder(holder);
        holder.layoutLineLeft.setVisibility(View.VISIBLE);
        holder.imageLineIcon.setVisibility(View.VISIBLE);

        // 创建时间
        long date = Long.valueOf(entity.getDate());

        final String userId = entity.getUserId();
        final String msgId = entity.getMessageId();
        // 对话时间
        String msgTime = FuncUtil.getChatTime(mContext, date);
        // 语言类型
        String linkTo = entity.getLanguage();
        // 对话内容
        String contentText = entity.getContent();

        // Only the row at count - 1 updates lastVoiceImage; with 10 rows that is position 9, and
        // because views are recycled the field points at whichever ImageView bound that row most
        // recently.
        final int position = cursor.getPosition();
        // 记录语音播放的最后一个位置
        if (position == cursor.getCount() - 1) {
            this.setLastVoiceImage(holder.voiceTranslate);
        }

        // Only positions in showTimePostion get a date header; every other row hides it, so a
        // recycled view cannot keep a stale header.
        if (!showTimePostion.contains(position)) {
            holder.textDate.setVisibility(View.GONE);
        } else {
            holder.textDate.setVisibility(View.VISIBLE);
            holder.textDate.setText(msgTime);
        }

        // Every row renders as incoming: progress and error indicators are hidden, the right
        // layout is hidden, the left layout is shown and the sender name is hidden.
        holder.getprogress.setVisibility(View.GONE);
        holder.sendprogress.setVisibility(View.GONE);
        holder.senderr.setVisibility(View.GONE);

        holder.voiceTranslate.setVisibility(View.GONE);

        holder.layoutRight.setVisibility(View.GONE);
        holder.layoutLeft.setVisibility(View.VISIBLE);
        holder.nameLeft.setVisibility(View.GONE);
        final ImageView faceLeft = holder.faceLeft;

        holder.getTime.setText(FuncUtil.getShortTime2(date));

        MyApp myApp = (MyApp) context.getApplicationContext();
        // Declared final but assigned only inside the text branch, and only when a linked
        // translation exists.
        final String translationVoice;
        // Text rows show a language icon for linkTo in place of the avatar; all other types show
        // an avatar.
        if (type == 1) {
            int imageId = Language.getTralslationImageResId(linkTo);
            holder.imageLanguage.setImageResource(imageId);
            holder.layoutLanguage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionInterface != null) {
                        // 设置当前语音
                        v.setTag(holder.voiceTranslate);
                        actionInterface.onFaceClick(v, position);
                    }
                }
            });
            holder.layoutLanguage.setVisibility(View.VISIBLE);
            holder.faceLeft.setVisibility(View.GONE);
            if (actionInterface != null) {
                // onGuide receives the language layout on every bind of a text row.
                actionInterface.onGuide(holder.layoutLanguage);
            }
        } else {
            holder.faceLeft.setVisibility(View.VISIBLE);
            holder.layoutLanguage.setVisibility(View.GONE);

            // The avatar is the app user's own face path from MyApp, or the empty string when no
            // user info is loaded; the click opens the profile of the row's userId instead.
            String headUrl = "";
            if (myApp.getUserInfo() != null) {
                headUrl = myApp.getUserInfo().getFacePath();
            }

            GlideUtils.loadImgdoAnim(mContext, faceLeft, headUrl, R.drawable.default_face, R.drawable.default_face, 200, 200);
            faceLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserInfoActivityNew.class);
                    Bundle b = new Bundle();
                    b.putString("userid", userId);
                    intent.putExtras(b);
                    mContext.startActivity(intent);
                }
            });
        }

        // getDimension returns pixels as a float; the cast truncates, so 95.7px becomes 95.
        int imageWidth = (int) mContext.getResources().getDimension(R.dimen.chat_content_image_width);
        int voiceImageWidth = (int) mContext.getResources().getDimension(R.dimen.common_size_95);
        int voiceImageWidthMin = (int) mContext.getResources().getDimension(R.dimen.common_size_2);
        int voiceImageWidthMax = (int) mContext.getResources().getDimension(R.dimen.common_size_9);
        /** 清除发送和接收区域的所有图层 */
        holder.sendframe.removeAllViews();
        holder.getframe.removeAllViews();
        // Types 0, 2, 3, 4, 6 and any unknown value leave both frames empty.
        switch (type) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 6:
            default:
                break;
            case 1: {
                // Text
                String contentTransation = entity.getTranslation("null");
                String faceTransation = "";
                if (!linkTo.equals("null")) {
                    faceTransation = entity.getTranslation(linkTo);
                }

                ViewGroup.LayoutParams layoutItem = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated without a parent, so layoutItem supplies the wrap_content size when the
                // view is added below.
                LinearLayout itemText = (LinearLayout) inflater.inflate(R.layout.item_textview, null, false);

                TextView textViewContent = (TextView) itemText.findViewById(R.id.text_content);
                TextView textViewTrans = (TextView) itemText.findViewById(R.id.text_translate);

                LinearLayout layoutTranslate = (LinearLayout) itemText.findViewById(R.id.layout_translate);
                // The separate translation block stays hidden, because the translation is shown
                // inline in textViewContent after the "\n--> " marker.
                layoutTranslate.setVisibility(View.GONE);

                // The voice button appears only when both a linked-language translation and a
                // voice value for that language are non-empty; prepare is called at bind time, not
                // at click time.
                if (!FuncUtil.isStringEmpty(faceTransation)) {
                    if (!linkTo.equals("null")) {
                        translationVoice = entity.getTranslationVoice(linkTo);
                    } else {
                        translationVoice = "";
                    }

                    if (!FuncUtil.isStringEmpty(translationVoice)) {
                        VoicePlayerEntity voicePlayerEntity = new VoicePlayerEntity(holder.voiceTranslate, entity.getMessageId(), translationVoice, 2);
                        holder.voiceTranslate.setVisibility(View.VISIBLE);
                        holder.voiceTranslate.setOnClickListener(new VoiceOnClickListener(voicePlayerEntity));
                        prepare(voicePlayerEntity);
                    }
                }

                // The "\n--> " marker and the translation are appended only when the translation
                // is not empty.
                StringUtils.showChatText(textViewContent, contentTransation,
                        FuncUtil.isStringEmpty(faceTransation) ? "" : "\n--> " + faceTransation, mContext, true);
                // Both text views use recvColor, matching the left-side layout.
                textViewContent.setTextColor(mContext.getResources().getColor(recvColor));
                textViewTrans.setTextColor(mContext.getResources().getColor(recvColor));

                holder.getframe.removeAllViews();
                holder.getframe.addView(itemText, layoutItem);
                break;
            }
            case 5:
                // Map
                showMap(holder, false, contentText, imageWidth);
                break;
            // Types 7 and 21 both fall through to showPic, which receives imageWidth twice with
            // voiceImageWidth between them.
            case 7:
                // Pic
            case 21:
                showPic(holder, false, msgId, contentText, imageWidth, voiceImageWidth, imageWidth);
                break;
            // Voice rows pass the raw content and the voice duration; like the other showX calls
            // here, showVoice gets false as its second argument.
            case 8:
                // Voice
                showVoice(holder, false, entity.getMessageId(), -1,
                        entity.getContent(), entity.getVoiceDuration(),
                        -1, "-1", voiceImageWidthMin,
                        voiceImageWidthMax);
                break;
            case 9:
                // Emotion
                showCartoon(holder, false, msgId, contentText, imageWidth);
                break;
        }
    }
}
