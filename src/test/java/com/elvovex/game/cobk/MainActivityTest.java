/*
 * Starts MainActivity under Robolectric and checks what its start-up leaves behind, and that
 * storePreference writes to the default preferences.
 */
package com.elvovex.game.cobk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startRunsSetupShowsGameViewThenPackageCheckFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The game's GL view must be the first child of the content frame.
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertNotNull(MainActivity.callbackManager);
        // Expected to be true right after setup, so start-up ends with the activity finishing.
        assertTrue(activity.isFinishing());
        assertEquals("com.elvovex.game.cobk", MainActivity.getAppId());
        assertSame(activity, MainActivity.getJavaActivity());
    }

    @Test
    public void storePreferenceStoresAndReplacesTheValue() {
        Robolectric.buildActivity(MainActivity.class).setup();

        MainActivity.storePreference("k", "v");
        // The second call must replace the first under the same key, so the read below gives "w".
        MainActivity.storePreference("k", "w");

        // Read from the application's default preferences, the same store PreferenceStore writes.
        assertEquals("w", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("k", null));
    }
}
