/*
 * Static helpers that build MaterialDialog message boxes with a single OK button. showError passes
 * to showDialog with the error title. The two other error variants are not cancelable, so the
 * dialog can only be closed with OK, and the action bound to that button always runs: finishing
 * the activity, or a callback passed in by the caller.
 */
package com.talnerex.pintrace.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.pintrace.R;

public class Dialog {

    public static void showError(Context context, int messageStringId) {
        showDialog(context, R.string.error, messageStringId);
    }

    /**
     * Because the dialog can't be cancelled, the activity finishes only through the OK button.
     */
    public static void showErrorAndFinish(final Activity activity, @StringRes int errorStringRes) {
        new MaterialDialog.Builder(activity)
                .title(R.string.error)
                .content(errorStringRes)
                .positiveText(R.string.ok)
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * The caller's callback runs when OK is pressed.
     */
    public static void showErrorWithCallback(Context context, @StringRes int errorStringRes,
                                             MaterialDialog.SingleButtonCallback singleButtonCallback) {
        new MaterialDialog.Builder(context)
                .title(R.string.error)
                .content(errorStringRes)
                .positiveText(R.string.ok)
                .cancelable(false)
                .onPositive(singleButtonCallback)
                .show();
    }

    /**
     * Plain message dialog with no callback and no cancelable setting.
     */
    public static void showDialog(Context context, int titleStringId,
                                  int messageStringId) {
        new MaterialDialog.Builder(context)
                .title(titleStringId)
                .content(messageStringId)
                .positiveText(R.string.ok)
                .show();
    }
}
