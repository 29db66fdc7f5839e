/*
 * Lists the cartoon entries kept in the local cartoon table and opens a detail screen for the one
 * tapped. On create it builds the list, then asks the service for the remote cartoon list. A
 * successful reply comes back through onSuccess, which writes it into the table and reloads the
 * screen from it. The adapter and update() share one list instance, which is changed in place.
 */
package com.fb.activity.emoji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fb.R;
import com.fb.activity.TitlebarActivity;
import com.fb.adapter.emoji.EmojiListAdapter;
import com.fb.db.DBCommon;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.emoji.EmojiEntity;
import com.fb.service.FreebaoService;

import java.util.ArrayList;
import java.util.List;

public class EmojiShopActivity extends TitlebarActivity implements IFreebaoCallback {
    EmojiListAdapter adapter;
    ListView emojis;
    /**
     * Handed to the adapter in initViews, so it is cleared and refilled rather than reassigned, or
     * the adapter would keep showing the old list.
     */
    List<EmojiEntity> emojiList = new ArrayList<>();
    FreebaoService freebaoService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoji_shop);
        // Runs on every layout pass of the window, so the status bar is set up again whenever the
        // layout changes.
        getWindow().getDecorView().addOnLayoutChangeListener((View.OnLayoutChangeListener) (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            initStatusBar();
        });
        initViews();

        // The service reports results back through this activity's callback methods below.
        freebaoService = new FreebaoService(this, this);
        freebaoService.getCartoonList();
    }

    private void insertData() {
        for (int i = 0; i < 10; i++) {
            EmojiEntity emojiEntity = new EmojiEntity();
            String value = "Test Cartoon " + i;
            String number = "Test Cartoon " + i;
            String desc = "This is a test cartoon " + i;
            emojiEntity.setNameZh(value);
            emojiEntity.setNameEn(value);
            emojiEntity.setDescriptionEn(desc);
            emojiEntity.setDescriptionZh(desc);
            emojiEntity.setNumber(number);
            emojiEntity.setIconUrl("http://shop.example/cartoon/1/1_1.gif");
            emojiEntity.setUrl("http://shop.example/cartoon/1/1_1.gif");
            if (i==0){
                emojiEntity.setOwn(true);
                emojiEntity.setStatus(1);
            }
            emojiList.add(emojiEntity);
        }
        DBCommon.TableCartoon.insertOrUpdate(this, emojiList, true);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvTitle.setText(R.string.emoji_shop_title);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageResource(R.drawable.sticker_shop_before);
        emojis = findViewById(R.id.lv_emojis);
        emojis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter at the tapped position and is passed as an
                // intent extra, so EmojiEntity has to be Serializable or Parcelable.
                showEmojiDetail((EmojiEntity) (parent.getAdapter().getItem(position)));
            }
        });
        adapter = new EmojiListAdapter(this, emojiList);
        emojis.setAdapter(adapter);
    }

    @Override
    protected void rightOnClick() {
        startActivity(new Intent(this, EmojiCollectionActivity.class));
    }

    protected void showEmojiDetail(EmojiEntity entity) {
        Intent intent = new Intent(this, EmojiDetailActivity.class);
        intent.putExtra("data", entity);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Reloads from the table each time the screen is shown again, such as on return from the
        // detail or collection screen.
        update();
        super.onResume();
    }

    private void update() {
        // Reads the stored entries and copies them into the shared list, then tells the adapter to
        // redraw.
        List<EmojiEntity> list = DBCommon.TableCartoon.getEmojiList(this, false);
        emojiList.clear();
        emojiList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(Object... object) {
        // The first argument is the response code; a non-numeric value would make Integer.valueOf
        // throw.
        int flag = Integer.valueOf(object[0].toString());
        switch (flag) {
            // cartoon list response
            case 4099:
                List<EmojiEntity> list = (List<EmojiEntity>) object[1];
                // The list shown is always read back from the table, so the reply is stored before
                // update() runs.
                DBCommon.TableCartoon.insertOrUpdate(this, list, false);
                update();
                break;
        }
    }

    @Override
    public void onError(Object... object) {

    }

    @Override
    public void onException(Object... object) {

    }

    @Override
    public void onUpdateUI(Object... object) {

    }
}
