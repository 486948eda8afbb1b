package com.wk.shadows;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Replaces Robolectric's own shadow so that the real framework code hosts the tab activities. */
@Implements(android.app.TabActivity.class)
public class RealTabActivity extends ShadowActivity {
}
