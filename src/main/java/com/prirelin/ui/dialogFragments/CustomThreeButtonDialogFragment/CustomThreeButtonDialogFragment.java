package com.prirelin.ui.dialogFragments.CustomThreeButtonDialogFragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prirelin.ui.R;
import com.prirelin.ui.baseClasses.BaseDialogFragment;

/**
 * Dialog with a message and three stacked buttons. A button press goes to the
 * OnThreeButtonDialogListener only; the dismiss listener is then dropped, so it is called only
 * when the dialog goes away without a button (back key).
 */
public class CustomThreeButtonDialogFragment extends BaseDialogFragment {

    /**
     * Receives the button presses; each call passes the pressed button and this dialog.
     */
    public interface OnThreeButtonDialogListener {
        public void onFirstButtonClick(Button view, CustomThreeButtonDialogFragment customThreeButtonDialogFragment);

        public void onSecondButtonClick(Button view, CustomThreeButtonDialogFragment customThreeButtonDialogFragment);

        public void onThirdButtonClick(Button view, CustomThreeButtonDialogFragment customThreeButtonDialogFragment);
    }

    private String mFirstButtonTitle;
    private String mSecondButtonTitle;
    private String mThirdButtonTitle;
    private String mMessage;
    private OnThreeButtonDialogListener mListener;

    /**
     * Returns null when a fragment with the given tag is already in the fragment manager, so the
     * same dialog is not shown twice. The caller adds the returned dialog under that tag.
     */
    public static CustomThreeButtonDialogFragment newInstance(FragmentManager fragmentManager, String tag,
                                                              String firstButtonTitle, String secondButtonTitle,
                                                              String thirdButtonTitle, String message,
                                                              OnThreeButtonDialogListener listener,
                                                              DialogInterface.OnDismissListener onDismissListener) {
        if (fragmentManager.findFragmentByTag(tag) != null) {
            return null;
        }
        CustomThreeButtonDialogFragment dialogFragment = new CustomThreeButtonDialogFragment();
        dialogFragment.mFirstButtonTitle = firstButtonTitle;
        dialogFragment.mSecondButtonTitle = secondButtonTitle;
        dialogFragment.mThirdButtonTitle = thirdButtonTitle;
        dialogFragment.mMessage = message;
        dialogFragment.mListener = listener;
        dialogFragment.setOnDismissListener(onDismissListener);
        // Also sets the arguments bundle that BaseDialogFragment.onCreateView reads.
        dialogFragment.setCancelTouchOutside(false);
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.dialog_three_button, container, false);

        ((TextView) root.findViewById(R.id.three_button_dialog_message)).setText(mMessage);
        Button firstButton = (Button) root.findViewById(R.id.three_button_dialog_first);
        Button secondButton = (Button) root.findViewById(R.id.three_button_dialog_second);
        Button thirdButton = (Button) root.findViewById(R.id.three_button_dialog_third);
        firstButton.setText(mFirstButtonTitle);
        secondButton.setText(mSecondButtonTitle);
        thirdButton.setText(mThirdButtonTitle);
        firstButton.setOnClickListener(mButtonClickListener);
        secondButton.setOnClickListener(mButtonClickListener);
        thirdButton.setOnClickListener(mButtonClickListener);
        return root;
    }

    private final View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A button press is an answer of its own, so the dismiss that follows it is not
            // reported to the dismiss listener.
            unRegisterOndismissListener();
            if (mListener == null) {
                dismiss();
                return;
            }
            Button button = (Button) v;
            int id = v.getId();
            if (id == R.id.three_button_dialog_first) {
                mListener.onFirstButtonClick(button, CustomThreeButtonDialogFragment.this);
            } else if (id == R.id.three_button_dialog_second) {
                mListener.onSecondButtonClick(button, CustomThreeButtonDialogFragment.this);
            } else {
                mListener.onThirdButtonClick(button, CustomThreeButtonDialogFragment.this);
            }
        }
    };
}
