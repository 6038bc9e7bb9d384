/*
 * Runs FacebookServiceAndroid under Robolectric with MainActivity started. The NativeSide shadow
 * records each native callback instead of calling into the game. GraphRequest answers from what
 * putResponse put in. Login and dialog screens finish as activity results, which answer()
 * delivers. lastCall() idles the main looper first, so posted Graph callbacks have run. Every test
 * starts logged out, with an empty call list.
 */
package com.elvovex.game.cobk;

import static com.elvovex.game.cobk.FacebookServiceAndroid.CD_CANCEL;
import static com.elvovex.game.cobk.FacebookServiceAndroid.CD_ERROR;
import static com.elvovex.game.cobk.FacebookServiceAndroid.CD_SUCCESS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FacebookServiceAndroidTest.NativeSide.class)
public class FacebookServiceAndroidTest {

    /** Plays the game's native library: records what each native callback receives. */
    @Implements(FacebookServiceAndroid.class)
    public static class NativeSide {
        /**
         * Static, so startMainActivity clears it before each test. Each entry is a tag naming the
         * callback, followed by the arguments in order.
         */
        static final List<Object[]> calls = new ArrayList<>();

        @Implementation
        protected static void onFBLogin(int code, String userId, String username, String email, String accessToken) {
            calls.add(new Object[]{"login", code, userId, username, email, accessToken});
        }

        @Implementation
        protected static void onFBLogout(int code) {
            calls.add(new Object[]{"logout", code});
        }

        @Implementation
        protected static void onFBFriendListReturn(int code, String[] fbIds, String[] fbFirstnames, String[] fbLastnames, String nextCursor) {
            calls.add(new Object[]{"friends", code, fbIds, fbFirstnames, fbLastnames, nextCursor});
        }

        @Implementation
        protected static void onFBFriendInvited(int code, String[] inviteIds) {
            calls.add(new Object[]{"invited", code, inviteIds});
        }
    }

    private Activity activity;

    @Before
    public void startMainActivity() {
        // setup() takes the activity through create, start and resume, so MainActivity's start-up
        // code has run.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The current token is static and would otherwise carry over from an earlier test.
        LoginManager.getInstance().logOut();
        NativeSide.calls.clear();
    }

    private static Object[] lastCall() {
        // Graph callbacks are posted to the main looper, so it is drained first. With nothing
        // recorded, get(-1) throws.
        shadowOf(Looper.getMainLooper()).idle();
        return NativeSide.calls.get(NativeSide.calls.size() - 1);
    }

    /** Answers the screen that the last call started for a result. */
    private Intent answer(int resultCode, Intent result) {
        // Takes the next intent started for a result, so every call must follow exactly one start.
        // receiveResult hands it back to the activity under the original request code.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, resultCode, result);
        return started;
    }

    private void logIn() throws Throwable {
        // Put in before login, because a successful login sends the "me" request.
        GraphRequest.putResponse("me", new JSONObject().put("name", "Lan").put("email", "lan@example.com"));
        FacebookServiceAndroid.doLogin("public_profile,user_friends");
        // The login result carries the token, the user id and the granted permissions.
        Intent login = answer(Activity.RESULT_OK, new Intent().putExtra("access_token", "tok").putExtra("user_id", "42")
                .putStringArrayListExtra("permissions", new ArrayList<>(Arrays.asList("public_profile", "user_friends"))));
        // Checks that the login screen was asked for both comma-separated permissions.
        assertEquals(Arrays.asList("public_profile", "user_friends"), login.getStringArrayListExtra("permissions"));
        // Runs the posted "me" callback, so onFBLogin has fired before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginReportsTheUserAndTheTokenFollows() throws Throwable {
        logIn();

        // "tok" and "42" come from the result intent; the name and email come from the "me" reply.
        assertArrayEquals(new Object[]{"login", CD_SUCCESS, "42", "Lan", "lan@example.com", "tok"}, lastCall());
        assertTrue(FacebookServiceAndroid.isFacebookLogedIn(""));
        assertEquals("42", FacebookServiceAndroid.getFBId(""));
        // True because user_friends was among the returned permissions.
        assertTrue(FacebookServiceAndroid.hasGrantedUserFriends(""));
    }

