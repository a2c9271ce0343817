package com.dorlaro.szbjiaokao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StubServer;

/**
 * Runs the app the way the device would: the main looper turns while xUtils' and the timers' threads
 * work, and a started activity is created from the intent its starter sent.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Gives the test a new EventBus: the default one outlives a test in Robolectric, with the last
     * test's activities still registered and its main-thread poster stuck on a cleared looper.
     */
    public static void freshEventBus() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** The server stand-in's data for this test run; a test may change a file and must put it back. */
    public static final File DATA = new File("target/stub-data");

    /**
     * Starts the server stand-in once for the JVM on a free loopback port, over a fresh copy of its
     * data, and points the app at it (Const.BASE_URL is read once).
     */
    public static StubServer startServer() throws Exception {
        if (server == null) {
            copy(new File("stubs/server/data"), DATA);
            server = StubServer.start(port, DATA);
            port = server.getPort();
            System.setProperty("app.base.url", "http://127.0.0.1:" + port);
        }
        return server;
    }

    /** Stops the stand-in, so the app finds no server; the next startServer() starts it on the same port. */
    public static void stopServer() throws Exception {
        startServer();
        server.stop();
        server = null;
    }

    private static StubServer server;
    private static int port;

    private static void copy(File from, File to) throws Exception {
        to.mkdirs();
        for (File f : from.listFiles()) {
            File t = new File(to, f.getName());
            if (f.isDirectory()) {
                copy(f, t);
            } else {
                java.nio.file.Files.copy(f.toPath(), t.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Turns the main looper (100 ms of app time a step) until the condition holds, or fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts another one of the given class, then creates and shows it. */
    public static <T extends Activity> T follow(Activity from, Class<T> next) {
        Intent[] started = new Intent[1];
        waitFor(next.getSimpleName() + " started", () -> {
            Intent intent;
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
                    started[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(next, started[0]).setup().get();
    }

    /** The texts of the shown views under root, in layout order, joined by " | ". */
    public static String texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Replaces a data file of the stand-in (null removes it) and returns its old text, for restore(). */
    public static String replaceData(String name, String text) throws Exception {
        File file = new File(DATA, name);
        String old = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        if (text == null) {
            file.delete();
        } else {
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        }
        return old;
    }

    public static void restoreData(String name, String text) throws Exception {
        Files.write(new File(DATA, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
