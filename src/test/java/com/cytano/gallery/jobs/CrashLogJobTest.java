/*
 * Installs CrashHandler by rerunning the application's onCreate over a recording handler, feeds it
 * two crashes, and checks the log file under external storage and what was passed on. The log must
 * start with a starred timestamp header and carry build and device fields and the full cause
 * chain. It must keep the first crash when the second is written, and both throwables must reach
 * the earlier handler in order.
 */
package com.cytano.gallery.jobs;

import android.os.Environment;

import com.cytano.gallery.CrashHandler;
import com.cytano.gallery.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 10: the crash log. */
@RunWith(RobolectricTestRunner.class)
public class CrashLogJobTest {

    @Test
    public void crashesAreAppendedWithDeviceInfoAndCauseChainThenHandedOn() throws Exception {
        // Saved so the finally block can restore the JVM-wide default handler for later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        try {
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
            MyApplication.getInstance().onCreate(); // a restart installs the handler over ours
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            assertTrue(handler instanceof CrashHandler);
            // The log is written to external storage, so the state is set to mounted first.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

            Throwable first = new IllegalStateException("first", new IOException("root cause"));
            Throwable second = new RuntimeException("second");
            handler.uncaughtException(Thread.currentThread(), first);
            handler.uncaughtException(Thread.currentThread(), second);

            String log = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
                    "errorLog/errorLog.txt").toPath()), "UTF-8");
            // (?s) lets .* run across lines; the header is a timestamp between runs of asterisks,
            // possibly after leading whitespace.
            assertTrue(log.matches("(?s)\\s*\\*+\\d+-\\d+-\\d+ \\d+:\\d+:\\d+\\*+.*"));
            assertTrue(log.contains("versionName="));
            assertTrue(log.contains("MODEL="));
            assertTrue(log.contains("java.lang.IllegalStateException: first"));
            assertTrue(log.contains("\njava.io.IOException: root cause")); // the cause's own trace
            // The second crash appears after the first, so the file is appended to and not
            // rewritten.
            assertTrue(log.indexOf("RuntimeException: second") > log.indexOf("IllegalStateException: first"));
            // Each crash also reaches the earlier handler, in the order thrown.
            assertEquals(List.of(first, second), handedOn);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
