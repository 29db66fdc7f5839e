/*
 * Builds a reservation dialog in which the user picks a language and then a course, each from a
 * drop-down popup anchored under its text view. The constructor shows the dialog at once.
 * setLangAndCourse must then supply language names and an index-aligned list of SpecialtyCourse
 * entries before show(), which builds both popups and wires the clicks. Picking the language at
 * index i loads the course codes of specialtyCourses.get(i), turns them into display text with
 * Course.getCourse and clears the earlier course choice. Picking a course records its index and
 * code, which are read back through getCoursePosition and getLangrage.
 */
package com.fb.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.SpecialtyCourse;
import com.fb.utils.DialogUtil;

import java.util.ArrayList;

public class ReserveDialogUtilNew {
	private Context context;
	private Window window;
	private AlertDialog alertDialog;
	
	
	private TextView languageTV;
	private TextView courseTV;
	private TextView closeTV;
	private TextView reserveTV;
	
	
	private ListView langListView;
	private ListView courseListView;
	
	private int coursePosition = -1; // pos -1 代表没选择
	/**
	 * Holds the course code of the picked course, not a language; it is cleared to null whenever a
	 * language with a course list is picked.
	 */
	private String langrage;
	
	private PopupWindow langsPopup;
	private PopupWindow coursesPopup;
	/**
	 * Adapter of the course popup; a fresh one replaces it each time a language with a course list
	 * is picked.
	 */
	MyAdapter adapter2;
	private ArrayList<String> langs;
	private ArrayList<SpecialtyCourse> specialtyCourses;
	/**
	 * Course codes of the current language, first taken from the first SpecialtyCourse;
	 * index-aligned with coursesTxt.
	 */
	private ArrayList<String> courses;
	/**
	 * Display text for each code in courses, built with Course.getCourse; this list backs the
	 * course popup.
	 */
	private ArrayList<String> coursesTxt;
	
	public ReserveDialogUtilNew(Context context){
		this.context = context;
		// show() runs before setContentView so that the custom layout replaces the content
		// AlertDialog installs when it is first shown.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context,R.style.NoBackgroundDialog);
		alertDialog = builder.create();
		alertDialog.show();
		window = alertDialog.getWindow();
		window.setContentView(R.layout.reserve_dialog_layout);
		closeTV = (TextView)window.findViewById(R.id.close_tv);
		languageTV = (TextView)window.findViewById(R.id.language_tv);
		courseTV = (TextView)window.findViewById(R.id.course_tv);
		reserveTV = (TextView)window.findViewById(R.id.reserve_tv);	
		
	}
	
