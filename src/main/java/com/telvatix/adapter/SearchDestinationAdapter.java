/*
 * Shows searched points of interest in rows built from a caller-supplied layout, each with a
 * business name, a street address, a combined city/state/postal line and a distance. The
 * constructor throws NullPointerException up front for a null context, a null list or a layout id
 * of 0. getView reuses recycled rows: it makes the three address views visible again, then hides
 * any line whose source fields are null or whitespace. The layout must contain the business_name,
 * business_address, business_zip and business_dist views. Each row's tag is set to its position as
 * a string.
 */
package com.telvatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.mb.util.HtiLogger;
import com.prirelin.serviceslibrary.feature.searchpoi.SearchPOIResponse;

import java.util.ArrayList;

/***
 * 
 *This class acts as the adapter class for searched points of interest.
 */
public class SearchDestinationAdapter extends BaseAdapter {
	protected HtiLogger mLogger = new HtiLogger(SearchDestinationAdapter.class);
	private final Context context;
	private final int mLayoutResourceId;
	private final ArrayList<SearchPOIResponse.POIAddressCol> mDestinations;

	/**
	 * Constructor
	 * 
	 * @param context context of calling instance
	 * @param layoutResourceId layout id to use
	 * @param searchedDestinations list of destinations to show
	 */
	public SearchDestinationAdapter(Context context, int layoutResourceId, ArrayList<SearchPOIResponse.POIAddressCol> searchedDestinations) {
		// A layout id of 0 is rejected like a missing argument, since 0 is not a valid resource
		// id.
		if (context == null || layoutResourceId == 0 || searchedDestinations == null) {
			throw new NullPointerException("Initialize values and list to display"); //$NON-NLS-1$
		}
		this.context = context;
		this.mLayoutResourceId = layoutResourceId;
		this.mDestinations = searchedDestinations;
	}

	@Override
	public int getCount() {
		return mDestinations.size();
	}

	@Override
	public Object getItem(int position) {
		return mDestinations.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions, so they change whenever the list contents shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(mLayoutResourceId, null, false);
		}
		SearchPOIResponse.POIAddressCol destination = mDestinations.get(position);

		if (destination != null) {
			
			TextView d_name = (TextView) convertView.findViewById(R.id.business_name);
			TextView d_address1 = (TextView) convertView.findViewById(R.id.business_address);
			TextView d_address = (TextView) convertView.findViewById(R.id.business_zip);
			
			// All three views are made visible first, because a recycled row may have had some
			// hidden for an earlier destination.
			d_name.setVisibility(View.VISIBLE);
			d_address1.setVisibility(View.VISIBLE);
			d_address.setVisibility(View.VISIBLE);
			
			// The name is set without an emptiness check, so the name line is never hidden.
			d_name.setText(destination.getBusiness());

			if (destination.getAddress() != null && destination.getAddress().trim().length() > 0) {
				d_address1.setText(destination.getAddress());
			} else {
				d_address1.setVisibility(View.GONE);
			}

			// The combined line is built only when at least one of city, state or postal code has
			// non-blank text; otherwise the zip view is hidden.
			if (((destination.getCity() != null && destination.getCity().trim().length() > 0) 
					|| (destination.getStateProvince() != null && destination.getStateProvince().trim().length() > 0) 
					|| (destination.getPostalCode() != null && destination.getPostalCode().trim().length() > 0))) {
				
				// City and state are each followed by a space, but the postal code is not; for
				// example, city "Springfield", state "IL" and postal "62701" give "Springfield IL
				// 62701", and a city alone gives "Springfield " with the trailing space kept.
				String txt = ""; //$NON-NLS-1$
				if (destination.getCity() != null && destination.getCity().trim().length() > 0) {
					txt += destination.getCity() + " "; //$NON-NLS-1$
				}
				if (destination.getStateProvince() != null && destination.getStateProvince().trim().length() > 0) {
					txt += destination.getStateProvince() + " "; //$NON-NLS-1$
				}
				if (destination.getPostalCode() != null && destination.getPostalCode().trim().length() > 0) {
					txt += destination.getPostalCode();
				}
				if (txt.trim().length() > 0) {
					d_address.setText(txt);
				} else {
					d_address.setVisibility(View.GONE);
				}
			} else {
				d_address.setVisibility(View.GONE);
			}
			
			// Display distance of the destination point
			TextView dist = (TextView) convertView.findViewById(R.id.business_dist);
			// The raw distance is followed directly by the distance_unit_abbr string with no
			// space, so "2.5" becomes "2.5" plus the abbreviation. A missing or blank distance
			// leaves the view empty but still visible.
			dist.setText( (destination.getDistance() != null && destination.getDistance().trim().length() > 0) 
					? (destination.getDistance() + context.getResources().getText(R.string.distance_unit_abbr)) : ""); //$NON-NLS-1$
			
			mLogger.info("Distance : " + ((destination.getDistance() != null && destination.getDistance().trim().length() > 0) 
					? (destination.getDistance() + context.getResources().getText(R.string.distance_unit_abbr)) : ""));
		}
		// The tag is set on every row, including rows whose item is null.
		convertView.setTag(Integer.toString(position));
		return convertView;
	}

}
