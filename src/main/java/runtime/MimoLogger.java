/*
 * Writes error, warn, info and debug messages, each gated by logLevel, under a tag built from the
 * caller's tag and the current thread. Plain messages go through printChunked, which splits long
 * text into 3000-character pieces. The exception variants instead append a stack trace with
 * IPv4-like addresses masked and log it in one call.
 */
package runtime;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import java.util.regex.Matcher;

public abstract class MimoLogger {
    public static final String tag = "zeus-mimo";

    /**
     * Captured once at class load, so buildTag can spot main-thread calls by comparing ids.
     */
    public static final long mainThreadId = Looper.getMainLooper().getThread().getId();

    /**
     * A message at level L (0 error, 1 warn, 2 info, 3 debug) is logged only when logLevel >= L;
     * the default of 1 keeps errors and warnings.
     */
    public static int logLevel = 1;

    /*****************   error *********************/

    public static void error(String str, String str2) {
        if (logLevel >= 0) {
            printChunked(buildTag(str), str2, 0);
        }
    }

    public static void errorWithThrowable(String str, String str2, Throwable th) {
        if (logLevel >= 0) {
            String formatErrorMessage = formatErrorMessage(str2, th);
            Log.e(buildTag(str), formatErrorMessage);
        }
    }

    /*************************** warn ***********************/
    public static void warn(String str, String str2) {
        if (logLevel >= 1) {
            printChunked(buildTag(str), str2, 1);
        }
    }

    /*************************** info ***********************/
    public static void info(String str, String str2) {
        if (logLevel >= 2) {
            printChunked(buildTag(str), str2, 2);
        }
    }

    public static void infoWithException(String message, Exception exception) {
        // The tag is fixed here, whatever code calls this method.
        String tag = "DownloadTask";
        if (logLevel >= 2) {
            String formatErrorMessage = formatErrorMessage(message, exception);
            Log.i(buildTag(tag), formatErrorMessage);
        }
    }

    /***************************** debug ****************************/
    public static void debug(String str, String str2) {
        if (logLevel >= 3) {
            printChunked(buildTag(str), str2, 3);
        }
    }

    public static void debugObjects(String str, Object... objArr) {
        if (logLevel >= 3) {
            // Arguments are joined with no separator and nulls are dropped, e.g. ("id=", 5, null)
            // gives "id=5". The string is built only when debug logging is on.
            StringBuilder sb = new StringBuilder();
            for (Object obj : objArr) {
                if (obj != null) {
                    sb.append(obj.toString());
                }
            }
            debug(str, sb.toString());
        }
    }

    public static void debugWithException(String str, String str2, Exception exc) {
        if (logLevel >= 3) {
            String formatErrorMessage = formatErrorMessage(str2, exc);
            Log.d(buildTag(str), formatErrorMessage);
        }
    }

    /****************************** help method ***************************/

    public static String buildTag(String str) {
        String str3;
        long id = Thread.currentThread().getId();
        // The thread part is Main on the main thread, otherwise the thread name, or the numeric id
        // when the name is empty. E.g. tag Ad on BackgroundThread-3 gives the tag constant
        // followed by -Ad-[BackgroundThread-3].
        if (mainThreadId == id) {
            str3 = "Main";
        } else if (TextUtils.isEmpty(Thread.currentThread().getName())) {
            str3 = String.valueOf(Thread.currentThread().getId());
        } else {
            str3 = Thread.currentThread().getName();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(tag);
        sb.append("-");
        sb.append(str);
        sb.append("-");
        if (!TextUtils.isEmpty(null)) {
            sb.append("null-");
        }
        if (!TextUtils.isEmpty(null)) {
            sb.append("[null]-");
        }
        sb.append("[");
        sb.append(str3);
        sb.append("]");
        return sb.toString();
    }

    public static String formatErrorMessage(String str, Throwable th) {
        // Any IPv4-looking text in the trace becomes *.*.*.*, and the message goes on the line
        // above the trace.
        Matcher matcher =  Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(th));
        return str + "\n" + matcher.replaceAll("*.*.*.*");
    }

    public static void printChunked(String str, String str2, int i) {

        // Null or empty text logs nothing.
        if(TextUtils.isEmpty(str2)){
            return;
        }
        // length of each logged chunk
        int LOG_CHUNK_SIZE = 3000;
        int length = str2.length();
        // Worked case: 7000 characters give chunkCount 2 and pieces [0,3000), [3000,6000) and
        // [6000,7000). Exactly 6000 gives a third, empty range, which the max < min test skips.
        int chunkCount = length / LOG_CHUNK_SIZE;     // integer division

        for (int i2 = 0; i2 <= chunkCount; i2++) {
            int max = LOG_CHUNK_SIZE * i2;
            int min = Math.min(length, (i2 + 1) * LOG_CHUNK_SIZE);

            if (max < min) {
                String substring = str2.substring(max, min);

                // The int argument picks the Log method; a value outside 0 to 4 logs nothing.
                if (i == 0) {
                    //ERROR
                    Log.e(str, substring);
                } else if (i == 1) {
                    //WARN
                    Log.w(str, substring);
                } else if (i == 2) {
                    //INFO
                    Log.i(str, substring);
                } else if (i == 3) {
                    //DEBUG
                    Log.d(str, substring);
                } else if (i == 4) {
                    //VERBOSE
                    Log.v(str, substring);
                }
            }
        }
    }
}
