package com.elvofen.speax.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.view.WindowManager;

/**
 * Process-wide handler that logs an uncaught throwable and then shows a dialog whose button kills
 * the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = null;

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }

        return instance;
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable throwable) {
        // The work runs on a new thread with its own looper, because the crashed thread cannot be
        // used to show UI.
        new Thread() {
            @Override
            public void run() {
                // The looper must be prepared before the dialog is built, and loop() afterwards
                // keeps this thread alive for the dialog.
                Looper.prepare();
                AppLog.errorWithException(throwable, "thread.name %s, thread.id %s, uncaughtException.",
                    thread.getName(), thread.getId());

                Context context=AppContext.getAppContext();
                Dialog dialog=new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("欢聊出现bug，日志文件已经保存，请联系开发人员！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Process.killProcess(Process.myPid());
                    }
                }).create();
                // A system alert window type is needed because the dialog is built from the
                // application context and has no activity window. Where the system refuses that
                // window, the process ends as the dialog's button would end it, rather than this
                // thread's own crash coming back to this handler.
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                try {
                    dialog.show();
                } catch (RuntimeException e) {
                    Process.killProcess(Process.myPid());
                }

                Looper.loop();

            }
        }.start();
    }
}
