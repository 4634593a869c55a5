/*
 * Produces a JPEG still from a local video for JS under the name VideoThumbnail, and rejects the
 * promise with E_VIDEO_THUMBNAIL and the failing path whenever any step throws.
 */
package com.vallelix.modules;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class VideoThumbnailModule extends ReactContextBaseJavaModule {

    private static final String MODULE_NAME = "VideoThumbnail";

    private static final String ERROR_CODE = "E_VIDEO_THUMBNAIL";

    VideoThumbnailModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Writes the first frame of the video at the path (a file path or file:// URI) as a JPEG into the
     * cache directory, and resolves with that file's file:// URI.
     */
    @ReactMethod
    public void get(String path, Promise promise) {
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path.startsWith("file://") ? Uri.parse(path).getPath() : path);
            // Time is in microseconds, and a null bitmap becomes an IOException so it rejects like
            // other failures.
            final Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                throw new IOException("The video gives no frame");
            }
            // createTempFile picks a new unique name, so calls never overwrite earlier thumbnails.
            final File file = File.createTempFile("thumbnail", ".jpg", getReactApplicationContext().getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            promise.resolve(Uri.fromFile(file).toString());
        } catch (RuntimeException | IOException e) {
            promise.reject(ERROR_CODE, "No thumbnail for the video " + path, e);
        } finally {
            try {
                // An IOException from release is dropped, since the promise was settled above
                // either way.
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
