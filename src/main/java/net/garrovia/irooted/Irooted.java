/*
 * Checks, when the button is tapped, whether the app can get root access and whether Busybox is
 * present, using RootTools, and shows the outcome. Both checks run on a worker thread and hand
 * their results to a UI-thread runnable. That runnable sets a green or red flag, colours the
 * result text and builds the message in resRoot. The Busybox button appears only when Busybox is
 * missing. A banner ad loads at start, and tapping the info text opens the rooting article.
 */
package net.garrovia.irooted;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.stericson.RootTools.RootTools;

public class Irooted extends Activity {

	/**
	 * Holds the message for a single check; it is appended to and then cleared on the UI thread,
	 * so each tap starts from empty.
	 */
	private String resRoot = "";
	private boolean rooted = false;
	private boolean busybox = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_irooted);


		AdView adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);


		final Button btnCheck = findViewById(R.id.button1);
		final Button btnGetBusybox = findViewById(R.id.button2);
		final TextView txtResult = findViewById(R.id.lblResult);
		final TextView txtInfo = findViewById(R.id.textView1);
		final ImageView imgIcon = findViewById(R.id.imgCheck);
		// The flag and the Busybox button stay hidden until the first check has a result to show.
		imgIcon.setVisibility(View.GONE);
		btnGetBusybox.setVisibility(View.GONE);

		String info = "What Is Rooting, Exactly? \nRooting, means giving root permissions on your phone or enabling your phone to access certain system setings,as well as flash custom ROMs to your phone, which add all sorts of extra features."
				+ "\nclick for more to read...";

		txtInfo.setText(info);
		btnCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The root and Busybox tests run on their own thread, so the screen stays live while
				// su waits for its prompt; the result is shown back on the UI thread.
				new Thread(new Runnable() { public void run() {
				// Results are copied into finals so the UI-thread runnable can read them after the
				// worker's calls return.
				final boolean access = RootTools.isAccessGiven();
				final boolean hasBusybox = RootTools.isBusyboxAvailable();
				runOnUiThread(new Runnable() { public void run() {
				if (access) {
					rooted = true;
					imgIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.flag_green));
					imgIcon.setVisibility(View.VISIBLE);

					resRoot += "** ROOTED :)  **";
					txtResult.setTextColor(Color.GREEN);
				} else {

					imgIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.flag_red));
					imgIcon.setVisibility(View.VISIBLE);

					resRoot += "** NOT ROOTED :( **";
					txtResult.setTextColor(Color.RED);

				}

				if (hasBusybox) {
					busybox = true;

					resRoot += " \nBusybox available";
				} else {
					busybox = false;
					resRoot += " \nBusybox NOT available";
				}
				
				// Shown only when Busybox is missing: hasBusybox false leaves busybox false, which
				// gives VISIBLE.
				btnGetBusybox.setVisibility(busybox ? View.GONE : View.VISIBLE);
				
				txtResult.setText(resRoot);
				// Without this reset, a second tap would show the first result followed by the new
				// one.
				resRoot = "";
				}});
				}}).start();

			}
		});

		btnGetBusybox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RootTools.offerBusyBox(Irooted.this);
			}
		});

		txtInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Handed to whatever app handles ACTION_VIEW for the address.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://en.wikipedia.org/wiki/Android_rooting"));
				startActivity(browserIntent);

			}
		});
	}

	/**
	 * Returning true lets the inflated menu be shown.
	 */
	@Override public boolean onCreateOptionsMenu(Menu menu) { getMenuInflater().inflate(R.menu.irooted, menu);return true; }
}
