/*
 * Checks both services. Each must be declared in the manifest, since getServiceInfo throws when a
 * component is not found. CodeService counts down a resend timer on the main looper and stops
 * reporting once its callback is null. DemoPushService must be created and started without
 * throwing.
 */
package com.quadalin.education;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.quadalin.education.service.CodeService;
import com.quadalin.education.service.DemoPushService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ServicesTest extends AppTestBase {

    private void declared(Class<?> service) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getPackageManager().getServiceInfo(new ComponentName(app, service), 0);
    }

    /**
     * Advances the main looper's clock by the given time and runs the tasks due in that span,
     * without real waiting.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void codeServiceCountsDownUntilItsCallbackIsNull() throws Exception {
        declared(CodeService.class);
        CodeService s = ((CodeService.CodeBinder) Robolectric.buildService(CodeService.class).create().get()
                .onBind(new Intent())).getService();
        List<String> heard = new ArrayList<>();
        s.setCallback((type, status, content) -> heard.add(type + " " + status + " " + content));
        s.getVerificationCodeAction();
        idle(1);
        // After one second: type 0, not enabled, 59 seconds left; after 60 seconds in all: type 1,
        // enabled, send label.
        assertEquals("0 false 59秒后重新获取", heard.get(heard.size() - 1));
        idle(59);
        assertEquals("1 true 发送验证码", heard.get(heard.size() - 1));
        s.getVerificationCodeAction();
        idle(1);
        int n = heard.size();
        // After a restart, a null callback means no further entries during a full minute.
        s.setCallback(null);
        idle(60);
        assertEquals(n, heard.size());
    }

    @Test
    public void demoPushServiceStartsOnItsBase() throws Exception {
        declared(DemoPushService.class);
        Robolectric.buildService(DemoPushService.class).create().startCommand(0, 1);
    }
}
