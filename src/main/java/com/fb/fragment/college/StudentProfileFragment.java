/*
 * Shows and edits a student profile made of a name, six goal boxes and course boxes built from the
 * host activity's course list. On creation it fills the views from the local cache, then asks the
 * service for the stored profile. Service callbacks are routed by request code: 723 refreshes the
 * views and cache, 725 stores a new student id and asks again, and 726 confirms a save. Edit mode
 * starts on only when the stored student id is "-1". startEdit and startSave switch it, and
 * startSave checks the input before it adds or updates through the service.
 */
package com.fb.fragment.college;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fb.R;
import com.fb.activity.course.CollegeProfileActivity;
import com.fb.bean.fbcollege.CourseLanguageModel;
import com.fb.bean.fbcollege.Goals;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.FuncUtil;
import com.fb.view.course.CourseCheckBox;

import java.util.ArrayList;
import java.util.HashMap;

public class StudentProfileFragment extends ProfileFragment implements View.OnClickListener, IFreebaoCallback {

	/**
	 * Kept equal to the enabled state of the inputs by setEditable, and read by getEditable.
	 */
	private boolean isEditable = false;
	private EditText nameEdit;
	private LinearLayout courseLayout;
	private Button chargeBtn;
	private CheckBox conversationCB, pronunciationCB, grammarCB, listeningCB, vocabularyCB, othersCB;

	/**
	 * Filled only by traverseCourseLayout, so its order is the depth-first order of the course
	 * layout, which also sets the order of codes in getCheckedCourses.
	 */
	private ArrayList<CourseCheckBox> checkBoxList;

