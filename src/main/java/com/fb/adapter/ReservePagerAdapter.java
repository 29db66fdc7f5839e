/*
 * Shows two pages of reservable time slots, today and tomorrow, each as a three-column grid, and
 * turns taps into reserve, cancel or change requests for an OnReserveListener. The constructor
 * takes both lists from TeachingTeamInfo, and init builds both grids up front; instantiateItem and
 * destroyItem only attach and detach those prebuilt views. A slot with status 0 opens a
 * ReserveDialogUtilNew. A slot with status 1 either shows a toast or, for the student's own
 * booking, opens a CancelReserveDialog through cancelReserve. setOnReserveListener must be called
 * before any dialog is confirmed, because the callbacks use onReserveListener without a null
 * check.
 */
package com.fb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fb.R;
import com.fb.adapter.course.ReserveAdapter;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.ReserveCourse;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.bean.fbcollege.SpecialtyCourse;
import com.fb.bean.fbcollege.TeachingTeamInfo;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.utils.DialogUtil;
import com.fb.view.MyGridView;
import com.fb.view.dialog.CancelReserveDialog;
import com.fb.view.dialog.ReserveDialogUtilNew;

import java.util.ArrayList;
import java.util.List;

public class ReservePagerAdapter extends PagerAdapter {

	private Context mContext;
	
	private RoleInfo m_RoleInfo;
	
	
	/**
	 * These initial lists are replaced in the constructor by the lists held in info.
	 */
	private ArrayList<ReserveCourse>  reserveList_Today = new ArrayList<ReserveCourse>();
	
	private ArrayList<ReserveCourse>  reserveList_Tomorrow = new ArrayList<ReserveCourse>();
	
	private List<View> list;
	
	private ReserveDialogUtilNew reserveDialog;
	private CancelReserveDialog cancelDialog;
	
	private ArrayList<String> showLangs = new ArrayList<String>();
	private ArrayList<String> showCourses =new ArrayList<String>();
		
	private TeachingTeamInfo info;
	
	private OnReserveListener onReserveListener;
	
	public ReservePagerAdapter(Context context, TeachingTeamInfo info) {
		mContext = context;
		this.info = info;
		this.reserveList_Today = info.getTodayList();
		this.reserveList_Tomorrow = info.getTomorrowList();

		init();
	}

