/*
 * Grabs one frame from a video path with MediaMetadataRetriever and returns it either as a Bitmap
 * or as JPEG bytes. Both getter methods run the same steps: open the path, read a frame, then
 * release the retriever. getThumbnailByte then hands any non-null frame to bitmapToByte for
 * encoding.
 */
package th.co.dalbenia.plearn.Utility;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class ReceiveVideoThumbnailFromVideo {
    public ReceiveVideoThumbnailFromVideo() {
    }
    public Bitmap getThumbnailBitmap(String videoPath) throws Throwable
    {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try
        {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // On API 14 and above the path is opened through the overload that takes request
            // headers, given here an empty map.
            if (Build.VERSION.SDK_INT >= 14)
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                mediaMetadataRetriever.setDataSource(videoPath);
            // The no-argument call lets the retriever choose the frame. It may return null, and
            // that null goes back to the caller.
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        }
        catch (Exception ex)
        {

            ex.printStackTrace();

            // Any failure is rethrown as a plain Throwable, so callers must catch Throwable. It
            // keeps only the original message, appended straight after the prefix text, and not
            // the exception itself.
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)"
                    + ex.getMessage());
        }
        finally
        {
            if (mediaMetadataRetriever != null)
            {
                // Release runs on success and on failure alike. The null check covers a
                // constructor that threw before the assignment.
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }
    public byte[] getThumbnailByte(String videoPath) throws Throwable
    {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try
        {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            if (Build.VERSION.SDK_INT >= 14)
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                mediaMetadataRetriever.setDataSource(videoPath);
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        }
        catch (Exception ex) {

            ex.printStackTrace();

            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)"
                    + ex.getMessage());
        }
        finally
        {
            if (mediaMetadataRetriever != null)
            {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap == null ? null : bitmapToByte(bitmap);
    }

    /**
     * Encodes at JPEG quality 100 into an in-memory stream. The bitmap must be non-null.
     */
    public byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        return os.toByteArray();

    }
}
