/*
 * Builds error and message views and styled text for screens. newInstance stores the context,
 * which is used to create TextViews and look up colour resources. The text builders join fixed
 * prefixes or suffixes to the caller's string and work out each span's start and end from the
 * lengths of the parts. Three of the view builders inflate layouts without attaching them, and the
 * caller adds the result to a parent.
 */
package com.prirelin.ui.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirelin.ui.R;
import com.prirelin.ui.baseClasses.BaseViewComponentFactory;

public class ViewComponentFactory extends BaseViewComponentFactory {

    /**
     * The context field belongs to the base class and is set only here, so instances made some
     * other way have no context for the methods below.
     */
    public static ViewComponentFactory newInstance(Context context) {
        ViewComponentFactory componentController = new ViewComponentFactory();
        componentController.context = context;
        return componentController;
    }


    /**
     * Shows the message with the red "X " prefix from getStyledErrorText. The left padding of 10
     * is in pixels.
     */
    public TextView createErrorTextView(String errorMessage) {
        TextView textViewError = new TextView(context);
        textViewError.setText(getStyledErrorText(errorMessage));
        // LinearLayout params, so the view expects a LinearLayout parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewError.setLayoutParams(layoutParams);
        textViewError.setPadding(10, 0, 0, 0);
        return textViewError;
    }

    /**
     * The parent is passed so the layout params can be resolved, but the view is not attached. The
     * text is set plainly, with no spans.
     */
    public TextView createOptionalErrorTextView(String errorMessage, LayoutInflater inflater, ViewGroup viewGroup) {
        TextView textViewError = (TextView) inflater.inflate(R.layout.component_rs_possible_error_textview, viewGroup,
                false);
        textViewError.setText(errorMessage);
        return textViewError;
    }


    /**
     * Creates a possible error line to display in the possible error section
     */
    public LinearLayout createPossibleErrorLinLayout(String errorMessage, LayoutInflater inflater, ViewGroup viewGroup) {
        // The layout must contain textViewPossibleError, or the setText call below fails on a null
        // view.
        LinearLayout mainLinLayout = (LinearLayout) inflater.inflate(R.layout.component_possible_error, viewGroup,
                false);
        TextView textViewPossibleError = (TextView) mainLinLayout.findViewById(R.id.textViewPossibleError);
        textViewPossibleError.setText(errorMessage);
        return mainLinLayout;
    }

    /**
     * Creates a main error line
     */
    public LinearLayout createMainErrorLinLayout(String errorMessage, LayoutInflater inflater, ViewGroup viewGroup) {
        // Like the possible-error line, but built from component_main_error and its
        // textViewMainError. The caller still has to attach it.
        LinearLayout mainLinLayout = (LinearLayout) inflater.inflate(R.layout.component_main_error, viewGroup, false);
        TextView textViewMainError = (TextView) mainLinLayout.findViewById(R.id.textViewMainError);
        textViewMainError.setText(errorMessage);
        return mainLinLayout;
    }

    /**
     * Only the phone number is clickable, italic and coloured. For "Call " + "123" + " now", the
     * text is "Call 123 now" and all three spans cover indexes 5 to 8.
     */
    public SpannableString createMessageWithClickablePhoneNumber(String firstPart, String phoneNumber, String secondPart,
                                                                 ClickableSpan onClickListener) {
        String entireMesssage = firstPart + phoneNumber;
        SpannableString ss = new SpannableString(entireMesssage + secondPart);
        ss.setSpan(onClickListener, firstPart.length(), entireMesssage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.ITALIC), firstPart.length(), entireMesssage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Its flag differs from the other two, but the text of a SpannableString cannot change, so
        // the ranges stay the same.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#cc6600")), firstPart.length(), entireMesssage.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }


    /**
     * The "X " prefix is red and italic, and the message is bold and white. For "Bad input" the
     * text is "X Bad input", with the prefix at 0 to 2 and the message at 2 to 11.
     */
    protected SpannableStringBuilder getStyledErrorText(String message) {
        String firstString = "X ";

        int firstPartEnd = firstString.length();
        int secondPartEnd = firstPartEnd + message.length();

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(firstString + message);

        stringBuilder.setSpan(new ForegroundColorSpan(Color.rgb(255, 0, 0)), 0, firstPartEnd, Spannable
                .SPAN_INCLUSIVE_INCLUSIVE);
        stringBuilder.setSpan(new StyleSpan(Typeface.ITALIC), 0, firstPartEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), firstPartEnd, secondPartEnd, Spannable
                .SPAN_INCLUSIVE_INCLUSIVE);

        stringBuilder.setSpan(new ForegroundColorSpan(Color.rgb(255, 255, 255)), firstPartEnd, secondPartEnd, Spannable
                .SPAN_INCLUSIVE_INCLUSIVE);

        return stringBuilder;
    }


    /**
     * No space goes between time and suffix, and only the suffix is scaled. For "10:30", isAm true
     * and amSize 0.5, the result is "10:30am" with indexes 5 to 7 at half size.
     */
    public SpannableStringBuilder getTimeStamp(String time, boolean isAm, float amSize) {
        String firstString = time;
        String secondString;
        if (isAm) {
            secondString = "am";
        } else {
            secondString = "pm";
        }

        int firstPartEnd = firstString.length();
        int secondPartEnd = firstPartEnd + secondString.length();

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(firstString + secondString);

        stringBuilder.setSpan(new RelativeSizeSpan(amSize), firstPartEnd, secondPartEnd, Spannable
                .SPAN_INCLUSIVE_INCLUSIVE);

        return stringBuilder;
    }


    /**
     * The bullet prefix has 2 characters and the separator 1. For "Timeout" the text is " •
     * Timeout": 0 to 2 is an orange, bold bullet at 1.1 times size, 2 to 3 is the orange space,
     * and 3 to 10 is bold white text.
     */
    protected SpannableStringBuilder getStyledPossibleErrorText(String message) {
        String firstString = " \u2022";
        String secondString = " ";

        int firstPartBegin = 0;
        int firstPartEnd = firstString.length();
        int secondPartEnd = firstPartEnd + secondString.length();
        int thirdPartEnd = secondPartEnd + message.length();

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(firstString + secondString + message);

        // Reads the colour through the context, so this needs an instance made by newInstance.
        stringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), firstPartBegin, firstPartEnd, Spannable
                .SPAN_INCLUSIVE_INCLUSIVE);

        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, firstPartEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        stringBuilder.setSpan(new RelativeSizeSpan(1.1f), 0, firstPartEnd, Spannable
                .SPAN_INCLUSIVE_INCLUSIVE);

        stringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), firstPartEnd, secondPartEnd, Spannable
                .SPAN_INCLUSIVE_INCLUSIVE);

        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), secondPartEnd, thirdPartEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        stringBuilder.setSpan(new ForegroundColorSpan(Color.rgb(255, 255, 255)), secondPartEnd, thirdPartEnd, Spannable
                .SPAN_INCLUSIVE_INCLUSIVE);

        return stringBuilder;
    }

}
