/*
 * Registers ApplicationConfigurationModule as the package's one native module, built anew per
 * request.
 */
package com.vallelix.modules;

public class ApplicationConfigurationPackage extends SingleModulePackage {

    public ApplicationConfigurationPackage() {
        super(ApplicationConfigurationModule::new);
    }
}
