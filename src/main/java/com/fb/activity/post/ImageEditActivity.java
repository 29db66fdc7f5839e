/*
 * Shows a full-size preview of a list of picked image or video paths above a horizontal thumbnail
 * strip. The user can delete items and hide the title bar, and the remaining list is handed back
 * by broadcast. Paths arrive in the "dataList" extra: initActionData wraps each one in an
 * ImageEditInfo, and initAction binds those to the adapter and loads the first item into the
 * preview. tDataList and mBmpList are kept index-aligned, and the adapter's select position and
 * delete mode decide what a thumbnail tap does. onCreate runs initView before initAction because
 * initAction sets listeners on the views that initView finds.
 */
package com.fb.activity.post;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.adapter.post.ImageEditAdapter;
import com.fb.data.ConstantValues;
import com.fb.module.post.ImageEditInfo;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.gif.ImageDownLoader;
import com.fb.utils.image.ImageLoaders;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.HorizontalListView;

import java.util.ArrayList;

/**
 * 图片编辑界面
 */
public class ImageEditActivity extends SwipeBackActivity implements View.OnClickListener {

    private ImageView back;
    private TextView edit, complete;
    private ImageView image;
    private ImageView viewEdit;
    private HorizontalListView listView;

    private ImageEditAdapter mAdapter;
    /**
     * One ImageEditInfo per path in tDataList, in the same order. It stays null when the extra is
     * missing or empty, which makes initAction skip all list setup.
     */
    ArrayList<ImageEditInfo> mBmpList;

    /**
     * Loads the preview for paths ending in .mp4. It is created only when the list is non-empty.
     */
    private ImageDownLoader mImageDownLoader;

    private RelativeLayout clickBg;

    private RelativeLayout titleBg;

    /**
     * True while the title bar and edit button are shown; the arrow button flips it to choose
     * between the out and in animations.
     */
    private boolean is_title_bottom_view_show = true;

    /**
     * Holds the image folder path at start and is replaced by a timestamped file path when the
     * edit button is pressed on an image.
     */
    private String outputImagePath = "";

