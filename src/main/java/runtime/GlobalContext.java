/*
 * Holds process-wide state and runs start-up steps. init stores an application context and a
 * random id, then creates each class in switcherClasses and starts it on the main thread or on the
 * shared background pool. appContext is set only while it is null, and deviceId only while it is
 * empty. Every later init call with an Application context starts all listed steps again.
 * checkInitialized and getApplication need an earlier init that stored a non-null context.
 */
package runtime;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.UUID;

import switcher.AppSwitcher;
import switcher.FifthSwitcher;
import switcher.FirstSwitcher;
import switcher.FourthSwitcher;
import switcher.SecondSwitcher;
import switcher.SeventhSwitcher;
import switcher.SixthSwitcher;
import switcher.SwitcherStartTask;
import switcher.ThirdSwitcher;

public abstract class GlobalContext {

    public static Context appContext;

    public static boolean isEnabled = true;

    public static String deviceId;

    public static boolean isDebug;

    public static boolean isInitialized;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler sdkHandler;

    /** The start steps init runs, in order. */
    public static ArrayList<Class> switcherClasses;

    public static void init(Context context) {
        if (appContext == null) {
            // An Application is kept as is, and other contexts are swapped for their application
            // context. A null context, or one with no application context, is stored unchanged.
            if(context instanceof Application){
                appContext = context;
            }else if (context != null && context.getApplicationContext() != null) {
                appContext = context.getApplicationContext();
            } else {
                appContext = context;
            }

        }

        // random id, generated once
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
        }

        // Start steps run only when the stored context is an Application, so a non-application
        // context skips all of them.
        if(appContext instanceof Application){
            Application application = (Application) appContext;
            if (switcherClasses == null) {
                (switcherClasses = new ArrayList<>()).add(FirstSwitcher.class);
                switcherClasses.add(SecondSwitcher.class);
                switcherClasses.add(ThirdSwitcher.class);
                switcherClasses.add(FourthSwitcher.class);
                switcherClasses.add(FifthSwitcher.class);
                switcherClasses.add(SixthSwitcher.class);
                switcherClasses.add(SeventhSwitcher.class);
            }
            for (Class switcherClass : switcherClasses) {
                if (switcherClass == null) {
                    continue;
                }
                AppSwitcher instance;
                try {
                    // A class that can't be built through a public no-argument constructor, or
                    // isn't an AppSwitcher, is logged and skipped.
                    instance = (AppSwitcher) switcherClass.newInstance();
                } catch (Exception e) {
                    MimoLogger.error("MAppSwitcher", e.getMessage());
                    instance = null;
                }
                if (instance == null) {
                    continue;
                }
                // Main-thread steps run inline when init itself is on the main thread. The rest go
                // to a pool whose full queue drops tasks without error.
                if (instance.runsOnMainThread()) {
                    ThreadUtils.runOnMainThread(new SwitcherStartTask(instance, application, 0));
                    continue;
                }
                ExecutorHolder.backgroundExecutor.execute(new SwitcherStartTask(instance, application, 1));
            }
        }

    }

    public static void checkInitialized() {
        if (appContext == null) {
            throw new IllegalStateException("MimoSdk & GlobalHolder must init before using");
        }
    }

    public static Application getApplication() {
        checkInitialized();
        return (Application) (appContext instanceof Application ? appContext : appContext.getApplicationContext());
    }
}
