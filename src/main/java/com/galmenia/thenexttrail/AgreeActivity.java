/*
 * Shows the terms of use and privacy links and records that the user accepted them. Tapping either
 * link opens its page in a browser, while accepting stores two preference flags and closes the
 * screen.
 */
package com.galmenia.thenexttrail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import app.listeners.PreferenceStore;
import androidx.appcompat.app.AppCompatActivity;

public class AgreeActivity extends AppCompatActivity {
	public TextInputEditText termsView;
	public TextInputEditText privacyView;
	public TextInputEditText acceptButton;
	public PreferenceStore prefs;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		prefs = new PreferenceStore(this);
		
		setContentView(R.layout.activity_agree);
		acceptButton = findViewById(R.id.agree_accept);
		termsView = findViewById(R.id.agree_terms);
		privacyView = findViewById(R.id.agree_privacy);
		
		// The action bar is hidden, so no up arrow is shown on this screen.
		getSupportActionBar().hide();

		termsView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
	    	    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://outdoor-guide.example/agreements/TermsOfUse.html"));
	    	    startActivity(browserIntent);
	    	}
	    });
		
		privacyView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
	    	    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://outdoor-guide.example/agreements/Privacy.html"));
	    	    startActivity(browserIntent);
			}
	    });

        acceptButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View view) {
		    	// MainAgreement marks acceptance and agreementShowing is cleared; both flags are
		    	// written before the screen closes.
		    	prefs.putBoolean("MainAgreement", true);
		    	prefs.putBoolean("agreementShowing", false);
		        onBackPressed();
		        finish();
        	}
		});
	}
}
