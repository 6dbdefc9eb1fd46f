/*
 * Shows a paged list of lesson packs for the teacher id passed in the launching intent, driven by
 * pull-to-refresh and pull-up load-more gestures. init reads the "id" extra and sets up the pull
 * frame, which starts a refresh by itself 100 ms later. Refresh resets pageNo to 1 and load-more
 * increments it, and both call getCurriculum, which replaces or extends the list shared with
 * CurriculumAdapter. A row tap comes back from the adapter through onButtonClicked. checkPerssion
 * then requests that pack's detail and, on success, opens CurriculumSecActivity with the row's
 * fields as extras.
 */
package com.quadalin.education.activity;

import android.content.Intent;
import android.widget.ListView;

import com.quadalin.education.R;
import com.quadalin.education.adapter.CurriculumAdapter;
import com.quadalin.education.base.BaseActivity;
import com.quadalin.education.bean.CatalogBean;
import com.quadalin.education.bean.CurriculumBean;
import com.quadalin.education.http.Http;
import com.quadalin.education.http.ServerUrl;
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

public class TeacherLessonsActivity extends BaseActivity implements CurriculumAdapter.ActionListener {
    private ListView lv;
    private List<CurriculumBean.DataBean> list;
    private CurriculumAdapter adapter;
    private String teacherId;
    /**
     * 下拉刷新
     */
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * 是否可以加载更多, true为可以, false则不可以
     */
    private Boolean canLoadMore = true;
    /**
     * Rows requested per page, and also the end-of-data threshold: a page shorter than this turns
     * off further loading.
     */
    int pageSize = 5;
    /**
     * One-based page number sent with each request; load-more raises it before the call and a
     * failed call lowers it again.
     */
    int pageNo = 1;
    /**
     * grade, subject and version are sent as empty filters; nothing in this class assigns them.
     */
    private String grade = "";
    private String subject = "";
    private String version = "";

    @Override
    public void setView() {
        setContentView(R.layout.activity_teacher_lessons);
        setTitle("课程列表");
    }

    @Override
    public void initView() {
        lv = (ListView) findViewById(R.id.lv);
        list = new ArrayList<CurriculumBean.DataBean>();
        // The adapter keeps this same list instance, so getCurriculum changes rows in place and
        // then calls notifyDataSetChanged.
        adapter = new CurriculumAdapter(this, list);
        adapter.setActionListener(this);
        lv.setAdapter(adapter);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void init() {
        // The teacher id read here is later sent to the server under the key teacherName.
        teacherId = getIntent().getStringExtra("id");
        initPtr();//下拉刷新加载
    }

    /**
     * 下拉刷新加载
     */
    private void initPtr() {
        // Uses findViewById, so the layout from setView must already be set.
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        // 阻尼系数, 越大, 感觉下拉时越吃力
        mPtrFrame.setResistance(4.0f);
        // 触发刷新时移动的位置比例, 相对头部高度
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
        // 松开刷新后头部回弹时间
        mPtrFrame.setDurationToClose(200);
        // 刷新完成后头部收起时间
        mPtrFrame.setDurationToCloseHeader(1000);
        // 下拉过程中不触发刷新, 松开后才刷新
        mPtrFrame.setPullToRefresh(false);
        // 刷新时保持头部显示
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

            /**
             * 加载更多
             */
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // canLoadMore is false once a page has come back shorter than pageSize, so the
                // gesture then only shows a toast.
                if (canLoadMore) {
                    pageNo = pageNo + 1;
                    getCurriculum();
                } else {
                    ToastUtils.show(TeacherLessonsActivity.this, "没有更多数据");
                }
                // The header is closed as soon as the request is sent, not when its response
                // arrives.
                mPtrFrame.refreshComplete();
            }

            /**
             * 下拉刷新
             */
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting both fields lets a refresh after reaching the end page forward again
                // from the first page.
                pageNo = 1;
                canLoadMore = true;
                getCurriculum();
                mPtrFrame.refreshComplete();
            }
        });
        // The delayed autoRefresh triggers onRefreshBegin, which issues the first page request
        // without any user gesture.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    /**
     * 获取课程列表数据
     */
    public void getCurriculum() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        params.put("grade", "" + grade);
        params.put("subject", "" + subject);
        params.put("version", "" + version);
        params.put("packName", "");
        params.put("teacherName", teacherId);
        params.put("userId", "" + Utils.getInstace().getUserId());
        Http.call(TeacherLessonsActivity.this, ServerUrl.getLessons, params, new Http.RequestResult<CurriculumBean>() {
            @Override
            public void successfull(String response, int id, CurriculumBean bean) {
                // Page 1 clears the list before adding, so a refresh replaces the rows instead of
                // appending; a null or empty first page leaves the list empty.
                if (pageNo == 1) {
                    list.clear();
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        // For example, 3 rows with pageSize 5 marks the last page. Exactly 5 rows
                        // keeps loading enabled, so the next request may return nothing.
                        if (bean.getData().size() < pageSize)
                            canLoadMore = false;
                        for (CurriculumBean.DataBean objBean : bean.getData()) {
                            list.add(objBean);
                        }
                    }
                } else {
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        if (bean.getData().size() < pageSize)
                            canLoadMore = false;
                        for (CurriculumBean.DataBean objBean : bean.getData()) {
                            list.add(objBean);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                ViewHeightUtil.getInstance().setListViewHeightBasedOnChildrenNew(lv);
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                // Rolls back the increment made by load-more so the next pull asks for the same
                // page again; page 1 is never lowered.
                if (pageNo > 1) pageNo = pageNo - 1;
                ToastUtils.show("" + e);
            }
        }, CurriculumBean.class, false, false, false);

    }

    @Override
    public void onButtonClicked(int buttonId, int position) {
        // The view id is ignored; only the row position chooses the pack.
        checkPerssion(position);
    }

    /**
     * 校验阅读权限
     */
    private void checkPerssion(final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("lessonPackId", "" + list.get(position).getId());
        params.put("userId", "" + Utils.getInstace().getUserId());
        Http.call(TeacherLessonsActivity.this, ServerUrl.getLessonDetail, params, new Http.RequestResult<CatalogBean>() {
            @Override
            public void successfull(String response, int id, CatalogBean bean) {
                    // The row is looked up by position when the response arrives, so it reads
                    // whatever list holds at that time.
                    startActivity(new Intent(TeacherLessonsActivity.this, CurriculumSecActivity.class)
                            .putExtra("id", list.get(position).getId())
                            .putExtra("title", list.get(position).getPackName())
                            .putExtra("readcount", list.get(position).getReadcount() + "")
                            .putExtra("reservecount", list.get(position).getReservecount() + "")
                            .putExtra("entranceImgurl", list.get(position).getEntranceImgurl())
                            .putExtra("packIntro", list.get(position).getPackIntro())
                            .putExtra("sectionNum", list.get(position).getSectionNum())
                            .putExtra("teacherImgurl", list.get(position).getTeacherInfo().getTeacherImgurl())//老师图片
                            .putExtra("teacherName", list.get(position).getTeacherInfo().getTeacherName())//老师名字
                            .putExtra("teacherDesc", list.get(position).getTeacherInfo().getTeacherDesc())//老师描述
                            .putExtra("teacherIntro", list.get(position).getTeacherInfo().getTeacherIntro())//老师简介
                            .putExtra("dzTeacherid", list.get(position).getTeacherInfo().getId())//老师id
                            .putExtra("type", list.get(position).getTeacherInfo().getIsReserved() + "")//是否已订阅
                    );
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                ToastUtils.show("" + e);
            }
        }, CatalogBean.class, false, false, true);
    }
}
