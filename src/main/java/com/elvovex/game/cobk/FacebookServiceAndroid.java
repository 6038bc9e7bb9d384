package com.elvovex.game.cobk;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import o.ReflectionLoader;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Facebook Service Class for Android
 */
public class FacebookServiceAndroid {
/**
 * Both fields stay null until init runs, and the reflective calls pass them on as they stand.
 */
private static Cocos2dxActivity activity;
    private static CallbackManager callbackManager;
    /**
     * Result codes handed to the native callbacks.
     */
    public static final int CD_SUCCESS = 0;
    public static final int CD_ERROR = 1;
    public static final int CD_CANCEL = 2;
    public static final String FACEBOOK_LOGIN_FROM_KEY = "fbLoginFrom_";

    /**
     * Package-private; every member is static.
     */
    FacebookServiceAndroid() {
    }

    /**
     * This function is initialisation for the service
     * @param appActivity activity context
     * @param callbackManager call back manager of Facebook
     */
    public static void init(Cocos2dxActivity appActivity, CallbackManager callbackManager) {
        activity = appActivity;
        FacebookServiceAndroid.callbackManager = callbackManager;
    }

    /**
     * Reports the login result with only a code
     * @param code error code
     */
    public static void onFBLogin(int code) {
        // Reports a result with every user field null.
        onFBLogin(code, null, null, null, null);
    }

    /**
     * This is the result of Facebook after logout
     * @param code
     */
    public static native void onFBLogout(int code);

    /**
     * Reports the friend list result with only a code
     * @param code error code
     */
    public static void onFBFriendListReturn(int code) {
        // Reports a result with no ids, names or cursor.
        onFBFriendListReturn(code, null, null, null, null);
    }

    /**
     * This is the result of Facebook after login
     * @param code error code
     * @param userId user Id of Facebook
     * @param username user name of Facebook
     * @param email email
     * @param accessToken access token
     */
    public static native void onFBLogin(int code, String userId, String username, String email, String accessToken);

    /**
     * This is the result of Facebook after getting Friend list
     * @param code error code
     * @param fbIds ids
     * @param fbFirstnames user name
     * @param fbLastnames last name
     * @param nextCursor the cursor to get next
     */
    public static native void onFBFriendListReturn(int code, String[] fbIds, String[] fbFirstnames, String[] fbLastnames, String nextCursor);

    /**
     *这是Facebook邀请返回的结果
     * @param code error code
     * @param inviteIds ids
     */
    public static native void onFBFriendInvited(int code, String[] inviteIds);

    /**
     * This function is doing login with Facebook
     * @param fbPermisions authenticated permissions
     * @throws Throwable error message
     */
    public static void doLogin(String fbPermisions) throws Throwable {
        try {
            // The target is picked by its parameter types, since the method name is shared across
            // overloads, so changing the argument list here changes which method runs. The cause
            // is rethrown so callers see the exception raised inside the target rather than the
            // reflection wrapper.
            ReflectionLoader.loadClassByName("o.nguyendiemdg").getMethod("anhlaemzzz", String.class, CallbackManager.class, Cocos2dxActivity.class).invoke(null, new Object[]{fbPermisions, callbackManager, activity});
        } catch (Throwable e) {
            throw e.getCause();
        }

    }

    /**
     * This function is doing logout from Facebook
     * @param fbPermisions authenticated permissions
     */
    public static void doLogout(String fbPermisions) {
        LoginManager.getInstance().logOut();
        // Success is reported as soon as logOut returns; nothing else is awaited.
        onFBLogout(CD_SUCCESS);
    }

    /**
     * Nhận ID người dùng Facebook đã đăng nhập
     * @param fbPermisions authenticated permissions
     * @return Trả về ID người dùng Facebook
     * @throws Throwable error message
     */
    public static String getFBId(String fbPermisions) throws Throwable {
        AccessToken accessToken = loadAccessToken(fbPermisions);
        // Null when no token is loaded.
        return accessToken != null ? accessToken.getUserId() : null;
    }

    /**
     * Kiểm tra trạng thái đăng nhập Facebook
     * @param fbPermisions authenticated permissions
     * @return Trả về trạng thái đăng nhập Facebook
     * @throws Throwable error message
     */
    public static boolean isFacebookLogedIn(String fbPermisions) throws Throwable {
        return loadAccessToken(fbPermisions) != null;
    }

