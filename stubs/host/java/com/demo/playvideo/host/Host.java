// Stand-in for the parts of the Android host that Robolectric leaves to the caller, not app code:
// the media store and media player back ends, the permissions a user grants, running the services
// the app starts, and creating a SurfaceView's surface. Shared by the launcher (Start) and the tests.
package com.demo.playvideo.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Process;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;

public final class Host {
    private Host() {
    }

    /** Makes folder the device's media: the media store scans it and the player reads from it. */
    public static void useMediaFolder(File folder) {
        MediaStoreProvider.setRoot(folder);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MediaPlayerHost.register();
    }

    /** The permissions that the user grants on a device when the app asks for them. */
    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        // "Modify system settings" is an app op, not a runtime permission: Settings.System.canWrite reads it.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /**
     * Robolectric only records startService; this runs each recorded start as Android would
     * (create, then onStartCommand), including starts made while running, waits for the work they
     * run in the background, then idles the main looper.
     */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int startId = 0;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null) throw new IllegalArgumentException("Service Intent must be explicit: " + intent);
            Class<? extends Service> type = (Class<? extends Service>)
                    Class.forName(intent.getComponent().getClassName(), true, Host.class.getClassLoader());
            ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create();
            service.startCommand(0, ++startId);
            if (shadowOf(service.get()).isStoppedBySelf()) service.destroy();
        }
        // Work that a service hands to AsyncTask.execute runs in order on its serial executor: a
        // task queued behind it ends once that work has, as a user waits for the list.
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates the view's surface as Android does once the view is shown: surfaceCreated, then surfaceChanged. */
    public static void createSurface(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
