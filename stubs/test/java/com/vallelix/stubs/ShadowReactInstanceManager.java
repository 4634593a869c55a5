// Stand-in for React Native's JS engine and C++ bridge, which cannot load on the JVM: starting the
// JS app makes at once a React context standing for it, which records and prints each call to JS.
// No JS UI runs, so root views are not attached.
package com.vallelix.stubs;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ReactRoot;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReactInstanceManager.class)
public class ShadowReactInstanceManager {

  public final List<String> jsCalls = new ArrayList<>();

  private ReactApplicationContext reactContext;

  @Implementation
  protected void createReactContextInBackground() {
    reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {
      @Override
      public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface}, (proxy, method, args) -> {
          // Where React Native sends the call to JS, this records it as text, e.g.
          // RCTDeviceEventEmitter.emit(androidVolumeChange, {volume=6.0}).
          String call = jsInterface.getSimpleName() + "." + method.getName() + "(" + Arrays.toString(args).replaceAll("^\\[|\\]$", "") + ")";
          jsCalls.add(call);
          System.out.println("to JS: " + call);
          return null;
        }));
      }

      @Override
      public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        // Always null here, whereas React Native gives the registered module.
        return null;
      }
    };
  }

  @Implementation
  protected ReactContext getCurrentReactContext() {
    return reactContext;
  }

  @Implementation
  protected boolean hasStartedCreatingInitialContext() {
    return reactContext != null;
  }

  @Implementation
  protected void attachRootView(ReactRoot reactRoot) {}
}
