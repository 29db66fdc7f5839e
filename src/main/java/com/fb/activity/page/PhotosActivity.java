/*
 * Shows a user's photo posts in a paged list, filled 20 entries at a time from the service's
 * findUserpic call. initAction reads the user id and photo count from the intent. When the user is
 * the logged-in one, it shows the cached album at once. It then asks for page 1, and each scroll
 * to the bottom asks for the next page while pageIndex stays within totalPage. The callback clears
 * the lists on the first page, appends each later page, and adds a closing entry after the last
 * page. albumList and picUrlList are shared with the adapter, which redraws from them on
 * notifyDataSetChanged.
 */
package com.fb.activity.page;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.R;
import com.fb.adapter.PostPhotoListAdapter;
import com.fb.bean.AlbumInfo;
import com.fb.data.UserInfo;
import com.fb.db.DBCommon;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotosActivity extends SwipeBackActivity {
    private Button btnBack;
    private TextView title;
    private ProgressBar progressBar;
    private ListView listview;
    private PostPhotoListAdapter adapter;
    private ListViewOnScrollListener scrollListener = new ListViewOnScrollListener();
    private FreebaoService freebaoService;

    /**
     * Both lists are given to the adapter by reference and are changed in place after that; only
     * loadCache replaces albumList, and it runs before the adapter takes it.
     */
    private ArrayList<AlbumInfo> albumList = new ArrayList<>();
    private ArrayList<String> picUrlList = new ArrayList<>();
    private View nothingTip;
    /**
     * pageIndex names the page asked for or in flight. It is rolled back whenever a request is
     * skipped or fails, so the next scroll asks the same page again. totalPage stays 0 when the
     * count is 0, which blocks paging.
     */
    private int pageIndex = 0;
    private int totalPage = 0;


    /**
     * Set while a findUserpic call is out, so a second scroll can't send an overlapping request.
     */
    private boolean isLoading = false;

    private String userId;
    private int photoCount;
    private boolean isSelf = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_album);
        initView();
        initAction();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title_info);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        btnBack = (Button) findViewById(R.id.button_goback);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.base_slide_remain,
                        R.anim.slide_right_out);
            }
        });

        listview = (ListView) findViewById(R.id.list_view);
        nothingTip = findViewById(R.id.no_content_layout);
    }


    private void initAction() {
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getString("userid");
        // The count comes as a string; a value that isn't a whole number makes Integer.valueOf
        // throw NumberFormatException.
        photoCount = Integer.valueOf(bundle.getString("photocount", "0"));
        title.setText(getString(R.string.text_photos) + "(" + photoCount + ")");

        // Concatenating with an empty string turns the numeric id into a string, so it can be
        // compared with the intent's userid.
        String loginUserId = "" + new UserInfo(this).getUserId();
        isSelf = loginUserId.equals(userId);
        if (isSelf) {
            // Show the cached album of the logged-in user right away
            loadCache();
            fillPics(albumList);
        }

        // Built after loadCache, because loadCache replaces albumList and the adapter must get the
        // list the cache was loaded into.
        adapter = new PostPhotoListAdapter(this, albumList, picUrlList);
        listview.setAdapter(adapter);

        listview.setOnScrollListener(scrollListener);
        // With no photos no service is made; totalPage stays 0, so the scroll listener rolls
        // pageIndex back and never calls requestData.
        if (photoCount == 0) {
            nothingTip.setVisibility(View.VISIBLE);
        } else {
            nothingTip.setVisibility(View.GONE);
            freebaoService = new FreebaoService(getApplicationContext(), mCallback);
            showHintWindow();
            // Pages are numbered from 1. A count above 0 means one page at least, so a first page
            // that fails is asked again on the next scroll to the end.
            pageIndex = 1;
            totalPage = 1;
            requestData();
        }
    }

    /**
     * While a request is out, the call is dropped and the scroll listener's increment is undone,
     * so pageIndex keeps naming the page in flight.
     */
    private void requestData() {
        if (isLoading == false) {
            isLoading = true;
            // page size 20
            freebaoService.findUserpic(userId, "" + pageIndex, "20");
        } else {
            pageIndex--;
        }
    }

    @SuppressWarnings("unchecked")
    IFreebaoCallback mCallback = new IFreebaoCallback() {
        @Override
        public void onUpdateUI(Object... objects) {
        }

        @Override
        public void onSuccess(Object... objects) {
            int methodflag = Integer.valueOf(objects[0].toString());
            switch (methodflag) {
                // result of findUserpic
                case 675: {
                    isLoading = false;
                    hideHintWindow();
                    ArrayList<HashMap<String, Object>> responses = (ArrayList<HashMap<String, Object>>) objects[1];
                    HashMap<String, Object> responeinfo = responses.get(0);
                    ArrayList<AlbumInfo> photoList = (ArrayList<AlbumInfo>) responeinfo.get("childItems");
                    // toPage is the page this response answers; 0 or 1 marks the first page, which
                    // replaces any cached entries instead of being appended to them.
                    int topage = (Integer) responeinfo.get("toPage");
                    totalPage = (Integer) responeinfo.get("totalPage");
                    if (topage == 0 || topage == 1) {
                        albumList.clear();
                        picUrlList.clear();
                        if (isSelf) {
                            insertCache(photoList);
                        }
                    }
                    albumList.addAll(photoList);

                    if (topage == 0 || topage == 1) {
                        // Runs before the closing entry is added, so a first page with no photos
                        // still shows the empty tip.
                        showNoContent();
                    }

                    // On the last page, append a closing entry carrying the join time
                    if (topage == totalPage) {
                        // With totalPage 3, only the response for page 3 gets this entry, and the
                        // scroll listener then stops at pageIndex 3, so the entry is added once.
                        String jointime = responeinfo.get("jointime").toString();
                        AlbumInfo tempinfo = new AlbumInfo();
                        tempinfo.setCreateTime(jointime);
                        tempinfo.setLast(true);
                        albumList.add(tempinfo);
                    }
                    adapter.notifyDataSetChanged();
                    // Only the new page's URLs are added; on the first page picUrlList was cleared
                    // above, so cached URLs are not kept twice.
                    fillPics(photoList);

                    break;
                }

            }
        }

        @Override
        public void onException(Object... objects) {
            isLoading = false;
            // Undoing the increment makes the next scroll to the end ask for the failed page
            // again.
            pageIndex--;
            hideHintWindow();
            showNoContent();
            Toast.makeText(getApplicationContext(), objects[1] + "",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(Object... objects) {
            isLoading = false;
            pageIndex--;
            hideHintWindow();
            showNoContent();
        }
    };

    class ListViewOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(
                AbsListView listview, int state) {
            // Fires when scrolling stops with the last visible row at count minus 2 or beyond. For
            // example, with 21 rows, first visible 15 and 5 children, 15+5+1=21 meets the count,
            // so the next page is asked.
            if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && listview.getFirstVisiblePosition() + listview.getChildCount() + 1 >= PhotosActivity.this.listview.getCount()) {
                // Tries the next page, and takes the increment back when it passes totalPage, so
                // pageIndex never stays above it.
                pageIndex++;
                if (pageIndex <= totalPage) {
                    showHintWindow();
                    requestData();
                } else {
                    pageIndex--;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void hideHintWindow() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showHintWindow() {

        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Splits each entry's comma-separated URLs and skips empty pieces, so "a,,b" adds only a and b.
     * It runs on the main thread, where the list is cleared and the adapter reads it, so the URLs
     * of the cache and of each page go in whole and in order.
     */
    private void fillPics(final ArrayList<AlbumInfo> list) {
        if (list != null && list.size() > 0) {
            for (AlbumInfo tempinfo : list) {
                String picurls = tempinfo.getPicUrls();
                if (picurls != null && !picurls.equals("")) {
                    String[] urls = picurls.split(",");
                    for (String tempurl : urls) {
                        if (!tempurl.equals("")) {
                            picUrlList.add(tempurl);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the adapter's photo view and only leaves the activity when none is
        // open.
        if (adapter.isShowPhotoView()) {
            adapter.closePhotoView();
        } else {
            super.onBackPressed();
        }
    }

    private void loadCache() {
        // Replaces the albumList reference rather than filling it, which is why it must run before
        // the adapter is created.
        albumList = DBCommon.TableAlbum.getSelfAlbumCache(this);
    }

    private void insertCache(final ArrayList<AlbumInfo> list) {
        // Writes the first page on a separate thread, so the database work stays off the main
        // thread. The list given is the page's own list, which this activity only reads
        // afterwards.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBCommon.TableAlbum.insertSelfAlbumCache(PhotosActivity.this, list);
            }
        }).start();
    }

    private void showNoContent() {
        // The closing join-time entry counts as content here, since albumList holds it once the
        // last page has come.
        if (albumList == null || albumList.size() == 0) {
            nothingTip.setVisibility(View.VISIBLE);
        } else {
            nothingTip.setVisibility(View.GONE);
        }

    }
}
