package com.telvatix.feature.more;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.feature.account.AccountDetailFragment;
import com.telvatix.feature.curfewMinder.CurfewMinderHomeFragment;
import com.telvatix.feature.dealer.DealerFragment;
import com.telvatix.feature.drivingJournal.DrivingJournalFragment;
import com.telvatix.feature.messages.MessageServiceFragment;
import com.telvatix.feature.valetProtect.ValetProtectStatusFragment;
import com.telvatix.mb.util.HtiLogger;

/**
 * Root screen of the More tab (MoreFragmentStack, tag "tag_more_fragment"): one button for each
 * feature that has no tab of its own. Dealer is listed only when the car is remote start capable,
 * because the Dealer tab is replaced by Locate then. Each entry opens its screen in this tab.
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {

    private final HtiLogger mLogger = new HtiLogger(MoreFragment.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mLogger.verbose("OnCreateView");
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.more, container, false);

        view.findViewById(R.id.more_curfew_minder).setOnClickListener(this);
        view.findViewById(R.id.more_driving_journal).setOnClickListener(this);
        view.findViewById(R.id.more_valet_protect).setOnClickListener(this);
        view.findViewById(R.id.more_language).setOnClickListener(this);
        view.findViewById(R.id.more_my_account).setOnClickListener(this);
        view.findViewById(R.id.more_messages).setOnClickListener(this);
        View dealerButton = view.findViewById(R.id.more_dealer);
        dealerButton.setOnClickListener(this);
        dealerButton.setVisibility(getRemoteStartSupport().equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        displayHomeTabOnBackPressed(view);
    }

    /**
     * Also called with null by the curfew minder help and unsuccessful screens to start over.
     */
    public void onCurfewMinderClk(View view) {
        openFragment(new CurfewMinderHomeFragment(), "tag_curfew_minder_home_fragment");
    }

    /**
     * Also called with null by the driving journal help screen to start over.
     */
    public void onDrivingJournalClk(View view) {
        openFragment(new DrivingJournalFragment(), "tag_driving_journal_fragment");
    }

    public void onValetProtectClk(View view) {
        openFragment(new ValetProtectStatusFragment(), "tag_valet_protect_status_fragment");
    }

    public void onLanguageClk(View view) {
        openFragment(new LanguageSettingsFragment(), "tag_language_settings_fragment");
    }

    public void onMyAccountClk(View view) {
        openFragment(new AccountDetailFragment(), "tag_account_detail_fragment");
    }

    public void onMessagesClk(View view) {
        openFragment(new MessageServiceFragment(), "tag_message_fragment");
    }

    public void onDealerClk(View view) {
        openFragment(new DealerFragment(), "tag_dealer_fragment");
    }

    /**
     * Opens the screen in this tab's container, whatever screen set containerId last.
     */
    private void openFragment(Fragment fragment, String tag) {
        containerId = getId();
        replaceFragment(fragment, tag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_curfew_minder:
                onCurfewMinderClk(v);
                break;
            case R.id.more_driving_journal:
                onDrivingJournalClk(v);
                break;
            case R.id.more_valet_protect:
                onValetProtectClk(v);
                break;
            case R.id.more_language:
                onLanguageClk(v);
                break;
            case R.id.more_my_account:
                onMyAccountClk(v);
                break;
            case R.id.more_messages:
                onMessagesClk(v);
                break;
            case R.id.more_dealer:
                onDealerClk(v);
                break;
            default:
                break;
        }
    }
}
