/*
 * Robolectric shadow for BitmapFactory.decodeFile, installed through the Implements annotation.
 * Both overloads first check that the path exists on disk, and only then delegate to the standard
 * shadow.
 */
package es.zenvara.telecorapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;

/**
 * BitmapFactory as on a device: a file that is not there decodes to null, so the image cache
 * misses. Robolectric's graphics (native ones exist only on some machines) make up a bitmap for
 * any path.
 */
@Implements(BitmapFactory.class)
public class BitmapFactoryDePrueba extends ShadowBitmapFactory {

    @Implementation
    protected static Bitmap decodeFile(String ruta) {
        // Routed through the two-argument form so both overloads apply the same existence check.
        return decodeFile(ruta, null);
    }

    @Implementation
    protected static Bitmap decodeFile(String ruta, BitmapFactory.Options opciones) {
        // Example: a cache path never written returns null, while a file that was written gets the
        // bitmap from ShadowBitmapFactory.
        return new File(ruta).exists() ? ShadowBitmapFactory.decodeFile(ruta, opciones) : null;
    }
}
