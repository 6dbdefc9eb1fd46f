/*
 * Checks single rules apart from the screen flow: the request signing helper and MD5, the Alipay
 * order string and its string to sign, that an incomplete SMS code sends no login, and that an
 * unreachable server and a non-JSON page give the same network-error toast. The last test points
 * the app at a server through the education.server system property before each activity is set up.
 */
package com.quadalin.education;

import android.content.Intent;

import com.quadalin.education.AliPay.OrderInfoUtil2_0;
import com.quadalin.education.activity.CodeActivity;
import com.quadalin.education.activity.ContactActivity;
import com.quadalin.education.utils.Md5;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTestBase {

    @Test
    public void requestHashSignsTheSortedParamsAsLowerCaseMd5() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", "13900000001");
        params.put("code", "12");
        // Keys come out sorted and joined with &, so code precedes mobile even though it was put
        // second; "abc" is the standard MD5 test vector.
        assertEquals("code=12&mobile=13900000001", Md5.createSign(params).toString());
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5.md5("abc"));
    }

    @Test
    public void orderStringIsEncodedAndTheStringToSignSortedAndPlain() {
        // The notify URL contains ? and =, which shows whether a step percent-encodes values.
        Map<String, String> map = OrderInfoUtil2_0.buildOrderParamMap("app1", true, "年度会员", "会员", "298.0", "N1", "http://n/x?a=1");
        String toSign = OrderInfoUtil2_0.getToSign(map);
        assertTrue(toSign, toSign.startsWith("app_id=app1&biz_content={"));
        assertTrue(toSign.contains("\"total_amount\":\"298.0\""));
        // The string to sign keeps every value plain, the URL included, and lists the keys in
        // sorted order.
        assertTrue(toSign.contains("&notify_url=http://n/x?a=1&sign_type=RSA2&timestamp="));
        // The order string encodes each value, so the braces of biz_content and the URL's
        // characters appear escaped.
        String order = OrderInfoUtil2_0.buildOrderParam(map, true);
        assertTrue(order.contains("notify_url=http%3A%2F%2Fn%2Fx%3Fa%3D1"));
        assertFalse(order.contains("{"));
    }

    @Test
    public void aShortCodeDoesNotLogIn() {
        CodeActivity code = Robolectric.buildActivity(CodeActivity.class,
                new Intent().putExtra("mobile", "13900000001")).setup().get();
        // Holds until smsCode has a code for the number passed in the intent extra.
        waitFor(() -> smsCode("13900000001") != null);
        // Types the code without its first character, one digit short, into the EditText inside
        // the code view; no login request may follow, and the screen stays open.
        find(code.findViewById(R.id.verify_code_view), android.widget.EditText.class)
                .setText(smsCode("13900000001").substring(1));
        settle();
        assertFalse(serverOutput.toString().contains("user/login"));
        assertFalse(code.isFinishing());
    }

    @Test
    public void anUnreachableServerOrAPageThatIsNotJsonToastsTheNetworkError() throws Exception {
        // Port 1 on the loopback address normally refuses connections, which exercises the
        // connection-failure path.
        System.setProperty("education.server", "http://127.0.0.1:1");
        Robolectric.setupActivity(ContactActivity.class);
        waitFor(() -> ShadowToast.showedToast("网络连接失败，请稍后重试"));
        // Clears the recorded toasts, so the second wait can only be met by a new toast.
        ShadowToast.reset();
        // Port 0 lets the system pick a free port; the page answers 200 with an HTML body, so the
        // failure comes from parsing rather than from the HTTP status.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", ex -> {
            byte[] body = "<html>502 Bad Gateway</html>".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        page.start();
        System.setProperty("education.server", "http://127.0.0.1:" + page.getAddress().getPort());
        Robolectric.setupActivity(ContactActivity.class);
        waitFor(() -> ShadowToast.showedToast("网络连接失败，请稍后重试"));
        page.stop(0);
    }
}
