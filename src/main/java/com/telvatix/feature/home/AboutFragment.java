/*
 * Builds the About screen from the about layout and renders two HTML string resources so their
 * links open when tapped. It also removes the About entry from the options menu while this screen
 * is shown.
 */
package com.telvatix.feature.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;

public class AboutFragment extends BaseFragment {
	private TextView mTextView;

	private final HtiLogger mLogger = new HtiLogger(AboutFragment.class);
	public static final long TERM_OF_SERVICE_AND_PRIVACY_POLICY = 47;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLogger.verbose("OnCreateView");
		super.onCreateView(inflater, container, savedInstanceState);
		AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_about_screen));
		setHasOptionsMenu(true);
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.about, container, false);

		// The same field is reused for the second text view, so after onCreateView it refers to
		// about_text6.
		mTextView = (TextView) root.findViewById(R.id.about_text3);

		mTextView.setText(Html.fromHtml(getResources().getString(R.string.about_text3)));
		// LinkMovementMethod is what makes anchors in the parsed HTML respond to taps; setText
		// alone only styles them.
		mTextView.setMovementMethod(LinkMovementMethod.getInstance());

		// Privacy Policy and TOS
		mTextView = (TextView) root.findViewById(R.id.about_text6);
		mTextView.setText(Html.fromHtml(getResources().getString(R.string.terms_service)));
		mTextView.setMovementMethod(LinkMovementMethod.getInstance());
		// This listener only logs the tap; link navigation comes from the movement method set
		// above.
		mTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLogger.info("TERM of Service and Privacy policy was clicked");
			}
		});

		return root;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// This callback runs only because onCreateView calls setHasOptionsMenu(true).
		super.onCreateOptionsMenu(menu, inflater);
        // Remove the About menu item
        menu.removeItem(R.id.mbraceAbout);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mLogger.verbose("onConfigurationChanged");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
