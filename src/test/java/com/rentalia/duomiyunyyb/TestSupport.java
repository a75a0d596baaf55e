package com.rentalia.duomiyunyyb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: running the paused main looper, the latest toast, picking a row of the
 * bottom pick dialogs, and a server that plays the app's backend through the JVM's proxy setting.
 */
public final class TestSupport {
    /** Answers by path (e.g. "/api/customer/login"): a JSON text, or PNG bytes. */
    public static final Map<String, Object> answers = new ConcurrentHashMap<>();
    /** Every request the server got since the last serve(). */
    public static final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /** A 1x1 PNG, the image code the server hands out. */
    public static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    /**
     * Shared by every test in the JVM and started only once.
     */
    private static MockWebServer server;

    private TestSupport() {
    }

    /** Starts (once) the server that answers every host, and clears its answers and requests. */
    public static void serve() throws Exception {
        // The proxy properties are set only on the first start; later calls only reset the answers
        // and requests.
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    requests.add(request);
                    String path = pathOf(request);
                    Object answer = answers.get(path);
                    // byte[] answers go out as PNG and strings as JSON. A path with no answer gets
                    // a 404.
                    if (answer instanceof byte[]) {
                        return new MockResponse().setHeader("Content-Type", "image/png")
                                .setBody(new Buffer().write((byte[]) answer));
                    }
                    return answer == null ? new MockResponse().setResponseCode(404)
                            : new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                            .setBody((String) answer);
                }
            });
            server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
        answers.clear();
        requests.clear();
        // Defaults after the clear: the image code and a city list with two provinces.
        answers.put("/api/random/code", PNG);
        answers.put("/api/dictionary/cityList", "{\"statusCode\":200,\"data\":[{\"name\":\"北京市\",\"value\":1,"
                + "\"child\":[{\"name\":\"北京市\",\"value\":1}]},{\"name\":\"广东省\",\"value\":3,"
                + "\"child\":[{\"name\":\"广州市\",\"value\":3},{\"name\":\"深圳市\",\"value\":4}]}]}");
    }

    /** The form the app posted in its last request to that path, as text ("a=1&b=2"). */
    public static String lastBody(String path) {
        // Searches from the newest request, so the latest post to the path wins. Returns null if
        // the path was never requested.
        for (int i = requests.size() - 1; i >= 0; i--) {
            RecordedRequest request = requests.get(i);
            if (pathOf(request).equals(path)) {
                // Reading a Buffer consumes it, so a clone is read, which leaves the body for
                // later calls.
                return decode(request.getBody().clone().readUtf8());
            }
        }
        return null;
    }

    public static int count(String path) {
        int n = 0;
        for (RecordedRequest request : requests) {
            n += pathOf(request).equals(path) ? 1 : 0;
        }
        return n;
    }

    private static String pathOf(RecordedRequest request) {
        return request.getRequestLine().split(" ")[1].replaceFirst("^https?://[^/]+", "").split("\\?")[0];
    }

    /**
     * Turns %xx escapes back into UTF-8 text, and '+' into a space.
     */
    private static String decode(String form) {
        try {
            return java.net.URLDecoder.decode(form, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds: answers come from other threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms sleep, at least five seconds before it gives up.
        for (int i = 0; i < 250; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks a row of the latest bottom pick dialog (layout_popupwindow). */
    public static void pick(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.lv_data);
        // Clicks with no row view; the position is also passed as the row id.
        list.performItemClick(null, position, position);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted before the caller checks anything.
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Removes and returns the next started intent, so each call sees a different start.
     */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
