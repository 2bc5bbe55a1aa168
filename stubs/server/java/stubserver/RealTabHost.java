// Host set-up for Robolectric (named in src/test/resources/robolectric.properties): Robolectric's own shadow of
// TabHost keeps tabs in a list of its own and never puts their indicators in the TabWidget, as a phone does.
// These shadows implement nothing, so TabHost and its TabSpec run their real Android code.
package stubserver;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
