/*
 * Registers DefaultPreferenceModule as the package's only native module, one new instance per
 * request.
 */
package com.vallelix.modules;

public class DefaultPreferencePackage extends SingleModulePackage {

    public DefaultPreferencePackage() {
        super(DefaultPreferenceModule::new);
    }
}
