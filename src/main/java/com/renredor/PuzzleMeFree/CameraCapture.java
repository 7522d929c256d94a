/*
 * Asks the system camera app to take a photo straight into a new MediaStore image entry under
 * Pictures/PuzzleMe, then records the result in Global's static fields. onCreate starts the
 * capture only on a fresh start; if the activity is recreated, the entry's Uri comes back through
 * the saved state so onActivityResult can still resolve it. On success the file path is looked up
 * and the new-image flags are set; on cancel the empty entry is deleted. StoreImage is a separate
 * helper that copies an image Uri to a file as a full-quality JPEG.
 */
package com.renredor.PuzzleMeFree;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraCapture extends Activity {
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	protected boolean _taken		= false;
	protected static final String PHOTO_TAKEN = "photo_taken";
	File sdImageMainDirectory;
    Uri outputFileUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
		    super.onCreate(savedInstanceState);

		    // A non-null bundle means the activity is being recreated while the camera app is
		    // open, so starting again would launch a second capture and a second MediaStore entry.
		    if (savedInstanceState == null) {
		    	startCameraActivity();
		    }
		}
		catch (Exception e) {
		    // Any failure, such as the null insert check in startCameraActivity, closes the
		    // activity and shows a short error toast.
		    finish();
		      Toast toast = Toast.makeText(this, "Error occured. Please try again later.", Toast.LENGTH_SHORT);
		      toast.show();
		}
	}

	protected void startCameraActivity(){

		// Create a ContentValues object to store the metadata for the image
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "camPic.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/PuzzleMe");

        // Get a content resolver object to insert the image
        outputFileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (outputFileUri == null) {
            throw new IllegalStateException("Failed to create MediaStore entry");
        }

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

		startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	@Override
	protected void  onActivityResult(int requestCode, int resultCode, Intent data){
		switch (requestCode) {
		  case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
		    switch (resultCode) {
		      case RESULT_OK:
			    // The path comes from outputFileUri, the entry inserted before the capture, so the
			    // returned data intent is not read.
			    Global._path = Global.getPathFromUri(outputFileUri, this);
			    Toast toast = Toast.makeText(this, "Image saved to:\n" + Global._path, Toast.LENGTH_LONG);
			    toast.show();
		    	Global.newImageApplied = true;
			   	Global.refreshPuzlle = true;
		    	Global.cam = true;
		    	this.finish();
		        break;

		      case RESULT_CANCELED:
			    	// On cancel no new image is applied and Global._path is left unchanged; the empty
			    	// MediaStore entry made for the photo is removed.
			    	getContentResolver().delete(outputFileUri, null, null);
			    	Global.newImageApplied = false;
			    	this.finish();
		          	break;

		      default:
		        break;
		      }
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	    if (savedInstanceState.getBoolean(CameraCapture.PHOTO_TAKEN)) {
	        _taken = true;
	    }
	    // Restores the Uri so a result delivered after recreation still refers to the inserted
	    // entry.
	    outputFileUri = savedInstanceState.getParcelable("outputFileUri");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    outState.putBoolean(PHOTO_TAKEN, _taken);
	    outState.putParcelable("outputFileUri", outputFileUri);
	}

	public static void StoreImage(Context context,Uri imageUri, File outFile)
	{
	    try {
	        Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
	        FileOutputStream outStream = new FileOutputStream(outFile);
	        // Any exception is only printed, so callers get no signal when outFile was not
	        // written.
	        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
	        outStream.close();
	        bitmap.recycle();
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
}
