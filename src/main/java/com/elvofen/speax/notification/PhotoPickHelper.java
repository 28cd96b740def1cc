/*
 * Handles the activity results of a photo pick flow. Camera and gallery results are each handed to
 * UCrop for a square crop. The cropped output, the raw camera file or the gallery uri is then
 * reported through PhotoResultListener. Crop failures surface as a toast, with the library's error
 * message when one is attached. Bitmaps can also be mirrored horizontally through a 3x3 matrix.
 */
package com.elvofen.speax.notification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.widget.Toast;

import com.elvofen.speax.activities.main.BaseActivity;
import com.elvofen.speax.activities.photo.CropActivity;
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.util.AppLog;
import com.kevin.crop.UCrop;

import java.io.File;

public class PhotoPickHelper {

    public interface PhotoResultListener {
        void onCameraResult(Uri uri);

        void onCropped(Uri uri);

        void onGalleryResult(Uri uri);
    }

    /**
     * The scale values (-1, 1) negate the x axis, mirroring the image left to right.
     */
    public static Bitmap flipHorizontally(Bitmap source) {
        return applyMatrix(source, new float[]{-1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
    }

    private static Bitmap applyMatrix(Bitmap source, float[] values) {
        Matrix m = new Matrix();
        m.setValues(values);
        // Returns a new bitmap of the same size with filtering on, and leaves the source as it is.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
    }

    private static void handleCropError(BaseActivity activity, Intent result) {
        Throwable e = UCrop.getError(result);
        if (e != null) {
            AppLog.error("handleCropError: ", e);
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // Reached when the result carries no Throwable. This fixed message is shown for a shorter
        // time than library errors.
        Toast.makeText(activity, "\u65e0\u6cd5\u526a\u5207\u9009\u62e9\u56fe\u7247", Toast.LENGTH_SHORT).show();
    }

    public static void handleActivityResult(BaseActivity activity, BaseFragment fragment, int requestCode, int resultCode, Intent data, File cameraOutputFile, File cropOutputFile, PhotoResultListener listener) {
        // A failed crop comes back to the crop request with result code UCrop.RESULT_ERROR.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            handleCropError(activity, data);
            return;
        }
        // Cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case UCrop.REQUEST_CROP:
                    if (listener != null) {
                        listener.onCropped(UCrop.getOutput(data));
                        return;
                    }
                    return;
                // Request code 96 with RESULT_OK goes to the same error toast as a failed crop.
                case 96:
                    handleCropError(activity, data);
                    return;
                case 3841:
                    // The crop is launched before the listener runs. onCameraResult therefore
                    // fires while the crop screen is starting, and onCropped follows later as a
                    // separate result.
                    startCrop(activity, fragment, Uri.fromFile(cameraOutputFile), Uri.fromFile(cropOutputFile));
                    if (listener != null) {
                        listener.onCameraResult(Uri.fromFile(cameraOutputFile));
                        return;
                    }
                    return;
                case 3842:
                    // Gallery results must carry data, because a null data here throws
                    // NullPointerException. The picked uri is the crop source, and the crop writes
                    // to cropOutputFile.
                    startCrop(activity, fragment, data.getData(), Uri.fromFile(cropOutputFile));
                    if (listener != null) {
                        listener.onGalleryResult(data.getData());
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public static void startCrop(BaseActivity activity, BaseFragment fragment, Uri source, Uri destination) {
        // Forces a 1:1 aspect ratio and caps the output at 1080 by 1080 pixels, running in
        // CropActivity started from the given activity and fragment. The result returns under
        // UCrop.REQUEST_CROP.
        UCrop.of(source, destination).withAspectRatio(1.0f, 1.0f).withMaxResultSize(1080, 1080).withTargetActivity(CropActivity.class).start(activity, fragment);
    }
}