	public void show(){
		// The popups are built here rather than in the constructor because they need the lists
		// passed to setLangAndCourse.
		initSubPopWindow();
		closeTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		
		languageTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(langs==null)
					return;
				// Only one popup is open at a time: the other popup is closed before this one
				// drops down.
				dismissCoursesPop();
				showLangPop();
			}
		});
		
		courseTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(courses==null){
					DialogUtil.showToast("\u8bf7\u9009\u62e9\u8bed\u8a00", (Activity)context);
					return ;
				}
				dismissLangsPop();
				showCoursePop();
			}
		});
		
	}
	
	/**
	 * Must be called before show(). specialtyCourses must be non-empty and line up with langs by
	 * index, because show() reads entry 0 and a click on language row i reads entry i.
	 */
	public void setLangAndCourse(ArrayList<String> langs,ArrayList<SpecialtyCourse> specialtyCourses){
		this.langs = langs;
		this.specialtyCourses = specialtyCourses;
	}

	/**
	 * Changes only the label; coursePosition and langrage keep their values.
	 */
	public void setLang(String lang){
		languageTV.setText(lang);
	}
	
	public void setCourse(String course){
		courseTV.setText(course);
	}
	
	public String getLang(){
		return languageTV.getText().toString();
	}
	
	/**
	 * After a language pick this returns the reserve_select_course placeholder text until a course
	 * is chosen.
	 */
	public String getCourse(){
		return courseTV.getText().toString();
	}
	
	public void setOnReserveListener(android.view.View.OnClickListener listener){
		reserveTV.setOnClickListener(listener);
	}
	
	private void initSubPopWindow(){
		coursesTxt = new ArrayList<String>();
		// Both popups are as wide as the common_size_225 dimension and as tall as their list.
		int mHsize = (int)context.getResources().getDimensionPixelSize(R.dimen.common_size_225);
		LinearLayout pop = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.reserve_pop_layout, null);
		langsPopup = new PopupWindow(pop, mHsize,ViewGroup.LayoutParams.WRAP_CONTENT);
		langListView = (ListView)pop.findViewById(R.id.list_view);
		MyAdapter adapter = new MyAdapter(context, langs);
		langListView.setAdapter(adapter);
		langListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				String item = (String) adapterView.getAdapter().getItem(position);
				languageTV.setText(item);
				courseTV.setText(R.string.reserve_select_course);
				
				// The row position is also the index into specialtyCourses: picking the third
				// language loads specialtyCourses.get(2). If that entry or its course list is
				// null, the previous courses stay, even though the course label has been reset.
				SpecialtyCourse scourse = specialtyCourses.get(position);
				if(scourse !=null && scourse.getCourses() != null){
					courses = scourse.getCourses();
					coursesTxt.clear();
					// Reset so that getCoursePosition reports no choice until a course from the
					// new list is picked.
					coursePosition = -1;
					langrage = null;
					for(String code:courses){
						coursesTxt.add(Course.getCourse(context, code));
					}
					 adapter2 = new MyAdapter(context, coursesTxt);
					// courseListView is assigned later in this method; clicks can only arrive
					// after the method returns, so it is set by then.
					courseListView.setAdapter(adapter2);
				}
				
				dismissLangsPop();
			}

		});
		langsPopup.setFocusable(true);
		langsPopup.setOutsideTouchable(true);
		langsPopup.update();
		
		
		// Preloads the first language's courses so the course popup has rows before any language
		// is picked. It throws if specialtyCourses is empty or if its first entry has no course
		// list.
		courses = specialtyCourses.get(0).getCourses();
		for(String code:courses){
			coursesTxt.add(Course.getCourse(context, code));
		}
		int mHsize1 = (int)context.getResources().getDimensionPixelSize(R.dimen.common_size_225);
		LinearLayout pop1 = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.reserve_pop_layout, null);
		coursesPopup = new PopupWindow(pop1, mHsize1,ViewGroup.LayoutParams.WRAP_CONTENT);
		courseListView = (ListView)pop1.findViewById(R.id.list_view);
		adapter2 = new MyAdapter(context, coursesTxt);
		courseListView .setAdapter(adapter2);
		courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				String item = (String) adapterView.getAdapter().getItem(position);
				courseTV.setText(item);
				// For example, picking the second row stores 1 here and stores courses.get(1), the
				// code behind the shown text, in langrage.
				coursePosition = position;
				langrage = courses.get(coursePosition);
				dismissCoursesPop();
			}

		});
		coursesPopup.setFocusable(true);
		coursesPopup.setOutsideTouchable(true);
		coursesPopup.update();
		}
	
	
	 // 显示语言pop
	 public void showLangPop(){
		 langsPopup.showAsDropDown(languageTV);
	 }
	 
	 // 显示学科列表pop
	 public void showCoursePop(){
		 coursesPopup.showAsDropDown(courseTV);
	 }
	 /**
	  * The null check is needed because cancel() and dismiss() set both popups to null.
	  */
	 private void dismissLangsPop() {
			if (langsPopup != null && langsPopup.isShowing()) {
				langsPopup.dismiss();
			}
		}

		private void dismissCoursesPop() {
			if (coursesPopup != null && coursesPopup.isShowing()) {
				coursesPopup.dismiss();
			}
		}
	
	/**
	 * Uses cancel() rather than dismiss(), so any cancel listener set on the AlertDialog also
	 * runs; both popups are then dropped.
	 */
	public void cancel(){
		alertDialog.cancel();
		langsPopup = null;
		coursesPopup = null;
	}
	
	public void dismiss(){
		alertDialog.dismiss();
		langsPopup = null;
		coursesPopup = null;
	}
	
	public boolean isShowing(){
		return alertDialog.isShowing();
	}
	
	/**
	 * Backs both popups. It renders each string into a reserve_pop_item row and reuses rows
	 * through a ViewHolder stored as the view tag.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<String> items;

		public MyAdapter(Context context, ArrayList<String> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items == null ? 0 : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// For a position outside the list, convertView is returned unfilled.
			if (position >= 0 && position < items.size()) {
				ViewHolder holder;
				if (null == convertView) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(context).inflate(R.layout.reserve_pop_item, null);
					holder.textView = (TextView) convertView.findViewById(R.id.textview);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.textView.setText(items.get(position));
			}

			return convertView;
		}

		class ViewHolder {
			public TextView textView;
		}

	}

	public int getCoursePosition() {
		return coursePosition;
	}

	/**
	 * Stores the value only; the course label is not changed.
	 */
	public void setCoursePosition(int coursePosition) {
		this.coursePosition = coursePosition;
	}

	public String getLangrage() {
		return langrage;
	}

	public void setLangrage(String langrage) {
		this.langrage = langrage;
	}

}
