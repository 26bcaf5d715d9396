/*
 * Tests the GuardAidl binder glue. asInterface must give back the same stub when the binder
 * answers queryLocalInterface, and null for a null binder. Otherwise it must give a proxy whose
 * calls go through transact into the stub's wakeUp. A direct INTERFACE_TRANSACTION must answer the
 * interface descriptor. The shared wakeUps counter is how a proxy call is seen to reach the
 * service.
 */
package com.xm.keeplive.aidl;

import static org.junit.Assert.*;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuardAidlTest {
    /**
     * JUnit builds a new test instance for each test method, so wakeUps starts at 0 in every test.
     */
    private int wakeUps;

    private final GuardAidl.GuardAidlStub stub = new GuardAidl.GuardAidlStub() {
        @Override
        public void wakeUp() {
            wakeUps++;
        }
    };

    /** Looks remote to asInterface: no local interface, calls arrive through transact. */
    private final GuardAidl.GuardAidlStub remote = new GuardAidl.GuardAidlStub() {
        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return null;
        }

        @Override
        public void wakeUp() {
            wakeUps++;
        }
    };

    @Test
    public void asInterfaceGivesLocalStubOrProxy() throws Exception {
        assertSame(stub, GuardAidl.GuardAidlStub.asInterface(stub));
        assertNull(GuardAidl.GuardAidlStub.asInterface(null));
        GuardAidl proxy = GuardAidl.GuardAidlStub.asInterface(remote);
        // The proxy is a separate object that wraps the binder: asBinder gives back the remote
        // stub. A single wakeUp through the proxy must raise the counter from 0 to exactly 1.
        assertNotSame(remote, proxy);
        assertSame(remote, proxy.asBinder());
        proxy.wakeUp();
        assertEquals(1, wakeUps);
    }

    @Test
    public void interfaceTransactionAnswersDescriptor() throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // transact on an in-process Binder runs onTransact directly. For INTERFACE_TRANSACTION,
        // onTransact writes the descriptor string into reply, and the test then reads it back.
        assertTrue(stub.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
        assertEquals("com.xm.keeplive.aidl.GuardAidl", reply.readString());
        data.recycle();
        reply.recycle();
    }
}
