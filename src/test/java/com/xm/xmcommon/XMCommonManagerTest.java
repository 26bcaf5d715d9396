/*
 * Tests XMCommonManager: the argument checks in init, the privacy gate on getSmDeviceId, a
 * host-link fetch when an activity starts, and invite info kept until login. The manager is a
 * singleton, so setUp resets its private mShuMeiHasInit flag by reflection and clears XMGlobal's
 * privacy flag. Each test then starts from a manager whose Sm part has not started and a user who
 * has not agreed to the privacy policy.
 */
package com.xm.xmcommon;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;

import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.manager.AppHostLinkManager;
import com.xm.xmcommon.business.shareIntall.XMShareInstallUtil;
import com.xm.xmcommon.interfaces.config.ShuMeiParamConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class XMCommonManagerTest {
    private Application app;
    private XMCommonManager manager;

    @Before
    public void setUp() throws Exception {
        manager = XMCommonManager.getInstance();
        // Without this reset, a flag left true by an earlier test would let the before/after
        // privacy checks start from an already initialised state. If the field is renamed,
        // getDeclaredField throws NoSuchFieldException and every test fails in setUp.
        Field f = XMCommonManager.class.getDeclaredField("mShuMeiHasInit");
        f.setAccessible(true);
        f.set(manager, false);
        XMGlobal.setAgreePrivacyPolicy(false);
        app = RuntimeEnvironment.getApplication();
    }

    private static XMCommonConfig config(String typeId, String organization) {
        return new XMCommonConfig.Builder().setAppTypeId(typeId).setAppQid("qid01")
                .setShuMeiParamConfig(new ShuMeiParamConfig(organization)).build();
    }

    /**
     * Local helper, not JUnit's assertThrows. It passes only when init throws
     * IllegalArgumentException with exactly this message. fail() raises an AssertionError, which
     * the catch does not swallow, and any other exception type also propagates and fails the test.
     */
    private void assertThrows(Application a, XMCommonConfig c, String message) {
        try {
            manager.init(a, c);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void initChecksItsArguments() {
        assertThrows(null, config("100", "org"), "application can not be null");
        assertThrows(app, null, "config can not be null");
        // An empty appTypeId must be rejected with the same "can not be null" message as a missing
        // one.
        assertThrows(app, config("", "org"), "appTypeId can not be null");
    }

    @Test
    public void smDeviceIdOnlyAfterPrivacyAgreedWithOrganization() {
        manager.init(app, config("100", "org"));
        assertNull(manager.getSmDeviceId());
        manager.userAgreePrivacyPolicy(app);
        assertNotNull(manager.getSmDeviceId());
    }

    @Test
    public void noSmDeviceIdWithoutOrganization() {
        // An organization of a single space counts as missing: even after the agreement, no device
        // id may be produced.
        manager.init(app, config("100", " "));
        manager.userAgreePrivacyPolicy(app);
        assertNull(manager.getSmDeviceId());
    }

    @Test
    public void foregroundFetchesHostLink() {
        manager.init(app, config("100", "org"));
        // The count is read just before the activity starts, so the check holds whatever earlier
        // tests fetched. One activity coming up must add exactly one fetch.
        int before = AppHostLinkManager.getInstance().getFetchCount();
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(before + 1, AppHostLinkManager.getInstance().getFetchCount());
    }

    @Test
    public void shareInstallDataKeptUntilLogin() {
        manager.init(app, config("100", "org"));
        // The invite string is stored and read back unchanged. After clearInviteInfoAfterLogin,
        // getInviteInfo must give null rather than an empty string.
        manager.handleShareInstallData(app, "app1,app2");
        assertEquals("app1,app2", XMShareInstallUtil.getInviteInfo(app));
        manager.clearInviteInfoAfterLogin();
        assertNull(XMShareInstallUtil.getInviteInfo(app));
    }
}
