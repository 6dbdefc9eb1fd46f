/*
 * Shows the membership recharge options from the server in a grid and pays for the chosen one
 * through WeChat or Alipay. The id of the chosen option, typeId, is shared state: loading selects
 * the first option and tapping a cell changes it, and both payment requests send it. The WeChat
 * path asks the server for prepay data and passes it to the WeChat SDK as a PayReq. The Alipay
 * path gets order details from the server, builds the order string locally, has the server sign
 * it, then appends the signature and hands the result to AliPay. The screen closes with RESULT_OK
 * only when a Recharge event arrives on RxBus.
 */
package com.quadalin.education.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.quadalin.education.AliPay.AliPay;
import com.quadalin.education.AliPay.OrderInfoUtil2_0;
import com.quadalin.education.R;
import com.quadalin.education.adapter.RechargeAdapter;
import com.quadalin.education.base.BaseActivity;
import com.quadalin.education.bean.AliPrepBean;
import com.quadalin.education.bean.CreateOrderInfoBean;
import com.quadalin.education.bean.RechargeMoneyBean;
import com.quadalin.education.bean.WeChatPrePay;
import com.quadalin.education.http.Http;
import com.quadalin.education.http.ServerUrl;
import com.quadalin.education.rxbus.Recharge;
import com.quadalin.education.rxbus.RxBus;
import com.quadalin.education.utils.ToastUtils;
import com.quadalin.education.utils.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import rx.Subscription;
import rx.functions.Action1;

public class RechargeActivity extends BaseActivity implements RechargeAdapter.ActionListener, View.OnClickListener {

    /**
     * This is the same List instance given to the adapter, so it is changed in place with clear
     * and add. Assigning a new list here would leave the adapter showing the old one.
     */
    private List<RechargeMoneyBean.DataBean> list;
    private RechargeAdapter adapter;
    private GridView gv;

    @Override
    public void setView() {
        setContentView(R.layout.activity_recharge);
        setTitle("会员充值");
    }

