/*
 * Shows a course package's chapters as an expandable list whose groups are always kept open, and
 * turns a tapped section into video playback. onCreateView reads the package id from the
 * arguments, sends the detail request and builds the adapter over the shared list. The success
 * callback refills that list, and notifyData re-expands each group. Tapping a section either opens
 * LoginActivity or asks for the video URL and starts PlayVideoActivity. The chapter header opens a
 * popup whose callback reports the chosen chapter.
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
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadalin.education.R;
import com.quadalin.education.activity.LoginActivity;
import com.quadalin.education.activity.PlayVideoActivity;
import com.quadalin.education.adapter.CatalogAdapter;
import com.quadalin.education.base.BaseFragment;
import com.quadalin.education.bean.CatalogBean;
import com.quadalin.education.bean.VideoUrlBean;
import com.quadalin.education.http.Http;
import com.quadalin.education.http.ServerUrl;
import com.quadalin.education.inter.ClickListener;
import com.quadalin.education.utils.ToastUtils;
import com.quadalin.education.utils.Utils;
import com.quadalin.education.view.CharpterPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class CurriculumCatalogFragment extends BaseFragment implements CatalogAdapter.OrderActionListener ,View.OnClickListener,ClickListener{

    private Context context;
    private View view;
    private Bundle bundle;
    String lessonPackId;
    private ExpandableListView lv;
    private CatalogAdapter adapter;
    /**
     * Shared by the adapter, the request callback and both click handlers; indices from the
     * adapter and the popup are looked up in it.
     */
    private List<CatalogBean.DataBean.ChapterListBean> list;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_curriculum_catalog, container, false);
        context = getActivity();

        bundle = getArguments();
        // The arguments must contain "id"; without arguments, bundle is null and this line throws.
        lessonPackId = bundle.getString("id");

        initView();
        // The request is sent before initAdapter creates list and adapter, so the success callback
        // depends on running after onCreateView finishes.
        initData();
        initAdapter();

        return view;
    }

    private LinearLayout ll_chapter;
    private TextView tv_zj;
    private void initView() {
        lv = (ExpandableListView) view.findViewById(R.id.lv);
        ll_chapter = (LinearLayout) view.findViewById(R.id.ll_chapter);

        tv_zj = (TextView)view.findViewById(R.id.tv_zj);


        ll_chapter.setOnClickListener(this);
    }

    private void initAdapter() {
        list = new ArrayList<>();
        adapter = new CatalogAdapter(getActivity(), list);
        adapter.setOrderActionListener(this);
        lv.setAdapter(adapter);

        notifyData();
    }

    private void notifyData() {
        adapter.notifyDataSetChanged();
        // Groups start collapsed after each data change, so every group is expanded again on every
        // refresh.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            lv.expandGroup(i);
        }
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        // "" + value turns a null id into the text "null" rather than leaving the field out.
        params.put("lessonPackId", "" + lessonPackId);
        params.put("userId", "" + Utils.getInstace().getUserId());
        Http.call(context, ServerUrl.getLessonDetail, params, new Http.RequestResult<CatalogBean>() {
            @Override
            public void successfull(String response, int id, CatalogBean bean) {
                list.clear();
                // A missing or empty chapter list leaves list cleared, so the list view shows
                // nothing.
                if(bean.getData() != null && bean.getData().getChapterList() != null && bean.getData().getChapterList().size() > 0){
                    for(CatalogBean.DataBean.ChapterListBean objBean : bean.getData().getChapterList()){
                        list.add(objBean);
                    }
                }
                notifyData();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                ToastUtils.show("" + e);
            }
        }, CatalogBean.class, false, false, true);
    }



    @Override
    public void onButtonClicked(int buttonId, int groupPosition, int childPosition) {//group数，第几个
        switch (buttonId) {
            case R.id.ll_item:
                if(!Utils.getInstace().isLogin(getActivity())){
                    context.startActivity(new Intent(context,LoginActivity.class));
                }else{
                    // groupPosition picks the chapter and childPosition picks the section in it.
                    // The package id comes from that chapter, not from the lessonPackId field.
                    getVideoUrl(list.get(groupPosition).getSectionList().get(childPosition).getId(),list.get(groupPosition).getPackId());
                }
                break;
        }
    }

    private void getVideoUrl(String sectionId,String lessonPackId){
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "" + Utils.getInstace().getUserId());
        params.put("sectionId", "" + sectionId);
        params.put("lessonPackId", "" + lessonPackId);
        Http.call(getActivity(), ServerUrl.getVideoUrl, params, new Http.RequestResult<VideoUrlBean>() {
            @Override
            public void successfull(String response, int id, VideoUrlBean bean) {
                // isAdded guards against a response arriving after the fragment has been detached,
                // where startActivity would throw IllegalStateException.
                if(bean.getData() != null && isAdded()){
                    startActivity(new Intent(getActivity(), PlayVideoActivity.class)
                            .putExtra("url", bean.getData().getUrl())
                            .putExtra("lessonnote", bean.getData().getLessonnote()));
                }
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                Toast.makeText(context, "" + e, Toast.LENGTH_LONG).show();
            }
        }, VideoUrlBean.class, true, false, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_chapter:
                // The popup is built from list, so it opens only after chapters have loaded.
                if(list.size() > 0){
                    showCharpter();
                }else{
                    ToastUtils.show("年级信息异常，请联系管理员。");
                }
                break;
        }
    }

    CharpterPopupWindow charpterPopupWindow;
    private void showCharpter() {
        charpterPopupWindow = new CharpterPopupWindow(context, ll_chapter.getWidth(),list);
        charpterPopupWindow.setClickListener(this);
        View view = charpterPopupWindow.getContentView();
        // The content view is measured before showing so that getMeasuredWidth holds a real value
        // for the offset.
        view.measure(Utils.makeDropDownMeasureSpec(charpterPopupWindow.getWidth()), Utils.makeDropDownMeasureSpec(charpterPopupWindow.getHeight()));
        // The offset is half the width difference; for example, a 300-wide header and 200-wide
        // content give offx 50, which centres the popup under the header.
        int offx = Math.abs(charpterPopupWindow.getContentView().getMeasuredWidth() - ll_chapter.getWidth()) / 2;
        int offy = 0;
        PopupWindowCompat.showAsDropDown(charpterPopupWindow, ll_chapter, offx, offy, Gravity.START | Gravity.LEFT);
    }



    @Override
    public void onClicked(int type, int position) {
        switch (type) {
            // Only type 5 is handled: it shows the chapter name at position and closes the popup.
            // All other types are ignored.
            case 5:
                ToastUtils.show(list.get(position).getChapterName());
                // charpterPopupWindow is assigned in showCharpter, which also registers this
                // callback, so it is set whenever this runs.
                charpterPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }
}
