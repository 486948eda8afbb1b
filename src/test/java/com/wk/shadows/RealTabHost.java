package com.wk.shadows;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Replaces Robolectric's own shadow so that the real framework code hosts the tab activities. */
@Implements(android.widget.TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
