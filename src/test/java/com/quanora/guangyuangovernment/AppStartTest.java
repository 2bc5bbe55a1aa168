/*
 * Starts the test server once, then launches MainActivity under Robolectric and checks that the
 * application object is MyApplication, that it records the started activity in sActivity, and that
 * the three expected texts are on screen once pending work settles.
 */
package com.quanora.guangyuangovernment;

import com.quanora.guangyuangovernment.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Phone;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * BeforeClass runs once for the whole class, before any test launches the app.
     */
    @BeforeClass
    public static void startServer() {
        Phone.server();
    }

    @Test
    public void appStartsIntoTheMainScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.settle();
        assertSame(activity, MyApplication.getInstance().sActivity);
        List<String> texts = Phone.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("首页", "市政府", "政务大厅")));
    }
}
