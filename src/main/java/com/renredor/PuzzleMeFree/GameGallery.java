/*
 * Lets the user pick a puzzle picture from image assets grouped by category folder. A spinner
 * selects the category; each selection starts a PostTask that puts placeholders in the gallery,
 * loads thumbnails of that folder in the background, and swaps the loaded lists in on the main
 * thread. Tapping a thumbnail decodes the full picture into the preview, and the accept button
 * writes the chosen path, gallery position and category to the Settings preferences and Global
 * before closing. Those preferences also seed the preview, the category and the first gallery
 * selection on start.
 */
package com.renredor.PuzzleMeFree;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.util.LinkedList;

public class GameGallery extends Activity implements View.OnClickListener {
    int item;
    TextView mySelection;
    Gallery myGallery;
    ImageAdapter imgAdapter;
    ImageView myImage;
    ImageView imgFrame;
    DisplayMetrics dm;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    /**
     * Each name is both a spinner entry and an asset folder; spinner positions index this array,
     * so its order must match the saved spinnerIndex.
     */
    String[] categories = { "abstract", "animals", "cartoons", "nature", "flowers", "food", "superheroes", "transportation" };
    String lastPicturePath;
    /**
     * Saved gallery position; PostTask selects it after the first load, then sets it to 1 so later
     * category changes select the second thumbnail.
     */
    int lastPictureIndex;
    int margins;
    int frameMargins;
    Bitmap imgBitmap;
    Bitmap puzzleFrame;
    int lastCategory; //spinnerIndex
    /**
     * Gallery position of the picture last tapped, saved as lastPictureIndex on accept.
     */
    int poz;
    Context context;
	/**
	 * Thumbnails and their asset paths share indexes; loadBitmapCollection replaces both together
	 * on the main thread.
	 */
	LinkedList<Bitmap> picturesCollection = new LinkedList<Bitmap>();
	LinkedList<String> picturesPaths = new LinkedList<String>();

	public class ImageAdapter extends BaseAdapter {

		private Context myContext;
		private int defaultItemBackground;
		public ImageAdapter(Context c) {
            myContext = c;
			TypedArray a = c.obtainStyledAttributes(R.styleable.PicGallery);
            this.defaultItemBackground = a.getResourceId(R.styleable.PicGallery_android_galleryItemBackground, 0);
            a.recycle();
		}

		public int getCount() {
            // The count follows the thumbnail list, which can briefly hold null placeholders while
            // a category loads.
            return picturesCollection.size();
		}

		public Object getItem(int position) {
            return position;
		}

		public long getItemId(int position) {
            return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
            ImageView i = new ImageView(myContext);
            if(picturesCollection!=null && position<picturesCollection.size())
            	i.setImageBitmap(picturesCollection.get(position));
            // A new ImageView is made for each position; its size of 2/5 by 5/14 of screen width
            // matches the thumbnails decoded in loadBitmapCollection, so a width of 1080 gives 432
            // by 385.
            i.setLayoutParams(new Gallery.LayoutParams(dm.widthPixels*2/5, dm.widthPixels*5/14));
            i.setScaleType(ImageView.ScaleType.FIT_CENTER);
            i.setBackgroundResource(defaultItemBackground);
            return i;
	    }
	}

    private class PostTask extends AsyncTask<String, Integer, String> {
    	ProgressDialog dialog;
    	Context context;

		public PostTask(Context context){
        	this.context = context;
        }

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Three null placeholders let the gallery select position 1 and show empty slots while
			// the dialog is up.
			for(int i=0; i<3; i++)
				picturesCollection.add(null);
			imgAdapter.notifyDataSetChanged();
			myGallery.setSelection(1);
			dialog = new ProgressDialog(context);
			dialog.setMessage("Loading");
			dialog.show();
		}

