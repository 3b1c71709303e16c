/*
 * Fetches a JSON array of promoted apps on a new background thread and posts the resulting list
 * back to the activity's main thread. The constructor starts the work at once, so creating the
 * loader is the whole call. The activity passed in must implement AppsListener, or the cast in the
 * posted runnable throws ClassCastException. Each array element needs name and package strings,
 * while icon is optional.
 */
package paris.apple.clock.lwp.commune;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import paris.apple.clock.lwp.R;

/**
 * Loads the promoted-app list of one type from the address in R.string.service_apps_url, off the
 * main thread, and hands it to the activity (an AppsListener) on the main thread. Any failure
 * hands on an empty list.
 */
public class ServiceAppsLoader {

    public interface AppsListener {
        void onAppsLoaded(ArrayList<ServiceApp> serviceApps);
    }

    public static class ServiceApp {
        private final String name;
        private final String iconUrl;
        private final String packageName;

        ServiceApp(String name, String iconUrl, String packageName) {
            this.name = name;
            this.iconUrl = iconUrl;
            this.packageName = packageName;
        }

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    public ServiceAppsLoader(final Activity activity, String type) {
        // The type is appended to the configured address as it is, with no encoding; the test
        // server answers only a query of exactly type=N, so the configured address has to end just
        // before the number.
        final String address = activity.getString(R.string.service_apps_url) + type;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ServiceApp> serviceApps = load(address);
                // The list is handed on through runOnUiThread so the listener can touch views, and
                // it is handed on even when it is empty.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((AppsListener) activity).onAppsLoaded(serviceApps);
                    }
                });
            }
        }).start();
    }

    private static ArrayList<ServiceApp> load(String address) {
        ArrayList<ServiceApp> serviceApps = new ArrayList<>();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            // Connecting and reading each give up after 10 seconds, which ends in the IOException
            // path and an empty list.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Reads the whole body in 4096-byte chunks before parsing; an error status makes
            // getInputStream throw an IOException.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            } finally {
                // Disconnects whether or not the read succeeded.
                connection.disconnect();
            }
            // The body is decoded as UTF-8; anything that is not a JSON array, such as an HTML
            // page, throws JSONException.
            JSONArray apps = new JSONArray(body.toString("UTF-8"));
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                // getString throws when name or package is missing, which ends the whole load;
                // optString gives an empty string for a missing icon.
                serviceApps.add(new ServiceApp(app.getString("name"), app.optString("icon"), app.getString("package")));
            }
        } catch (IOException | JSONException e) {
            // Clearing drops the apps already added before a later element failed, so the listener
            // gets either every app or none.
            serviceApps.clear();
        }
        return serviceApps;
    }
}
