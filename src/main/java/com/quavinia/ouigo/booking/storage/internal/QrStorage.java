/*
 * Reads an image file by name from the app-private "qr" directory and returns it as a Base64
 * string. The file is decoded into a Bitmap and handed to ImageUtils.bitmapToBase64.
 */
package com.quavinia.ouigo.booking.storage.internal;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quavinia.ouigo.booking.utils.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class QrStorage {

    private static final String DIR_NAME = "qr";
    private Context context;

    public QrStorage(Context context) {
        this.context = context;
    }

    private File getDirectory() {
        ContextWrapper cw = new ContextWrapper(context);
        // getDir creates the directory if it does not exist yet, and MODE_PRIVATE keeps it private
        // to this app.
        return cw.getDir(DIR_NAME, Context.MODE_PRIVATE);
    }

    public String loadImageFromStorage(String imageName) throws FileNotFoundException {
        File f = new File(getDirectory(), imageName);
        // A missing file throws FileNotFoundException here, before the try, so no stream is left
        // open.
        FileInputStream in = new FileInputStream(f);
        try {
            // decodeStream returns null when the bytes are not a decodable image, and that null is
            // passed on to bitmapToBase64.
            Bitmap b = BitmapFactory.decodeStream(in);
            return ImageUtils.bitmapToBase64(b);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // ignore close exception
            }
        }
    }

}
