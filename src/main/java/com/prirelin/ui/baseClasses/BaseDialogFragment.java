package com.prirelin.ui.baseClasses;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirelin.logger.LibraryLogger;
import com.prirelin.logger.LibraryLoggerFactory;

public abstract class BaseDialogFragment extends DialogFragment{

    protected LibraryLogger mLogger = LibraryLoggerFactory.getInstance(BaseDialogFragment.class);
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Key under which setCancelTouchOutside stores its flag in the arguments bundle.
     */
    private final String KEY_CANCEL_TOUCH_OUTSIDE = "key_cancel_touch_outside";

    /**
     * To unregister the on dismiss listener
     */
   public void unRegisterOndismissListener() {
      // With null stored, onDismiss skips the callback.
      setOnDismissListener(null);
    }

    /**
     * To set the on dismiss listener
     * @param onDismissListener listener notified when the dialog is dismissed
     */
   public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    /**
     * To control whether touching outside the dialog cancels it
     * @param cancelTouchOutside true to cancel on outside touch
     */
   public void setCancelTouchOutside(boolean cancelTouchOutside){
       // A new bundle replaces any arguments set earlier. setArguments must run before the
       // fragment is added.
       Bundle bundle = new Bundle();
       bundle.putBoolean(KEY_CANCEL_TOUCH_OUTSIDE,cancelTouchOutside);
       setArguments(bundle);
   }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mLogger.info("onAttach");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLogger.info("onCreate");
        // setStyle only takes effect if called before the dialog is created, which happens after
        // onCreate.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLogger.info("onCreateView");
        // Arguments may be set, e.g. through setCancelTouchOutside, before the view is
        // created. No arguments, or a bundle without the key, yields false.
        getDialog().setCanceledOnTouchOutside(getArguments() != null && getArguments().getBoolean(KEY_CANCEL_TOUCH_OUTSIDE));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mLogger.info("onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        mLogger.info("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        mLogger.info("onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        mLogger.info("onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLogger.verbose("onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLogger.info("onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mLogger.info("onDetach");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the framework's own dismiss handling. No listener may be set.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
