// Test host: stands in for the phone that runs the app. It starts the server stand-in once per JVM, points the
// app's "server.url" setting at it, lets the main looper run until the app's requests have been answered, and
// reads back what a screen shows (its texts and a screenshot). It runs the app's requests one at a time: the HTTP
// libraries hand one shared HttpContext to every request, and a request that reads another's released connection
// from it fails with "Adapter is detached".
package stubserver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.obdalor.library.util.TwitterRestClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public final class Phone {

    private static StubServer server;

    private Phone() {
    }

    /** The server stand-in; the first call starts it and must come before the app reads its setting. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0, System.getProperty("stub.data", "stubs/server/data.json"));
            System.setProperty("server.url", server.baseUrl());
            TwitterRestClient.client.setThreadPool(Executors.newSingleThreadExecutor());
            ProxySelector.setDefault(new ToServer(server.port()));
        }
        return server;
    }

    /** This machine's network: the app's plain-http requests for other hosts go to the stand-in, which answers by path. */
    private static final class ToServer extends ProxySelector {
        private final List<Proxy> proxy;

        ToServer(int port) {
            proxy = Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
        }

        @Override
        public List<Proxy> select(URI uri) {
            boolean local = "127.0.0.1".equals(uri.getHost()) || "localhost".equalsIgnoreCase(uri.getHost());
            return "http".equalsIgnoreCase(uri.getScheme()) && !local ? proxy : Collections.singletonList(Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    }

    /** Runs the main looper until no request of the app is under way and nothing is left to run now. */
    public static void settle() {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            quiet = busy() ? 0 : quiet + 1;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean busy() {
        for (RequestHandle handle : new ArrayList<>(TwitterRestClient.handleList)) {
            if (handle != null && !handle.isFinished() && !handle.isCancelled()) {
                return true;
            }
        }
        return false;
    }

    /** The network the phone had before online(false) took it off. */
    private static NetworkInfo network;

    /** Takes the phone off its network, or puts it back on the network it had, as the app's connectivity check sees it. */
    public static void online(boolean on) {
        ConnectivityManager manager = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = manager.getActiveNetworkInfo();
        if (on == (active != null)) {
            return;
        }
        if (!on) {
            network = active;
        }
        Shadows.shadowOf(manager).setActiveNetworkInfo(on ? network : null);
    }

    /** Scrolls a list to its end and stops there, as a finger would, so the list asks for its next page. */
    public static void loadMore(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
    }

    /** Taps a view and lets the app answer. */
    public static void click(View view) {
        view.performClick();
        settle();
    }

    /** Starts the activity that the given one asked for, as the system would, and lets it load. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** The texts that the activity's window shows, in screen order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
