/*
 * Shows a paged list of lesson packs under an image banner, filtered by grade, subject, version
 * and a search box, with every list loaded from the app server through Http.call. Pull-to-refresh
 * resets to page 1 and reloads the banner, the list and the three filter option lists, and it is
 * started once automatically after the view is built. Pull-up loading advances pageNo and appends.
 * The shared fields pageNo, canLoadMore, grade, subject and version decide what getCurriculum asks
 * for, and every path that starts the list over sets pageNo to 1 and canLoadMore to true first:
 * refresh, search, a filter pick, returning from an activity and becoming visible again. Tapping a
 * row either plays a free video directly or runs a server permission check before opening the
 * lesson detail screen.
 */
package com.quadalin.education.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadalin.education.R;
import com.quadalin.education.activity.CurriculumSecActivity;
import com.quadalin.education.activity.PersonalInfoActivity;
import com.quadalin.education.activity.PlayVideoFreeActivity;
import com.quadalin.education.activity.RegisterActivity;
import com.quadalin.education.adapter.CurriculumAdapter;
import com.quadalin.education.base.BaseFragment;
import com.quadalin.education.bean.BannerBean;
import com.quadalin.education.bean.BaseBean;
import com.quadalin.education.bean.CurriculumBean;
import com.quadalin.education.bean.GradesBean;
import com.quadalin.education.bean.SubjectsBean;
import com.quadalin.education.bean.VersionsBean;
import com.quadalin.education.http.Http;
import com.quadalin.education.inter.ClickListener;
import com.quadalin.education.share.SharedPreferencesLogin;
import com.quadalin.education.utils.GlideImageLoader;
import com.quadalin.education.utils.ToastUtils;
import com.quadalin.education.utils.Utils;
import com.quadalin.education.utils.Version;
import com.quadalin.education.utils.ViewHeightUtil;
import com.quadalin.education.view.GradesPopupWindow;
import com.quadalin.education.view.SubjectsPopupWindow;
import com.quadalin.education.view.VersionsPopupWindow;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as the click listener for the three filter bars and the search icon, as the adapter's
 * action listener for list rows, and as the ClickListener through which the popup windows report
 * the picked option.
 */
public class CurriculumFragment extends BaseFragment implements View.OnClickListener, CurriculumAdapter.ActionListener, ClickListener {
    private Context context;
    private View view;
    private ListView lv;
    private CurriculumAdapter adapter;
    /**
     * Backs the adapter and is changed in place followed by notifyDataSetChanged, so this instance
     * must stay the one handed to the adapter in initView.
     */
    private List<CurriculumBean.DataBean> list;

    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Set to false when a page returns fewer than pageSize items and set back to true by every
     * restart path; while false, pulling up only shows a toast.
     */
    private Boolean canLoadMore = true;
    int pageSize = 5;
    /**
     * Starts at 0, but the automatic refresh sets it to 1 before the first list request, so page
     * numbers sent to the server begin at 1.
     */
    int pageNo = 0;

    private Banner banner;
    /**
     * images and titles are filled in the same loop as bannerBeans, so index i in each of the
     * three lists describes the same banner entry.
     */
    private List images = new ArrayList();
    private List titles = new ArrayList();
    private List<BannerBean.DataBean> bannerBeans = new ArrayList<>();

    private RelativeLayout rl_grade;
    private RelativeLayout rl_subject;
    private RelativeLayout rl_version;

    private TextView tv_nj;
    private TextView tv_xk;
    private TextView tv_bb;

    /**
     * Empty strings mean no filter and are sent as they are; grade and subject hold the picked
     * option's id, while version holds its code.
     */
    private String grade = "";
    private String subject = "";
    private String version = "";

    /**
     * Options for the three popups, replaced on each successful load; onClick refuses to open a
     * popup while its list is empty.
     */
    private List<GradesBean.DataBean> gradesBeans = new ArrayList<>();
    private List<SubjectsBean.DataBean> subjectsBeans = new ArrayList<>();
    private List<VersionsBean.DataBean> versionsBeans = new ArrayList<>();

