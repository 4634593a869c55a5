/*
 * Supplies the packages React Native loads for this app, MainReactPackage first and then the
 * Facebook SDK package, as fresh instances in a list that belongs to the caller.
 */
package com.facebook.react;

import com.facebook.react.shell.MainReactPackage;
import com.facebook.reactnative.androidsdk.FBSDKPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The autolinked packages of the JS app's native dependencies.
 */
public class PackageList {
  public PackageList(ReactNativeHost reactNativeHost) {
  }

  /**
   * A new, mutable list on each call, so the caller may remove packages from it.
   */
  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>(Arrays.<ReactPackage>asList(
      new MainReactPackage(),
      new FBSDKPackage()
    ));
  }
}
