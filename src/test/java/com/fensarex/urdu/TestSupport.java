package com.fensarex.urdu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: the app's static state reset, waiting for worker threads, a file server. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The app keeps its state in statics, which outlive one test in Robolectric's sandbox. */
    public static void resetAppState() {
        Tafseer_MyApp.bookmarkList.clear();
        Tafseer_MyApp.whichChapter = 0;
        Tafseer_MyApp.whichHadith = 0;
        Tafseer_MyApp.whichTafseer = 0;
        Tafseer_MyApp.loadDataFromNet = false;
        Tafseer_MyApp.timeOutFlag = true;
        Tafseer_Surah_List.selectOption = 0;
    }

    /** Runs the main looper until the condition holds, letting worker threads post meanwhile. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /** Lets the screens' worker threads post their messages and runs them. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The view under root that shows exactly this text, or null. */
    public static View findByText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Serves the stand-in server's chapter files from stubs/ on 127.0.0.1, 404 for any other path,
     * and notes each path asked for in requested.
     */
    public static HttpServer serveStubs(List<String> requested) throws Exception {
        return serve(exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            File file = new File("stubs", exchange.getRequestURI().getPath().substring(1));
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
    }

    public static HttpServer serve(HttpHandler handler) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    public static String urlOf(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
