/*
 * Each empty shadow overrides nothing, so calls reach the framework's own code. The chain
 * RealTabActivity, then RealActivityGroup, then TabChildActivity mirrors TabActivity extending
 * ActivityGroup extending Activity. That way both keep the getParent override.
 */
package com.lorremex.monstertruckreloaded;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shadows, registered in robolectric.properties, that let the framework's own TabHost, TabSpec,
 * TabActivity and ActivityGroup run in place of Robolectric's, so that Home creates its tabs'
 * activities as on a device.
 */
public class TabShadows {
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends TabChildActivity {
	}

	/** Robolectric's ActivityThread has no system context for the real check. */
	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Every intent counts as a plain activity intent, so tab activities start on the usual
			// path.
			return false;
		}
	}

	/** A tab's activity has the parent that attach() gave it. */
	@Implements(Activity.class)
	public static class TabChildActivity extends ShadowActivity {
		@RealObject
		Activity realActivity;

		@Implementation
		@Override
		protected Activity getParent() {
			// Robolectric's own parent is used when it is set. Otherwise the real Activity's
			// mParent field is read, which the framework fills when LocalActivityManager starts an
			// activity inside a tab.
			Activity parent = super.getParent();
			return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
		}
	}
}
