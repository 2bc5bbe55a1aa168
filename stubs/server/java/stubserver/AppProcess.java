// Host set-up for Robolectric (registered in src/test/resources/META-INF/services): a phone starts the app's
// process, and so MyApplication, once; Robolectric makes a new application for every test in the same JVM.
// MyApplication installs EventBus's default instance, which may be installed only once per process, so before each
// test's application is made, the one of the test before is let go, as a new process would start without it.
package stubserver;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

public class AppProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
