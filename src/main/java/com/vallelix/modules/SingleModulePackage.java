/*
 * Lets each app package be just a module constructor: React Native hands createNativeModules its
 * context, the stored factory builds one module from it, and the list holds only that module,
 * while createViewManagers always answers with an empty list.
 */
package com.vallelix.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * A package of one native module and no view managers.
 */
abstract class SingleModulePackage implements ReactPackage {

    private final Function<ReactApplicationContext, NativeModule> moduleFactory;

    SingleModulePackage(Function<ReactApplicationContext, NativeModule> moduleFactory) {
        this.moduleFactory = moduleFactory;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Nothing is cached, so each call yields a new module.
        return Collections.singletonList(moduleFactory.apply(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
