/*
 * Stand-in for the host's hidden binder interface android.app.IActivityWatcher, which the
 * framework of SDK 35 no longer has. The host (androidhost.app.ActivityManagerNative) calls it.
 */
package android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IActivityWatcher extends IInterface {
    void activityResuming(int activityId) throws RemoteException;

    void closingSystemDialogs(String reason) throws RemoteException;

    /**
     * Unlike AIDL-generated stubs, this attaches no descriptor and has no asInterface.
     */
    abstract class Stub extends Binder implements IActivityWatcher {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
