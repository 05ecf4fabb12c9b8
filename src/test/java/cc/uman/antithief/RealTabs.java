/*
 * Each nested class claims one framework class with @Implements but defines nothing, so the
 * framework's own tab code runs; only Sandbox overrides a method.
 */
package cc.uman.antithief;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Empty shadows that replace Robolectric's fake tabs, so START's TabHost starts its tab activities
 * through the framework's own code (registered in robolectric.properties).
 */
public final class RealTabs {

    @Implements(TabActivity.class)
    public static class Activity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class Group extends ShadowActivity {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    /**
     * TabSpec is a plain object, so this shadow has no base shadow to extend.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    /**
     * isInAndroidSdk is false because this class is named by string and is not part of the public
     * SDK.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false)
    public static class Sandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
