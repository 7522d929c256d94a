/*
 * Shows the high-score tables for the current game type, one list per difficulty, on the four
 * pages of a ViewFlipper. onCreate reads all four tables from ScoreOperations in one open/close
 * span, binds each to a ScoreArrayAdapter and opens the page that matches Global.matrixSz. Next
 * and previous buttons flip pages with sliding animations and relabel the header. Once the window
 * has focus, the list on the opening page scrolls to the row of Global.currentPlayer, and the
 * adapter draws that row in red.
 */
package com.renredor.PuzzleMeFree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Both arrow buttons share this activity as their click listener. onClick tells them apart only by
 * the previous button's id.
 */
public class ScoreTable extends Activity implements View.OnClickListener{
	private ViewFlipper flipper;
	private TextView difficulty;
	private String gameModName;
	private ScoreOperations scoreDb;
	/**
	 * Set only when Global.matrixSz is 3 to 6. Otherwise it stays null, and the focus handler
	 * skips the scroll.
	 */
	private ListView currentList = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//set theme
		ThemeCustomValues.onActivityCreateSetTheme(this);
		
		setContentView(R.layout.score);
		Global.newImageApplied = false;
		
		
		/*
		 * Load data from database for each table
		 */
		
		scoreDb = new ScoreOperations(this, Global.gameType);
		// The four reads below must run before close() further down. The adapters receive the
		// lists those reads return.
		scoreDb.openToRead();
		List<ScoreItems> tableEasy;
		List<ScoreItems> tableMedium;
		List<ScoreItems> tableHard;
		List<ScoreItems> tableExpert;
		
		tableEasy = scoreDb.getAllRows("scoreTableEasy");
		tableMedium = scoreDb.getAllRows("scoreTableMedium");
		tableHard = scoreDb.getAllRows("scoreTableHard");
		tableExpert = scoreDb.getAllRows("scoreTableExpert");

		 
		// Any game type other than 0, 1 or 2 leaves gameModName null.
		switch(Global.gameType){
		case 0:
			gameModName = "Slide Puzzle";
			break;
		case 1:
			gameModName = "Move Puzzle";
			break;
		case 2:
			gameModName = "Rotate Puzzle";
			break;
		}
		
		//load the items into the list
		ListView listEasy = (ListView) findViewById(R.id.list_easy);
		ScoreArrayAdapter adapterEasy = new ScoreArrayAdapter(this, tableEasy);
		listEasy.setAdapter(adapterEasy);
		
		ListView listMedium = (ListView) findViewById(R.id.list_medium);
		ScoreArrayAdapter adapterMedium = new ScoreArrayAdapter(this, tableMedium);
		listMedium.setAdapter(adapterMedium);
		
		ListView listHard = (ListView) findViewById(R.id.list_hard);
		ScoreArrayAdapter adapterHard = new ScoreArrayAdapter(this, tableHard);
		listHard.setAdapter(adapterHard);
		
		ListView listExpert = (ListView) findViewById(R.id.list_expert);
		ScoreArrayAdapter adapterExpert = new ScoreArrayAdapter(this, tableExpert);
		listExpert.setAdapter(adapterExpert);
		
		scoreDb.close();
		
