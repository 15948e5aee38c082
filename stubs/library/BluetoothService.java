// Stand-in for library.BluetoothService (a Bluetooth printing library): only its context holder.
package library;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/** The application context: the one set with {@link #init(Context)}, else the running application. */
public class BluetoothService {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private BluetoothService() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            try {
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app != null) {
                    context = app;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No application context", e);
            }
        }
        return context;
    }
}
