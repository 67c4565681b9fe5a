/*
 * Builds the tab bar for MenuActivityGen2: home, send, concierge, then either the locate tab or
 * the dealer tab, then more. The remote-start value from the stored asset data decides the fourth
 * tab.
 */
package com.telvatix.activity;

import com.telvatix.preference.MBPreferenceManager;

public class MenuActivityGen2 extends MenuActivity {

	@Override
	/**
	 * Show and not show Remote Tab depending upon Setting from API
	 */
	protected void addTabs() {

		String isRemoteTabVisible = null;
        if(MBPreferenceManager.getInstance().getAssetDetailDataInstance() != null &&
                MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData() != null) {
            isRemoteTabVisible = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getIsRemoteStartCapable();
        }
		addHomeTab();
		addSend2BenzTab();
		addConciergeTab();

		// Missing asset data, a null value, or anything other than "true" (ignoring case) shows
		// the dealer tab.
		if (isRemoteTabVisible != null) {
			if (isRemoteTabVisible.equalsIgnoreCase("true"))
				addLocateTab();
			else
				addDealerTab();

		} else {
			addDealerTab();
		}

		addMoreTab();
	}

}