    /**
     * The paths from the intent. Items are removed here in step with mBmpList, and whatever
     * remains is what the done button broadcasts.
     */
    private ArrayList<String> tDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        initView();
        initActionData();
        initAction();
    }

    private void initActionData() {
        FileUtils.getRootPath();
        outputImagePath = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/freebao_img/";
        // Unchecked cast, so the "dataList" extra must be an ArrayList of strings; getExtras is
        // dereferenced directly, so the intent must carry extras.
        tDataList = (ArrayList<String>) getIntent().getExtras().getSerializable("dataList");
        if (tDataList != null) {
            if (tDataList.size() > 0) {
                mBmpList = new ArrayList<ImageEditInfo>();
                for (int i = 0; i < tDataList.size(); i++) {
                    String imagePath = tDataList.get(i);
                    ImageEditInfo info = new ImageEditInfo();
                    info.setImagePath(imagePath);
                    info.setImageIsEdit(false);
                    mBmpList.add(info);
                }
            }
        }
    }

    private void initView() {

        complete = (TextView) findViewById(R.id.tv_imgedit_done);
        edit = (TextView) findViewById(R.id.tv_imgedit_edit);
        back = (ImageView) findViewById(R.id.iv_imgedit_back);
        image = (ImageView) findViewById(R.id.iv_imgedit_image);
        viewEdit = (ImageView) findViewById(R.id.iv_imgedit_view_edit);
        listView = (HorizontalListView) findViewById(R.id.hl_imgedit_images);
        clickBg = (RelativeLayout) findViewById(R.id.rl_imageedit_clickbg);
        titleBg = (RelativeLayout) findViewById(R.id.rl_img_edit_title);

        back.setOnClickListener(this);
        edit.setOnClickListener(this);
        viewEdit.setOnClickListener(this);
        clickBg.setOnClickListener(this);
        image.setOnClickListener(this);
        complete.setOnClickListener(this);
    }

    /**
     * When there is nothing to show, all of this is skipped and the strip gets no adapter and no
     * listeners.
     */
    private void initAction() {
        if (mBmpList != null && mBmpList.size() != 0) {
            mImageDownLoader = new ImageDownLoader(this);

            mAdapter = new ImageEditAdapter(mBmpList, this);
            listView.setAdapter(mAdapter);

            String imagePath = mBmpList.get(0).getImagePath();
            // Paths ending in .mp4 go through ImageDownLoader; every other path is loaded as a
            // local file URI with a black placeholder. The same split is repeated on tap and after
            // deletion.
            if (imagePath.endsWith(".mp4")) {
                mImageDownLoader
                        .downloadImageBitmap(imagePath, image, false);
            } else {
                ImageLoaders
                        .setsendimg("file://" + imagePath, image,
                                R.drawable.black_background);
            }

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // While delete mode is on, a tap removes the tapped item instead of selecting
                    // it.
                    if (mAdapter.isShowDeleteIcon()) {
                        deletePic(position);
                        return;
                    }
                    mAdapter.setSelectPosition(position);
                    mAdapter.notifyDataSetChanged();

                    String imagePath = mBmpList.get(position)
                            .getImagePath();
                    if (imagePath.endsWith(".mp4")) {
                        mImageDownLoader.downloadImageBitmap(imagePath,
                                image, false);
                    } else {
                        ImageLoaders.setsendimg("file://"
                                        + imagePath, image,
                                R.drawable.black_background);
                    }
                }
            });
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // A long press only switches delete mode on; returning false leaves the event
                    // unconsumed.
                    if (!mAdapter.isShowDeleteIcon()) {
                        mAdapter.setShowDeleteIcon(true);
                        mAdapter.notifyDataSetChanged();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 删除一个图片（视频）
     *
     * @param position
     * @Title: deletePic
     */
    public void deletePic(int position) {
        // Moves the selection one step left when the removed item is at or before it, and a
        // selection of 0 stays 0. For example, with selection 2, deleting item 1 or item 2 makes
        // it 1, while deleting item 3 leaves it at 2.
        if (position <= mAdapter.getSelectPosition()) {
            int selectPosition = mAdapter.getSelectPosition();
            if (selectPosition != 0) {
                mAdapter.setSelectPosition(--selectPosition);
            }
        }

        // Both lists are removed at the same index so that they stay aligned.
        tDataList.remove(position);
        mBmpList.remove(position);
        mAdapter.notifyDataSetChanged();
        try {
            // Reloads the preview for the selection after removal. If that index is past the end,
            // as when the only remaining item is deleted (selection 0, empty list), get throws and
            // the catch leaves the preview as it was.
            if (mAdapter.getSelectPosition() <= mBmpList.size()) {
                String imagePath = mBmpList.get(mAdapter
                        .getSelectPosition()).getImagePath();
                if (imagePath.endsWith(".mp4")) {
                    mImageDownLoader
                            .downloadImageBitmap(imagePath, image,
                                    false);
                } else {
                    ImageLoaders
                            .setsendimg("file://" + imagePath, image,
                                    R.drawable.black_background);
                }
            }
        } catch (IndexOutOfBoundsException e) {

        }
    }

    /**
     * Leaves delete mode when the background or the preview is tapped; nothing happens if the list
     * is empty.
     */
    private void removeDeleteView() {
        if (mBmpList != null && mBmpList.size() > 0) {
            if (mAdapter.isShowDeleteIcon()) {
                mAdapter.setShowDeleteIcon(false);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Slides the title bar up and the edit button down together. Only the title animation has a
     * listener, and when it ends it hides both views.
     */
    private void showOutAnimation() {
        Animation animation_out = AnimationUtils.loadAnimation(
                ImageEditActivity.this, R.anim.push_top_out);
        titleBg.clearAnimation();
        titleBg.startAnimation(animation_out);

        Animation animation_out_bottom = AnimationUtils.loadAnimation(
                ImageEditActivity.this, R.anim.push_bottom_out);
        edit.clearAnimation();
        edit.startAnimation(animation_out_bottom);

        animation_out
                .setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        titleBg.setVisibility(View.INVISIBLE);
                        edit.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * Reverses showOutAnimation. Both views become visible again only when the title slide-in
     * ends.
     */
    private void showEnterAnimation() {
        Animation animation_in = AnimationUtils.loadAnimation(
                ImageEditActivity.this, R.anim.push_top_in);
        titleBg.clearAnimation();
        titleBg.startAnimation(animation_in);

        Animation animation_in_bottom = AnimationUtils.loadAnimation(
                ImageEditActivity.this, R.anim.push_bottom_in);
        edit.clearAnimation();
        edit.startAnimation(animation_in_bottom);

        animation_in
                .setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        titleBg.setVisibility(View.VISIBLE);
                        edit.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_imgedit_back:
                showLeaveDialog();
                break;

            // Sends the remaining paths under "dataList" with action "action_close_activity" as a
            // broadcast, then closes; nothing is returned through setResult.
            case R.id.tv_imgedit_done: {
                Intent mIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("dataList", tDataList);
                mIntent.putExtras(bundle);
                mIntent.setAction("action_close_activity");
                sendBroadcast(mIntent);
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
            }
            break;

            case R.id.tv_imgedit_edit:
                // An empty list has no selection to check, so the edit button does nothing.
                if (tDataList == null || tDataList.isEmpty()) {
                    break;
                }
                // The adapter's select position indexes tDataList directly, which relies on the
                // two lists staying aligned. Videos are refused with a toast.
                if (tDataList.get(mAdapter.getSelectPosition()).endsWith(".mp4")) {
                    DialogUtil.showToast(getString(R.string.video_cannot_beautify), this);
                    return;
                }
                // Builds a unique file path from the current time in milliseconds.
                outputImagePath = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/freebao_img/" + System.currentTimeMillis() + ".jpg";
                if(outputImagePath.toLowerCase().endsWith("png")){
                    outputImagePath = outputImagePath.replaceAll("jpg","png");
                }
                break;

            case R.id.iv_imgedit_view_edit:
                // The arrow icon shows the direction of the next toggle: up while the bars are
                // hidden, down while they are shown.
                if (is_title_bottom_view_show) {
                    is_title_bottom_view_show = false;
                    viewEdit.setImageDrawable(getResources().getDrawable(R.drawable.img_edit_uparrow));
                    showOutAnimation();
                } else {
                    is_title_bottom_view_show = true;
                    viewEdit.setImageDrawable(getResources().getDrawable(R.drawable.img_edit_downarrow));
                    showEnterAnimation();
                }
                break;

            case R.id.rl_imageedit_clickbg:
                removeDeleteView();
                break;

            case R.id.iv_imgedit_image:
                removeDeleteView();
                break;

            default:
                break;
        }
    }

    /**
     * Asks before leaving. Cancel only closes the dialog, while confirm closes it and finishes
     * without sending the broadcast, so any deletions are not passed on.
     */
    private void showLeaveDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.img_edit_cancel_dialog, null);
        dialog.setContentView(view);
        dialog.show();
        TextView cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        TextView confirm = (TextView) view.findViewById(R.id.dialog_confirm);

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
            }
        });

    }

    /**
     * Back goes through the same confirmation as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        showLeaveDialog();
    }
}
