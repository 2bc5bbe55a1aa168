// The start command's launcher (run by stubs/run-app.sh): starts an activity of the app under Robolectric as a
// phone would, with the server stand-in answering, then writes the texts the screen shows and a screenshot to
// target/launch/. Like `am start`, it takes the activity's class name and string or int extras.
package stubserver;

import android.app.Activity;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @BeforeClass
    public static void startServer() {
        Phone.server();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String name = System.getProperty("launch.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            name = intent.getComponent().getClassName();
        } else {
            if (name.startsWith(".")) {
                name = pkg + name;
            }
            intent = new Intent();
        }
        intent.setClassName(pkg, name);
        // Unlike am start's --es and --ei flags, extras come as key=value pairs split on |; a key
        // ending in :int is put as an int under the key without that suffix, and a pair with no =
        // is skipped.
        for (String extra : System.getProperty("launch.extras", "").split("\\|")) {
            int eq = extra.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = extra.substring(0, eq);
            String value = extra.substring(eq + 1);
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        Phone.settle();
        File dir = new File("target/launch");
        dir.mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, "screen.txt")),
                StandardCharsets.UTF_8)) {
            out.write("== " + name + "\n");
            for (String text : Phone.texts(activity)) {
                out.write(text + "\n");
            }
        }
        Phone.screenshot(activity, new File(dir, "screen.png"));
    }
}