    /**
     * Kiểm tra quyền user_friends đã được cấp
     * @param fbPermisions quyền truy cập
     * @return trả về trạng thái được ủy quyền người dùng
     * @throws Throwable error message
     */
    public static boolean hasGrantedUserFriends(String fbPermisions) throws Throwable {
        AccessToken accessToken = loadAccessToken(fbPermisions);
        boolean granted = false;
        if (accessToken != null) {
            // False whenever no token is loaded.
            granted = accessToken.getPermissions().contains("user_friends");
        }

        return granted;
    }

    /**
     * Chọn bạn bè Facebook để mời
     * @param input quyền truy cập
     * @param manySender
     * @param code
     * @throws Throwable error message
     */
    public static void selectFacebookFriendToInvite(String input, boolean manySender, int code) throws Throwable {
        try {
            ReflectionLoader.loadClassByName("o.nguyendiemdg").getMethod("anhlaemzzz", String.class, boolean.class, int.class, CallbackManager.class, Cocos2dxActivity.class).invoke(null, new Object[]{input, manySender, code, callbackManager, activity});
        } catch (Throwable e) {
            throw e.getCause();
        }

    }

    /**
     * Đây là chức năng lấy danh sách bạn bè từ Facebook.
     * @param fbPermision quyền truy cập
     * @param isRefresh
     * @param next
     * @param code
     * @throws Throwable error message
     */
    public static void getFriendsFromFB(String fbPermision, boolean isRefresh, String next, int code) throws Throwable {
        try {
            // Unlike the other calls, this one passes neither the activity nor the callback
            // manager.
            ReflectionLoader.loadClassByName("o.nguyendiemdg").getMethod("anhlaemzzz", String.class, boolean.class, String.class, int.class).invoke(null, new Object[]{fbPermision, isRefresh, next, code});
        } catch (Throwable e) {
            throw e.getCause();
        }

    }

    /**
     * Hiển thị bạn bè để mời
     * @param url
     * @param inviteIds danh sách ID người dùng được mời
     * @throws Throwable error message
     */
    public static void showInviteFriendPopup(String url, String[] inviteIds) throws Throwable {
        try {
            ReflectionLoader.loadClassByName("o.nguyendiemdg").getMethod("anhlaemzzz", String.class, String[].class, CallbackManager.class, Cocos2dxActivity.class).invoke(null, new Object[]{url, inviteIds, callbackManager, activity});
        } catch (Throwable e) {
            throw e.getCause();
        }

    }

    /**
     * Nhận lại ID ứng dụng
     * @return trả lại ID ứng dụng
     */
    public static String getFbAppId() {
        return FacebookSdk.getApplicationId();
    }

    /**
     * Thiết lập ID ứng dụng
     * @param fbAppId ID ứng dụng Facebook
     */
    public static void setFbAppId(String fbAppId) {
        FacebookSdk.setApplicationId(fbAppId);
    }

    /**
     * Tải access token của Facebook
     * @param fbPermision quyền truy cập
     * @return access token của Facebook
     * @throws Throwable error message
     */
    public static AccessToken loadAccessToken(String fbPermision) throws Throwable {
        try {
            // A null return means no token; getFBId, isFacebookLogedIn and hasGrantedUserFriends
            // all treat it as logged out.
            return (AccessToken) ReflectionLoader.loadClassByName("o.nguyendiemdg").getMethod("anhlaemzzz", String.class).invoke(null, new Object[]{fbPermision});
        } catch (Throwable e) {
            throw e.getCause();
        }

    }
public static int getFBLoginFrom(String fbPermision) throws Throwable {
    try {
        // The target's result is cast to Integer and unboxed to int.
        return (Integer) ReflectionLoader.loadClassByName("o.nguyendiemdg").getMethod("anhlaemzzz", String.class, Cocos2dxActivity.class).invoke(null, new Object[]{fbPermision, activity});
    } catch (Throwable e) {
        throw e.getCause();
    }

}

    /**
     * Thiết lập nguồn đăng nhập Facebook
     * @param fbPermision quyền truy cập
     * @param from nguồn đăng nhập
     * @throws Throwable error message
     */
    public static void setFBLoginFrom(String fbPermision, int from) throws Throwable {
        try {
            // Pairs with getFBLoginFrom; both pass the activity along with the permission string.
            ReflectionLoader.loadClassByName("o.nguyendiemdg").getMethod("anhlaemzzz", String.class, int.class, Cocos2dxActivity.class).invoke(null, new Object[]{fbPermision, from, activity});
        } catch (Throwable e) {
            throw e.getCause();
        }

    }
}