	private ArrayList<CourseLanguageModel> stuCourseList;
	RoleInfo roleInfo;
	private FreebaoService freebaoService;
	private int role;
	/**
	 * "-1" means no student record exists yet, which decides between adding and updating, and the
	 * result of isStudent.
	 */
	private String studentId;
	private String realName;
	private String occupation;
	private String purpose;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.cg_stu_profile_layout, container, false);

		initView(mainView);
		initData();
		return mainView;
	}

	@Override
	public void onDestroyView() {
		// The service is dropped with the view; the callbacks guard themselves with isAdded
		// instead.
		freebaoService = null;
		super.onDestroyView();
	}

	private void initView(View mainView) {
		// The host must be a CollegeProfileActivity, or this cast throws.
		stuCourseList = ((CollegeProfileActivity) getActivity()).getAllCourses();

		nameEdit = (EditText) mainView.findViewById(R.id.edit_name);

		courseLayout = (LinearLayout) mainView.findViewById(R.id.course_layout);
		// Must run before initCheckList, because the course boxes are collected from this layout
		// only after they have been added to it.
		addCourseLayout(stuCourseList, courseLayout);

		chargeBtn = (Button) mainView.findViewById(R.id.charge_btn);
		conversationCB = (CheckBox) mainView.findViewById(R.id.conversation_cb);
		pronunciationCB = (CheckBox) mainView.findViewById(R.id.pronunciation_cb);
		grammarCB = (CheckBox) mainView.findViewById(R.id.grammar_cb);
		listeningCB = (CheckBox) mainView.findViewById(R.id.listening_cb);
		vocabularyCB = (CheckBox) mainView.findViewById(R.id.vocabulary_cb);
		othersCB = (CheckBox) mainView.findViewById(R.id.others_cb);

		initCheckList();
	}

	private void initCheckList() {
		checkBoxList = new ArrayList<>();

		traverseCourseLayout(courseLayout);
	}

	/** 遍历课程所有课程布局的方法，将里面的checkBox保存到List里面 */
	private void traverseCourseLayout(ViewGroup parent) {
		// Nested groups are searched before later siblings, so boxes at any depth are collected in
		// on-screen tree order.
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child instanceof ViewGroup) {
				traverseCourseLayout((ViewGroup) child);
			} else if (child instanceof CourseCheckBox) {
				CourseCheckBox courseCB = (CourseCheckBox) child;
				checkBoxList.add(courseCB);
			}
		}
	}

	/**
	 * Order matters: getRole sets studentId before requestInfo and the editable check use it, and
	 * the service must exist before requestInfo calls it.
	 */
	private void initData() {
		chargeBtn.setOnClickListener(this);
		getRole();
		HashMap<String, Object> profile = DictionaryOpenHelper.getStuProfileCache(getActivity());
		// The cached profile is shown at once, and is not written back, while the server reply is
		// pending.
		updateView(profile, false);
		freebaoService = new FreebaoService(getActivity(), this);
		requestInfo();

		isEditable = studentId.equals("-1");
		setEditable(isEditable);
		// The host's status is updated only when it is showing the student page.
		if (((CollegeProfileActivity) getActivity()).isStudentPage())
			((CollegeProfileActivity) getActivity()).setStatus(isEditable);
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	private void getRole() {
		RoleInfo info = new RoleInfo(getActivity());
		// role is set to 1 whatever the stored role is; only the student id is read.
		role = 1;
		studentId = info.getStudentId();
	}

	public void setEditable(boolean editable) {
		for (int i = 0; i < checkBoxList.size(); i++) {
			if (editable) {
				checkBoxList.get(i).setEnabled(true);
			} else {
				checkBoxList.get(i).setEnabled(false);
			}
		}
		if (editable) {
			nameEdit.setEnabled(true);
			conversationCB.setEnabled(true);
			pronunciationCB.setEnabled(true);
			grammarCB.setEnabled(true);
			listeningCB.setEnabled(true);
			vocabularyCB.setEnabled(true);
			othersCB.setEnabled(true);
		} else {
			nameEdit.setEnabled(false);
			conversationCB.setEnabled(false);
			pronunciationCB.setEnabled(false);
			grammarCB.setEnabled(false);
			listeningCB.setEnabled(false);
			vocabularyCB.setEnabled(false);
			othersCB.setEnabled(false);
		}
		isEditable = editable;
	}

	/**
	 * Joins the numbers of the checked goals in the fixed order 1 to 6, for example conversation
	 * and listening give "1,4". With none checked the result is "".
	 */
	private String getGoal() {
		String purpose = "";
		if (conversationCB.isChecked()) {
			purpose = purpose + 1;
		}
		if (pronunciationCB.isChecked()) {
			if (!FuncUtil.isStringEmpty(purpose))
				purpose += ",";
			purpose += 2;
		}
		if (grammarCB.isChecked()) {
			if (!FuncUtil.isStringEmpty(purpose))
				purpose += ",";
			purpose += 3;
		}
		if (listeningCB.isChecked()) {
			if (!FuncUtil.isStringEmpty(purpose))
				purpose += ",";
			purpose += 4;
		}
		if (vocabularyCB.isChecked()) {
			if (!FuncUtil.isStringEmpty(purpose))
				purpose += ",";
			purpose += 5;
		}
		if (othersCB.isChecked()) {
			if (!FuncUtil.isStringEmpty(purpose))
				purpose += ",";
			purpose += 6;
		}
		return purpose;
	}

	/**
	 * Each checked code is prefixed with a comma and the first comma is cut off, so codes 101 and
	 * 203 give ",101,203" and then "101,203". With none checked the result is "".
	 */
	private String getCheckedCourses() {
		String checkList = "";

		for (int i = 0; i < checkBoxList.size(); i++) {
			CourseCheckBox cb = checkBoxList.get(i);
			if (cb.isChecked()) {
				checkList = checkList + "," + cb.getCourseCode();
			}
		}
		if (!FuncUtil.isStringEmpty(checkList))
			return checkList.substring(1);
		else
			return checkList;
	}

	private void saveStuProfile() {
		realName = nameEdit.getText().toString();
		purpose = getGoal();
		String courseCheckList = getCheckedCourses();

		// A new student is added and the reply comes back as code 725; an existing one is updated
		// and the reply comes back as code 726.
		if (studentId.equals("-1")) {
			freebaoService.addStudent(realName, purpose, courseCheckList);
		} else {
			freebaoService.updateStuInfo(studentId, realName, purpose, courseCheckList);
		}
	}

	/**
	 * True once a real id has been loaded or returned by a successful add.
	 */
	public boolean isStudent() {
		return !"-1".equals(studentId);
	}

	public void requestInfo() {
		freebaoService.getStuProfile(1, studentId);
	}

	/**
	 * True only when none of the six goal boxes is checked.
	 */
	public boolean noGoalChecked() {
		return !conversationCB.isChecked() && !pronunciationCB.isChecked() && !grammarCB.isChecked() && !listeningCB.isChecked() && !vocabularyCB.isChecked() && !othersCB.isChecked();
	}

	@Override
	public void onClick(View v) {

	}

	/** 没有课程被选择 */
	private boolean noCourseChecked() {
		for (int i = 0; i < checkBoxList.size(); i++) {
			if (checkBoxList.get(i).isChecked()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The profile is complete only with a non-empty name, at least one goal and at least one
	 * course; otherwise a toast is shown as a side effect.
	 */
	private boolean isUncomplete() {
		if (!nameEdit.getText().toString().equals("") && !noGoalChecked() && !noCourseChecked()) {
			return false;
		} else {
			showToast(getString(R.string.cg_info_uncomplete));
			return true;
		}
	}

	private void showToast(String str) {
		Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
	}

	public void startEdit() {
		isEditable = true;
		setEditable(isEditable);
		nameEdit.requestFocus();
	}

	/**
	 * When the input is incomplete, returns false and leaves edit mode on. Otherwise it locks the
	 * inputs before sending the save.
	 */
	public boolean startSave() {
		if (isUncomplete()) {
			return false;
		} else {
			isEditable = false;
			setEditable(isEditable);
			saveStuProfile();
			return true;
		}
	}

	/**
	 * True only in edit mode when something has been entered: all fields empty in edit mode gives
	 * false, and a name alone gives true.
	 */
	public boolean getEditable() {
		if (isEditable) {
			return !nameEdit.getText().toString().equals("") || !noGoalChecked() || !noCourseChecked();
		} else {
			return false;
		}

	}

	/**
	 * 在界面上显示目标选项
	 * 
	 * @param goalNum
	 */
	private void showGoals(String goalNum) {
		// Clears all goal boxes, then checks the listed ones. Numbers outside 1 to 6 are ignored.
		conversationCB.setChecked(false);
		pronunciationCB.setChecked(false);
		grammarCB.setChecked(false);
		listeningCB.setChecked(false);
		vocabularyCB.setChecked(false);
		othersCB.setChecked(false);
		ArrayList<Integer> goalList = Goals.getGoalsArray(goalNum);
		for (int i = 0; i < goalList.size(); i++) {
			switch (goalList.get(i)) {
				case 1 :
					conversationCB.setChecked(true);
					break;
				case 2 :
					pronunciationCB.setChecked(true);
					break;
				case 3 :
					grammarCB.setChecked(true);
					break;
				case 4 :
					listeningCB.setChecked(true);
					break;
				case 5 :
					vocabularyCB.setChecked(true);
					break;
				case 6 :
					othersCB.setChecked(true);
					break;
			}
		}
	}

	/**
	 * Matches by exact course code. Codes with no box in the layout are ignored, and boxes not
	 * listed are unchecked.
	 */
	private void showCurCourses(String curCourses) {
		for (int i = 0; i < checkBoxList.size(); i++) {
			checkBoxList.get(i).setChecked(false);
		}
		if (!FuncUtil.isStringEmpty(curCourses)) {
			// Split only when a comma is present. A single code is compared as a whole, so "12"
			// does not check the box with code "1".
			if (curCourses.contains(",")) {
				String[] courseNumArr = curCourses.split(",");
				for (int i = 0; i < courseNumArr.length; i++) {

					for (int j = 0; j < checkBoxList.size(); j++) {
						if (courseNumArr[i].equals(checkBoxList.get(j).getCourseCode())) {
							checkBoxList.get(j).setChecked(true);
						}
					}
				}
			} else {
				for (int i = 0; i < checkBoxList.size(); i++) {
					if (curCourses.equals(checkBoxList.get(i).getCourseCode())) {
						checkBoxList.get(i).setChecked(true);
					}
				}
			}
		}
	}

	/**
	 * A missing key makes toString throw, and the catch skips everything after it. Fields read
	 * before the failure stay assigned, but the views are left as they were.
	 */
	private void updateView(HashMap<String, Object> profileMap, boolean isCloudSave) {
		try {
			realName = profileMap.get("realName").toString();
			occupation = profileMap.get("occupation").toString();
			purpose = profileMap.get("purpose").toString();
			String curCourses = profileMap.get("curCourses").toString();

			showCurCourses(curCourses);
			nameEdit.setText(realName);
			showGoals(purpose);
			// Only server data is written to the cache, after the views show it.
			if (isCloudSave) {
				DictionaryOpenHelper.insertStuProfileCache(getActivity(), realName, occupation, curCourses, purpose, true);
			}
		} catch (Exception e) {
			// missing or incomplete profile data is ignored
		}
	}

	@Override
	public void onSuccess(Object... params) {
		if (isAdded()) {
			// The first parameter is always read as the request code, in string form.
			int requestCode = Integer.valueOf(params[0].toString());

			if (requestCode == 725) {
				showToast(getString(R.string.student_add_success));
				// The new id is read from the first map of the result list, saved through RoleInfo
				// with role 1, and then used to request the full profile.
				studentId = ((HashMap<String, Object>) ((ArrayList<?>) params[1]).get(0)).get("studentId").toString();
				role = 1;
				RoleInfo info = new RoleInfo(getActivity());
				info.setRole(role);
				info.setStudentId(studentId);
				info.saveRole(getActivity());
				requestInfo();
			} else if (requestCode == 723) {
				// The first map of the result list must hold the profile keys that updateView
				// reads.
				HashMap<String, Object> curCourseList = ((HashMap<String, Object>) ((ArrayList<?>) params[1]).get(0));
				updateView(curCourseList, true);
			} else if (requestCode == 726) {
				showToast(getString(R.string.student_save_success));
			}
		}
	}

	@Override
	public void onException(Object... params) {
		if (isAdded()) {
			int requestCode = Integer.valueOf(params[0].toString());

			if (requestCode == 725) {
				// Failed adds and saves broadcast action_set_editable with role 1 before the
				// failure toast is shown.
				sendBroadcast();
				showToast(getString(R.string.student_add_failed));
			} else if (requestCode == 726) {
				sendBroadcast();
				showToast(getString(R.string.student_save_failed));
			}
		}
	}

	@Override
	public void onUpdateUI(Object... params) {

	}

	@Override
	public void onError(Object... params) {
		// Errors are treated exactly like exceptions.
		onException(params);
	}

	public void sendBroadcast() {
		// Skipped when the fragment is detached, since there is no context to send from.
		if (getActivity() != null) {
			Intent intent = new Intent("action_set_editable");
			intent.putExtra("role", 1);
			getActivity().sendBroadcast(intent);
		}
	}
}
