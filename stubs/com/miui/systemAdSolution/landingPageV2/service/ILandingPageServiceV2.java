// Stand-in for the MIUI system ad service's AIDL interface
// com.miui.systemAdSolution.landingPageV2.service.ILandingPageServiceV2 (part of MIUI, served by no
// registry): only the member the tree calls. Stub.asInterface gives the binder's local interface
// (a service in this process); there is no cross-process proxy.
package com.miui.systemAdSolution.landingPageV2.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILandingPageServiceV2 extends IInterface {
    boolean handleDeeplinkViaMsa(String validationInfo, String packageName, String deeplink) throws RemoteException;

    /**
     * Stub overrides no onTransact, so binder calls carrying this descriptor are never dispatched
     * to handleDeeplinkViaMsa, unlike an AIDL-generated Stub.
     */
    abstract class Stub extends Binder implements ILandingPageServiceV2 {
        public static final String DESCRIPTOR = "com.miui.systemAdSolution.landingPageV2.service.ILandingPageServiceV2";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILandingPageServiceV2 asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ILandingPageServiceV2 ? (ILandingPageServiceV2) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
