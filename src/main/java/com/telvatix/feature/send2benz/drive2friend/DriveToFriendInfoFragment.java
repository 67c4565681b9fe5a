package com.telvatix.feature.send2benz.drive2friend;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;

public class DriveToFriendInfoFragment extends BaseFragment
{
	public static final long DRIVE_TO_FRIEND_WEBPAGE_LINK= 40l;
	
	private final HtiLogger mLogger = new HtiLogger(
			DriveToFriendInfoFragment.class);

	
	  @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState)
	    {
	        super.onCreateView(inflater, container, savedInstanceState);
	        mLogger.verbose("OnCreateView");
	        AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_drive2friend_info));
	        setHasOptionsMenu(true);
	        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.drive2friend_info_view, container,
	                false);
	        TextView uriView = (TextView)root.findViewById(R.id.id_uri);
	        // Without a movement method, anchors in the HTML text would not respond to taps.
	        uriView.setMovementMethod(LinkMovementMethod.getInstance());
	        uriView.setText(Html.fromHtml(getString(R.string.drive2Friend_url)));
	        uriView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_drive2friend),
							getString(R.string.action_button_press), getString(R.string.label_infowww_drive2friend_com));
					TextView textView = (TextView)v;
					String uri = textView.getText().toString();
					if (!uri.startsWith("http://")) {
						uri = "http://" + uri;
	                }
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
					startActivity(browserIntent);
					
				}
			});
	        return root;
	    }
}
