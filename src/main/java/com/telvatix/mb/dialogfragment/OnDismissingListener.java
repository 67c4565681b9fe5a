package com.telvatix.mb.dialogfragment;

/**
 * Callback for a dialog that is being dismissed.
 */
public interface OnDismissingListener {
	/**
	 * Called when a dialog is being dismissed; it carries no arguments.
	 */
	public void onDismissing();
}
