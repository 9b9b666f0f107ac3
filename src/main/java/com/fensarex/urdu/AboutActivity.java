/*
 * Shows an about screen with no title bar, with three clickable views that each send the user out
 * of the app. One opens a sign-up web page, one searches the app store for the publisher's apps,
 * and one opens a chooser for sending a support email. Both view actions catch a failed launch and
 * show a short toast instead. The store search tries the market scheme before a web address.
 */
package com.fensarex.urdu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity{
	
	Button registerForMoreApps,moreApps;
	TextView support ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because the platform rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog_activity);
		
		registerForMoreApps = (Button)findViewById(R.id.txt_registerformoreapps);
		registerForMoreApps.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				try
				{
				Uri u=Uri.parse("http://www.apps-portal.example/portal/User/SignUp.aspx");
                Intent i=new Intent(Intent.ACTION_VIEW,u);
                startActivity(i);
				}
				catch(Exception e)
				{
				// startActivity throws when no installed app handles the link, and that case lands
				// here.
				Toast.makeText(AboutActivity.this, "No Application Found to open link",Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		moreApps = (Button)findViewById(R.id.txt_moreapps);
		moreApps.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				MoreApps();
			}
		});
		
		support = (TextView)findViewById(R.id.about_TextView03);
		support.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
			    Intent intent = new Intent(Intent.ACTION_SEND);
		        intent.setType("text/plain");
		        intent.putExtra(android.content.Intent.EXTRA_EMAIL, 
		        		  new String[] {"support@app-maker.example"});
		        startActivity(Intent.createChooser(intent, "Send mail..."));
			}
		});
	
	
	}
	
	/**
	 * Called by the more-apps button. The market scheme needs an installed store app, so that
	 * launch is wrapped and retried below.
	 */
	public void MoreApps()
	{
		try
		{
	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setData(Uri.parse("market://search?q=Example-Publisher"));
	        startActivity(intent);
		}
		catch(Exception e)
		{
			
			try
			{
				// Fall back to the web store when no market app handles the link
				Uri u=Uri.parse("https://market.android.com/search?q=Example-Publisher");
				Intent intent = new Intent(Intent.ACTION_VIEW,u);
				startActivity(intent);
			}
			catch(Exception ee)
			{
				Toast.makeText(this, "No Application Found to open link",Toast.LENGTH_SHORT).show();
			}
		}
	}

}
