/*
 * Each entry is opened twice through the content resolver, once to read only its size and once to
 * decode it with a power-of-two sample size; the result is then scaled and written at JPEG quality
 * 80. The listener gets the whole array on the main thread, its slots in the same order as the
 * input entries.
 */
package com.mimevo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.pelvenor.image.model.ImageEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Compresses picked images off the main thread into JPEG files (longest side at most 1280 px) in the cache
 * folder; an image that cannot be read comes back as null.
 */
public class ImageCompression extends AsyncTask<ImageEntry, Void, ImageCompression.CompressedImageModel[]> {

    private static final int MAX_SIDE = 1280;

    public interface AsyncResponse {
        void onCompressed(CompressedImageModel[] output);

        void onError();
    }

    public static class CompressedImageModel {
        private final File file;

        CompressedImageModel(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }
    }

    private final AsyncResponse response;
    private final Context context;

    public ImageCompression(AsyncResponse response, Context context) {
        this.response = response;
        // Keeps the application context so the running task holds no Activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    protected CompressedImageModel[] doInBackground(ImageEntry... entries) {
        CompressedImageModel[] output = new CompressedImageModel[entries.length];
        for (int i = 0; i < entries.length; i++) {
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                // The first pass decodes only the bounds, filling outWidth and outHeight without
                // allocating pixels.
                bounds.inJustDecodeBounds = true;
                try (InputStream in = context.getContentResolver().openInputStream(entries[i].getUri())) {
                    BitmapFactory.decodeStream(in, null, bounds);
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                // Doubles the sample size while the next halving still reaches 1280: a 5000 px
                // side gives 5000/2 = 2500, so sample 2, then 5000/4 = 1250 stops, decoding at
                // about 2500 px.
                while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
                    options.inSampleSize *= 2;
                }
                Bitmap bitmap;
                try (InputStream in = context.getContentResolver().openInputStream(entries[i].getUri())) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                }
                // The decode is still larger than the limit after sampling: 2500 x 1875 scales by
                // 1280/2500 = 0.512 to 1280 x 960.
                int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
                if (longest > MAX_SIDE) {
                    float scale = (float) MAX_SIDE / longest;
                    // Math.max(1, ...) keeps a very thin image from rounding a side down to 0,
                    // which createScaledBitmap rejects.
                    bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                            Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                }
                // Time plus index keeps file names apart within one run, since entries can finish
                // in the same millisecond.
                File file = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + "_" + i + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
                output[i] = new CompressedImageModel(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return output;
    }

    @Override
    protected void onPostExecute(CompressedImageModel[] output) {
        if (output == null) {
            response.onError();
        } else {
            response.onCompressed(output);
        }
    }
}