        @Override
        protected String doInBackground(String... params) {
        	// Replaces both lists, which drops the placeholders, with the selected category's.
        	loadBitmapCollection(item);
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
        	super.onPostExecute(result);
        	if (dialog.isShowing())
    		{
	            dialog.dismiss();
           	}

        	while(picturesCollection.size()>0 && picturesCollection.getFirst()==null) picturesCollection.removeFirst();
            imgAdapter.notifyDataSetChanged();
            myGallery.setSelection(lastPictureIndex);
            lastPictureIndex = 1;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		Log.d("mir", "GameGalery onCreate");
		Log.d("mir", "max heapMemory=" + Runtime.getRuntime().maxMemory());
		Log.d("mir", "current heap=" + Runtime.getRuntime().totalMemory());
		Log.d("mir", "free heapMem=" + Runtime.getRuntime().freeMemory());
		ThemeCustomValues.onActivityCreateSetTheme(this);

		setContentView(R.layout.gallery_xml);
		Global.newImageApplied = false;
		imgFrame = (ImageView) findViewById(R.id.ImageFrame);
		myImage = (ImageView) findViewById(R.id.GalleryPreviewImage);

        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The frame inset is 1/50 of screen width and the preview inset adds a theme-defined
        // fraction; with width 1080 frameMargins is 21, and if galleryFramePercentX were 10,
        // margins would be 21+108=129, giving an 822 px square preview.
        frameMargins = dm.widthPixels/50;
        margins = frameMargins + dm.widthPixels/ThemeCustomValues.galleryFramePercentX;
        puzzleFrame = Global.decodeBitmapFromResource(getResources(), ThemeCustomValues.puzzleFrameId, dm.widthPixels-2*frameMargins, dm.widthPixels-2*frameMargins);
        imgFrame.setImageBitmap(puzzleFrame);

		settings = getSharedPreferences("Settings", MODE_PRIVATE);
        editor = settings.edit();
		lastPicturePath = settings.getString("lastPicturePath", Global.defaultImg);
    	lastPictureIndex = settings.getInt("lastPictureIndex", 1);
    	poz = lastPictureIndex;

    	// Decodes the saved picture, or Global.defaultImg on first run, from assets and then
    	// forces it to an exact square of the preview size.
    	imgBitmap = Global.decodeBitmapFromStream(getAssets(), lastPicturePath,
    			dm.widthPixels-2*margins, dm.widthPixels-2*margins);
    	//possible performance issue???
		imgBitmap = imgBitmap.createScaledBitmap(imgBitmap, dm.widthPixels-2*margins, dm.widthPixels-2*margins, true);
    	myImage.setImageBitmap(imgBitmap);
    	Log.d("mir", "lastPicturePath dim=" + (dm.widthPixels-2*margins) + " --- img size=" + sizeOf(imgBitmap));

    	myGallery = (Gallery) findViewById(R.id.myGallery);
        imgAdapter = new ImageAdapter(this);
	    myGallery.setAdapter(imgAdapter);

	    context = this;

		final Spinner picCategory = (Spinner)findViewById(R.id.category_spinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
		adapter.setDropDownViewResource(R.layout.custom_spinner_items);
		picCategory.setAdapter(adapter);
		picCategory.setPrompt("Choose pictures category");
		// The gallery is filled only from the spinner listener below, so the first load relies on
		// the spinner reporting this initial selection after the listener is set.
		lastCategory = settings.getInt("spinnerIndex", 1);
		picCategory.setSelection(lastCategory);
		picCategory.setOnItemSelectedListener(new
                AdapterView.OnItemSelectedListener()
                {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3){
                                // item is read by PostTask in the background, so it is set before
                                // execute; each selection starts its own task.
                                item = picCategory.getSelectedItemPosition();
                                (new PostTask(context)).execute();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0)
                        {
                        }

                }
        );

	    myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position, long id)
			{
            // Show the Image in the ImageView
				if(picturesPaths!=null && position<picturesPaths.size()){
					lastPicturePath = picturesPaths.get(position);
					if(imgBitmap!=null) imgBitmap.recycle();
					imgBitmap = Global.decodeBitmapFromStream(getAssets(), lastPicturePath,
	            			dm.widthPixels-2*margins, dm.widthPixels-2*margins);
	            	//possible performance issue???
					imgBitmap = imgBitmap.createScaledBitmap(imgBitmap, dm.widthPixels-2*margins, dm.widthPixels-2*margins, true);
	            	myImage.setImageBitmap(imgBitmap);
					poz = position;
					// The category is captured at tap time, so accept saves the category the
					// tapped picture came from even if the spinner changes afterwards.
					lastCategory = picCategory.getSelectedItemPosition();
				}
			}
		});

		this.registerForContextMenu(myGallery);
		View btnAccept = findViewById(R.id.button1);
		btnAccept.setOnClickListener(this);

		View btnCancel = findViewById(R.id.button2);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v){
		if (v.getId() == R.id.button1) {
			// Accept publishes the choice through Global and persists it, so the next visit
			// restores the same category, gallery position and preview.
			Global._path = lastPicturePath;
			Global.refreshPuzlle = true;
			Global.cam = false;
	    	editor.putString("lastPicturePath", Global._path);
	    	editor.putInt("lastPictureIndex", poz);
	    	editor.putInt("spinnerIndex", lastCategory);
	    	editor.commit();
	    	Global.newImageApplied = true;
	    	if(Global.topArea!=null && Global.topArea.previewSquare!=null){
	    		Global.topArea.previewSquare.set(Global.topArea.defaultPreviewSquare);
	    		Global.puzzleArea.optionsPressed = false;
	    	}
	    	this.finish();
		}
		if(v.getId() == R.id.button2){
			this.finish();
		}
	}

	protected int sizeOf(Bitmap data) {
		return data.getByteCount();
	}

	/**
	 * Synchronized so that loads from quick category changes do not interleave. The lists are
	 * filled here and handed to the gallery on the main thread, which alone reads them. An
	 * IOException leaves the lists with whatever was added before it.
	 */
	public synchronized void loadBitmapCollection(int item){
		// Fresh lists are built locally so the gallery keeps reading the old ones until the
		// main-thread swap below.
		final LinkedList<Bitmap> picturesCollection = new LinkedList<Bitmap>();
		final LinkedList<String> picturesPaths = new LinkedList<String>();
		AssetManager mg;
		try {
			mg = getAssets();
			String folderName = categories[item];
			// mg.list gives the file names in the category folder; each is decoded near thumbnail
			// size, then scaled to exactly 2/5 by 5/14 of the screen width.
			String []files = mg.list(folderName);
			for(int i=0; i<files.length; i++){
				picturesPaths.add(categories[item] + "/" + files[i]);
				Bitmap newP = Global.decodeBitmapFromStream(mg, categories[item] + "/" + files[i], dm.widthPixels*2/5, dm.widthPixels*5/14);
				newP = newP.createScaledBitmap(newP, dm.widthPixels*2/5, dm.widthPixels*5/14, true);
				picturesCollection.add(newP);
			}
		}
		catch(IOException e){
			e.printStackTrace();
		}
		runOnUiThread(new Runnable() {
			public void run() {
				GameGallery.this.picturesCollection = picturesCollection;
				GameGallery.this.picturesPaths = picturesPaths;
				imgAdapter.notifyDataSetChanged();
			}
		});
		Log.d("mir", "GameGallery after collection load");
		Log.d("mir", "max heapMemory=" + Runtime.getRuntime().maxMemory());
		Log.d("mir", "current heap=" + Runtime.getRuntime().totalMemory());
		Log.d("mir", "free heapMem=" + Runtime.getRuntime().freeMemory());
	}
}
