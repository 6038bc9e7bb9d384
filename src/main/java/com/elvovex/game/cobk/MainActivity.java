/*
 * Acts as the game's Android activity and the static bridge that the native engine calls for
 * device, network, store, mail, analytics and storage services. onCreate must run first: it fills
 * the static fields (activity, application context, Facebook callback manager and event logger)
 * that the static methods and onActivityResult read. Most static methods pack their arguments into
 * an Object array and invoke a static method resolved through ReflectionBridge. Any failure inside
 * the invoked method is rethrown as its cause. Ints stand in for booleans where results go back to
 * native code.
 */
package com.elvovex.game.cobk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.soomla.cocos2dx.common.NdkGlue;

import support.ActivityHook;
import support.ReflectionBridge;
import support.StringDecoder;
import o.PreferenceStore;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.go3k.utilities.ZYWebView;

public class MainActivity extends Cocos2dxActivity {
    /**
     * Application context set in onCreate; methods that read it directly instead of calling
     * getContext() need onCreate to have run.
     */
    private static Context appContext;
    /**
     * The running activity, stored in onCreate and handed out by getJavaActivity and openUrl.
     */
    public static Activity actInstance;
    /**
     * Created in onCreate and passed to FacebookServiceAndroid.init; onActivityResult forwards
     * every result to it, so it must be non-null before any activity result arrives.
     */
    public static CallbackManager callbackManager;
    /**
     * Logger built from appContext in onCreate; each logEvent and logPurchase variant passes it as
     * the first argument of its reflective call.
     */
    private static AppEventsLogger appEventsLogger;
    // Counters updated by networkAvailable(); they never change its result.
    private static int flowState = 0;
    private static int flowSeed = 1;

    /**
     * Decodes an encoded character array with StringDecoder under the fixed key 0x55. All service
     * names, log text, file names and the package name compared in onCreate come from this helper.
     */
    private static String decodeString(final char[] inEncodeds) {
        return new String(StringDecoder.decode(inEncodeds, 0x55));
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so a checked exception passes through without
        // being wrapped. Callers write `throw sneakyThrow(ex)`, which lets the compiler see that
        // the path ends there. That is how methods such as getClientInfo skip `throws Throwable`
        // while still propagating checked errors.
        throw (T) thrown;
    }

    public static void callSupporter(String message) throws Throwable
    {
        Context context = getContext();
        try {
            Object[] params = {context, message};
            // Method.invoke wraps any exception from the target in InvocationTargetException, so
            // the catch rethrows getCause() to surface the target's own exception to the caller.
            ReflectionBridge.findClass("").getMethod("", Context.class, String.class).invoke(null, params);
        } catch (Throwable e) {
            throw e.getCause();
        }
    }

    public static String getAppId()
    {
        return getContext().getPackageName();
    }

    /**
     * Needs appContext, which means onCreate must have run. It first fetches the client id through
     * getClientId, then passes context, key, client id, bucket and extra in that order to the
     * reflective target.
     */
    public static String getClientInfo(int key, int bucket, String extra)
    {
        try {
            Context context = appContext;
            String clientId = getClientId();
            try {
                Object[] params = {context, key, clientId, bucket, extra};
                return (String) ReflectionBridge.findClass("").getMethod("", Context.class, int.class, String.class, int.class, String.class).invoke(null, params);
            } catch (Throwable e) {
                throw e.getCause();
            }
        } catch (Throwable ex) {
            // The outer catch turns the checked Throwable from the inner block or from getClientId
            // into an undeclared throw, so native callers see a plain String method.
            throw sneakyThrow(ex);
        }
    }

    public static String getClientId() throws Throwable
    {
        String result = null;
        Context context = getContext();
        try {
            Object[] params = {context};
            result = (String) ReflectionBridge.findClass("").getMethod("", Context.class).invoke(null, params);
        } catch (Throwable e) {
            throw e.getCause();
        }
        return result;
    }

