/*
 * Shows the user's favourite emoji codes in a grid whose first cell is an "add" entry. That cell
 * opens the album picker for one picture; an edit mode lets other cells be selected and deleted.
 * emojiListFavor (loaded from the emoji table) and mDataList (one EmojiFavorInfo per code) are
 * kept index-aligned, so grid position i names the same code in both. A picked picture is
 * size-checked, compressed unless FuncUtil.isGiftString accepts its path, and uploaded through
 * FreebaoService; deletions send a comma-joined id list. Results return through the
 * IFreebaoCallback methods, keyed by task code, which then update the lists, the database and the
 * grid.
 */
package com.fb.activity.emoji;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.TitlebarActivity;
import com.fb.activity.post.AlbumActivity;
import com.fb.adapter.emoji.AddEmojiAdapter;
import com.fb.bean.CartoonOrVideoInfo;
import com.fb.data.ConstantValues;
import com.fb.db.DBCommon;
import com.fb.db.DictionaryOpenHelper;
import com.fb.fragment.input.EmojiFragment;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.emoji.EmojiFavorInfo;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.ImageTool;
import com.fb.utils.MD5;
import com.fb.view.dialog.AlertDialogUtil;
import com.fb.view.dialog.DialogItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddEmojiActivity extends TitlebarActivity implements IFreebaoCallback{
	
	/**
	 * When true, tapping a picture cell toggles its selection; the title-bar right button flips
	 * it, and a successful delete sets it back to false.
	 */
	public boolean isEmojiCanEdit = false;
	private GridView mGridView;
	private List<EmojiFavorInfo> mDataList;
	private AddEmojiAdapter mAdapter;
	private RelativeLayout bottomView;
	private TextView selectEmojiNum;
	private TextView buttonDelet;
	
	/**
	 * Number of cells currently selected, shown on the delete button; reset to 0 on every
	 * edit-mode toggle.
	 */
	private int selectEmojiNumber = 0;
	private FreebaoService freebaoService;
	/**
	 * Favourite codes with "add" at index 0; must stay index-aligned with mDataList, because
	 * deleteEmoji reads codes by mDataList positions.
	 */
	private List<String> emojiListFavor;
	/**
	 * Path of the last picked picture, before any compression; updateEmojiFavor builds the saved
	 * record's local path from it.
	 */
	private String picPath = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_emoji);
		initViews();
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Raises EmojiFragment's static refresh flag on every open of this page, whether or not
		// anything is later added or deleted.
		EmojiFragment.isRefreshFavorPage = true;
		// The activity is both context and callback, so this service's results arrive in
		// onSuccess, onException and onError below.
		this.freebaoService = new FreebaoService(this, this);
		tvTitle.setText(R.string.emoji_add_title);
		tvRight.setVisibility(TextView.VISIBLE);
		tvRight.setText(R.string.emoji_add_edit);
		
		mGridView = (GridView)findViewById(R.id.addEmojiView);
		bottomView = (RelativeLayout)findViewById(R.id.rl_emojifavor_bottom);
		selectEmojiNum = (TextView)findViewById(R.id.tv_emojifavor_select_num);
		buttonDelet = (TextView)findViewById(R.id.tv_emojifavor_select_delete);
		emojiListFavor = DBCommon.TableEmoji.getEmojiFavor(this);
		// The first grid cell is always the "add" entry
		if(emojiListFavor.size() > 0){
			// The stored list is saved with "add" still in it (updateEmojiFavor and the delete
			// path write emojiListFavor), so the marker is inserted only when absent to avoid a
			// second add cell.
			if(!emojiListFavor.get(0).equals("add")){
				emojiListFavor.add(0, "add");
			} 
		}else{
			emojiListFavor.add(0, "add");
		}
		mDataList = new ArrayList<EmojiFavorInfo>();
		initData();
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both directions of the toggle start from zero selected; leaving edit mode also
				// rebuilds mDataList through initData, which clears every isSelect flag.
				selectEmojiNumber = 0;
				String num = getString(R.string.ui_text124) + "("+selectEmojiNumber+")";
				buttonDelet.setText(num);
				if(isEmojiCanEdit){
					isEmojiCanEdit = false;
					tvRight.setText(R.string.emoji_add_edit);
					bottomView.setVisibility(View.GONE);
					initData();
				}else{
					bottomView.setVisibility(View.VISIBLE);
					tvRight.setText(R.string.ui_text12);
					isEmojiCanEdit = true;
				}
				if(mAdapter != null){
					// Forces every cell to be redrawn after the mode change.
					mAdapter.notifyDataSetInvalidated();
				}
			}
		});
		buttonDelet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing selected only a toast appears; the confirmation dialog opens only
				// when at least one cell is selected.
				if(selectEmojiNumber == 0){
					DialogUtil.showToast(getString(R.string.emoji_no_select_info), AddEmojiActivity.this);
				}else{
					showDeleteDialog();
				}
			}

		});
		// The adapter is given mDataList itself, so initData's in-place clear-and-refill can be
		// shown with a notify call instead of a new adapter.
		mAdapter = new AddEmojiAdapter(this, mDataList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The add cell opens the picker whether or not edit mode is on.
				String code = (String) mAdapter.getItem(position);
				if(code.equals("add")){
					if(FuncUtil.isNetworkAvailable(AddEmojiActivity.this)){
						Intent intent = new Intent(AddEmojiActivity.this, AlbumActivity.class);
						Bundle bundle = new Bundle();
						// Asks AlbumActivity for a single picture, starting from an empty
						// selection; request code 11 routes the result to the matching branch in
						// onActivityResult.
						bundle.putBoolean("onePicLimit", true);
						ArrayList<String> dataList = new ArrayList<>();
						bundle.putStringArrayList("dataList", dataList);
						intent.putExtras(bundle);
						startActivityForResult(intent, 11);
						overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_in);
					}else{
						DialogUtil.showToast(getString(R.string.error_4), AddEmojiActivity.this);
					}
				}else{
					// Outside edit mode a picture cell does nothing. Example: with 3 selected,
					// tapping a selected cell clears it and the button shows the label followed by
					// "(2)".
					if(isEmojiCanEdit){
						EmojiFavorInfo info = mDataList.get(position);
						if(info.isSelect()){
							selectEmojiNumber--;
							info.setSelect(false);
						}else{
							selectEmojiNumber++;
							info.setSelect(true);
						}
						mDataList.set(position, info);
						mAdapter.notifyDataSetInvalidated();
						String num = getString(R.string.ui_text124) + "("+selectEmojiNumber+")";
						buttonDelet.setText(num);

						
					}
					
				}
			}
		});
		
	}
	
	/**
	 * Rebuilds mDataList from emojiListFavor with every selection cleared. The count label
	 * subtracts one for the add cell: 5 entries show 4.
	 */
	private void initData() {
		mDataList.clear();
		for (int i = 0; i < emojiListFavor.size(); i++) {
			EmojiFavorInfo info = new EmojiFavorInfo();
			info.setCode(emojiListFavor.get(i));
			info.setSelect(false);
			mDataList.add(info);
		}
		String bN = String.format(getString(R.string.emoji_delete_num), mDataList.size()-1);
		selectEmojiNum.setText(bN);
	}
	
	/**
	 * The network is checked only after Delete is pressed; without it a toast is shown and the
	 * selection is kept.
	 */
	private void showDeleteDialog() {
		final Dialog deleteDialog = new Dialog(AddEmojiActivity.this,R.style.CustomDialogStyle);
		View dialogview= this.getLayoutInflater().inflate(R.layout.add_emoji_delete_dialog, null);
		deleteDialog. setContentView(dialogview);
		deleteDialog.show();
		TextView buttonDelete = (TextView) dialogview.findViewById(R.id.tv_dialog_delete);
		TextView buttonCancel = (TextView) dialogview.findViewById(R.id.tv_dialog_cancel);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.cancel();
			}
		});
		buttonDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.cancel();
				if(FuncUtil.isNetworkAvailable(AddEmojiActivity.this)){
					deleteEmoji();
				}else{
					FuncUtil.showToast(AddEmojiActivity.this, getString(R.string.no_network_delete_failed));
				}
			}
		});
	}
	/**
	 * Codes chosen by the last deleteEmoji call; the 788 branch of onSuccess removes exactly these
	 * from the list, the cartoon cache and the stored favourites.
	 */
	List<String> removeData;
	/**
	 * For each selected position, reads the code at the same index of emojiListFavor and looks up
	 * its id in DictionaryOpenHelper's cache. The ids are joined with commas, e.g. ids 12 and 40
	 * give "12,40". The waiting dialog shown here is closed by whichever callback answers.
	 */
	private void deleteEmoji() {
		removeData = new ArrayList<>();
		StringBuffer emojiNumber = new StringBuffer();
		for(int i = 0; i < mDataList.size(); i++){
			EmojiFavorInfo info = mDataList.get(i);
			if(info.isSelect()){
				String code = emojiListFavor.get(i);
				removeData.add(code);
				String number = DictionaryOpenHelper.findCartoonIdFromCache(this, emojiListFavor.get(i));
				if(emojiNumber.length() > 0){
					emojiNumber.append(",");
				}
				emojiNumber.append(number);
			}
		}
		DialogUtil.showDialog(AddEmojiActivity.this);
		freebaoService.deleteEmoji(emojiNumber.toString());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected Handler handler = new Handler(){
		
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == 11){
				if (data == null) {
					return;
				}else{
					
					Bundle bundle = data.getExtras();
					ArrayList<String> list = (ArrayList<String>) bundle.getSerializable("dataList");
					if(list!=null && list.size()>0){
						boolean isOk = ImageTool.checkImageSize(list.get(0),false);
						if(isOk){
							DialogUtil.showDialog(AddEmojiActivity.this);
							// picPath keeps the picked path even when a compressed copy is
							// uploaded.
							picPath = list.get(0);
							// Paths accepted by FuncUtil.isGiftString are uploaded unchanged. Any
							// other picture is compressed into the chat image folder under the MD5
							// of its path, so picking the same file again reuses the same file
							// name.
							if(FuncUtil.isGiftString(picPath)){
								freebaoService.uplodCartoonPic(picPath);
							}else{
								String md5Pic = MD5.Md5(picPath);
								FileUtils.getRootPath();
								String basePath = ConstantValues.getInstance().FREEBAO_PATH+"/freebao/chat/img/";
								String newPicPath = basePath+md5Pic;
								String dPicPath = ImageTool.compressUploadImage(picPath, newPicPath);
								//请求接口
								freebaoService.uplodCartoonPic(dPicPath);
							}
						}else{
							showPicToBigDialog();
						}
					}
				}
			}
		}
	}

	@Override
	public void onUpdateUI(Object... obj) {
		
	}

	@Override
	public void onSuccess(Object... obj) {
		DialogUtil.cancelDialog();
		int taskCode = Integer.valueOf(obj[0].toString());
		if(taskCode == 787){
			ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) obj[1];
			HashMap<String, Object> map = dataList.get(0);
			savePic(map);
			//保存图片地址
			DialogUtil.showToast(getString(R.string.blacklist_add_success), this);
		}else if(taskCode == 788){
			for (int i = 0; i < removeData.size(); i++) {
				String code = removeData.get(i);
				// remove(Object) drops only the first equal entry; updateEmojiFavor never adds a
				// code already present, so one removal per code is enough.
				if(emojiListFavor.contains(code)){
					emojiListFavor.remove(code);
				}
			}
			DictionaryOpenHelper.deleteCartoonListCache(this, removeData);
			DBCommon.TableEmoji.updateEmojiFavor(AddEmojiActivity.this, emojiListFavor);
			isEmojiCanEdit = false;
			tvRight.setText(R.string.emoji_add_edit);
			bottomView.setVisibility(View.GONE);
			initData();
			if(mAdapter != null){
				mAdapter.notifyDataSetInvalidated();
			}
			ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) obj[1];
			HashMap<String, Object> map = dataList.get(0);
			String delete = (String) map.get("delete");
			DialogUtil.showToast(getString(R.string.deleteuserfacesucc), this);
		}
	}
	@Override
	public void onException(Object... obj) {
		DialogUtil.cancelDialog();
		int taskCode = Integer.valueOf(obj[0].toString());
		if(taskCode == 787){
			DialogUtil.showToast(getString(R.string.student_add_failed), this);
		}else if(taskCode == 788){
			DialogUtil.showToast(getString(R.string.deleteuserfacefaild), this);
		}
	}

	@Override
	public void onError(Object... obj) {
		// For 787 the errorCode of the first result map picks the message: "512" gets its own
		// string, and any other value gets the generic failure text.
		DialogUtil.cancelDialog();
		int taskCode = Integer.valueOf(obj[0].toString());
		if(taskCode == 787){
			ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) obj[1];
			HashMap<String, Object> map = dataList.get(0);
			String errorCode = String.valueOf(map.get("errorCode"));
			if(errorCode.equals("512")){
				DialogUtil.showToast(getString(R.string.ui_text240), this);
			}else{
				DialogUtil.showToast(getString(R.string.student_add_failed), this);
			}
		}else if(taskCode == 788){
			DialogUtil.showToast(getString(R.string.deleteuserfacefaild), this);
		}
	}

	protected void savePic(HashMap<String, Object> dataList) {
		updateEmojiFavor(dataList);
	}

	/**
	 * Builds the favourite code by prefixing the returned "pic" value with "cartoon_%%%%%". A code
	 * already in the list is ignored, including all database writes. A new code goes to index 1 of
	 * both lists, right after the add cell, so they stay aligned: [add, a, b] becomes [add, new,
	 * a, b].
	 */
	public void updateEmojiFavor(HashMap<String, Object> dataList) {
		String cartoonCode = "cartoon_%%%%%" + dataList.get("pic").toString();
		if(!emojiListFavor.contains(cartoonCode)){
			emojiListFavor.add(1, cartoonCode);
			EmojiFavorInfo info = new EmojiFavorInfo();
			info.setCode(cartoonCode);
			info.setSelect(false);
			mDataList.add(1, info);
			// A new adapter over the same mDataList is set on the grid; the item click listener
			// reads mAdapter, so the field must point at the adapter now in use.
			mAdapter = null;
			mAdapter = new AddEmojiAdapter(AddEmojiActivity.this, mDataList);
			mGridView.setAdapter(mAdapter);
			//保存下载记录
			CartoonOrVideoInfo cartoonInfo = new CartoonOrVideoInfo();
			cartoonInfo.setType("0");
			cartoonInfo.setId(dataList.get("id").toString());
			cartoonInfo.setRealPath(cartoonCode);
			// The real path carries the server's pic value, while the local path uses the same
			// prefix with the picked file's path.
			cartoonInfo.setLocalPath("cartoon_%%%%%" + picPath);
			//判断图片本地是否存在
			boolean result = DictionaryOpenHelper.existsCartoonPath(this, cartoonInfo);
			// Only when no record exists is the cartoon record written to the database. The favour
			// list is always written.
			if (result){
				DialogUtil.showToast(getString(R.string.ui_text240), this);
			}else{
				DictionaryOpenHelper.updateCartoonInfo(cartoonInfo, this);
			}
			DBCommon.TableEmoji.updateEmojiFavor(this, emojiListFavor);
		}
	}
	/**
	 * Shown when checkImageSize rejects the picture: one list item whose tap does nothing, and a
	 * confirm button labelled with the cancel string that only closes the dialog.
	 */
	protected  void showPicToBigDialog(){
		final AlertDialogUtil alertDialogUtil = new AlertDialogUtil(AddEmojiActivity.this);
		alertDialogUtil.setTitle(getString(R.string.ui_text9));
		ArrayList<String> listItems = new ArrayList<String>();
		listItems.add(getString(R.string.ui_text238));
		DialogItemAdapter adapter = new DialogItemAdapter(AddEmojiActivity.this, listItems);
		alertDialogUtil.setContent(adapter, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		alertDialogUtil.setConfirmClickListener(getString(R.string.cancel_button), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialogUtil.cancel();
			}
		});
		alertDialogUtil.show();
	}
}
