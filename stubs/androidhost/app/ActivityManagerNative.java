/*
 * Stand-in for the host's hidden activity manager calls registerActivityWatcher and
 * unregisterActivityWatcher, which SDK 35 lacks. It holds the registered watchers; the host side
 * (a run or a test, playing the system) tells them of a resumed activity with activityResuming.
 */
package androidhost.app;

import android.app.IActivityWatcher;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityManagerNative {
    private static final ActivityManagerNative DEFAULT = new ActivityManagerNative();

    private final List<IActivityWatcher> mWatchers = new CopyOnWriteArrayList<IActivityWatcher>();

    public static ActivityManagerNative getDefault() {
        return DEFAULT;
    }

    public void registerActivityWatcher(IActivityWatcher watcher) {
        mWatchers.add(watcher);
    }

    public void unregisterActivityWatcher(IActivityWatcher watcher) {
        mWatchers.remove(watcher);
    }

    public void activityResuming(int activityId) throws RemoteException {
        for (IActivityWatcher watcher : mWatchers) {
            watcher.activityResuming(activityId);
        }
    }
}