	private void init() {
		
		// Supplies the student id and the role passed to the reserve and cancel callbacks.
		m_RoleInfo = new RoleInfo(mContext);
		
		// Must run before any dialog is built, because the reserve dialog reads showLangs.
		initLangCourseText();
		
		ArrayList<ArrayList<ReserveCourse>> slist = new ArrayList<ArrayList<ReserveCourse>>();
		slist.add(reserveList_Today);
		slist.add(reserveList_Tomorrow);
		
		list = new ArrayList<View>();
		
		// Page 0 holds today's slots and page 1 tomorrow's, so getCount returns 2.
		for (int j = 0; j < 2; j++) {

			MyGridView gridView = new MyGridView(mContext);
			ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
			gridView.setLayoutParams(layoutParams);
			gridView.setNumColumns(3);
			gridView.setPadding(20, 0, 20, 0);
			gridView.setHorizontalSpacing(15);
			gridView.setVerticalSpacing(13);
			gridView.setSelector(R.color.transparent);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

			gridView.setHorizontalScrollBarEnabled(false);
			gridView.setVerticalScrollBarEnabled(false);

			gridView.setAdapter(new ReserveAdapter(mContext, slist.get(j)));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Looked up through the grid's own ReserveAdapter, so each page resolves taps
					// against its own day's list.
					final ReserveCourse course = (ReserveCourse) parent.getAdapter().getItem(position);
					
					int status = course.getReserveStatus();
					course.getClickable();
					
					if(course == null || (status == 2 || status == 3))
					{
						return;
					}
					
					if(status == 0)
					{
						// A second reserve dialog is not stacked while one is showing; otherwise a
						// new dialog object is built on every tap.
						if(reserveDialog == null || !reserveDialog.isShowing())
						{
						       reserveDialog = new ReserveDialogUtilNew(mContext);
							   reserveDialog.setLangAndCourse(showLangs, info.getSpecialtyCourses());  //显示的课程和教授的比对
							   // The first language is preselected when the teacher has any.
							   if(!showLangs.isEmpty())
							   {
								   reserveDialog.setLang(showLangs.get(0));
							   }
							   reserveDialog.setOnReserveListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									// A course position of -1 means nothing is selected, so only a
									// toast is shown and the dialog stays open.
									if(reserveDialog.getCoursePosition() == -1)
									{
										DialogUtil.showToast(mContext.getResources().getString(R.string.reserve_no_course), mContext);
									
										
									}
									else
									{
										reserveDialog.cancel();
										  // Sends the student id, the teacher id, the slot's time
										  // segment and date, and the chosen language.
										  String langrage = reserveDialog.getLangrage();
										  onReserveListener.onReserve(m_RoleInfo.getStudentId(), info.getTeacherId(), course.getTimeSeg(), course.getReserveDate(), langrage);
													
									}
									
									
								}
							 });
						 
						 
							reserveDialog.show();
						}
						
					
					}
					else if(status == 1)
					{
						
						 // A slot marked clickable 1 without a positive reserve id only shows the
						 // course_has_rever message.
						 if(course.getClickable() == 1 && course.getReserveId() <= 0 )
						 {
							 showToast(mContext.getString(R.string.course_has_rever));
						 }
						else if(course.isStuSelf())
						 {
						    // Only the student's own booking leads to the cancel/change dialog.
						    cancelReserve(course.getFacePath(), course.getName(), course.getCourseContent(),course.getReserveId(), course.getLevel(), course.getLesson(), course.getIsGu());
						 
						 }
					
					}
				}
			});
			
			

			list.add(gridView);
		}
		
	}
	
	
	public void setOnReserveListener(OnReserveListener onReserveListener) {
		this.onReserveListener = onReserveListener;
	}

	public interface OnReserveListener
	{
		 void onReserve(String stuId,String teacherId,String time,String date,String langrage);
		 void onCancle(int role,String studentId,int reserveId);
		 void onChange(int reserveId,String newLanguage,int isGu);
	}
	
	
	public void cancelReserve(String face,String name,String course,final int reserveId,int level,int lesson,final int isGu) {
		
		// Returns early while a cancel dialog is still visible, so the dialogs don't stack.
		if(cancelDialog != null && cancelDialog.isShowing())
		{
			return;
			
		}
		
		cancelDialog = new CancelReserveDialog(mContext);
		
		cancelDialog.setFace(face);
		cancelDialog.setName(name);
		cancelDialog.setCourse(course, level, lesson);
		cancelDialog.setLangAndCourse(info.getSpecialtyCourses());
		
		cancelDialog.setCancelReserveListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			       //dialog cancel reserve ensure to Listener
				DialogUtil.showPostTips(mContext, mContext.getResources()
						.getString(R.string.join_city_chats_title), mContext
						.getResources().getString(R.string.reserve_cancel_ensure), mContext
						.getResources().getString(R.string.ui_text557), mContext
						.getResources().getString(R.string.ui_text556), new TipsOnClickListener() {
							
							@Override
							public void OnEnsure() {
								  //dialog cancel reserve ensure to Listener
									cancelDialog.dismiss();
									// Cancelling needs a second confirmation; on confirm, the
									// dialog is dismissed and the role, the student id and the
									// reserve id are reported.
									onReserveListener.onCancle(m_RoleInfo.getRole(),m_RoleInfo.getStudentId(),reserveId);
							}
							
							@Override
							public void OnCancle() {
								
								cancelDialog.dismiss();
							}
						});
			}
		});
		
		cancelDialog.setChangeReserveListner(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    //dialog cancel reserve change teacher language to Listener
			 
				cancelDialog.dismiss();
				// The language is read from the dismissed dialog object, which still holds the
				// selection.
				String newLanguage = cancelDialog.getLangrage();
				onReserveListener.onChange(reserveId,newLanguage, isGu);
			}
		});
		
		cancelDialog.show();
		
	}
		
	
	private void initLangCourseText()
	{
		
		
		// Cleared so the lists are rebuilt rather than appended to on repeated calls.
		showLangs.clear();
		showCourses.clear();
		
		//老师支持的语言
		if(info.getLangs() != null)
		{
			ArrayList<String> langs = info.getLangs();
			
			for(String lang : langs)
			{
				// Language codes are converted to display text through Course.getLanguage.
				showLangs.add(Course.getLanguage(mContext, lang));
				
			}
			
		
		}
		
		//老师支持的课程
		if(info.getSpecialtyCourses() != null)
		{
			for(int i=0;i<info.getSpecialtyCourses().size();i++)
			{
				
				SpecialtyCourse course = info.getSpecialtyCourses().get(i);
				ArrayList<String> mCourses = course.getCourses();
				for(String value : mCourses)
				{
					showCourses.add(Course.getCourse(mContext, value));
				}
				
				
				
			}
			
		
		}
		
	
	}

	private void showToast(String str) {
		Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same prebuilt grid is added each time; there is no recycling, because only two pages
		// exist.
		container.addView(list.get(position));
		return list.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(list.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is keyed by its view itself, as instantiateItem returns it.
		return view == object;
	}

}
