/*
 * Error page fragment configured entirely through its setters and add methods before it is shown:
 * the stored values are read only in onCreateView, so changes made afterward reach the screen only
 * when the view is next created. onCreateView inflates a fixed layout, fills the two title views
 * when set, and inflates each optional ViewStub section (errors, possible errors, solution) only
 * when it has content, appending one view per list entry in insertion order. Buttons go into a
 * bottom layout that is always present, and each section's header falls back to a default string
 * when no custom title is given.
 */
package com.prirelin.ui.customView.remote_start_fragments.error_fragement;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirelin.ui.R;
import com.prirelin.ui.baseClasses.BaseFragment;
import com.prirelin.ui.baseClasses.BaseViewComponentFactory;
import com.prirelin.ui.customView.ViewComponentFactory;

import java.util.ArrayList;

public class RSBaseErrorFragment extends BaseFragment {

    /**
     * The lists below stay null until their first add call, so the getters return null, not an
     * empty list, when nothing was added.
     */
    protected ArrayList<String> errorMessageArrayList;
    protected ArrayList<String> optionalErrorMessageArrayList;
    protected ArrayList<BaseViewComponentFactory.ButtonAttributeHolder> buttonArrayList;
    protected String solutionMessage;
    /**
     * Kept apart from solutionMessage; when both are set onCreateView shows this one, since it is
     * applied second, and makes its links clickable.
     */
    protected SpannableString solutionMessageSpannableString;
    protected String tabTitle;
    protected String subTitle;
    protected String mainErrorTitle;
    protected String possibleErrorTitle;

    public void setTabTitle(String tabTitle){
        this.tabTitle = tabTitle;
    }

    public void setSubTitle(String fragmentTitle) {
        this.subTitle = fragmentTitle;
    }

    public void setMainErrorTitle(String mainErrorTitle){ this.mainErrorTitle=mainErrorTitle;}

    public void setPossibleErrorTitle(String possibleErrorTitle){
        this.possibleErrorTitle=possibleErrorTitle;
    }

    /**
     * Duplicates are kept; each call adds one more line under the error header.
     */
    public void addErrorMessage(String errorText) {
        if (errorMessageArrayList == null) {
            errorMessageArrayList = new ArrayList<>();
        }

        errorMessageArrayList.add(errorText);
    }

    public ArrayList<String> getErrorMessageArrayList() {
        return errorMessageArrayList;
    }

    public void addPossibleErrorMessage(String errorText) {
        if (optionalErrorMessageArrayList == null) {
            optionalErrorMessageArrayList = new ArrayList<>();
        }

        optionalErrorMessageArrayList.add(errorText);
    }

    public ArrayList<String> getOptionalErrorMessageArrayList() {
        return optionalErrorMessageArrayList;
    }

    /**
     * Only text and listener are stored; the button view is built by the factory in onCreateView.
     */
    public void addButton(final String buttonText, View.OnClickListener onClickListener) {

        if (buttonArrayList == null) {
            buttonArrayList = new ArrayList<>();
        }

        buttonArrayList.add(new BaseViewComponentFactory.ButtonAttributeHolder(buttonText, onClickListener));
    }

    public void setSolutionMessage(String solutionText) {
        this.solutionMessage = solutionText;
    }

    public void setSolutionMessage(SpannableString solutionText) {
        this.solutionMessageSpannableString = solutionText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	super.onCreateView(inflater,container,savedInstanceState);
    	
        // attachToRoot is false because the fragment framework attaches the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_rs_base_error_page, container, false);

        ViewComponentFactory viewComponentFactory = ViewComponentFactory.newInstance(getActivity());

        // set tab title
        if (tabTitle != null) {
            ((TextView) view.findViewById(R.id.tabTitle)).setText(tabTitle);
        }

        // set Fragment title
        if (subTitle != null) {
            ((TextView) view.findViewById(R.id.fragmentTitle)).setText(subTitle);
        }

        //set error messages
        if (errorMessageArrayList != null && !errorMessageArrayList.isEmpty()) {

            // Inflating the stub swaps it for its layout and returns that layout's root; a stub
            // can be inflated once, which holds here because each onCreateView inflates a fresh
            // layout.
            LinearLayout errorLinLayout = (LinearLayout) ((ViewStub) view.findViewById(R.id.errorViewStub)).inflate();
            // Each section's textViewRSError header is looked up within that section's own root,
            // so the sections do not clash over the shared id.
            TextView errorTextView = (TextView) errorLinLayout.findViewById(R.id.textViewRSError);
            // Set the error title if it is set
            if (mainErrorTitle != null){
                errorTextView.setText(mainErrorTitle);
            } else {
                // No it isn't set, set it to be the default.
                errorTextView.setText(getString(R.string.rs_error_reason));
            }
            // Now the error message(s)
            for (String error : errorMessageArrayList) {
                // Messages follow the header in the order they were added.
                errorLinLayout.addView(viewComponentFactory.createErrorTextView(error));
            }
        }

        //set possible error messages
        if (optionalErrorMessageArrayList != null && !optionalErrorMessageArrayList.isEmpty()) {
            LinearLayout possibleErrorLinLayout = (LinearLayout) ((ViewStub) view.findViewById(R.id.possibleErrorViewStub)).inflate();
            TextView possibleErrorTextView = (TextView) possibleErrorLinLayout.findViewById(R.id.textViewRSError);
            //Set the title of the possible error fragment, if one exists
            if (possibleErrorTitle != null) {
                possibleErrorTextView.setText(possibleErrorTitle);
            } else {
                possibleErrorTextView.setText(getString(R.string.rs_possible_error_reason));
            }
            //now the error messages
            for (String optionalError : optionalErrorMessageArrayList) {
                possibleErrorLinLayout.addView(viewComponentFactory.createOptionalErrorTextView(optionalError, inflater, container));

            }
        }

        //set buttons
        if (buttonArrayList != null && !buttonArrayList.isEmpty()) {
            // Not a stub, so buttons are appended after whatever the layout already holds there,
            // in the order addButton was called.
            LinearLayout linearLayoutBottom = (LinearLayout) view.findViewById(R.id.linLayoutBottom);
            for (BaseViewComponentFactory.ButtonAttributeHolder button : buttonArrayList) {
                linearLayoutBottom.addView(viewComponentFactory.createButton(button));
            }
        }

        //set solution message
        if (solutionMessage != null || solutionMessageSpannableString != null) {
            LinearLayout solutionLinLayout = (LinearLayout) ((ViewStub) view.findViewById(R.id.solutionViewStub)).inflate();
            TextView solutionTextView = (TextView) solutionLinLayout.findViewById(R.id.textViewRSError);
            if (solutionMessage != null) {
                solutionTextView.setText(solutionMessage);
            }
            if(solutionMessageSpannableString != null) {
                solutionTextView.setText(solutionMessageSpannableString);
                // LinkMovementMethod lets clickable spans in the text respond to taps; the
                // plain-string form gets no such handling.
                solutionTextView.setMovementMethod(LinkMovementMethod.getInstance());
            }

        }

        return view;
    }
}
