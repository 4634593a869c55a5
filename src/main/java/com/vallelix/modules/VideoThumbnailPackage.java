/*
 * Registers VideoThumbnailModule alone, with no view managers, built per module request.
 */
package com.vallelix.modules;

public class VideoThumbnailPackage extends SingleModulePackage {

    public VideoThumbnailPackage() {
        super(VideoThumbnailModule::new);
    }
}
