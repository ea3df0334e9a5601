/*
 * Starts the app the usual way, then sets Fresco up again on buffer memory.
 */
package com.zensatra.directoryapp;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * The app under Robolectric, which takes it by its name in place of the manifest's
 * DirectoryApplication. The host has no native libraries: SoLoader is put in test mode before the
 * app's own start, and the Fresco that it initialised then keeps images on the Java heap.
 */
public class TestDirectoryApplication extends DirectoryApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        // Fresco is set up again only if the app's own start initialised it; shutting it down
        // first lets the new configuration take over.
        if (Fresco.hasBeenInitialized()) {
            Fresco.shutDown();
            Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        }
    }
}
