/*
 * Registers LaunchArgumentsModule alone, creating it each time React Native asks for modules.
 */
package com.vallelix.modules;

public class LaunchArgumentsPackage extends SingleModulePackage {

    public LaunchArgumentsPackage() {
        super(LaunchArgumentsModule::new);
    }
}
