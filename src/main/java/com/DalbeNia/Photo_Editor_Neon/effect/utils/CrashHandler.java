/*
 * Keeps the context it was built with and uses it, when the runtime hands over an uncaught
 * exception, to relaunch before the process dies.
 */
package com.DalbeNia.Photo_Editor_Neon.effect.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.DalbeNia.Photo_Editor_Neon.effect.activity.FirstActivity;

/**
 * Logs an uncaught exception, restarts the app at FirstActivity in a new task and ends the
 * crashed process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;

    public CrashHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("CrashHandler", "Uncaught exception in " + thread.getName(), throwable);
        Intent intent = new Intent(context, FirstActivity.class);
        // NEW_TASK is needed when the context is not an activity. CLEAR_TASK drops the task's old
        // activities, so the restart begins with FirstActivity alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // The kill comes last because startActivity has already handed the intent to the system;
        // nothing after this line runs.
        Process.killProcess(Process.myPid());
    }
}
