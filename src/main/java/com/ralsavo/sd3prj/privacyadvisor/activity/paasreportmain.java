/*
 * Shows the app-scan report: four permission categories, each with a list from
 * AppUtils.queryLogColumn, and a risk score shown both as a number and as the height of a cropped
 * red bar. onCreate loads the lists and turns their total size into a percentage of the app count
 * passed in the launching intent. It then draws the bar through updateScoreView and passes the
 * labels, descriptions, icons and lists to MainMenuAdapter and MainItemClickListener. Back and the
 * action-bar home button both return to pahome with AppScan set, which makes pahome open its
 * app-scan page.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsavo.sd3prj.privacyadvisor.R;
import com.ralsavo.sd3prj.privacyadvisor.util.AppUtils;
import com.ralsavo.sd3prj.privacyadvisor.util.PrivacyUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class paasreportmain extends FragmentActivity implements Serializable {

	/**
	 * Set to this activity on each onCreate.
	 */
	private static paasreportmain instance;
	private ActionBar actionBar;
	/**
	 * fullBitmap is the decoded source image and scaledBitmap the crop shown in the score bar;
	 * both are assigned in updateScoreView and recycled in onDestroy.
	 */
	private Bitmap fullBitmap = null;
	private Bitmap scaledBitmap = null;

	/*
	 * 0: track location 1: read identity information 2: access messages 3:
	 * access contact infos
	 */
	List scanLists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paasreportmain);
		instance = this;

		actionBar = getActionBar();
		actionBar.setIcon(getResources().getDrawable(R.drawable.ic_actionbar));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		TextView txtScore = (TextView) findViewById(R.id.score);
		ListView lstvApps = (ListView) findViewById(R.id.list);

		// Must exist before loadScanLists, which appends to it.
		scanLists = new ArrayList();

		String[] itemLabels = new String[4];
		String[] itemDesc = new String[4];
		int[] itemIcons = new int[4];

		itemLabels[0] = getResources().getString(R.string.class1);
		itemLabels[1] = getResources().getString(R.string.class2);
		itemLabels[2] = getResources().getString(R.string.class3);
		itemLabels[3] = getResources().getString(R.string.class4);

		itemDesc[0] = getResources().getString(R.string.class1_desc);
		itemDesc[1] = getResources().getString(R.string.class2_desc);
		itemDesc[2] = getResources().getString(R.string.class3_desc);
		itemDesc[3] = getResources().getString(R.string.class4_desc);

		itemIcons[0] = R.drawable.scan_items_01_180_180;
		itemIcons[1] = R.drawable.scan_items_02_180_180;
		itemIcons[2] = R.drawable.scan_items_03_180_180;
		itemIcons[3] = R.drawable.scan_items_04_180_180;

		// Fills indexes 0 to 3, which the sum below reads, so it has to run first.
		loadScanLists();

		int risk = ((List) this.scanLists.get(0)).size() + ((List) this.scanLists.get(1)).size() + ((List) this.scanLists.get(2)).size() + ((List) this.scanLists.get(3)).size();

		// Gives the count as a percentage of the largest possible count, which is apps times four
		// categories. Example: list sizes 2, 1, 0 and 1 give 4; with AppCount 10 that is 4 / 40.0
		// * 100 = 10. The int cast truncates toward zero.
		risk = (int) (risk / (getIntent().getIntExtra("AppCount", 0) * 4.0) * 100.0);
		updateScoreView(risk);
		txtScore.setText(String.valueOf(risk));

		MainMenuAdapter aradapter = new MainMenuAdapter(this, this, itemLabels, itemDesc, itemIcons, this.scanLists);

		lstvApps.setAdapter(aradapter);
		lstvApps.setOnItemClickListener(new MainItemClickListener(this, itemLabels, itemDesc, itemIcons));
	}

	@Override
	protected void onStop() {
		super.onStop();
		PrivacyUtils.bringHomeIfForeign(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (scaledBitmap.isRecycled() == false) {
			scaledBitmap.recycle();
			System.gc();
		}

		if (fullBitmap.isRecycled() == false) {
			fullBitmap.recycle();
			System.gc();
		}
	}


	public void updateScoreView(int score) {

		int fullHeight = 1200;
		int textHeight = 170;
		// Maps the score onto a 1200-pixel-high image. Score 0 gives scoreTop 170 + 820 = 990,
		// score 100 gives 170, and score 10 gives 170 + 738 = 908, which leaves scoreHeight 292.
		int scoreTop = (int) (textHeight + 820 * (1 - score / 100.0));
		int scoreHeight = fullHeight - scoreTop;

		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			// inNativeAlloc is set by reflection; if the field is absent, the exception is printed
			// and decoding goes on with the other options.
			BitmapFactory.Options.class.getField("inNativeAlloc").setBoolean(options, true);
		} catch (IllegalArgumentException illegalargumentexception) {
			illegalargumentexception.printStackTrace();
		} catch (IllegalAccessException illegalaccessexception) {
			illegalaccessexception.printStackTrace();
		} catch (NoSuchFieldException nosuchfieldexception) {
			nosuchfieldexception.printStackTrace();
		}

		options.inPurgeable = true;
		options.inInputShareable = true;

		InputStream redStream = getResources().openRawResource(R.drawable.report_main_red);
		fullBitmap = BitmapFactory.decodeStream(redStream, null, options);
		try {
			redStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Takes a strip 900 pixels wide from scoreTop down to the bottom of the source, so a
		// higher score gives a taller red strip.
		scaledBitmap = Bitmap.createBitmap(fullBitmap, 0, scoreTop, 900, scoreHeight, null, false);
		
		if (fullBitmap.isRecycled() == false) {
			fullBitmap.recycle();
			System.gc();
		}

		ImageView scoreBar = (ImageView) findViewById(R.id.score_red);
		View scoreSpacer = findViewById(R.id.score_view);
		// The two weights sum to 1 and split the space in the same ratio as the crop; for score 10
		// the bar gets 292 / 1200 ≈ 0.24 and the spacer above it 908 / 1200 ≈ 0.76.
		scoreBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, (float) (scoreHeight / 1200.0)));
		scoreSpacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, (float) (scoreTop / 1200.0)));
		scoreBar.setImageBitmap(scaledBitmap);
	}

	/**
	 * Keeps the category order given in the comment on scanLists; each entry is what
	 * queryLogColumn returns for the app_Package column and that category's key.
	 */
	private void loadScanLists() {
		this.scanLists.add(AppUtils.queryLogColumn(this, "app_Package", "track_location"));
		this.scanLists.add(AppUtils.queryLogColumn(this, "app_Package", "read_identity_info"));
		this.scanLists.add(AppUtils.queryLogColumn(this, "app_Package", "access_messages"));
		this.scanLists.add(AppUtils.queryLogColumn(this, "app_Package", "access_contact_infos"));
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("AppScan", true);
		intent.setClass(this, pahome.class);
		// CLEAR_TOP closes the activities above an existing pahome in the task before it is shown;
		// the home button below does not set this flag.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flg = true;
		switch (item.getItemId()) {
			// The action-bar up button, enabled in onCreate.
			case android.R.id.home:
				Intent intent = new Intent();
				intent.putExtra("AppScan", true);
				intent.setClass(this, pahome.class);
				startActivity(intent);
				finish();
				break;
			default:
				flg = super.onOptionsItemSelected(item);
		}

		return flg;
	}
}
