/*
 * Shows a security error's description in a one-button dialog, and uses the error code to decide
 * whether the dialog can be cancelled and what its button does. setParams must run before the
 * dialog is shown, because onClick, isErrorCancelable and getResponseDescription all read the
 * model it stores. It also passes this fragment as the button's click listener. Codes 4230002,
 * 4230004 and 4230005 make the dialog non-cancelable and end in showLoginScreen.
 */
package com.telvatix.mb.dialogfragment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.telvatix.activity.LoginPageActivity;
import com.telvatix.activity.R;
import com.prirelin.serviceslibrary.controllers.errormanagement.ErrorManager;
import com.prirelin.serviceslibrary.models.SecurityExceptionModel;

public class SecurityErrorDialogFragment extends CustomMessageDialogFragment
		implements ErrorManager, View.OnClickListener {

	private final String mButtonText = "Ok";
	private static SecurityErrorDialogFragment mSecurityErrorDialogFragment;
	private SecurityExceptionModel mSecurityExceptionModel;
	private String mMessage;

	public static SecurityErrorDialogFragment createInstance(Context context) {
		mSecurityErrorDialogFragment = new SecurityErrorDialogFragment();
		return mSecurityErrorDialogFragment;
	}

	public void setParams(SecurityExceptionModel securityExceptionModel,
			DialogInterface.OnDismissListener dismissListener) {
		mSecurityExceptionModel = securityExceptionModel;
		// The model must be non-null, or this line throws.
		mMessage = mSecurityExceptionModel.getErrorDescription();
		// Passes this fragment as the click listener, so presses on the button reach onClick
		// below.
		setParams(mMessage, mButtonText, this, null, dismissListener);
		// With cancelable false, back and outside touches cannot close the dialog, so only its
		// button can.
		boolean isCancelable = isErrorCancelable(mSecurityExceptionModel
				.getErrorCode());
		setCancelable(isCancelable);
	}

	/**
	 * On click on the ok button the error codes 4230002, 4230004 and 4230005
	 * lead back to the login screen; every other error code dismisses the dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the ok button's id is handled; clicks from any other view do nothing.
		case R.id.customDialogOkButton:
			int responseCode = mSecurityExceptionModel.getErrorCode();
			switch (responseCode) {
			case 4130001:
			case 4130002:
			case 4130003:
			case 4130004:
			case 4130005:
			case 4230001:
			case 4230003:
			case 4230006:
			case 4330001:
			case 4330002:
			case 4330003:
			case 4330004:
			case 4330005:
			case 4330006:
			case 4330007:
			case 4330008:
			case 4330009:
			case 4330010:
			case 4330011:
			case 4330012:
			case 4330013:
			case 4330014:
			case 4330015:
			case 4330016:
			case 4330017:
			case 5130001:
			case 5130002:
			case 5230001:
			case 5330001:
			case 6130001:
			case 6330001:
				// These listed codes behave the same as the default branch.
				dismiss();
				break;
			//Show login screen
			case 4230002:
			case 4230004:
			case 4230005:
				showLoginScreen();
				break;
				
			default:
				/**
				 * Other all remaining error get addressed in common manner
				 * Dismiss the dialog
				 */
				dismiss();
				break;
			}

			break;
		}		
	}

	private boolean isErrorCancelable(int errorCode){
		boolean isCancelable = true;
		switch(errorCode){
		case 4230002:
		case 4230004:
		case 4230005:
			isCancelable = false;
			break;
		default:
			break;
			
		}
		return isCancelable;
	}

	/**
	 * If the host activity is a LoginPageActivity, it is recreated; any other host activity is
	 * finished instead.
	 */
	private void showLoginScreen() {
		dismiss();
		if (getActivity() instanceof LoginPageActivity) {
			getActivity().recreate();
		} else {
			getActivity().finish();
		}
	}

	@Override
	public String getResponseDescription(Context context, int responseCode) {
		// Ignores both arguments and returns the stored description, so setParams must already
		// have run.
		return mSecurityExceptionModel.getErrorDescription();
	}
}
