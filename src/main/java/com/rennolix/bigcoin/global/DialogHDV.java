/*
 * Shows one app-wide message dialog at a time through static state: the last activity, the last
 * AlertDialog and the last message. showNotify records the activity and asks cancel() to close the
 * previous dialog, then posts creation of the new one to that activity's UI thread. Because both
 * steps go through runOnUiThread in that order, the old dialog is closed before the new one
 * replaces the shared field. setTitle and isShowing act on whichever dialog was created last, and
 * each button reports to the callback before closing its own dialog.
 */
package com.rennolix.bigcoin.global;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogHDV {
    private static Activity activity;
    private static AlertDialog dialog;
    private static String title = "";

    /*
    * show a dialog with 1 or 2 button
    * */
    public static void showNotify(final Activity activity, String title, String btnCancel,
                                  String btnOk, final DialogHDVCallback callback) {
        try {
            DialogHDV.activity = activity;
            DialogHDV.title = title;

            cancel();
            // tạo 1 builder với activity hiện tại
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The dialog is not cancelable, so the back key and outside taps cannot close it. Only
            // a button can, which means one callback method always runs first.
            builder.setMessage(title).setCancelable(false);

            // nếu button cancel khác null thì set nó
            if (btnCancel != null) {
                // With btnCancel null only the positive button is shown, and cancelDialog is never
                // called.
                builder.setNegativeButton(btnCancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (callback != null) {
                            callback.cancelDialog();
                        }
                        // this dialog, not the shared one, which the callback may have replaced
                        dialog.cancel();
                    }
                });
            }
            // thiết lập button ok
            builder.setPositiveButton(btnOk, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (callback != null) {
                        callback.okDialog();
                    }
                    dialog.cancel();
                }
            });
            // hiển thị dialog với builder
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The shared field is assigned here, on the UI thread. Until this runnable
                        // runs, isShowing and setTitle still see the previous dialog.
                        dialog = builder.create();
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    public static boolean isShowing() {
        return dialog == null ? false : dialog.isShowing();
    }

    /*
    * set title for dialog (message notiry)
    * */
    public static void setTitle(String title) {
        // showNotify sets activity before any dialog exists, so a non-null dialog implies a
        // non-null activity here.
        if (dialog != null) {
            DialogHDV.title = title;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        dialog.setMessage(DialogHDV.title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /*
    * hide dialog
    * */
    public static void cancel() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
        }

    }


    /**
     * okDialog answers the positive button and cancelDialog the negative one. Both run before
     * their dialog is cancelled.
     */
    public interface DialogHDVCallback {
        public void okDialog();

        public void cancelDialog();
    }
}
