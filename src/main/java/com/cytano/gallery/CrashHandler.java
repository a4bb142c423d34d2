/*
 * Records uncaught exceptions to a text file on external storage before the crash goes on to the
 * previously installed handler. `init` stores a Context and the previous default handler, then
 * installs this object as the process-wide default. On a crash, `uncaughtException` calls
 * `handleException`, which fills the shared `infos` map through `collectDeviceInfo` and then has
 * `saveCrashLog` write that map plus the stack traces. `init` must run before any crash, since
 * `collectDeviceInfo` uses the stored Context.
 */
package com.cytano.gallery;

import com.elvishew.xlog.XLog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * 系统默认的UncaughtException处理类
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * CrashHandler实例
     */
    private static CrashHandler instance = new CrashHandler();
    /**
     * 程序的Context对象
     */
    private Context context;
    /**
     * 用来存储设备信息
     */
    private Map<String, String> infos = new HashMap<String, String>();

    CrashHandler() {
    }

    /**
     * 处理该异常
     *
     * @param ex 异常
     * @return 始终返回false
     */
    private boolean handleException(final Throwable ex) {
        // A null throwable skips both device collection and file writing.
        if (ex == null) {
            return false;
        }
        collectDeviceInfo(context);
        saveCrashLog(ex);
        // Returns false on every path, so `uncaughtException` forwards to the previous handler
        // whenever one was saved.
        return false;
    }

    /**
     * 保存错误信息到文件中 错误日志
     *
     * @return 返回文件名称
     */
    private String saveCrashLog(Throwable ex) {
          XLog.Log.e("CrashHandler","------1"+ex.getMessage());
          StringBuffer sb1 = new StringBuffer();
        // 错误log持久化
        Calendar now = Calendar.getInstance();
        // No zero padding, and Calendar.MONTH counts from 0, hence the +1; month index 2 at
        // 9:07:03 gives "3-… 9:7:3".
        String time = "" + now.get(Calendar.YEAR) + "-" // 年
                + (now.get(Calendar.MONTH) + 1) + "-" // 月份
                + now.get(Calendar.DAY_OF_MONTH) + " " // 日
                + now.get(Calendar.HOUR_OF_DAY) + ":" // 小时
                + now.get(Calendar.MINUTE) + ":" // 分
                + now.get(Calendar.SECOND); // 秒
        sb1.append("\r\n");
        sb1.append("\r\n");
        sb1.append("\r\n");
        sb1.append("************************************************" + time + "****************************************\r\n");
        sb1.append("\r\n");
        // HashMap iteration order is unspecified, so the key=value lines come out in no fixed
        // order.
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb1.append(key).append("=").append(value).append("\n");
        }
        Writer writer = new StringWriter();
        PrintWriter pw1 = new PrintWriter(writer);
        Throwable cause = ex;
        // Prints the trace of `ex`, then of each cause in turn, until getCause returns null.
        do {
               cause.printStackTrace(pw1);
               cause = cause.getCause();
         } while (cause != null);
         pw1.close();
         sb1.append(writer.toString());
        try {
            // When storage is not mounted, nothing is written, yet the method still returns the
            // file name.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory() + "/errorLog";
                XLog.Log.e("CrashHandler","-----2"+path);
                File dir = new File(path);
                if (!dir.exists()) {
                    // mkdir creates only the last directory level.
                    dir.mkdir();
                }
                File file = new File(path + File.separator + "errorLog.txt");
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Append mode, so each crash adds a block to the same file instead of replacing
                // it.
                try (FileWriter w1 = new FileWriter(file, true)) {
                    String s = sb1.toString();
                    w1.write(s);
                }
            }
        } catch (Exception e1) {
            // Any I/O or storage failure yields null; `handleException` ignores the return value
            // either way.
            return null;
        }
        return "errorLog.txt";
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as the literal text "null".
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            XLog.Log.e("CrashHandler", "an error occured when collect package info", e);
        }

        // Build's fields are static, so `get(null)` reads them without an instance. Each field has
        // its own try, so a null value (NPE on toString) or an access error skips only that field.
        // Keys are reused across calls, so later values overwrite earlier ones.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
               infos.put(field.getName(), field.get(null).toString());
                XLog.Log.d("CrashHandler", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                XLog.Log.e("CrashHandler", "an error occured when collect crash info", e);
            }
        }
    }

    public void init(Context context) {
        this.context = context;
        // The previous handler is captured before replacing it, so crashes can still reach it
        // afterwards.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Because `handleException` always returns false, the kill branch runs only when there was
        // no previous handler.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // Waits three seconds, then ends the process with exit status 1.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                XLog.Log.e("CrashHandler", "error : ", e);
            }
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

}
