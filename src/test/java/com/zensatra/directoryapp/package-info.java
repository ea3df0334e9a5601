/**
 * Windows show, and Fresco draws into them, only in Robolectric's native graphics mode.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.zensatra.directoryapp;

import org.robolectric.annotation.GraphicsMode;
