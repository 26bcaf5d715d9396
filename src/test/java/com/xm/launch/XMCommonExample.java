/*
 * Runnable example with no assertions: its printed lines are the result. It starts XMCommonManager
 * with a type id, a qid and an organization. It prints getSmDeviceId before and after
 * userAgreePrivacyPolicy. It then shows both outcomes of GuardAidlStub.asInterface: the same stub
 * in-process, and a proxy for a binder with no local interface. The calls must stay in this order,
 * because XMCommonManagerTest expects no device id until the privacy agreement.
 */
package com.xm.launch;

import android.app.Application;
import android.os.IInterface;

import com.xm.keeplive.aidl.GuardAidl;
import com.xm.xmcommon.XMCommonConfig;
import com.xm.xmcommon.XMCommonManager;
import com.xm.xmcommon.interfaces.config.ShuMeiParamConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Example: the host's part of the common SDK and the GuardAidl binder; prints what came back. */
@RunWith(RobolectricTestRunner.class)
public class XMCommonExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        XMCommonManager manager = XMCommonManager.getInstance();
        // init must come before userAgreePrivacyPolicy. The organization given to
        // ShuMeiParamConfig has to be non-blank, or getSmDeviceId stays null even after the
        // agreement.
        manager.init(app, new XMCommonConfig.Builder().setAppTypeId("100").setAppQid("qid01")
                .setShuMeiParamConfig(new ShuMeiParamConfig("example-org")).build());
        System.out.println("ShuMei device id before privacy agreement: " + manager.getSmDeviceId());
        manager.userAgreePrivacyPolicy(app);
        System.out.println("ShuMei device id after privacy agreement:  " + manager.getSmDeviceId());

        GuardAidl.GuardAidlStub service = new GuardAidl.GuardAidlStub() {
            @Override
            public void wakeUp() {
                System.out.println("GuardAidl service: wakeUp received");
            }
        };
        // A stub that answers queryLocalInterface comes back unchanged, so local == service and
        // wakeUp runs as a plain method call.
        GuardAidl local = GuardAidl.GuardAidlStub.asInterface(service);
        System.out.println("in-process: " + (local == service ? "local stub" : local));
        local.wakeUp();
        // A binder without a local interface, as a service in another process gives it.
        GuardAidl.GuardAidlStub remote = new GuardAidl.GuardAidlStub() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            public void wakeUp() {
                System.out.println("GuardAidl service: wakeUp received through transact");
            }
        };
        // Because queryLocalInterface answers null, asInterface wraps the binder in a proxy class,
        // whose simple name is printed. proxy.wakeUp then reaches the anonymous stub through
        // transact.
        GuardAidl proxy = GuardAidl.GuardAidlStub.asInterface(remote);
        System.out.println("cross-process: " + proxy.getClass().getSimpleName());
        proxy.wakeUp();
    }
}