    @Test
    public void cancelledLoginReportsCancelAndLeavesNoToken() throws Throwable {
        FacebookServiceAndroid.doLogin("public_profile");
        answer(Activity.RESULT_CANCELED, null);

        // A cancel carries no user data, so the four fields after the code are null.
        assertArrayEquals(new Object[]{"login", CD_CANCEL, null, null, null, null}, lastCall());
        assertFalse(FacebookServiceAndroid.isFacebookLogedIn(""));
        assertEquals(null, FacebookServiceAndroid.getFBId(""));
        assertFalse(FacebookServiceAndroid.hasGrantedUserFriends(""));
    }

    @Test
    public void logoutClearsTheTokenAndReportsSuccess() throws Throwable {
        logIn();
        FacebookServiceAndroid.doLogout("");

        assertArrayEquals(new Object[]{"logout", CD_SUCCESS}, lastCall());
        assertFalse(FacebookServiceAndroid.isFacebookLogedIn(""));
    }

    @Test
    public void friendsArriveByPagesUntilTheLastCursor() throws Throwable {
        logIn();
        // Only the first page has paging.next, so its cursor "c1" is reported and the second page
        // reports null.
        GraphRequest.putResponse("me/friends", new JSONObject("{data: [{id: '1', first_name: 'An', last_name: 'Le'}],"
                + " paging: {cursors: {after: 'c1'}, next: 'me/friends?after=c1'}}"));
        GraphRequest.putResponse("me/friends?after=c1", new JSONObject("{data: [{id: '2', first_name: 'Binh', last_name: 'Tran'}],"
                + " paging: {cursors: {after: 'c2'}}}"));

        FacebookServiceAndroid.getFriendsFromFB("user_friends", true, null, 0);
        assertArrayEquals(new Object[]{"friends", CD_SUCCESS, new String[]{"1"}, new String[]{"An"}, new String[]{"Le"}, "c1"}, lastCall());
        // isRefresh false with cursor "c1" builds the request "me/friends?after=c1", matching the
        // second response put in above.
        FacebookServiceAndroid.getFriendsFromFB("user_friends", false, "c1", 0);
        assertArrayEquals(new Object[]{"friends", CD_SUCCESS, new String[]{"2"}, new String[]{"Binh"}, new String[]{"Tran"}, null}, lastCall());
    }

    @Test
    public void friendsWithoutATokenReportAnError() throws Throwable {
        FacebookServiceAndroid.getFriendsFromFB("user_friends", true, null, 0);

        // No Graph request is made; the error is recorded directly.
        assertArrayEquals(new Object[]{"friends", CD_ERROR, null, null, null, null}, lastCall());
    }

    @Test
    public void selectedFriendsAreReportedAsInvited() throws Throwable {
        FacebookServiceAndroid.selectFacebookFriendToInvite("Play with me", true, 0);
        // The dialog result lists the chosen recipients under "to", and these come back as the
        // invited ids.
        answer(Activity.RESULT_OK, new Intent().putExtra("to", new String[]{"1", "2"}));

        assertArrayEquals(new Object[]{"invited", CD_SUCCESS, new String[]{"1", "2"}}, lastCall());
    }

    @Test
    public void invitePopupSendsToTheGivenFriendsOrIsCancelled() throws Throwable {
        FacebookServiceAndroid.showInviteFriendPopup("Play with me", new String[]{"1", "2"});
        Intent popup = answer(Activity.RESULT_OK, new Intent().putExtra("to", new String[]{"1", "2"}));
        // The started dialog already carries both given ids as recipients.
        assertArrayEquals(new String[]{"1", "2"}, popup.getStringArrayExtra("to"));
        assertArrayEquals(new Object[]{"invited", CD_SUCCESS, new String[]{"1", "2"}}, lastCall());

        FacebookServiceAndroid.showInviteFriendPopup("Play with me", new String[]{"1"});
        answer(Activity.RESULT_CANCELED, null);
        // A cancelled dialog reports CD_CANCEL with a null id array.
        assertArrayEquals(new Object[]{"invited", CD_CANCEL, null}, lastCall());
    }

    @Test
    public void fbAppIdIsKept() {
        FacebookServiceAndroid.setFbAppId("1234");

        assertEquals("1234", FacebookServiceAndroid.getFbAppId());
    }

    @Test
    public void loginFromIsZeroUntilSetThenKept() throws Throwable {
        // Robolectric gives each test fresh preferences, so an unset source reads 0.
        assertEquals(0, FacebookServiceAndroid.getFBLoginFrom("game"));

        FacebookServiceAndroid.setFBLoginFrom("game", 3);

        assertEquals(3, FacebookServiceAndroid.getFBLoginFrom("game"));
    }
}
