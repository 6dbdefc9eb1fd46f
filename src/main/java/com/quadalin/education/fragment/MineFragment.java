/*
 * Builds the profile tab: it shows the signed-in user's name, avatar, sex icon, membership and
 * subscription count, and routes taps to account screens. Whenever the fragment is created, shown
 * again, or any launched screen returns, it either fetches user info through Http.call and fills
 * the views in setData, or puts placeholders back with reset when nobody is logged in. setData
 * also copies the bind and info-filled flags into the stored login bean. checkInfo reads those
 * flags together with the static Status flags, so the bind-phone prompt and then the fill-info
 * prompt each open only while their Status flag is still true.
 */
package com.quadalin.education.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadalin.education.R;
import com.quadalin.education.activity.AboutUsActivity;
import com.quadalin.education.activity.BrowseHistoryActivity;
import com.quadalin.education.activity.ContactActivity;
import com.quadalin.education.activity.LoginActivity;
import com.quadalin.education.activity.PersonalInfoActivity;
import com.quadalin.education.activity.RechargeActivity;
import com.quadalin.education.activity.RegisterActivity;
import com.quadalin.education.activity.SubscribeActivity;
import com.quadalin.education.base.BaseFragment;
import com.quadalin.education.bean.BaseBean;
import com.quadalin.education.bean.LoginBean;
import com.quadalin.education.bean.PersonalInfoBean;
import com.quadalin.education.http.Http;
import com.quadalin.education.http.ServerUrl;
import com.quadalin.education.share.SharedPreferencesLogin;
import com.quadalin.education.utils.GlideCircleTransform;
import com.quadalin.education.utils.Status;
import com.quadalin.education.utils.ToastUtils;
import com.quadalin.education.utils.Utils;

import java.util.HashMap;

