// Stand-in for the Facebook SDK's game-request dialog (not rebuilt). show starts the dialog's screen
// for a result, with the extras message and to; the result comes back through the CallbackManager:
// RESULT_OK with the recipients' ids in the extra to, or RESULT_CANCELED.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.Arrays;
import java.util.List;

public class GameRequestDialog {
    private static final int REQUEST_CODE = 0xface + 1;
    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String[] to = data == null ? null : data.getStringArrayExtra("to");
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode != Activity.RESULT_OK || to == null) {
                callback.onError(new FacebookException("Game request failed"));
            } else {
                callback.onSuccess(new Result(Arrays.asList(to)));
            }
        });
    }

    /**
     * Nothing checks the content here, unlike the real dialog, which validates it before opening.
     */
    public void show(GameRequestContent content) {
        Intent intent = new Intent("com.facebook.GAME_REQUEST").putExtra("message", content.getMessage());
        if (content.getRecipients() != null) {
            intent.putExtra("to", content.getRecipients().toArray(new String[0]));
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Holds only the recipients; the real result also gives the request id.
     */
    public static class Result {
        private final List<String> recipients;

        Result(List<String> recipients) {
            this.recipients = recipients;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }
}
