package popup;

import android.os.Looper;

import app.click.RemoteInstallProxy;

import java.util.HashMap;

import runtime.GlobalContext;

public final class PopupState {

    public boolean syncing;
    public final HashMap activePopups;
    public final HashMap pendingPopups;

    public PopupState() {
        HashMap hashMap = new HashMap();
        this.activePopups = hashMap;
        HashMap hashMap2 = new HashMap();
        this.pendingPopups = hashMap2;
        this.syncing = false;
        new PopupHandler(Looper.getMainLooper(), this);
        // This must run before appContext is read. The PopupHandler and RemoteInstallProxy objects
        // created here are kept in no field of this class.
        GlobalContext.checkInitialized();
        new RemoteInstallProxy(GlobalContext.appContext, 7);
    }
}