		ImageButton next = (ImageButton) findViewById(R.id.next);
		ImageButton prev = (ImageButton) findViewById(R.id.prev);
		difficulty = (TextView)findViewById(R.id.textDifficulty);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		// Board size maps to flipper page and table: 3→0 Easy, 4→1 Medium, 5→2 Hard, 6→3 Expert.
		// For example, a 5×5 game opens on page 2 with the Hard list. Any other size leaves the
		// label empty and the flipper on its default page.
		switch(Global.matrixSz){
			case 3:
				difficulty.setText(gameModName+"\nEasy");
				flipper.setDisplayedChild(0);
				currentList = listEasy;
				break;
			case 4:
				difficulty.setText(gameModName+"\nMedium");
				flipper.setDisplayedChild(1);
				currentList = listMedium;
				break;
			case 5:
				difficulty.setText(gameModName+"\nHard");
				flipper.setDisplayedChild(2);
				currentList = listHard;
				break;
			case 6:
				difficulty.setText(gameModName+"\nExpert");
				flipper.setDisplayedChild(3);
				currentList = listExpert;
				break;	
		}
		//button listener
		next.setOnClickListener(this);
		next.setImageResource(ThemeCustomValues.nextId);
		prev.setOnClickListener(this);
		prev.setImageResource(ThemeCustomValues.previousId);
	}
	
	/**
	 * The scroll waits for window focus rather than running in onCreate because the list's
	 * getHeight() is 0 until layout has run. The offset would then not centre the row.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		//scroll to the best position
		if(hasFocus && currentList != null && Global.currentPlayer != null){
			// getNr() returns the 1-based rank as text, so it is parsed and reduced by one to get
			// the list position. For example, rank "7" becomes position 6. That row is then placed
			// half the list's height below the top, which roughly centres it. A rank that is not a
			// number would throw NumberFormatException here.
			currentList.setSelectionFromTop(Integer.parseInt(Global.currentPlayer.getNr()) - 1, 
											currentList.getHeight()/2);
		}
	}
	/**
	 * Every view other than the previous button is treated as "next". ViewFlipper wraps around at
	 * both ends, so next from Expert returns to Easy. The label is rebuilt from the page index
	 * after the flip.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.prev) {
			flipper.setInAnimation(inFromRightAnimation());
			flipper.setOutAnimation(outToLeftAnimation());
			flipper.showPrevious();
		} else {
			flipper.setInAnimation(inFromLeftAnimation());
			flipper.setOutAnimation(outToRightAnimation());
			flipper.showNext();
		}
		int screen = flipper.getDisplayedChild();
		switch(screen){
		case 0:
			difficulty.setText(gameModName+"\nEasy");
			break;
		case 1:
			difficulty.setText(gameModName+"\nMedium");
			break;
		case 2:
			difficulty.setText(gameModName+"\nHard");
			break;
		case 3:
			difficulty.setText(gameModName+"\nExpert");
			break;
		}
	}
	/**
	 * RELATIVE_TO_PARENT offsets are fractions of the parent's size, so 1.0 is one full parent
	 * width. This one slides a page in from the right edge to its place over 350 ms, speeding up
	 * as it goes. The three methods below differ only in their start and end X offsets.
	 */
	public static Animation inFromRightAnimation() {
		Animation inFromRight = new TranslateAnimation(
		TranslateAnimation.RELATIVE_TO_PARENT, +1.0f, TranslateAnimation.RELATIVE_TO_PARENT,
		0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
		TranslateAnimation.RELATIVE_TO_PARENT, 0.0f );
		inFromRight.setDuration(350);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}
	/**
	 * Moves the current page from its place (0) to one parent width left (-1).
	 */
	public static Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
		TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
		-1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
		TranslateAnimation.RELATIVE_TO_PARENT, 0.0f );
		outtoLeft.setDuration(350);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}
	/**
	 * Slides a page in from one parent width left (-1) to its place.
	 */
	public static Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(
		TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, TranslateAnimation.RELATIVE_TO_PARENT,
		0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
		TranslateAnimation.RELATIVE_TO_PARENT, 0.0f );
		inFromLeft.setDuration(350);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}
	/**
	 * Moves the current page from its place (0) to one parent width right (+1).
	 */
	public static Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(
		TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
		+1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
		TranslateAnimation.RELATIVE_TO_PARENT, 0.0f );
		outtoRight.setDuration(350);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}
	
	/**
	 * Binds ScoreItems to score_row views with four text cells: rank, name, moves and time. The
	 * row equal to Global.currentPlayer is drawn red.
	 */
	public class ScoreArrayAdapter extends ArrayAdapter<ScoreItems> {
		  private final Context context;
		  private final List<ScoreItems> values;
	
		  public ScoreArrayAdapter(Context context, List<ScoreItems> values) {
		    super(context, R.layout.score_row, values);
		    this.context = context;
		    this.values = values;
		  }
	
		  @Override
		  public View getView(int position, View convertView, ViewGroup parent) {
		    LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    // A new row is inflated for each call; convertView is not reused.
		    View rowView = inflater.inflate(R.layout.score_row, parent, false);
		    
		    TextView nr = (TextView) rowView.findViewById(R.id.nr);
		    nr.setText(values.get(position).getNr());
		    
		    TextView name = (TextView) rowView.findViewById(R.id.name);
		    name.setText(values.get(position).getName());
		    
		    TextView moves = (TextView) rowView.findViewById(R.id.moves);
		    moves.setText(values.get(position).getMoves());
		    
		    TextView time = (TextView) rowView.findViewById(R.id.time);
		    time.setText(values.get(position).getTime());
		    
		    //set color for current player high score
		    if(values.get(position).equals(Global.currentPlayer)){
		    	nr.setTextColor(Color.RED);
		    	name.setTextColor(Color.RED);
		    	moves.setTextColor(Color.RED);
		    	time.setTextColor(Color.RED);
		    }
		    return rowView;
		  }
	
		  //disable selection blue flash
		  @Override
		  public boolean isEnabled(int position) {
		    // With every row disabled, taps give no press or selection feedback and no item clicks
		    // are delivered.
		    return false;
		  }
	
		  @Override
		  public boolean areAllItemsEnabled() {
		    return false;
		  }
	}
	
	/**
	 * Each return to this screen requests an interstitial ad, logs the heap figures and then asks
	 * for garbage collection.
	 */
	@Override
    protected void onResume(){
    	super.onResume();
    	Global.showAdInterstitial(this, this.getApplicationContext());
    	
    	Log.d("mir","Main  s resume");
    	Log.d("mir","max heapMemory="+Runtime.getRuntime().maxMemory());
    	Log.d("mir","current heap="+Runtime.getRuntime().totalMemory());
    	Log.d("mir","free heapMem="+Runtime.getRuntime().freeMemory());
    	System.gc();
    }
}