    @Override
    public void initView() {
        gv = (GridView) findViewById(R.id.gv);
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_ali).setOnClickListener(this);
        findViewById(R.id.tv_wechat).setOnClickListener(this);
        findViewById(R.id.tv_rule).setOnClickListener(this);
    }

    /**
     * Relies on gv already being assigned by initView, since the adapter is set on it here.
     */
    @Override
    public void init() {
        list = new ArrayList<>();
        adapter = new RechargeAdapter(this, list);
        adapter.setActionListener(this);
        gv.setAdapter(adapter);
        initData();
        // The api created here is the one weChatPay later uses to send the payment request.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Any Recharge event on RxBus sets RESULT_OK and closes this screen. The Subscription is
        // kept so onDestroy can release it; without that the subscriber would keep a reference to
        // the destroyed activity and could still call finish on it.
        subscription = RxBus.getDefault().toObservable(Recharge.class)
                .subscribe(new Action1<Recharge>() {
                    @Override
                    public void call(Recharge recharge) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    public void onButtonClicked(int buttonId, int position) {
        switch (buttonId) {
            case R.id.ll:
                // typeId is read from the tapped item before the flags change, and both payment
                // requests send this id.
                typeId = list.get(position).getId();
                // Exactly one item ends up selected. For example, tapping position 2 of four items
                // sets index 2 to true and indexes 0, 1 and 3 to false, then the grid redraws.
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        list.get(i).setSelected(true);
                    } else {
                        list.get(i).setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }


    /**
     * Assigned in init and unsubscribed in onDestroy without a null check, so onDestroy depends on
     * init having run.
     */
    Subscription subscription;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscription.unsubscribe();
    }

    //微信
    private IWXAPI api;
    /**
     * Set by initData's first item or by a tap. Until then it is null, and "" + typeId sends the
     * text "null".
     */
    private String typeId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ali:
                createOrderInfo();
                break;
            case R.id.tv_rule:
                startActivity(new Intent(this, RechargeRuleActivity.class));
                break;
            case R.id.tv_wechat:
                wxprepay();
                break;
        }
    }

    //载入充值金额数据
    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "" + Utils.getInstace().getUserId());
        Http.call(this, ServerUrl.getMemberTypes, params, new Http.RequestResult<RechargeMoneyBean>() {
            @Override
            public void successfull(String response, int id, RechargeMoneyBean bean) {
                // Clearing first keeps a reload from duplicating items. When data is null or
                // empty, the grid is left empty and typeId is not changed.
                list.clear();
                if (bean.getData() != null && bean.getData().size() > 0) {
                    for (RechargeMoneyBean.DataBean objBean : bean.getData()) {
                        list.add(objBean);
                    }
                    // The first option is selected by default so typeId has a value without a tap.
                    list.get(0).setSelected(true);
                    typeId = list.get(0).getId();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                ToastUtils.show("" + e);
            }
        }, RechargeMoneyBean.class, false, false, false);
    }

    /**
     * 微信接口 获取签名信息
     */
    private void wxprepay() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "" + Utils.getInstace().getUserId());
        // Apart from ctype, which is "0" here and "1" in createOrderInfo, this request sends the
        // same parameters as the Alipay order request.
        params.put("ctype", "0");
        params.put("typeId", "" + typeId);
        Http.call(this, ServerUrl.wxprepay, params, new Http.RequestResult<WeChatPrePay>() {
            @Override
            public void successfull(String response, int id, WeChatPrePay bean) {
                // The SDK call's outcome does not come back to this method. This screen closes
                // only through the RxBus Recharge subscription.
                weChatPay(bean.getData());
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                ToastUtils.show("" + e);
            }
        }, WeChatPrePay.class, true, false, true);
    }

    /**
     * 微信调起来
     */
    private void weChatPay(WeChatPrePay.DataBean dataBean) {
        // Every field comes from the server's wxResult. Appending "" turns each value into a
        // String whatever its type, so a null becomes "null".
        PayReq request = new PayReq();
        request.appId = dataBean.getWxResult().getAppid();
        request.partnerId = dataBean.getWxResult().getPartnerid() + "";
        request.prepayId = dataBean.getWxResult().getPrepayid() + "";
        // packageValue is the only field taken without + "", so getPackageX must already return a
        // String.
        request.packageValue = dataBean.getWxResult().getPackageX();
        request.nonceStr = dataBean.getWxResult().getNoncestr() + "";
        request.timeStamp = dataBean.getWxResult().getTimestamp() + "";
        request.sign = dataBean.getWxResult().getSign() + "";
        api.sendReq(request);
    }


    //支付宝

    /**
     * 获取订单信息(APP支付)
     */
    private void createOrderInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "" + Utils.getInstace().getUserId());
        params.put("ctype", "1");
        params.put("typeId", "" + typeId);
        Http.call(this, ServerUrl.createOrderInfo, params, new Http.RequestResult<CreateOrderInfoBean>() {
            @Override
            public void successfull(String response, int id, CreateOrderInfoBean bean) {
                // Arguments are positional and must follow toMakeAliOrder's order: subject, body,
                // price, order number, notify URL, app id.
                toMakeAliOrder(bean.getData().getSubject(),
                        bean.getData().getBody(),
                        bean.getData().getPrice(),
                        bean.getData().getOrderNo(),
                        bean.getData().getNotify_url(),
                        bean.getData().getApp_id()
                );
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                ToastUtils.show("" + e);
            }
        }, CreateOrderInfoBean.class, true, false, true);
    }

    /**
     * 获取订单加密信息
     */
    private void toMakeAliOrder(String subject, String body, String money, String orderCode, String notify_url, String appid) {
        // The server price is divided by 100 before going into the order. For example, "1990"
        // parses to 1990.0 and gives "19.9". A null or non-numeric price throws here, before any
        // signing request is sent.
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(appid, true, subject, body, (Double.parseDouble(money) / 100) + "", orderCode, notify_url);
        // Both strings come from the same parameter map. orderParam becomes the payload passed to
        // AliPay, and toSign is sent to the server as oriSign to be signed.
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params, true);
        String toSign = OrderInfoUtil2_0.getToSign(params);
        aliSign(orderParam, toSign);
    }

    /**
     * 加密签名
     */
    private void aliSign(String orderInfo, String oriSign) {
        HashMap<String, String> params = new HashMap<>();
        params.put("oriSign", "" + oriSign);
        Http.call(this, ServerUrl.aliprepay, params, new Http.RequestResult<AliPrepBean>() {
            @Override
            public void successfull(String response, int id, AliPrepBean bean) {
                // If encoding fails, sign stays empty and the order ends with "&sign=". UTF-8 is
                // always supported by Java, so that branch does not run in practice.
                String sign = "";
                try {
                    sign = URLEncoder.encode((bean.getData().getSign()), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The URL-encoded signature is appended as the last parameter of the order string
                // that was built before signing.
                String signed = orderInfo + "&sign=" + sign;
                aliPay(signed);
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                ToastUtils.show("" + e);
            }
        }, AliPrepBean.class, true, false, true);
    }

    private void aliPay(String orderInfo) {
        // A new AliPay is made for each payment, bound to this activity.
        AliPay aliPay = new AliPay(this);
        aliPay.pay(orderInfo);
    }


}
