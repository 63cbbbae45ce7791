/*
 * Receives activity-resume callbacks from the system activity watcher interface and turns them
 * into lock and unlock requests for one registered LockCallback. On each resume it looks at the
 * two most recent tasks: the earlier one may be reported for unlocking and the current one for
 * locking. LockCallbackImpl forwards these requests through a Handler, so subclasses handle them
 * in onLocking and onUnlocking, receiving only the package name. Requests reported before
 * setCallback is called are dropped.
 */
package com.mivavan.mobilesec.service.applocker;

import android.app.ActivityManager;
import android.app.IActivityWatcher;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.List;

public class ActivityWatcher extends IActivityWatcher.Stub {

    private static ActivityWatcher mInstance;
    private ActivityManager mAM;
    private LockCallback mCallback;

    /**
     * Returns one shared instance; only the first call's context is used to obtain the
     * ActivityManager, and later contexts are ignored.
     */
    public static ActivityWatcher getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ActivityWatcher.class) {
                mInstance = new ActivityWatcher(context);
            }
        }
        return mInstance;
    }

    private ActivityWatcher(Context context) {
        mAM = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public void setCallback(LockCallback callback) {
        mCallback = callback;
    }

    @Override
    public void activityResuming(int activityId) throws RemoteException {
        // Index 0 is the most recent task, the one now resuming, and index 1 is the task before
        // it, if there is one.
        List<ActivityManager.RecentTaskInfo> tasks = mAM.getRecentTasks(2, ActivityManager.RECENT_WITH_EXCLUDED);
        // With only one recent task there is no previous task, so no unlock is sent.
        ActivityManager.RecentTaskInfo preTask = tasks.size() > 1 ? tasks.get(1) : null;
        // The previous task is unlocked only when its task id is below 2; otherwise only the lock
        // step runs.
        if (preTask != null && preTask.id < 2) {
            unlocking(preTask.baseIntent.getComponent().getPackageName(),
                    preTask.baseIntent.getComponent().getClassName());
        }
        // Relies on getRecentTasks returning at least one entry; the resuming task is always
        // passed to locking.
        ActivityManager.RecentTaskInfo curTask = tasks.get(0);
        locking(curTask.baseIntent.getComponent().getPackageName(),
                curTask.baseIntent.getComponent().getClassName());
    }

    @Override
    public void closingSystemDialogs(String reason) throws RemoteException {
    }

    public void locking(String pkg, String activity) {
        // A null or empty package name, or a missing callback, drops the request.
        if (!TextUtils.isEmpty(pkg) && mCallback != null) {
            mCallback.lock(pkg, activity);
        }
    }

    /**
     * Unlike locking, this passes empty package names through; only a missing callback stops it.
     */
    private void unlocking(String pkg, String activity) {
        if (mCallback != null) {
            mCallback.unlock(pkg, activity);
        }
    }

    public interface LockCallback {
        void lock(String pkg, String activity);

        void unlock(String pkg, String activity);
    }

    /**
     * Posts each request as a Message, so the overridden hooks run on the looper this Handler is
     * bound to rather than on the thread calling lock or unlock.
     */
    public static abstract class LockCallbackImpl extends Handler implements LockCallback {

        protected static final int WHAT_LOCK = 1;
        protected static final int WHAT_UNLOCK = 2;

        @Override
        public void lock(String pkg, String activity) {
            Message msg = new Message();
            msg.what = WHAT_LOCK;
            // Only the package name travels in the message; the activity name is discarded.
            msg.obj = pkg;
            sendMessage(msg);
        }

        @Override
        public void unlock(String pkg, String activity) {
            Message msg = new Message();
            msg.what = WHAT_UNLOCK;
            msg.obj = pkg;
            sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message codes other than WHAT_LOCK and WHAT_UNLOCK are ignored.
            switch (msg.what) {
                case WHAT_LOCK:
                    onLocking(msg.obj.toString());
                    break;
                case WHAT_UNLOCK:
                    onUnlocking(msg.obj.toString());
                    break;
            }
        }

        protected void onLocking(String pkg) {
        }

        protected void onUnlocking(String pkg) {
        }
    }
}
