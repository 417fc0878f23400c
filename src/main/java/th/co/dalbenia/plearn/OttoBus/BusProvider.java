/*
 * Keeps one Otto bus for the whole process and changes only how post() delivers events. A post
 * made on the main looper is dispatched at once, inside the caller's post() call. A post from any
 * other thread only queues a Runnable on a main-looper Handler, so post() returns before any
 * subscriber runs.
 */
package th.co.dalbenia.plearn.OttoBus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one Otto bus. Posts from worker threads are handed to the main thread, where every
 * subscriber runs.
 */
public final class BusProvider {
    private static final Bus BUS = new MainThreadBus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }

    private static class MainThreadBus extends Bus {
        private final Handler handler = new Handler(Looper.getMainLooper());

        MainThreadBus() {
            // ANY switches off Otto's own thread check, because post() below already moves
            // delivery onto the main thread.
            super(ThreadEnforcer.ANY);
        }

        @Override
        public void post(final Object event) {
            // A plain worker thread has no looper, so myLooper() returns null there and the else
            // branch is taken.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainThreadBus.super.post(event);
                    }
                });
            }
        }
    }
}
