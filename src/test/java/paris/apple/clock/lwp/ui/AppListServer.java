package paris.apple.clock.lwp.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import paris.apple.clock.lwp.R;

/**
 * Serves one body for the promoted-app list of one type, on this machine at the port of the app's
 * service_apps_url setting, and holds the answer until the test releases it, so that the screen
 * under test has finished starting first.
 */
class AppListServer implements AutoCloseable {
    private final HttpServer server;
    private final CountDownLatch release = new CountDownLatch(1);

    AppListServer(Context context, final String type, final String body) throws IOException {
        int port = URI.create(context.getString(R.string.service_apps_url)).getPort();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/apps", exchange -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            boolean found = ("type=" + type).equals(exchange.getRequestURI().getQuery());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(found ? bytes : new byte[0]);
            }
        });
        server.start();
    }

    static String app(String name, String packageName) {
        return "{\"name\": \"" + name + "\", \"package\": \"" + packageName + "\", \"icon\": \"\"}";
    }

    /** Lets the answer go and runs the main looper once the loader has handed the list on. */
    void answer() throws InterruptedException {
        release.countDown();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (looper.isIdle()) {
            if (System.currentTimeMillis() > end) {
                fail("the loader handed nothing on");
            }
            Thread.sleep(5);
        }
        looper.idle();
    }

    @Override
    public void close() {
        release.countDown();
        server.stop(0);
    }
}
