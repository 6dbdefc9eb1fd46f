/*
 * Shows the user's viewing history as a pull-to-refresh list with load-more paging. Pulling down
 * resets to page 1 and reloads; pulling up advances pageNo and appends the next page. Each
 * response fills the shared list that the adapter reads, and a short page turns canLoadMore off.
 * Tapping an item's button fetches that section's video URL and opens PlayVideoActivity.
 */
package com.quadalin.education.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.quadalin.education.R;
import com.quadalin.education.adapter.BrowseHistoryAdapter;
import com.quadalin.education.base.BaseActivity;
import com.quadalin.education.bean.HistoryBean;
import com.quadalin.education.bean.VideoUrlBean;
import com.quadalin.education.http.Http;
import com.quadalin.education.utils.ToastUtils;
import com.quadalin.education.utils.Utils;
import com.quadalin.education.utils.ViewHeightUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class BrowseHistoryActivity extends BaseActivity implements View.OnClickListener, BrowseHistoryAdapter.ActionListener {

    private ListView lv;
    private List<HistoryBean.DataBean> list;
    private BrowseHistoryAdapter adapter;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Cleared once a page comes back shorter than pageSize; reset to true only by a refresh.
     */
    private Boolean canLoadMore = true;
    /**
     * Page size sent to the server and also the threshold for detecting the last page.
     */
    int pageSize = 5;
    /**
     * 1-based page index; refresh sets it to 1, load-more increments it before the request.
     */
    int pageNo = 1;

    @Override
    public void setView() {
        setContentView(R.layout.activity_browse_history);
        setTitle("浏览历史");
    }

    @Override
    public void initView() {
        lv = (ListView) findViewById(R.id.lv);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void init() {
        list = new ArrayList<>();
        adapter = new BrowseHistoryAdapter(this, list);
        adapter.setActionListener(this);
        lv.setAdapter(adapter);
        initPtr();
    }

    @Override
    public void onClick(View v) {

    }


    private void initPtr() {
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);

        mPtrFrame.setResistance(4.0f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With false, a refresh fires only when the pull is released, not while still dragging.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // When paging is exhausted, no request is sent and only a toast is shown.
                if (canLoadMore) {
                    pageNo++;
                    initData();
                } else {
                    ToastUtils.show(BrowseHistoryActivity.this, "没有更多数据");
                }
                // Called straight after initData returns rather than from the request callbacks,
                // so the header closes without waiting for the response.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                canLoadMore = true;
                initData();
                mPtrFrame.refreshComplete();
            }
        });
        // Triggers the first load shortly after setup, running onRefreshBegin as if the user had
        // pulled down.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "" + Utils.getInstace().getUserId());
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        Http.call(this, "https://203.0.113.1/cyms/rest/permission/findViewHisList", params, new Http.RequestResult<HistoryBean>() {
            @Override
            public void successfull(String json, int id, HistoryBean bean) {
                // Page 1 replaces the list contents; later pages are appended to what is already
                // shown.
                if (pageNo == 1) {
                    list.clear();
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        // A page shorter than pageSize is treated as the last, e.g. with pageSize
                        // 5 a page of 3 items stops further loading.
                        if (bean.getData().size() < pageSize) {
                            canLoadMore = false;
                        }
                        for (HistoryBean.DataBean objBean : bean.getData()) {
                            list.add(objBean);
                        }
                    }
                } else {
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        if (bean.getData().size() < pageSize) {
                            canLoadMore = false;
                        }
                        for (HistoryBean.DataBean objBean : bean.getData()) {
                            list.add(objBean);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Recomputes the ListView height from its children after each data change.
                ViewHeightUtil.getInstance().setListViewHeightBasedOnChildrenNew(lv);
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                // Undoes the increment made in onLoadMoreBegin so the same page is requested again
                // next time; page 1 is left as is.
                if (pageNo > 1) pageNo--;
                ToastUtils.show("" + e);
            }
        }, HistoryBean.class, false, false, true);

    }

    @Override
    public void onButtonClicked(int buttonId, int position) {
        // position indexes the same list the adapter displays, so it selects the tapped history
        // entry.
        getVideoUrl(list.get(position).getSectionId(), list.get(position).getPackId());
    }

    private void getVideoUrl(String sectionId, String lessonPackId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "" + Utils.getInstace().getUserId());
        params.put("sectionId", "" + sectionId);
        params.put("lessonPackId", "" + lessonPackId);
        Http.call(this, "https://203.0.113.1/cyms/rest/permission/getVideoUrl", params, new Http.RequestResult<VideoUrlBean>() {
            @Override
            public void successfull(String json, int id, VideoUrlBean bean) {
                // Opens the player only when the response has data, passing its URL and lesson
                // note as extras.
                if (bean.getData() != null) {
                                startActivity(new Intent(BrowseHistoryActivity.this, PlayVideoActivity.class).putExtra("url",bean.getData().getUrl()).putExtra("lessonnote",bean.getData().getLessonnote()));


                }
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                Toast.makeText(BrowseHistoryActivity.this, "" + e, Toast.LENGTH_LONG).show();
            }
        }, VideoUrlBean.class, true, false, true);
    }

}
