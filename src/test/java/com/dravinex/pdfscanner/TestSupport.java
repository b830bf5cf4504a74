package com.dravinex.pdfscanner;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravinex.pdfscanner.store.CategoryRepository;
import com.dravinex.pdfscanner.store.DocumentRepository;
import com.dravinex.pdfscanner.store.NotificationController;
import com.dravinex.pdfscanner.util.SessionPrefs;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Gives each test the app's statics as a new process has them, and waits for background work.
 */
public final class TestSupport {

    public static void freshProcess() throws Exception {
        DocumentRepository.clearDocuments();
        CategoryRepository.clearCategories();
        NotificationController.getInstance().setActivity(null);
        Field initialized = SessionPrefs.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
