/*
 * Lists the logged-in user's post reminders from the local database, with an empty-state layout
 * when there are none. onCreateView runs initView to find and style the views, then initAction to
 * resolve the user id, load the rows and attach the adapter and click handler. The data field is
 * shared: the adapter shows it and the click handler indexes into it. updateUIData and cleanData
 * reload it later, so they rely on initAction having set the user id and adapter.
 */
package com.fb.fragment.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fb.MyApp;
import com.fb.R;
import com.fb.adapter.PostRemindAdapter;
import com.fb.db.DBCommon;
import com.fb.module.post.PostEntity;
import com.fb.utils.ActivityUtil;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PostNoticeFragment extends Fragment {

	private View noContentLayout;
	private ListView remindListView;
	private PostRemindAdapter adapter;
	private ArrayList<HashMap<String, Object>> data;
	private MyApp app;
	private String userId;

	public PostNoticeFragment() {
		// data starts as an empty list so it is never null before the first database load.
		data = new ArrayList<HashMap<String, Object>>();
		userId = "";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.notice_fragment_layout,
				container, false);
		initView(rootView);
		initAction();
		return rootView;
	}

	private void initView(View rootView) {
		remindListView = (ListView) rootView
				.findViewById(R.id.timeline);
		noContentLayout = rootView.findViewById(R.id.no_content_layout);
		
		// Clearing the divider and giving it zero height removes the separator line between rows.
		remindListView.setDivider(null);
		remindListView.setDividerHeight(0);
	}
	
	public void updateUIData() {
		// Reassigning data keeps the click handler indexing the same list the adapter is given;
		// adapter is null until initAction has run.
		data = DBCommon.TablePostRemind.findAllNotice(getActivity(), userId);
		if(adapter != null) {
			adapter.updateData(data);
		}
		showNoContent();
	}
	
	public void cleanData() {
		// All reminders for this user are deleted and then reloaded, so the list empties and the
		// empty-state layout appears.
		DBCommon.TablePostRemind.deleteAll(getActivity(), userId);
		updateUIData();
	}

	private void initAction() {
		app = (MyApp) getActivity().getApplication();
		userId = app.getUserInfo().getUserId() + "";
		data = DBCommon.TablePostRemind.findAllNotice(getActivity(), userId);
		adapter = new PostRemindAdapter(getActivity(), data);
		remindListView.setAdapter(adapter);
		remindListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// Without a network connection a toast is shown and the post is not opened.
				if(!FuncUtil.isNetworkAvailable(getActivity())) {
					DialogUtil.showToast(getActivity().getResources().getString(R.string.error_4), getActivity());
					return;
				}
				HashMap<String, Object> map = data.get(index);
				String contentId = map.get("contentId") + "";
				if(!FuncUtil.isStringEmpty(contentId)) {
					// The locally stored post with the same id is passed along with contentId when
					// opening the detail screen.
					PostEntity postEntity = DBCommon.TablePost.getPost(getActivity(), map.get("contentId") + "");
					ActivityUtil.goPostDetail(getActivity(), contentId,  postEntity);
				}
			}
		});
		showNoContent();
	}

	private void showNoContent() {
		if (data == null || data.size() == 0) {
			noContentLayout.setVisibility(View.VISIBLE);
		} else {
			noContentLayout.setVisibility(View.GONE);
		}
	}
}
