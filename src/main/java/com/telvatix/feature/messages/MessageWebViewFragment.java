/*
 * Shows the body of the message held in the stored selective-message response as HTML in a
 * WebView, and offers the same menu-driven delete flow as the text view. The delete path runs from
 * the yes/no dialog to deleteMessage, which executes the observed request, and then to update,
 * which acts on the status string. The view has JavaScript and zoom turned on. Its link taps are
 * caught by the inner WebViewClient, which picks an action from the hit-test type of the tapped
 * element. Web and phone taps are written to the local database under the message id taken from
 * the fragment arguments, and each handled link is then opened with an ACTION_VIEW intent. The
 * database adapter exists only between onCreateView and onDestroyView.
 */
package com.telvatix.feature.messages;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.SessionClass;
import com.telvatix.database.DataBaseAdapter;
import com.telvatix.mb.dialog.CustomYesNoDialog;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.telvatix.util.MessagesHelper;
import com.prirelin.serviceslibrary.feature.messagecenter.selectivemessage.SelectiveMessageResponse;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.Observable;
import java.util.Observer;

@SuppressLint("SetJavaScriptEnabled")
public class MessageWebViewFragment extends BaseFragment implements Observer, DialogInterface.OnDismissListener {

	private View mView;
	private Activity mActivity;
	/**
	 * Created in onCreateView and set to null in onDestroyView; only the link handler uses it, to
	 * record taps.
	 */
	private DataBaseAdapter mDbAdapter = null;
	/**
	 * Read from the arguments and used only as the key for tap log rows; deletion uses the id from
	 * mMessage instead.
	 */
	private String mMessageId;
	private final HtiLogger mLogger = new HtiLogger(MessageWebViewFragment.class);
	private MbServiceRequest mDeleteMessageRequest = new MbServiceRequest(
			ServiceLibraryConst.serviceName.DELETE_MESSAGE);
	private SelectiveMessageResponse mMessage;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setHasOptionsMenu(true);
		mDbAdapter = new DataBaseAdapter(getActivity().getApplicationContext());
		mDeleteMessageRequest.addObserver(this);
		AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_messages_detailed_view));
		mView = inflater.inflate(R.layout.message_webview, container, false);
		mMessage = MbServiceRequest.getResponse(ServiceLibraryConst.serviceName.RETRIEVE_SELECTIVE_MESSAGE,
				SelectiveMessageResponse.class);

		// The fragment must be created with an arguments Bundle; if the key is absent, log rows
		// get a null id.
		mMessageId = getArguments().getString("message_parse_data_id");
		String content = mMessage.getMessageBody();
		mActivity = getActivity();

		String mime = "text/html";

		String encoding = "UTF-8";

		WebView myWebView = (WebView) mView.findViewById(R.id.messageWebView);
		myWebView.setWebChromeClient(new WebChromeClient());
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setBuiltInZoomControls(true);
		myWebView.getSettings().setSupportZoom(true);
		// Routes every link tap through MyWebViewClient, so links open in other activities instead
		// of inside this view.
		myWebView.setWebViewClient(new MyWebViewClient());
		// for making the webview background transparent
		myWebView.setBackgroundColor(Color.TRANSPARENT);
		// render the web view in software on API 11 and above
		if (Build.VERSION.SDK_INT >= 11) {
			myWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		mLogger.error(content);
		// The body is handed over as an HTML string in UTF-8 rather than loaded from a URL.
		myWebView.loadDataWithBaseURL("null", content, mime, encoding, "null");

		// Empties the WebView's back/forward list after the load is queued.
		myWebView.clearHistory();
		return mView;
	}

	@Override
	public void onDestroyView() {
		// Unsubscribes before the view is torn down, so a late delete result does not reach this
		// fragment.
		mDeleteMessageRequest.deleteObserver(this);
		super.onDestroyView();
		mDbAdapter = null;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.message_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		mLogger.verbose("Item selected in  Menu");
		switch (item.getItemId()) {
			case R.id.mbraceDelete:

				launchCustomYesNoDialog(getString(R.string.YES), getString(R.string.NO),
						getString(R.string.delete_message), new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Button btn = (Button) v;
								dismissYesNoDailog();
								if (btn.getTag().toString().equals(CustomYesNoDialog.YES_BUTTON))
									deleteMessage(mMessage.getMessageId());
							}
						});
				break;

			default:
				retVal = super.onOptionsItemSelected(item);
				break;
		}
		return retVal;
	}

	private void deleteMessage(String messageId) {

		if (isNetworkAvailable()) {
			SessionClass.setPushClicked(false);
			launchProgressDialog(getString(R.string.delete_message_prog));

			mDeleteMessageRequest.setReqBody(MbServiceRequestParams.getBody(ServiceLibraryConst.serviceName.DELETE_MESSAGE, messageId));
			mDeleteMessageRequest.execute();
		} else {
			launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE), getString(R.string.OK), closeListener, null,
					this);
		}
	}

	@Override
	public void update(final Observable observable, final Object data) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgDialog();
				final String status = (String) data;
				switch (status) {
					case "Response Success":
						// The list screen shows the kept list again when this screen closes.
						MessagesHelper.deleteMessage(mMessage.getMessageId());
						launchCustomMessageDialog(getString(R.string.delete_message_success), getString(R.string.OK),
								closeListener, null, MessageWebViewFragment.this);

						break;
					case "Response Failure":
						removeFragment();
						final MessageCenterUnsuccessfulFragment fragment = new MessageCenterUnsuccessfulFragment();
						final Bundle bundle = new Bundle();
						bundle.putString("error", "delete_message");
						fragment.setArguments(bundle);
						replaceFragment(fragment, "tag_message_center_unsucess_fragment");
						break;
					case "Server error":

						final ServiceModel response = (ServiceModel) observable;
						launchSecurityErrorMessageDialog(response.getSecurityExceptionModel());
						break;
					case "Network Error":
					case "Timeout":
					default:

						launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE), getString(R.string.OK),
								closeListener, null, MessageWebViewFragment.this);
						break;
				}
			}
		});
	}

	/**
	 * Always returns true, so the WebView never loads a tapped URL itself; a URL that matches no
	 * branch does nothing.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) {
			WebView.HitTestResult result = view.getHitTestResult();

			// Anchors are split by substring, with "http" checked first. A URL containing both
			// "http" and "geo" goes to the browser branch, and one containing neither is only
			// logged.
			if (result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE
					|| result.getType() == WebView.HitTestResult.ANCHOR_TYPE) {
				mLogger.info("The test result is anchor type");

				mLogger.info("The value of the url is " + url);
				if (url.contains("http")) {
					// Records the tap with type code "C" before opening the URL; geo links are not
					// recorded.
					mDbAdapter.addMessageLog(mMessageId, "C", url, "F");
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}
				else if (url.contains("geo")) {
					// Turns an address into a map query, for example "geo:Main St 5" becomes
					// "geo:0,0?q=Main St 5" and then "geo:0,0?q=Main+St+5".
					String geoURL = url.replace("geo:", "geo:0,0?q=");
					geoURL = geoURL.replace(" ", "+");
					mLogger.info("The value of the url is " + geoURL);
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoURL));
					startActivity(intent);

				}

				mLogger.info("The value of the url is " + url);

			}
			else if (result.getType() == WebView.HitTestResult.PHONE_TYPE) {

				mLogger.info("The test result is phone type");
				mLogger.info("The value of the phone type is " + url);
				// Phone taps are recorded with type code "CD" and the raw URL, then opened with
				// ACTION_VIEW.
				mDbAdapter.addMessageLog(mMessageId, "CD", url, "F");

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);

			} else if (result.getType() == WebView.HitTestResult.GEO_TYPE) {
				mLogger.info("The test result is geo type");
				mLogger.info("The value of the geo type is " + url);

				// Geo-type URLs are opened unchanged, unlike geo anchors, which are rewritten.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);

				// Runs after the intent has started and affects only the log line; for example
				// "geo:0,0?q=Main+St." becomes "geo:0 0?q=Main St".
				url = url.replaceAll("[+,]", " ");
				url = url.replaceAll("[.]", "");
				mLogger.verbose("geo URl: " + url);
			}
			return true;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Called when the success or network-failure dialog closes, and removes this screen.
		removeFragment();
	}

}
