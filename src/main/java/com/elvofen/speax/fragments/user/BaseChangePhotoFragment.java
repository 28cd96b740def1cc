package com.elvofen.speax.fragments.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.elvofen.speax.R;
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.notification.PhotoPickHelper;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.protocol.request.UpdateProfileRequest;
import com.elvofen.speax.response.UpdatePriceResponse;
import com.elvofen.speax.util.AppLog;
import com.elvofen.speax.common.ui.AppDirs;
import com.elvofen.speax.common.ui.StreamUtils;

import java.io.File;
import java.io.IOException;

/**
 * Lets the user take or pick a photo and uploads its bytes. onItemClick starts the camera or
 * gallery, onActivityResult passes the result to PhotoPickHelper, and onResult handles the upload
 * reply.
 */
public class BaseChangePhotoFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResultCallback, PhotoPickHelper.PhotoResultListener {
  private File photoFile;
  private File tempFile;
  private UpdateProfileRequest uploadRequest;

  protected void pickPhoto() {
    getMainActivity().showItemsDialog(getResources().getStringArray(R.array.take_or_select_photo), this);
  }

  protected void changePhoto() {
    pickPhoto();
  }

  @Override
  public void onResult(int code, int subCode, String message, RequestDispatcher dispatcher) {
    // The identity check means only the reply to the current uploadRequest is handled. Other
    // scenes on listener 15, and replies to a replaced request, are ignored.
    if (uploadRequest != null && uploadRequest == dispatcher) {
      getMainActivity().dismissProgressDialog();

      // On a nonzero code the dialog is dismissed but no message is shown and onProfileStepResult
      // is not called. The same holds when the result has no ret.
      if (code == 0) {
        CallModels.UpdatePriceResult result = ((UpdatePriceResponse) uploadRequest.request.getResponse()).result;
        if(result.hasRet()) {
          if (result.getRet().getCode() == 0) {
            onProfileStepResult(true);
          } else {
            Toast.makeText(getMainActivity(), result.getRet().getMsg(), Toast.LENGTH_LONG).show();
            onProfileStepResult(false);
          }
        }
      }
    }
  }

  /**
   * The cropped photo goes to the screen that asked for it: onPhotoPicked uploads it at once,
   * onImageSelected only shows it until the screen uploads it.
   */
  @Override
  public void onCropped(Uri output) {
    onPhotoPicked(output);
    onImageSelected(output);
  }

  public void onPhotoPicked(Uri uri) {
  }

  public void onImageSelected(Uri uri) {
  }

  protected void uploadPhoto(Uri uri, int kind) {
    byte[] data = StreamUtils.readUriBytes(uri);
    // Null or empty data returns before any dialog or request.
    if (data == null || data.length <= 0) {
      return;
    }

    // The image bytes go into a different request slot depending on the kind
    switch (kind) {
      // kind 1 puts the bytes in the last constructor argument and kind 2 in the second. Any other
      // kind returns without a dialog or request.
      case 1:
        uploadRequest = new UpdateProfileRequest(null, null, 0, false, 0, null, 0, null, data);
        break;
      case 2:
        uploadRequest = new UpdateProfileRequest(null, data, 0, false, 0, null, 0, null, null);
        break;
      default:
        return;
    }

    // onResult dismisses this dialog when the matching reply arrives.
    getMainActivity().showProgressDialog(getString(R.string.update_cover), false);
    NetSceneQueue.getInstance().runScene(uploadRequest);
  }

  /**
   * No-op hook for subclasses. It is called with true on success and false on a server error code.
   */
  protected void onProfileStepResult(boolean result){

  }

  @Override
  public void onCameraResult(Uri uri) {
  }

  @Override
  protected void registerListeners() {
    // Must use the same id as unregisterListeners, or this fragment stays registered.
    NetSceneQueue.getInstance().registerListener(15, this);
  }

  @Override
  public void onGalleryResult(Uri uri) {
  }

  @Override
  protected void unregisterListeners() {
    NetSceneQueue.getInstance().unregisterListener(15, this);
  }

  @Override
  protected void initData() {
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    try {
      // A new temp file is made on every result. If that throws, the error is logged and
      // PhotoPickHelper is not called.
      tempFile = File.createTempFile("photo_", "", AppDirs.getImageDir());
      PhotoPickHelper.handleActivityResult(getMainActivity(), this, requestCode, resultCode, data, photoFile, tempFile, this);
    } catch (IOException e) {
      AppLog.errorException(e);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // Positions follow the order of the take_or_select_photo array; other positions do nothing.
    switch (position) {
      case 0:
        // Take a photo with the camera
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
          // If creation fails, the camera still starts, without EXTRA_OUTPUT, and photoFile keeps
          // its earlier value.
          photoFile = File.createTempFile("photo_", "", AppDirs.getImageDir());
          camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        } catch (IOException e) {
          AppLog.errorException(e);
        }
        // Camera and gallery use distinct request codes, so the result handler can tell the two
        // apart.
        startActivityForResult(camera, 3841);
        break;
      case 1:
        // Pick an existing image from the gallery
        Intent gallery = new Intent(Intent.ACTION_PICK);
        gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(gallery, 3842);
        break;
    }
  }
}
