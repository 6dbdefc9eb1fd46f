/*
 * Shows a subject list in a focusable popup of the given width, sized to its content and dismissed
 * by outside touches, and hands row taps to a ClickListener with type 1. The constructor inflates
 * the layout and keeps the list. init then builds the adapter and registers this window as its
 * action listener, so a tap travels from the adapter through onButtonClicked to clickListener.
 */
package com.quadalin.education.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quadalin.education.R;
import com.quadalin.education.adapter.PopupSubjectssAdapter;
import com.quadalin.education.bean.SubjectsBean;
import com.quadalin.education.inter.ClickListener;

import java.util.List;

/**
 * 科目列表
 * */
public class SubjectsPopupWindow extends PopupWindow implements PopupSubjectssAdapter.ActionListener{
	private Context thisContext;
	private ListView lv;
	private PopupSubjectssAdapter adapter;
	List<SubjectsBean.DataBean> list;
	ClickListener clickListener;
	public SubjectsPopupWindow(Context context,int width,List<SubjectsBean.DataBean> list) {
		super(context);
		this.thisContext=context;
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setWidth(width);
		setOutsideTouchable(true);
		setFocusable(true);
		// Dismissal by touching outside depends on a background drawable; a transparent one
		// changes nothing visible.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = LayoutInflater.from(context).inflate(R.layout.popup_curriculum, null, false);
		lv=(ListView)view.findViewById(R.id.lv);
		this.setContentView(view);
		this.list=list;
		// Called after lv and list are assigned, because init builds the adapter from list and
		// sets it on lv.
		init();
	}
	private void init(){
		adapter = new PopupSubjectssAdapter(thisContext,list);
		adapter.setActionListener(this);
		lv.setAdapter(adapter);
	}
	public void setClickListener(ClickListener clickListener){
		this.clickListener=clickListener;
	}
	@Override
	public void onButtonClicked(int buttonId, int position) {
		switch (buttonId){
			case R.id.ll_item:
				// Type 1 tells the receiver the tap came from the subject list; setClickListener
				// must have been called first.
				clickListener.onClicked(1,position);
				break;
		}
	}
}
