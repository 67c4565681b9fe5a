/*
 * Shows a single scrolling remote-start about page that acts as an index. onViewCreated runs six
 * info strings and a back-to-top label through an HTML format template and sets them into text
 * views. It makes this fragment the click listener for each of them and for the OK button. onClick
 * maps each info link to a smooth scroll to its title, each back-to-top link to the top, and OK to
 * removeFragment. Two texts also get the session's remote-start cycle duration. The helpers read
 * through getView(), so they only work once onCreateView has returned the view.
 */
package com.telvatix.feature.remoteStart;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.SessionClass;

public class RemoteStartAboutFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Both zero constants serve as the x and y of the top of the scroll content.
     */
    private static final int HEIGHT_ZERO = 0;
    private static final int WIDTH_ZERO = 0;
    /**
     * Set in onViewCreated and used later by onClick and scrollToView for every scroll.
     */
    private ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Enables option menu callbacks so onPrepareOptionsMenu can remove mbraceAbout.
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        return inflater.inflate(
                R.layout.fragment_about_remotestart, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = (ScrollView) view.findViewById(R.id.sv_about_content);
        // create html from text
        CharSequence infoText1 = convertTextToHtml(getString(R.string.more_info1));
        CharSequence infoText2 = convertTextToHtml(getString(R.string.more_info2));
        CharSequence infoText3 = convertTextToHtml(getString(R.string.more_info3));
        CharSequence infoText4 = convertTextToHtml(getString(R.string.more_info4));
        CharSequence infoText5 = convertTextToHtml(getString(R.string.more_info5));
        CharSequence infoText6 = convertTextToHtml(getString(R.string.more_info6));
        // One styled CharSequence is built and shared by all six back-to-top views.
        CharSequence backToTopText = convertTextToHtml(getString(R.string.back_to_top));

        // initialize tvs
        initTextView(R.id.moreinfo1, infoText1);
        initTextView(R.id.moreinfo2, infoText2);
        initTextView(R.id.moreinfo3, infoText3);
        initTextView(R.id.moreinfo4, infoText4);
        initTextView(R.id.moreinfo5, infoText5);
        initTextView(R.id.moreinfo6, infoText6);


        initTextView(R.id.backtotopTV1, backToTopText);
        initTextView(R.id.backtotopTV2, backToTopText);
        initTextView(R.id.backtotopTV3, backToTopText);
        initTextView(R.id.backtotopTV4, backToTopText);
        initTextView(R.id.backtotopTV5, backToTopText);
        initTextView(R.id.backtotopTV6, backToTopText);

        Button okButton = (Button) view.findViewById(R.id.btn_ok);
        // The OK button reaches the btn_ok case of onClick, which calls removeFragment.
        okButton.setOnClickListener(this);
        // Called last so the cycle duration overwrites the layout's default text for both views.
        updateRemoteStartCycleDuration();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.removeItem(R.id.mbraceAbout);
    }

    /**
     * moreinfohtml_format must take one string argument; the result is parsed with Html.fromHtml,
     * so its tags become styling spans.
     */
    private CharSequence convertTextToHtml(String textToConvert) {
        String format = getString(R.string.moreinfohtml_format);
        String formattedString = String.format(format, textToConvert);
        return Html.fromHtml(formattedString);
    }

    private TextView initTextView(int textViewId, CharSequence text) {
        // getView() only returns the view after onCreateView, which is why every call happens in
        // onViewCreated.
        TextView textView = (TextView) getView().findViewById(textViewId);
        textView.setText(text);
        textView.setOnClickListener(this);
        return textView;
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, so a view needs its id listed here to react to clicks.
        switch (view.getId()) {
            case R.id.moreinfo1:
                scrollToView(R.id.title1);
                break;
            case R.id.moreinfo2:
                scrollToView(R.id.title2);
                break;
            case R.id.moreinfo3:
                scrollToView(R.id.title3);
                break;
            case R.id.moreinfo4:
                scrollToView(R.id.title4);
                break;
            case R.id.moreinfo5:
                scrollToView(R.id.title5);
                break;
            case R.id.moreinfo6:
                scrollToView(R.id.title6);
                break;
            case R.id.backtotopTV1:
            case R.id.backtotopTV2:
            case R.id.backtotopTV3:
            case R.id.backtotopTV4:
            case R.id.backtotopTV5:
            case R.id.backtotopTV6:
                // Every back-to-top link scrolls to x 0, y 0, the top of the content.
                scrollView.smoothScrollTo(WIDTH_ZERO, HEIGHT_ZERO);
                break;
            case R.id.btn_ok:
                removeFragment();
                break;
            default:
                break;
        }

    }

    private void scrollToView(int resourceId) {
        try {
            TextView moreInfoTitle = (TextView) getView().findViewById(resourceId);
            int widthToScroll = WIDTH_ZERO;
            // getTop is measured from the title's parent, so this offset matches the scroll
            // position only when the titles sit directly in the scroll content layout.
            int heightToScroll = moreInfoTitle.getTop();
            scrollView.smoothScrollTo(widthToScroll, heightToScroll);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void updateRemoteStartCycleDuration() {
        TextView description = (TextView) getView().findViewById(R.id.about_description);
        String descriptionEditedText = String.format(getString(R.string.aboutremotestart_desc), SessionClass.getRSCycleDuration());
        description.setText(descriptionEditedText);
        TextView temperatureInfo = (TextView) getView().findViewById(R.id.title4_content_part1);
        // The same session cycle duration fills both the description and the fourth section's
        // first paragraph.
        String tempUpdatedText = String.format(getString(R.string.more_info4_content_part1), SessionClass.getRSCycleDuration());
        temperatureInfo.setText(tempUpdatedText);
    }
}
