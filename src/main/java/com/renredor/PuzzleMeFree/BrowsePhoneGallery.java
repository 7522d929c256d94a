package com.renredor.PuzzleMeFree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Asks the phone's gallery for a picture and reports the picked file through Global, as
 * CameraCapture does for a photo, then finishes.
 */
public class BrowsePhoneGallery extends Activity {
	private static final int PICK_IMAGE_REQUEST_CODE = 200;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a recreation the pending pick comes back through onActivityResult.
		if (savedInstanceState == null)
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if (requestCode != PICK_IMAGE_REQUEST_CODE)
			return;
		switch (resultCode) {
			case RESULT_OK:
				// The picture is a file, so the puzzle decodes it with decodeBitmapFromFile.
				Global._path = Global.getPathFromUri(data.getData(), this);
				Global.cam = true;
				Global.refreshPuzlle = true;
				Global.newImageApplied = true;
				this.finish();
				break;
			case RESULT_CANCELED:
				Global.newImageApplied = false;
				this.finish();
				break;
		}
	}
}
