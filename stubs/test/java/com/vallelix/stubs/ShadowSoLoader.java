// Stand-in for React Native's native libraries, which cannot load on the JVM: SoLoader loads nothing.
package com.vallelix.stubs;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SoLoader.class)
public class ShadowSoLoader {

  @Implementation
  protected static void init(Context context, boolean nativeExopackage) {}

  @Implementation
  protected static boolean loadLibrary(String shortName) {
    // Always true, with nothing loaded.
    return true;
  }
}
