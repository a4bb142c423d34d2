/*
 * Checks the logging that the application's onCreate sets up from the stored isDebug flag. Service
 * create and destroy are logged under service, and the lifecycle events under application.
 * LogUtils debug lines are dropped when isDebug is false and otherwise go both to the log and to a
 * file in the cache directory. ShadowLog captures the log lines, and logs() joins them by tag.
 */
package com.cytano.gallery.jobs;

import android.util.Log;

import com.cytano.gallery.MyApplication;
import com.cytano.gallery.service.MyService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import log.LogUtils;
import stubs.mmkv.ShadowMMKV;
import support.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 11: logging and the lifecycle logs. */
@RunWith(RobolectricTestRunner.class)
public class LoggingJobTest {
    @After
    public void end() { // the MMKV store outlives the test
        Host.end();
        ShadowMMKV.reset();
    }

    @Test
    public void serviceAndProcessLifecycleAreLoggedWhenDebugging() {
        Host.boot();
        restartDebugging(true);
        // A full create and destroy, so both service messages are logged.
        Robolectric.buildService(MyService.class).create().destroy();
        // Starting MainActivity drives the onCreate, onStart and onResume entries logged under
        // application.
        Host.startMain();

        String service = logs("service");
        assertTrue(service.contains("Service中的oncreate方法执行了"));
        assertTrue(service.contains("Service中的onDestroy方法执行了"));
        String process = logs("application");
        assertTrue(process.contains("onCreate"));
        assertTrue(process.contains("onStart"));
        assertTrue(process.contains("onResume"));
    }

    @Test
    public void debugLinesNeedIsDebugAndAlsoGoToTheCacheDir() throws Exception {
        Host.boot();
        restartDebugging(false);
        LogUtils.Companion.log("t", "dropped");
        // Nothing at all is logged under t while debugging is off.
        assertEquals("", logs("t"));

        restartDebugging(true);
        LogUtils.Companion.log("t", "kept");
        // Kept lines are logged at DEBUG level; index 0 holds the kept line because the dropped
        // one never reached the log.
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("t").get(0).type);
        assertTrue(logs("t").contains("kept"));
        File[] files = {};
        // The file may appear later than the log call, so this polls up to 50 times, 50 ms apart,
        // about 2.5 s in all, until a file exists.
        for (int i = 0; i < 50 && files.length == 0; i++, Thread.sleep(50)) {
            files = MyApplication.getInstance().getCacheDir().listFiles(File::isFile);
        }
        assertTrue(new String(Files.readAllBytes(files[0].toPath()), "UTF-8").contains("kept"));
    }

    /** Stores "isDebug" and runs the application's onCreate again, as a restart would. */
    private static void restartDebugging(boolean debug) {
        // The flag must be stored before onCreate, which reads it.
        MyApplication.getInstance().mmkv.putBoolean("isDebug", debug);
        MyApplication.getInstance().onCreate();
    }

    /**
     * Joins every captured message for the tag, one per line; returns an empty string when there
     * are none.
     */
    private static String logs(String tag) {
        StringBuilder all = new StringBuilder();
        ShadowLog.getLogsForTag(tag).forEach(item -> all.append(item.msg).append('\n'));
        return all.toString();
    }
}