import okhttp3.Call;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private ImageView image;
    private TextView tv_name, tv_subscirbe, tv_intro;
    /**
     * The host activity, captured in onCreateView; intents, resources and Glide all use it, so it
     * must be set before any other method runs.
     */
    private Context context;
    private ImageView img_sex;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        context = getActivity();
        initView();
        setListener();
        if (Utils.getInstace().isLogin(getActivity())) {
            initData();
        } else {
            reset();
        }
        // On creation after login this may at once launch the bind-phone or personal-info screen,
        // based on the stored flags, before the fetch in initData has returned.
        checkInfo();
        return view;
    }

    /**
     * Default look for a logged-out user: male default avatar, placeholder name, ordinary-member
     * label and zero subscriptions; the sex icon is left as it was.
     */
    private void reset() {
        image.setImageDrawable(context.getResources().getDrawable(R.drawable.img_nan));
        tv_name.setText("姓名");
        tv_intro.setText("普通会员");
        tv_subscirbe.setText("订阅:0");
    }

    private void initView() {
        image = view.findViewById(R.id.image);
        img_sex = view.findViewById(R.id.img_sex);
        tv_name = view.findViewById(R.id.tv_name);
        tv_intro = view.findViewById(R.id.tv_intro);
        tv_subscirbe = view.findViewById(R.id.tv_subscirbe);
    }

    private void setListener() {
        view.findViewById(R.id.tv_history).setOnClickListener(this);
        tv_subscirbe.setOnClickListener(this);
        view.findViewById(R.id.tv_recharge).setOnClickListener(this);
        view.findViewById(R.id.rl).setOnClickListener(this);
        view.findViewById(R.id.tv_bind).setOnClickListener(this);
        view.findViewById(R.id.tv_contact).setOnClickListener(this);
        view.findViewById(R.id.tv_about).setOnClickListener(this);
    }

    /**
     * Every entry except contact and about needs login; a logged-out tap opens LoginActivity with
     * request code 100 instead. Request codes used are 100 for login, 101 for subscriptions, 1 for
     * personal info, 2 for phone binding and 102 for recharge.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_subscirbe:
                if (!Utils.getInstace().isLogin(context)) {
                    startActivityForResult(new Intent(context, LoginActivity.class),100);
                } else {
                    startActivityForResult(new Intent(context, SubscribeActivity.class),101);
                }
                break;
            case R.id.tv_history:
                if (!Utils.getInstace().isLogin(context)) {
                    startActivityForResult(new Intent(context, LoginActivity.class),100);
                } else {
                    startActivity(new Intent(context, BrowseHistoryActivity.class));
                }
                break;
            case R.id.rl:
                if (!Utils.getInstace().isLogin(context)) {
                    startActivityForResult(new Intent(context, LoginActivity.class),100);
                } else {
                    startActivityForResult(new Intent(context, PersonalInfoActivity.class),1);
                }
                break;
            case R.id.tv_recharge://充值
                if (!Utils.getInstace().isLogin(context)) {
                    startActivityForResult(new Intent(context, LoginActivity.class),100);
                } else {
                    // Recharge is not opened directly: checkCharge first asks the server and opens
                    // RechargeActivity only on a status "0" reply.
                    checkCharge();
                }
                break;
            case R.id.tv_bind:
                if (!Utils.getInstace().isLogin(context)) {
                    startActivityForResult(new Intent(context, LoginActivity.class),100);
                } else {
                    // Reads the hasbind flag from the stored login bean, which setData refreshes
                    // after each profile fetch; "0" opens RegisterActivity with extra type 1, and
                    // any other value only shows a toast.
                    if (SharedPreferencesLogin.getInstance().getLoginBean().getData().getHasbind().equals("0"))
                        startActivityForResult(new Intent(context, RegisterActivity.class).putExtra("type", 1),2);
                    else
                        ToastUtils.show("您已绑定过手机。");
                }
                break;
            case R.id.tv_contact:
                startActivity(new Intent(context, ContactActivity.class));
                break;
            case R.id.tv_about:
                startActivity(new Intent(context, AboutUsActivity.class));
                break;
        }
    }

    /**
     * Request and result codes are ignored: any returning screen triggers a fresh profile fetch,
     * or a reset if the user is no longer logged in.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Utils.getInstace().isLogin(getActivity())) {
            initData();
        } else {
            reset();
        }
    }

    private void initData() {
        //请求个人信息
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", Utils.getInstace().getUserId() + "");
        // The last three flags mean no progress dialog, no success toast, and userId/ssid headers
        // added. isAdded stops view updates if the fragment was detached while the request was in
        // flight.
        Http.call(getActivity(), ServerUrl.findUserInfo, params, new Http.RequestResult<PersonalInfoBean>() {
                    @Override
                    public void successfull(String response, int id, PersonalInfoBean bean) {
                        if (bean.getData() != null && isAdded()) {
                            setData(bean.getData());
                        }
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {
                        // Also reached when the reply isn't valid JSON; Http.call has already
                        // shown a network-error toast, so the exception text appears as a second
                        // toast.
                        ToastUtils.show(e + "");
                    }
                }, PersonalInfoBean.class, false,
                false, true);
    }

    /**
     * A sex value of 1 selects the male icon and default avatar; any other value selects the
     * female ones.
     */
    private void setData(PersonalInfoBean.DataBean info) {
        if (info.getNickName() != null) {
            tv_name.setText(info.getNickName());
        }
        if (info.getSex() == 1) {
            img_sex.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_nan));
        } else {
            img_sex.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_nv));
        }
        // An empty head-image URL falls back to the sex-based default; otherwise Glide loads it
        // center-cropped into a circle, showing the male default while loading or on error.
        if (info.getHeadImg().isEmpty()) {
            if (info.getSex() == 1) {
                image.setImageDrawable(context.getResources().getDrawable(R.drawable.img_nan));
            } else {
                image.setImageDrawable(context.getResources().getDrawable(R.drawable.img_nv));
            }
        } else {
            Glide.with(context).load(info.getHeadImg()).centerCrop().transform(new GlideCircleTransform(context)).placeholder(R.drawable.img_nan).error(R.drawable.img_nan).into(image);
        }

        tv_subscirbe.setText("订阅：" + info.getReverseCount());
        // Membership is kept globally as a string, so member 0 becomes "0" and the label reads
        // ordinary member; any non-zero value shows the expiry date instead.
        Status.member = "" + info.getMember();
        if (info.getMember() == 0) {
            tv_intro.setText("普通会员");
        } else {
            tv_intro.setText("会员到期时间：" + info.getExpireDateStr());
        }

        // Saves the server's latest bind and info-filled flags into the stored login bean, so the
        // bind button and checkInfo decide on fresh values.
        LoginBean bean = SharedPreferencesLogin.getInstance().getLoginBean();
        bean.getData().setHasbind(info.getHasbind());
        bean.getData().setHasfillinfo(info.getHasfillinfo());
        SharedPreferencesLogin.getInstance().setLoginBean(bean);
        checkInfo();
    }

    /**
     * The dialog flag is true, so a BaseActivity host shows a progress dialog during the check. A
     * non-"0" status never reaches successfull, which leaves Http.call's toast of the server
     * message as the only feedback.
     */
    private void checkCharge() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", Utils.getInstace().getUserId() + "");
        Http.call(getActivity(), ServerUrl.checkCharge, params, new Http.RequestResult<BaseBean>() {
                    @Override
                    public void successfull(String response, int id, BaseBean bean) {
                        if (!isAdded()) return;
                        startActivityForResult(new Intent(context, RechargeActivity.class), 102);
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {
                        ToastUtils.show(e + "");
                    }
                }, BaseBean.class, true,
                false, true);
    }

    /**
     * Returns false when it has just launched a screen, true otherwise. Each Status flag is
     * cleared before its check, so a prompt is not tried again even if the user backs out. If the
     * bind prompt opens, the info check is skipped and runs on a later call, for example after
     * setData.
     */
    private boolean checkInfo() {
        if (Utils.getInstace().isLogin(getActivity())) {
            if (Status.firstCheckPhone) {
                Status.firstCheckPhone = false;
                if (SharedPreferencesLogin.getInstance().getLoginBean().getData().getHasbind().equals("0")) {
                    startActivityForResult(new Intent(context, RegisterActivity.class).putExtra("type", 1), 2);
                    return false;
                }
            }
            if (Status.firstCheckInfo) {
                Status.firstCheckInfo = false;
                if (SharedPreferencesLogin.getInstance().getLoginBean().getData().getHasfillinfo().equals("0")) {
                    startActivityForResult(new Intent(context, PersonalInfoActivity.class), 1);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Re-showing the tab through a fragment transaction doesn't repeat onCreateView, so the
     * profile is reloaded here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (Utils.getInstace().isLogin(getActivity())) {
                initData();
            } else {
                reset();
            }
        }
    }
}
