/*
 * Handles uncaught exceptions for the whole process. It builds a text report of the time, thread,
 * current page, account, app and device details and the stack trace. The report is appended to a
 * crash log on external storage and sent to the analytics agent. For an UnsatisfiedLinkError it
 * also logs where the app's lib directory resolves. Finally it hands the exception to the handler
 * that was default when it was constructed.
 */
package app.crash;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.base.App;
import com.umeng.analytics.MobclickAgent;
import com.melbeza.roadtrain.R;
import com.melbeza.steel.libutils.net.NetworkUtils;
import com.melbeza.steel.libutils.utils.AccountHelper;
import com.melbeza.steel.libutils.utils.ActivityTracker;
import com.melbeza.steel.libutils.utils.AppUtils;
import com.melbeza.steel.libutils.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private Context context;

    /**
     * While true, every crash continues to the previous handler after logging.
     */
    private boolean passToDefault = true;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context) {
        this.context = context.getApplicationContext();
        // Read before App installs this object, so it holds the previous handler rather than this
        // one.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    private void writeLog(String content) {
        // Without mounted external storage, nothing is written and the content is dropped.
        if (FileUtils.isExternalStorageMounted()) {
            String path = AppUtils.getExternalStoragePath()
                    + "/steel/crash/crash.log";
            File file = new File(path);
            FileWriter fw = null;
            try {
                // The file and its directories are created on first use; after that each call
                // appends, so the log grows across crashes.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                fw = new FileWriter(file, true);
                fw.write(content);
                fw.flush();
            } catch (IOException e) {
                AppUtils.logError(e);
            } catch (OutOfMemoryError e) {
                // Write failures, including running out of memory, are only logged, so they do not
                // abort the crash handling.
                AppUtils.logError(e);
            } finally {
                if (fw != null) {
                    try {
                        fw.close();
                    } catch (IOException e) {
                        AppUtils.logError(e);
                    }
                }
            }
        }
    }

    public String getDeviceInfo(Context context) {
        StringBuilder builder = new StringBuilder();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            builder.append(context.getString(R.string.feedback_type));
            builder.append(pi.versionName);
            builder.append(",");
            builder.append(pi.versionCode);
            builder.append(",");
        } catch (Exception e) {
        }
        // When the package lookup fails, the version part is left out and the device part still
        // follows.
        builder.append(context.getString(R.string.feedback_type))
                .append(App.deviceName).append(",")
                .append(context.getString(R.string.feedback_system))
                .append(App.hardwareVersion).append(",");
        String net = null;
        NetworkUtils.NetworkType networkType = NetworkUtils
                .getNetworkType(context.getApplicationContext());
        // The network text is "No network connection", "Wifi", or for other types the APN name,
        // with a fixed fallback when no APN info is found.
        if (networkType == NetworkUtils.NetworkType.NOTHING) {
            net = "No network connection";
        } else if (networkType == NetworkUtils.NetworkType.WIFI) {
            net = "Wifi";
        } else {
            NetworkUtils.ApnInfo apn = NetworkUtils.getApnInfo(context.getApplicationContext());
            net = apn != null ? apn.apn : "UNKNOWEN APN";
        }
        builder.append(net);
        return builder.toString();
    }

    public String getAccountInfo(Context context) {

        AccountHelper.Account account = AccountHelper.getInstance(context)
                .getAccount();
        String accountInfo = "";
        // Gives "id : company : phone" for a signed-in account, or an empty string when there is
        // none.
        if (account != null) {
            accountInfo = account.getId() + " : " + account.getCompanyName()
                    + " : " + account.getPhone();
        }
        return accountInfo;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        StringBuilder info = new StringBuilder();
        PrintStream printStream = null;
        ByteArrayOutputStream stream = null;
        try {
            // The trace is printed into memory so it can be added to the report as text.
            stream = new ByteArrayOutputStream();
            printStream = new PrintStream(stream);
            ex.printStackTrace(printStream);
            byte[] data = stream.toByteArray();
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(printStream);
                cause = cause.getCause();
            }

            String time;
            // The one formatter is not thread-safe, and two threads can crash at once.
            synchronized (dateFormat) {
                time = dateFormat.format(new Date());
            }
            info.append("Exception time:" + time + " Thread Name:" + thread.getName() + " Thread id:" + thread.getId() + "\n");
            List<Activity> activities = ActivityTracker.getInstance().getActivities();
            if (activities != null && activities.size() > 0) {
                // The most recently tracked activity is reported as the current page.
                info.append("current pageName: " + activities.get(activities.size() - 1).getComponentName() + "\n");
            }
            // Report order: header, current page, account, device and network, then the stack
            // trace. The same text goes to the file and to the analytics agent.
            info.append(getAccountInfo(context) + "\n");
            info.append(getDeviceInfo(context) + "\n");
            info.append(new String(data) + "\n");
            writeLog(info.toString());
            MobclickAgent.reportError(context, info.toString());
        } catch (Exception e) {
            // Any failure while building or sending the report is logged and swallowed, so the
            // exception still reaches the previous handler below.
            AppUtils.logError(e);
        } finally {
            try {
                if (printStream != null) {
                    printStream.close();
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
                AppUtils.logError(e);
            }
        }


        // Diagnostics about the native lib directory when a native library failed to load, added
        // to the crash log after the report.
        final StringBuffer buffer = new StringBuffer("");
        // The do-while(false) runs once and lets break skip the remaining checks when there is no
        // usable data directory.
        do {
            // Only the exception itself or its direct cause is checked.
            if (ex instanceof UnsatisfiedLinkError || (ex.getCause() != null && ex.getCause() instanceof UnsatisfiedLinkError)) {
                ApplicationInfo appInfo = App.instance.getApplicationInfo();
                if (appInfo == null || TextUtils.isEmpty(appInfo.dataDir)) {
                    break;
                }
                File file = new File(appInfo.dataDir, "lib");
                if (file.exists()) {
                    try {
                        // Logs both the plain path and the canonically resolved path of the lib
                        // directory, or notes that the resolved path does not exist.
                        File canonicalFile = file.getCanonicalFile();
                        if (canonicalFile.exists()) {
                            buffer.append("lib is exists,absolute path:");
                            buffer.append(file.getAbsolutePath());
                            buffer.append(",canonical path:");
                            buffer.append(canonicalFile.getAbsolutePath());
                        } else {
                            buffer.append("lib is exists ,absolute path:");
                            buffer.append(file.getAbsolutePath());
                            buffer.append(",but canonical path:");
                            buffer.append(file.getCanonicalPath());
                            buffer.append(" is not exists!");
                        }
                    } catch (IOException e) {
                        // An I/O failure while resolving the path records its message instead of
                        // the paths.
                        buffer.append(e.getMessage());
                        buffer.append("\r\n");
                        buffer.append(" try catch block.");
                    }
                } else {
                    buffer.append("lib is not exists !");
                }
            }
        } while (false);
        // These diagnostics go only to the crash log, not to the analytics agent, and only when
        // something was recorded.
        if (buffer.length() > 0) {
            writeLog(buffer + "\n");
        }


        if (passToDefault) {
            // The previous default handler runs last, after all logging; on Android the system
            // default normally ends the process.
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
