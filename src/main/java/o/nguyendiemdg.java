/*
 * Carries out the game's Facebook work: login, reading the current token, paging through friends,
 * game-request invites and a stored login source. The anhlaemzzz overloads differ only in their
 * parameter lists. Results go back through the static FacebookServiceAndroid.onFB* methods with a
 * CD_SUCCESS, CD_CANCEL or CD_ERROR code, never as return values. Graph replies and dialog results
 * arrive later, through callbacks registered on the CallbackManager passed in. The activity must
 * therefore hand its activity results to that same manager.
 */
package o;

import static com.elvovex.game.cobk.FacebookServiceAndroid.CD_CANCEL;
import static com.elvovex.game.cobk.FacebookServiceAndroid.CD_ERROR;
import static com.elvovex.game.cobk.FacebookServiceAndroid.CD_SUCCESS;
import static com.elvovex.game.cobk.FacebookServiceAndroid.FACEBOOK_LOGIN_FROM_KEY;

import android.content.Context;
import android.os.Bundle;

import com.elvovex.game.cobk.FacebookServiceAndroid;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * The Facebook calls behind FacebookServiceAndroid; results reach the game through its native callbacks.
 */
public class nguyendiemdg {

    /**
     * Logs in with the read permissions in fbPermisions (comma-separated); on success the user's
     * name and email come from a Graph "me" request
     */
    public static void anhlaemzzz(String fbPermisions, CallbackManager callbackManager, Cocos2dxActivity activity) {
        // The callback is registered before logInWithReadPermissions starts the login screen, so
        // it is in place when that screen's result comes back.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                AccessToken token = result.getAccessToken();
                new GraphRequest(token, "me", null, response -> {
                    JSONObject me = response.getJSONObject();
                    // A reply with no JSON body, such as a failed request, reports CD_ERROR and no
                    // user data.
                    if (me == null) {
                        FacebookServiceAndroid.onFBLogin(CD_ERROR);
                        return;
                    }
                    // The user id and the token come from the login's AccessToken, not from the
                    // Graph reply. optString turns a missing name or email into an empty string
                    // rather than an error.
                    FacebookServiceAndroid.onFBLogin(CD_SUCCESS, token.getUserId(), me.optString("name"), me.optString("email"), token.getToken());
                }).executeAsync();
            }

            @Override
            public void onCancel() {
                FacebookServiceAndroid.onFBLogin(CD_CANCEL);
            }

            @Override
            public void onError(FacebookException error) {
                FacebookServiceAndroid.onFBLogin(CD_ERROR);
            }
        });
        // split drops trailing empty strings, so "a,b," asks for two permissions. Spaces are kept,
        // so "a, b" asks for " b".
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(fbPermisions.split(",")));
    }

    /**
     * @return the current access token, null when logged out
     */
    public static AccessToken anhlaemzzz(String fbPermision) {
        return AccessToken.getCurrentAccessToken();
    }

    /**
     * Asks for a page of the player's friends: the first when isRefresh, else the one after the cursor next
     */
    public static void anhlaemzzz(String fbPermision, boolean isRefresh, String next, int code) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // Without a token no request is sent, and the native side gets CD_ERROR with no lists.
        if (token == null) {
            FacebookServiceAndroid.onFBFriendListReturn(CD_ERROR);
            return;
        }
        Bundle parameters = new Bundle();
        // A refresh sends no after parameter, so the first page comes back. Otherwise next is the
        // cursor from the previous reply, for example "c1".
        if (!isRefresh) {
            parameters.putString("after", next);
        }
        new GraphRequest(token, "me/friends", parameters, response -> {
            JSONObject page = response.getJSONObject();
            if (page == null) {
                FacebookServiceAndroid.onFBFriendListReturn(CD_ERROR);
                return;
            }
            try {
                // getJSONArray throws when data is missing, and the catch below turns that into
                // CD_ERROR. The three arrays stay in step by index.
                JSONArray friends = page.getJSONArray("data");
                String[] ids = new String[friends.length()];
                String[] firstNames = new String[ids.length];
                String[] lastNames = new String[ids.length];
                for (int i = 0; i < ids.length; i++) {
                    JSONObject friend = friends.getJSONObject(i);
                    ids[i] = friend.getString("id");
                    // A friend without a first or last name gets an empty string. Only a missing
                    // id fails the whole page.
                    firstNames[i] = friend.optString("first_name");
                    lastNames[i] = friend.optString("last_name");
                }
                // The Graph API gives a next link only when another page follows.
                JSONObject paging = page.optJSONObject("paging");
                // For example, paging {cursors: {after: "c1"}, next: ...} yields "c1", while a
                // last page with only cursors yields null, which tells the caller to stop.
                String after = paging != null && paging.has("next") ? paging.getJSONObject("cursors").getString("after") : null;
                FacebookServiceAndroid.onFBFriendListReturn(CD_SUCCESS, ids, firstNames, lastNames, after);
            } catch (JSONException e) {
                FacebookServiceAndroid.onFBFriendListReturn(CD_ERROR);
            }
        }).executeAsync();
    }

    /**
     * Opens the game-request dialog for the player to pick the friends to invite
     */
    public static void anhlaemzzz(String input, boolean manySender, int code, CallbackManager callbackManager, Cocos2dxActivity activity) {
        showGameRequest(new GameRequestContent.Builder().setMessage(input).build(), callbackManager, activity);
    }

    /**
     * Opens the game-request dialog with the given friends as recipients
     */
    public static void anhlaemzzz(String url, String[] inviteIds, CallbackManager callbackManager, Cocos2dxActivity activity) {
        // url becomes the request message. A null inviteIds makes Arrays.asList throw
        // NullPointerException before any dialog opens.
        showGameRequest(new GameRequestContent.Builder().setMessage(url).setRecipients(Arrays.asList(inviteIds)).build(), callbackManager, activity);
    }

    /**
     * Shared by both invite overloads: the callback is registered before show, so the dialog's
     * result reaches it.
     */
    private static void showGameRequest(GameRequestContent content, CallbackManager callbackManager, Cocos2dxActivity activity) {
        GameRequestDialog dialog = new GameRequestDialog(activity);
        dialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                // Success turns the recipient list into a String array. Cancel and error pass null
                // instead of an array.
                FacebookServiceAndroid.onFBFriendInvited(CD_SUCCESS, result.getRequestRecipients().toArray(new String[0]));
            }

            @Override
            public void onCancel() {
                FacebookServiceAndroid.onFBFriendInvited(CD_CANCEL, null);
            }

            @Override
            public void onError(FacebookException error) {
                FacebookServiceAndroid.onFBFriendInvited(CD_ERROR, null);
            }
        });
        dialog.show(content);
    }

    /**
     * @return the login source stored for fbPermision, 0 when never set
     */
    public static Integer anhlaemzzz(String fbPermision, Cocos2dxActivity activity) {
        // Reads the activity's own preferences file, which is not the default one PreferenceStore
        // writes. The key is FACEBOOK_LOGIN_FROM_KEY followed by fbPermision, so "game" has a
        // value of its own.
        return activity.getPreferences(Context.MODE_PRIVATE).getInt(FACEBOOK_LOGIN_FROM_KEY + fbPermision, 0);
    }

    public static void anhlaemzzz(String fbPermision, int from, Cocos2dxActivity activity) {
        // Writes the same key the getter reads. apply() updates memory at once, so a read right
        // after already sees from.
        activity.getPreferences(Context.MODE_PRIVATE).edit().putInt(FACEBOOK_LOGIN_FROM_KEY + fbPermision, from).apply();
    }
}