    public static int getContentProviderId()
    {
        int result = 0;
        try {
            Context context = getContext();
            try {
                Object[] params = {context};
                // The reflective result is unboxed from Integer by the int cast; a null return
                // would raise NullPointerException here.
                result = (int) ReflectionBridge.findClass("").getMethod("", Context.class).invoke(null, params);
            } catch (Throwable e) {
                throw e.getCause();
            }
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
        return result;
    }

    public static String getSubContentProvider() throws Throwable
    {
        String result = null;
        Context context = getContext();
        try {
            Object[] params = {context};
            result = (String) ReflectionBridge.findClass("").getMethod("", Context.class).invoke(null, params);
        } catch (Throwable e) {
            throw e.getCause();
        }
        return result;
    }

    public static String getEmailAddress()
    {
        String result = null;
        try {
            // Reads appContext rather than getContext(), so this only works after onCreate.
            Context context = appContext;
            try {
                Object[] params = {context};
                result = (String) ReflectionBridge.findClass("").getMethod("", Context.class).invoke(null, params);
            } catch (Throwable e) {
                throw e.getCause();
            }
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
        return result;
    }

    public static Object getJavaActivity()
    {
        return actInstance;
    }

    public static String getMacAddress() throws Throwable
    {
        String result = null;
        Context context = getContext();
        try {
            Object[] params = {context};
            result = (String) ReflectionBridge.findClass("").getMethod("", Context.class).invoke(null, params);
        } catch (Throwable e) {
            throw e.getCause();
        }
        return result;
    }

    public static String getTelcoIsoMCC() throws Throwable
    {
        String result = null;
        Context context = getContext();
        try {
            Object[] params = {context};
            result = (String) ReflectionBridge.findClass("").getMethod("", Context.class).invoke(null, params);
        } catch (Throwable e) {
            throw e.getCause();
        }
        return result;
    }

    public static String getTelcoMCC() throws Throwable
    {
        String result = null;
        Context context = getContext();
        try {
            Object[] params = {context};
            result = (String) ReflectionBridge.findClass("").getMethod("", Context.class).invoke(null, params);
        } catch (Throwable e) {
            throw e.getCause();
        }
        return result;
    }

    public static String getTelcoMCCMNC()
    {
        String result = null;
        try {
            Context context = getContext();
            try {
                Object[] params = {context};
                result = (String) ReflectionBridge.findClass("").getMethod("", Context.class).invoke(null, params);
            } catch (Throwable e) {
                throw e.getCause();
            }
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
        return result;
    }

    public static String getTelcoMNC()
    {
        String result = null;
        try {
            Context context = getContext();
            try {
                Object[] params = {context};
                result = (String) ReflectionBridge.findClass("").getMethod("", Context.class).invoke(null, params);
            } catch (Throwable e) {
                throw e.getCause();
            }
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
        return result;
    }

    public static String getTelcoName() throws Throwable
    {
        String result = null;
        Context context = getContext();
        try {
            Object[] params = {context};
            result = (String) ReflectionBridge.findClass("").getMethod("", Context.class).invoke(null, params);
        } catch (Throwable e) {
            throw e.getCause();
        }
        return result;
    }

    /**
     * Returns the reflective target's int unchanged to the caller, with 0 as the starting value
     * that only stays if invocation completes without assigning.
     */
    public static int isInstalled(String packageName) throws Throwable
    {
        int result = 0;
        Context context = getContext();
        try {
            Object[] params = {context, packageName};
            result = (int) ReflectionBridge.findClass("").getMethod("", Context.class, String.class).invoke(null, params);
        } catch (Throwable e) {
            throw e.getCause();
        }
        return result;
    }

    /**
     * Asks the connectivity service, named by a decoded string, for the active network. It returns
     * 1 when that network exists and is connected or connecting, and 0 otherwise, including when
     * no network is active. getActiveNetworkInfo is called twice, so the two calls may see
     * different states.
     */
    public static int isInternetAvailable()
    {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(decodeString(new char[]{}).intern());
        boolean result = cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
        return result ? 1 : 0;
    }

    /**
     * Reads appContext, so onCreate must have run. The boolean from the reflective target is
     * mapped to 1 for true and 0 for false for the native side.
     */
    public static int isReviewByHuman(int num, String message) throws Throwable
    {
        boolean result;
        Context context = appContext;
        try {
            Object[] params = {context, num, message};
            result = (boolean) ReflectionBridge.findClass("").getMethod("", Context.class, int.class, String.class).invoke(null, params);
        } catch (Throwable e) {
            throw e.getCause();
        }

        if (!result) {
            return 0;
        }
        return 1;
    }

    /**
     * Catches checked failures and rethrows them through sneakyThrow, so this variant declares no
     * exceptions while the two- and four-argument variants below declare Throwable.
     */
    public static void logEvent(String msg)
    {
        try {
            AppEventsLogger logger = appEventsLogger;
            try {
                Object[] params = {logger, msg};
                ReflectionBridge.findClass("").getMethod("", AppEventsLogger.class, String.class).invoke(null, params);
            } catch (Throwable e) {
                throw e.getCause();
            }
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    public static void logEventWithPara(String s1, String s2, String s3) throws Throwable
    {
        AppEventsLogger logger = appEventsLogger;
        try {
            Object[] params = {logger, s1, s2, s3};
            ReflectionBridge.findClass("").getMethod("", AppEventsLogger.class, String.class, String.class, String.class).invoke(null, params);
        } catch (Throwable e) {
            throw e.getCause();
        }
    }

    /**
     * Same path as the three-string overload, but the reflective target is looked up with five
     * String parameters after the logger.
     */
    public static void logEventWithPara(String s1, String s2, String s3, String s4, String s5) throws Throwable
    {
        AppEventsLogger logger = appEventsLogger;
        try {
            Object[] params = {logger, s1, s2, s3, s4, s5};
            ReflectionBridge.findClass("").getMethod("", AppEventsLogger.class, String.class, String.class, String.class, String.class, String.class).invoke(null, params);
        } catch (Throwable e) {
            throw e.getCause();
        }
    }

    public static void logPurchase(int n1, String msg) throws Throwable
    {
        AppEventsLogger logger = appEventsLogger;
        try {
            Object[] params = {logger, n1, msg};
            ReflectionBridge.findClass("").getMethod("", AppEventsLogger.class, int.class, String.class).invoke(null, params);
        } catch (Throwable e) {
            throw e.getCause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the superclass so the engine sees the result first; throws
        // NullPointerException if onCreate has not created callbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public static void navigateToGoogleMarket(String packageName) throws Throwable
    {
        Context context = getContext();
        try {
            Object[] params = {context, packageName};
            ReflectionBridge.findClass("").getMethod("", Context.class, String.class).invoke(null, params);
        } catch (Throwable e) {
            throw e.getCause();
        }
    }

    /**
     * Returns false when there is no active network, otherwise whether it is connected or
     * connecting. The counters are advanced along the way. Example from the initial flowSeed 1: x
     * = 40, flowState = 40, x is even, so on a connected network y = 85 and flowSeed becomes 85.
     */
    public static boolean networkAvailable()
    {
        Context context = getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(decodeString(new char[]{}).intern());
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            int x = flowSeed + 39;
            flowState = x % 128;
            // Both branches return isConnectedOrConnecting(); only the even branch also updates
            // flowSeed, and only when the answer is true.
            if (x % 2 != 0) {
                return networkInfo.isConnectedOrConnecting();
            }
            if (networkInfo.isConnectedOrConnecting()) {
                int y = flowState + 45;
                flowSeed = y % 128;
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public static void openToGoogleMarket(String item)
    {
        try {
            Context context = getContext();
            try {
                Object[] params = {context, item};
                ReflectionBridge.findClass("").getMethod("", Context.class, String.class).invoke(null, params);
            } catch (Throwable e) {
                throw e.getCause();
            }
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Passes actInstance rather than a context, so the target receives the live activity set in
     * onCreate.
     */
    public static void openUrl(String url) throws Throwable
    {
        Activity activity = actInstance;
        try {
            Object[] params = {activity, url};
            ReflectionBridge.findClass("").getMethod("", Activity.class, String.class).invoke(null, params);
        } catch (Throwable e) {
            throw e.getCause();
        }
    }

    /**
     * The file name is a decoded constant, not a parameter. writeToStorageDir builds its name the
     * same way, and the two methods do not share it through a variable.
     */
    public static String readFromStorageDir() throws Throwable
    {
        Context context = getContext();
        String filename = decodeString(new char[]{}).intern();
        String res = null;
        try {
            Object[] params = {context, filename};
            res = (String) ReflectionBridge.findClass("").getMethod("", Context.class, String.class).invoke(null, params);
        } catch (Throwable e) {
            throw e.getCause();
        }
        return res;
    }

    public static void sendMail(String email) throws Throwable
    {
        Context context = getContext();
        try {
            Object[] params = {context, email};
            ReflectionBridge.findClass("").getMethod("", Context.class, String.class).invoke(null, params);
        } catch (Throwable e) {
            throw e.getCause();
        }
    }

    public static void sendtn(String addr, String message) throws Throwable
    {
        Context context = getContext();
        try {
            Object[] params = {context, addr, message};
            ReflectionBridge.findClass("").getMethod("", Context.class, String.class, String.class).invoke(null, params);
        } catch (Throwable e) {
            throw e.getCause();
        }
    }

    public static void storePreference(String key, String value)
    {
        // Logs the key and value between decoded text pieces before storing. Every call writes
        // both strings to the debug log.
        Log.d(decodeString(new char[]{}).intern(), new StringBuilder(decodeString(new char[]{}).intern()).append(key).append(decodeString(new char[]{}).intern()).append(value).append(decodeString(new char[]{}).intern()).toString());
        // Uses appContext, so storing a preference before onCreate passes a null context to
        // PreferenceStore.
        PreferenceStore.put(MainActivity.appContext, key, value);
    }

    public static String systemFormatDate(double second, String dateFormat) throws Throwable
    {
        String result = null;
        try {
            // The cast to long truncates toward zero, so 12.9 seconds becomes 12 and -1.5 becomes
            // -1 before formatting.
            Object[] params = {(long) second, dateFormat};
            result = (String) ReflectionBridge.findClass("").getMethod("", long.class, String.class).invoke(null, params);
        } catch (Throwable e) {
            throw e.getCause();
        }
        return result;
    }

    public static void vibrate()
    {
        try {
            Context context = appContext;
            try {
                ((Vibrator) context.getSystemService(decodeString(new char[]{}).intern())).vibrate(500);
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    public static void writeToStorageDir(String content) throws Throwable
    {
        Context context = getContext();
        String filename = decodeString(new char[]{}).intern();
        try {
            Object[] params = {context, filename, content};
            ReflectionBridge.findClass("").getMethod("", Context.class, String.class, String.class).invoke(null, params);
        } catch (Throwable e) {
            throw e.getCause();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            {
                // The superclass must set up the Cocos2d-x engine first. The static fields are
                // filled right after, because the Facebook setup below reads appContext.
                super.onCreate(savedInstanceState);
                actInstance = this;
                try {
                    appContext = getApplicationContext();
                } catch (Exception ex) {
                    throw ex;
                }
            }

            NdkGlue.getInstance();
            // Initialises the Facebook SDK with the application context before the app id is set
            // and before any logger or callback manager is created from it.
            FacebookSdk.sdkInitialize(appContext);
            {
                try {
                    FacebookSdk.setApplicationId(decodeString(new char[]{}).intern());
                } catch (Exception ex) {
                    throw ex;
                }
            }
            AppEventsLogger.activateApp(this);
            // The callback manager is created before FacebookServiceAndroid.init receives it, and
            // the event logger is built last so the logEvent methods have a logger once onCreate
            // finishes.
            callbackManager = CallbackManager.Factory.create();
            {
                FacebookServiceAndroid.init(this, callbackManager);
                appEventsLogger = AppEventsLogger.newLogger(appContext);
            }
            // Hooks and the web view get this activity only after the SDK setup, and before the
            // package-name check that may close the activity.
            ActivityHook.attach(this);
            ZYWebView.setActivity(this);

            // Keeps the screen on while this window is shown.
            this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Close the activity unless the package name matches the expected one
            if (decodeString(new char[]{}).intern().equals(this.getApplicationContext().getPackageName())) {
                // A matching package name ends onCreate here; any other name falls through to
                // finish(), which closes the activity after all the setup above has already run.
                return;
            }
            finish();
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }
    @Override
    public void onDestroy() {
        // Only delegates to the superclass. The static fields keep pointing at this activity and
        // its context after it is destroyed.
        super.onDestroy();
    }
    @Override
    public void onPause() {
        // Delegates pausing to Cocos2dxActivity, which handles the engine's pause; nothing else is
        // saved here.
        super.onPause();
    }
    @Override
    public void onResume() {
        // Delegates resuming to Cocos2dxActivity; none of the static state is refreshed on resume.
        super.onResume();
    }
}