    private EditText edit_search;
    private ImageView img_search;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view field must be set before initView, and initView must run before initPtr and
        // setListener, because both of those use views that initView looks up.
        view = inflater.inflate(R.layout.fragment_curriculum, container, false);
        context = getActivity();
        initView();
        initPtr();
        setListener();
        // checkInfo may start the register or personal-info screen, and that result comes back
        // through onActivityResult; checkVersion posts the installed version to the server.
        checkInfo();
        checkVersion();
        return view;
    }

    private void initView() {
        lv = (ListView) view.findViewById(R.id.lv);
        list = new ArrayList<>();
        // The adapter receives the list field itself, which is why the list is later refreshed by
        // mutating it and not by replacing it.
        adapter = new CurriculumAdapter(context, list);
        adapter.setActionListener(this);
        lv.setAdapter(adapter);

        banner = (Banner) view.findViewById(R.id.banner);

        rl_grade = (RelativeLayout) view.findViewById(R.id.rl_grade);
        rl_subject = (RelativeLayout) view.findViewById(R.id.rl_subject);
        rl_version = (RelativeLayout) view.findViewById(R.id.rl_version);

        tv_nj = (TextView) view.findViewById(R.id.tv_nj);
        tv_xk = (TextView) view.findViewById(R.id.tv_xk);
        tv_bb = (TextView) view.findViewById(R.id.tv_bb);

        edit_search = (EditText) view.findViewById(R.id.edit_search);
        img_search = (ImageView) view.findViewById(R.id.img_search);

    }

    private void setListener() {
        rl_grade.setOnClickListener(this);
        rl_subject.setOnClickListener(this);
        rl_version.setOnClickListener(this);
        img_search.setOnClickListener(this);
    }

    /**
     * Hold the most recently shown popup so onClicked can dismiss it; each stays null until its
     * show method has run once.
     */
    SubjectsPopupWindow subjectsPopupWindow;
    GradesPopupWindow gradesPopupWindow;
    VersionsPopupWindow versionsPopupWindow;

    private void initPtr() {
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        // With setPullToRefresh(false) a refresh starts on release once the pull reaches 0.8 of
        // the header height, and the header stays visible while refreshing.
        mPtrFrame.setResistance(4.0f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                if (canLoadMore) {
                    pageNo++;
                    getCurriculum();
                } else {
                    ToastUtils.show(context, "没有更多数据");
                }
                mPtrFrame.refreshComplete();

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts paging and reloads all five server lists, so filter options
                // picked up from the server are renewed as well.
                pageNo = 1;
                canLoadMore = true;
                initData();
                mPtrFrame.refreshComplete();
            }
        });
        // Posting autoRefresh runs it on the UI thread after onCreateView returns, so the first
        // list load goes through onRefreshBegin with pageNo already 1.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);

    }

    /**
     * The five requests are independent; getSbjects reads the grade field as it is at call time.
     */
    private void initData() {
        getBanner();
        getCurriculum();
        getGrades();
        getSbjects();
        getVersions();
    }

    /**
     * When data arrives non-empty, the three banner lists are replaced. When it is empty or null,
     * the old contents stay. Either way, initBanner runs only while the fragment is still
     * attached.
     */
    void getBanner() {
        HashMap<String, String> params = new HashMap<String, String>();
        Http.call(context, "https://203.0.113.10/app-server/rest/app/loadTurnImgs",
                params,
                new Http.RequestResult<BannerBean>() {
                    @Override
                    public void successfull(String response, int id, BannerBean bean) {
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            images.clear();
                            titles.clear();
                            bannerBeans.clear();
                            for (BannerBean.DataBean dataBean : bean.getData()) {
                                images.add(dataBean.getImg());
                                titles.add(dataBean.getName());
                                bannerBeans.add(dataBean);
                            }
                        }
                        if (isAdded()) initBanner();
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {
                        ToastUtils.show("" + e);
                    }
                },
                BannerBean.class,
                false,
                false,
                false);
    }

    /**
     * Reapplies the whole banner setup and restarts it each time banner data arrives, using the
     * images and titles lists as they stand.
     */
    void initBanner() {
        //设置banner样式
        banner.setBannerStyle(4);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(images);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(titles);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        //设置点击监听器
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });
    }

    /**
     * Builds the request from the shared paging and filter fields, plus the trimmed search text as
     * packName, so the same call serves refresh, load-more, search and filter changes.
     */
    public void getCurriculum() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", "" + Utils.getInstace().getUserId());
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("grade", grade + "");
        params.put("subject", subject + "");
        params.put("version", version + "");
        params.put("packName", edit_search.getText().toString().trim() + "");
        Http.call(context, "https://203.0.113.10/app-server/rest/app/loadLessonPacks",
                params,
                new Http.RequestResult<CurriculumBean>() {
                    @Override
                    public void successfull(String response, int id, CurriculumBean bean) {
                        // The callback can arrive after the fragment is detached, and then the
                        // list and adapter are left untouched.
                        if (!isAdded()) return;
                        // Page 1 clears the list first and other pages append. With pageSize 5,
                        // page 1 returning 5 items keeps canLoadMore true; page 2 returning 2
                        // items appends them and sets it false, so the next pull-up only shows a
                        // toast. An empty page leaves canLoadMore unchanged.
                        if (pageNo == 1) {
                            list.clear();
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                if (bean.getData().size() < pageSize) canLoadMore = false;
                                for (CurriculumBean.DataBean objBean : bean.getData()) {
                                    list.add(objBean);
                                }
                            }
                        } else {
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                if (bean.getData().size() < pageSize) canLoadMore = false;
                                for (CurriculumBean.DataBean objBean : bean.getData()) {
                                    list.add(objBean);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // The ListView height is recomputed from its children after the adapter is
                        // notified, so the new rows are included in the measurement.
                        ViewHeightUtil.getInstance().setListViewHeightBasedOnChildrenNew(lv);
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {
                        ToastUtils.show("" + e);
                    }
                },
                CurriculumBean.class,
                false,
                false,
                false);
    }

    /**
     * Takes no parameters; on success the grade options are replaced, so a repeated load does not
     * duplicate entries.
     */
    private void getGrades() {
        HashMap<String, String> params = new HashMap<String, String>();
        Http.call(context, "https://203.0.113.10/app-server/rest/app/getGrades",
                params,
                new Http.RequestResult<GradesBean>() {
                    @Override
                    public void successfull(String response, int id, GradesBean bean) {
                        gradesBeans.clear();
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            for (GradesBean.DataBean dataBean : bean.getData())
                                gradesBeans.add(dataBean);
                        }
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {
                        ToastUtils.show("" + e);
                    }
                },
                GradesBean.class,
                false,
                false,
                false);
    }

    private void getSbjects() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Sends the current grade under the key getGrades, so the subject options follow the
        // picked grade; with no grade picked, the value is an empty string.
        params.put("getGrades", "" + grade);
        Http.call(context, "https://203.0.113.10/app-server/rest/app/getSbjects",
                params,
                new Http.RequestResult<SubjectsBean>() {
                    @Override
                    public void successfull(String response, int id, SubjectsBean bean) {
                        subjectsBeans.clear();
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            for (SubjectsBean.DataBean dataBean : bean.getData())
                                subjectsBeans.add(dataBean);
                        }
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {
                        ToastUtils.show("" + e);
                    }
                },
                SubjectsBean.class,
                false,
                false,
                false);
    }

    /**
     * Sends no parameters, so the returned versions do not depend on the grade or subject, even
     * though they are reloaded after those picks.
     */
    private void getVersions() {
        HashMap<String, String> params = new HashMap<String, String>();
        Http.call(context, "https://203.0.113.10/app-server/rest/app/getVersions",
                params,
                new Http.RequestResult<VersionsBean>() {
                    @Override
                    public void successfull(String response, int id, VersionsBean bean) {
                        versionsBeans.clear();
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            for (VersionsBean.DataBean dataBean : bean.getData())
                                versionsBeans.add(dataBean);

                        }
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {
                        ToastUtils.show("" + e);
                    }
                },
                VersionsBean.class,
                false,
                false,
                false);
    }

    /**
     * Builds a new popup each time, sized to the bar width and holding the current options, and
     * measures its content to find its real width. The offset is half the width difference: with a
     * 300 px bar, both a 200 px and a 400 px content give 50, and Math.abs makes the shift
     * rightward in both cases.
     */
    private void showGrade() {
        gradesPopupWindow = new GradesPopupWindow(context, rl_grade.getWidth(), gradesBeans);
        gradesPopupWindow.setClickListener(this);
        View contentView = gradesPopupWindow.getContentView();
        contentView.measure(Utils.makeDropDownMeasureSpec(gradesPopupWindow.getWidth()),
                Utils.makeDropDownMeasureSpec(gradesPopupWindow.getHeight()));
        int offset = Math.abs(gradesPopupWindow.getContentView().getMeasuredWidth()
                - rl_grade.getWidth()) / 2;
        PopupWindowCompat.showAsDropDown(gradesPopupWindow, rl_grade, offset, 0, Gravity.START);
    }

    /**
     * Same construction and centring as showGrade, using the subject bar and subject options.
     */
    private void showSubject() {
        subjectsPopupWindow = new SubjectsPopupWindow(context, rl_subject.getWidth(), subjectsBeans);
        subjectsPopupWindow.setClickListener(this);
        View contentView = subjectsPopupWindow.getContentView();
        contentView.measure(Utils.makeDropDownMeasureSpec(subjectsPopupWindow.getWidth()),
                Utils.makeDropDownMeasureSpec(subjectsPopupWindow.getHeight()));
        int offset = Math.abs(subjectsPopupWindow.getContentView().getMeasuredWidth()
                - rl_subject.getWidth()) / 2;
        PopupWindowCompat.showAsDropDown(subjectsPopupWindow, rl_subject, offset, 0, Gravity.START);
    }

    /**
     * Same construction and centring as showGrade, using the version bar and version options.
     */
    private void showVersion() {
        versionsPopupWindow = new VersionsPopupWindow(context, rl_version.getWidth(), versionsBeans);
        versionsPopupWindow.setClickListener(this);
        View contentView = versionsPopupWindow.getContentView();
        contentView.measure(Utils.makeDropDownMeasureSpec(versionsPopupWindow.getWidth()),
                Utils.makeDropDownMeasureSpec(versionsPopupWindow.getHeight()));
        int offset = Math.abs(versionsPopupWindow.getContentView().getMeasuredWidth()
                - rl_version.getWidth()) / 2;
        PopupWindowCompat.showAsDropDown(versionsPopupWindow, rl_version, offset, 0, Gravity.START);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Search clears the visible list at once, then requests page 1 using the current
            // filters and the search text.
            case R.id.img_search:
                pageNo = 1;
                canLoadMore = true;
                list.clear();
                getCurriculum();
                break;
            case R.id.rl_grade:
                // The popup opens only once the options have loaded; otherwise a toast is shown.
                if (gradesBeans.size() > 0) showGrade();
                else ToastUtils.show("年级信息异常，请联系管理员。");
                break;
            case R.id.rl_subject:
                if (subjectsBeans.size() > 0) showSubject();
                else ToastUtils.show("学科信息异常，请联系管理员。");
                break;
            case R.id.rl_version:
                if (versionsBeans.size() > 0) showVersion();
                else ToastUtils.show("版本信息异常，请联系管理员。");
                break;
        }
    }

    @Override
    public void onButtonClicked(int buttonId, int position) {
        // Rows whose type is "-1" open the video player directly, passing the row's video URL and
        // intro as its title, with no permission check.
        if (list.get(position).getType().equals("-1")) {
            startActivity(new Intent(getActivity(), PlayVideoFreeActivity.class).putExtra("url", list.get(position).getVedio()).putExtra("title", list.get(position).getPackIntro()));
            return;
        }
        checkPerssion(position);
    }

    /**
     * The row is read again by position inside the success callback, so the extras come from
     * whatever the list holds at that moment. Success opens the detail screen with request code
     * 100, whose return reloads page 1 through onActivityResult.
     */
    private void checkPerssion(final int position) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("lessonPackId", "" + list.get(position).getId());
        params.put("userId", "" + Utils.getInstace().getUserId());
        Http.call(context, "https://203.0.113.10/app-server/rest/permission/getLessonDetail_check",
                params,
                new Http.RequestResult<BaseBean>() {
                    @Override
                    public void successfull(String response, int id, BaseBean bean) {
                        if (!isAdded()) return;
                        startActivityForResult(new Intent(context, CurriculumSecActivity.class)
                                .putExtra("id", list.get(position).getId())
                                .putExtra("title", list.get(position).getPackName())
                                .putExtra("readcount", list.get(position).getReadcount() + "")
                                .putExtra("reservecount", list.get(position).getReservecount() + "")
                                .putExtra("entranceImgurl", list.get(position).getEntranceImgurl())
                                .putExtra("packIntro", list.get(position).getPackIntro())
                                .putExtra("sectionNum", list.get(position).getSectionNum())
                                .putExtra("teacherImgurl", list.get(position).getTeacherInfo().getTeacherImgurl())
                                .putExtra("teacherName", list.get(position).getTeacherInfo().getTeacherName())
                                .putExtra("teacherDesc", list.get(position).getTeacherInfo().getTeacherDesc())
                                .putExtra("teacherIntro", list.get(position).getTeacherInfo().getTeacherIntro())
                                .putExtra("dzTeacherid", list.get(position).getTeacherInfo().getId())
                                .putExtra("type", list.get(position).getTeacherInfo().getIsReserved() + ""), 100);
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {
                        ToastUtils.show("" + e);
                    }
                },
                BaseBean.class,
                false,
                false,
                true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pageNo = 1;
        canLoadMore = true;
        getCurriculum();
    }

    @Override
    public void onClicked(int type, int position) {
        pageNo = 1;
        canLoadMore = true;
        switch (type) {
            case 0://grade
                // Choosing a grade clears subject and version before getCurriculum runs, so the
                // request already carries the cleared filters. The subject and version options are
                // then reloaded for the new grade.
                grade = "" + gradesBeans.get(position).getId();
                tv_nj.setText("" + gradesBeans.get(position).getName());
                //其他值复位
                subject = "";
                version = "";
                getCurriculum();
                tv_xk.setText("学科");
                tv_bb.setText("版本");
                getSbjects();
                getVersions();

                // Dismisses the popup field that matches the type; it was set when that popup was
                // shown.
                gradesPopupWindow.dismiss();
                break;
            case 1://subject
                // Choosing a subject clears only version, resets its label and reloads the version
                // options.
                subject = "" + subjectsBeans.get(position).getId();
                tv_xk.setText("" + subjectsBeans.get(position).getName());
                //其他键复位
                version = "";
                getCurriculum();
                tv_bb.setText("版本");
                getVersions();

                subjectsPopupWindow.dismiss();
                break;
            case 2://version
                // Version stores the option's code, while grade and subject store ids.
                version = "" + versionsBeans.get(position).getCode();
                tv_bb.setText("" + versionsBeans.get(position).getName());
                getCurriculum();
                versionsPopupWindow.dismiss();
                break;
        }
    }

    /**
     * When the user is logged in and not bound, opens registration with type 1 and request code 2.
     * Otherwise, when profile info is not filled, opens the personal-info screen with request code
     * 1. Returns true only when no screen was started, which includes the logged-out case.
     */
    private boolean checkInfo() {
        if (Utils.getInstace().isLogin(getActivity())) {
            if (SharedPreferencesLogin.getInstance().getLoginBean().getData().getHasbind().equals("0")) {
                startActivityForResult(new Intent(context, RegisterActivity.class)
                        .putExtra("type", 1), 2);
                return false;
            } else if (SharedPreferencesLogin.getInstance().getLoginBean().getData().getHasfillinfo().equals("0")) {
                startActivityForResult(new Intent(context, PersonalInfoActivity.class), 1);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            pageNo = 1;
            canLoadMore = true;
            getCurriculum();
        }
    }

    /**
     * Sends the installed version number to the server; failures are shown as a toast.
     */
    private void checkVersion() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", Version.getLocalVersion(getActivity()) + "");
        Http.call(context, "https://203.0.113.10/app-server/rest/app/checkAppVersion",
                params,
                new Http.RequestResult<BaseBean>() {
                    @Override
                    public void successfull(String response, int id, BaseBean bean) {

                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {
                        ToastUtils.show("" + e);
                    }
                },
                BaseBean.class,
                false,
                false,
                true);
    }
}
