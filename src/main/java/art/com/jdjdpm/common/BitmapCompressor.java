/*
 * Turns a bitmap or an image URI into JPEG bytes aimed at a kilobyte target, then writes them to
 * one fixed file on external storage. compressUriToFile decodes the URI, passes the bitmap to
 * compressToSize and the bytes to saveToTempFile. A failure anywhere on that path returns null.
 */
package art.com.jdjdpm.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BitmapCompressor {
    /**
     * Makes one estimate rather than searching. It encodes at quality 100, then scales quality by
     * target size over actual size, so a 400 KB first pass with sizeKb 100 gives quality 25. The
     * size is truncated to whole KB, so an image up to 1023 bytes over the target keeps quality
     * 100.
     */
    public static byte[] compressToSize(int sizeKb, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

        int pictureLength = out.toByteArray().length;
        int pictureSize = pictureLength / 1024;
        int pictureQuality = 100;

        if (pictureSize > sizeKb) {
            pictureQuality = (int) (sizeKb * 1024.0 / pictureLength * 100.0);
        }

        out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, pictureQuality, out);
        return out.toByteArray();
    }

    public static File compressUriToFile(Context context, Uri uri, int sizeKb) {
        try {
            InputStream imageStream = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
            return saveToTempFile(compressToSize(sizeKb, bitmap));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static File saveToTempFile(byte[] data) {
        // Every call writes to the same path, so it replaces the file returned by any earlier
        // call.
        File destFile = new File(Environment.getExternalStorageDirectory()+"/temp.jpg");

        try {
            destFile.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(destFile);

            InputStream input = new ByteArrayInputStream(data);
            byte[] buffer = new byte[1024*100];
            int count;
            while ((count = input.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return destFile;
    }
}
