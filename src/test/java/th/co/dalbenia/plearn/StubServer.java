package th.co.dalbenia.plearn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import com.squareup.otto.Bus;

import th.co.dalbenia.plearn.OttoBus.BusProvider;

/**
 * Runs the stub portal server (stubs/server/server.py) on a free local port for one test and points
 * the app at it through the plearn.server setting. Lines it prints (such as OTP codes) are kept.
 */
public class StubServer extends ExternalResource {
    private final String phone;
    private Process process;
    private final List<String> lines = new CopyOnWriteArrayList<>();
    private String root;

    public StubServer() {
        this(null);
    }

    /** With a phone number the server adds the carrier header to its replies. */
    public StubServer(String phone) {
        this.phone = phone;
    }

    @Override
    protected void before() throws Throwable {
        // Screens an earlier test left open stay subscribed to the app's one bus: a test starts
        // with none, so their replies and retries don't reach it.
        for (String map : new String[] {"handlersByType", "producersByType"}) {
            Field field = Bus.class.getDeclaredField(map);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(BusProvider.getInstance())).clear();
        }
        String script = System.getProperty("stub.server", new File("stubs/server/server.py").getAbsolutePath());
        ProcessBuilder pb = phone == null
                ? new ProcessBuilder("python3", script, "--port", "0")
                : new ProcessBuilder("python3", script, "--port", "0", "--phone", phone);
        pb.redirectError(ProcessBuilder.Redirect.DISCARD);
        process = pb.start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String first = out.readLine();
        if (first == null || !first.startsWith("PORT ")) {
            throw new IllegalStateException("stub server did not start: " + first);
        }
        root = "http://127.0.0.1:" + first.substring(5).trim();
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        System.setProperty("plearn.server", root);
    }

    @Override
    protected void after() {
        System.clearProperty("plearn.server");
        if (process != null) {
            process.destroy();
        }
    }

    public String root() {
        return root;
    }

    /** The last code the server printed for a phone number or e-mail address ("OTP <to> <code>"). */
    public String otpFor(String to) {
        String code = null;
        for (String line : lines) {
            String[] p = line.split(" ");
            if (p.length == 3 && p[0].equals("OTP") && p[1].equals(to)) {
                code = p[2];
            }
        }
        return code;
    }

    /** How many lines the server printed that start with the given text (such as "ACTIVE 1001"). */
    public int printed(String start) {
        int n = 0;
        for (String line : lines) {
            if (line.startsWith(start)) {
                n++;
            }
        }
        return n;
    }

    /** Runs the main looper until the condition holds (replies arrive from worker threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
