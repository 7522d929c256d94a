package com.renredor.PuzzleMeFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The device's media store, camera and gallery answer as a device would; pictures have real pixels. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureSourcesTest extends PuzzleTestBase {

	/** The device's media store, holding one picture file. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * The file that every query reports; photo sets it before the provider is registered.
		 */
		static File picture;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Stores nothing and answers any insert with id 1.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return ContentUris.withAppendedId(uri, 1);
		}

		/**
		 * Ignores the Uri, projection, selection and sort. It returns one row whose DATA column is
		 * the picture's path, so any media Uri resolves to that file.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { picture.getPath() });
			return cursor;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A photo of one colour in the media store. */
	static Uri photo(int color) throws Exception {
		// A 120x120 bitmap of one colour, written as a JPEG at quality 95 to the cache directory.
		Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		MediaStoreProvider.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(MediaStoreProvider.picture)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		// Registered under the MediaStore authority, so content Uris of the media store reach this
		// provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		// The Uri of image 1, which the provider resolves to the file written above.
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
	}

	static void assertColor(int expected, Bitmap bitmap) {
		// JPEG is lossy, so each channel of the centre pixel may differ by up to 23. A failure
		// message shows the pixel in hex.
		int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 24
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 24
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
	}

	/** Comes back to the puzzle screen after the picture source finished. */
	static void backTo(ActivityController<Main> game, Activity source) {
		assertTrue(source.isFinishing());
		// Resuming the game applies the new picture: the refresh flag is used up and the move
		// count restarts at 0.
		game.pause().resume();
		assertFalse(Global.refreshPuzlle);
		assertEquals(0, Global.puzzleArea.movesCnt);
	}

	static GameGallery openGallery(ActivityController<Main> game) throws Exception {
		// AsyncTask background work runs inline on the caller's thread, so the gallery's first
		// load is done when setup returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		tapOption(1);
		GameGallery gallery = next(game.get(), GameGallery.class).get();
		// Idling delivers the results posted to the main looper.
		idle();
		return gallery;
	}

	@Test
	public void anAcceptedGalleryPictureRestartsThePuzzleWithIt() throws Exception {
		ActivityController<Main> game = startGame(0, 3);
		GameGallery gallery = openGallery(game);
		// The starting category holds two pictures.
		assertEquals(2, ((Gallery) gallery.findViewById(R.id.myGallery)).getCount());

		Gallery pictures = gallery.findViewById(R.id.myGallery);
		// For the next load only, the executor taps before and after running the load on another
		// thread. This checks that a result loaded but not yet posted does not change what a tap
		// picks.
		ShadowPausedAsyncTask.overrideExecutor(load -> {
			pictures.performItemClick(null, 0, 0);
			String shown = gallery.lastPicturePath;
			CompletableFuture.runAsync(load).join();
			// loaded off the main thread and not yet shown: a tap still picks what the gallery shows
			pictures.performItemClick(null, 0, 0);
			assertEquals(shown, gallery.lastPicturePath);
		});
		((Spinner) gallery.findViewById(R.id.category_spinner)).setSelection(5);
		idle();
		pictures.performItemClick(null, 0, 0);
		// button1 accepts the picked picture, saving its path, its index and the category index.
		gallery.findViewById(R.id.button1).performClick();

		assertEquals("food/apple1.jpg", prefs().getString("lastPicturePath", null));
		assertEquals(0, prefs().getInt("lastPictureIndex", -1));
		assertEquals(5, prefs().getInt("spinnerIndex", -1));
		// Moves set here must be cleared by the restart.
		Global.puzzleArea.movesCnt = 3;
		backTo(game, gallery);
		assertEquals("food/apple1.jpg", Global._path);
		assertColor(Color.rgb(0xE6, 0x39, 0x46), Global.puzzleArea.img);
	}

	@Test
	public void cancelInTheGalleryChangesNothing() throws Exception {
		ActivityController<Main> game = startGame(0, 3);
		GameGallery gallery = openGallery(game);
		((Gallery) gallery.findViewById(R.id.myGallery)).performItemClick(null, 1, 1);
		gallery.findViewById(R.id.button2).performClick();

		assertTrue(gallery.isFinishing());
		assertFalse(prefs().contains("lastPicturePath"));
		assertEquals(Global.defaultImg, Global._path);
		assertFalse(Global.refreshPuzlle);
	}

	@Test
	public void aCameraPhotoBecomesThePuzzlePicture() throws Exception {
		photo(Color.BLUE);
		ActivityController<Main> game = startGame(0, 3);
		tapOption(0);
		ActivityController<CameraCapture> controller = next(game.get(), CameraCapture.class);
		// CameraCapture asks the camera app for a photo and passes an output Uri to write it to.
		ShadowActivity.IntentForResult capture = shadowOf(controller.get()).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertNotNull(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		// the system recreates the activity while the camera app is in front
		CameraCapture camera = controller.recreate().get();
		// The recreated activity gets the result with no data and still sets the path to the file
		// the media store reports.
		shadowOf(camera).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
		assertEquals(MediaStoreProvider.picture.getPath(), Global._path);
		assertTrue(Global.cam);
		backTo(game, camera);
		assertColor(Color.BLUE, Global.puzzleArea.img);
		// The top strip's preview shows the same picture.
		assertColor(Color.BLUE, Global.topArea.img);
	}

	@Test
	public void aCancelledPictureSourceChangesNothing() throws Exception {
		photo(Color.BLUE);
		startGame(0, 3);
		for (Class<? extends Activity> source : new Class[] { CameraCapture.class, BrowsePhoneGallery.class }) {
			// setup starts the source's request, and the cancelled result must finish the activity
			// without applying a picture.
			Activity activity = Robolectric.buildActivity(source).setup().get();
			shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
					Activity.RESULT_CANCELED, null);
			assertTrue(activity.isFinishing());
			assertFalse(Global.newImageApplied);
			assertEquals(Global.defaultImg, Global._path);
		}
	}

	@Test
	public void aPhonePictureBecomesThePuzzlePicture() throws Exception {
		Uri picked = photo(Color.GREEN);
		ActivityController<Main> game = startGame(0, 3);
		tapOption(2);
		BrowsePhoneGallery browse = next(game.get(), BrowsePhoneGallery.class).get();
		// The pick asks for an image from the external media store.
		Intent pick = shadowOf(browse).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

		// The result carries the Uri of image 1, so the path becomes the green photo's file.
		shadowOf(browse).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertTrue(Global.cam);
		assertTrue(Global.newImageApplied);
		backTo(game, browse);
		assertColor(Color.GREEN, Global.puzzleArea.img);
	}

	@Test
	public void storeImageWritesThePictureAsAJpegFile() throws Exception {
		Uri picture = photo(Color.RED);
		File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "copy.jpg");
		// The target first holds bytes that are not a picture, so a decodable JPEG afterwards
		// shows that StoreImage replaced its content.
		try (FileOutputStream old = new FileOutputStream(out)) {
			old.write("not a picture".getBytes());
		}
		CameraCapture.StoreImage(RuntimeEnvironment.getApplication(), picture, out);
		// Robolectric's MediaStore decodes any content Uri to a blank 100x100 picture
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		assertNotNull(BitmapFactory.decodeFile(out.getPath(), bounds));
		assertEquals("image/jpeg", bounds.outMimeType);
		assertEquals(100, bounds.outWidth);
	}
}
