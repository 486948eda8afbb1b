package com.wk.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Replaces Robolectric's own shadow so that the real framework code builds the tabs. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
