/*
 * Uploads the locally logged messages to the reporting service once per start, then stops itself.
 * onCreate subscribes this service to the request object and opens the database adapter.
 * onStartCommand reads the message logs, turns them into a request body and executes the request.
 * The request reports back through update with a status string. Only a success string clears the
 * logs, so the other outcomes leave them in place for a later start. Every outcome stops the
 * service.
 */
package com.telvatix.mb.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telvatix.database.DataBaseAdapter;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.mb.ws.messagereporting.MessageReported;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.Observable;
import java.util.Observer;

public class MessageReportingService extends Service implements Observer{
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null makes this a started-only service that clients cannot bind to.
		return null;
	}
	
	private final HtiLogger mLogger = new HtiLogger(MessageReportingService.class);
	private MbServiceRequest mSyncMessagesReportRequest;
	private DataBaseAdapter mDbAdapter = null;
	public MessageReportingService() {
		mSyncMessagesReportRequest = new MbServiceRequest(ServiceLibraryConst.serviceName.REPORTING_MESSAGE);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The observer must be registered before onStartCommand executes the request, or the
		// status string would not reach update.
		mSyncMessagesReportRequest.addObserver(this);
		mDbAdapter = new DataBaseAdapter(this.getApplicationContext());
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mLogger.info("Message reproting service");
		MessageReported[] messages = mDbAdapter.getMessageLogs();
		
		String reportMessageReq = MbServiceRequestParams.getReportMessagesBody(messages);
		mLogger.info("Post request parameters  : "+reportMessageReq);
		
		mSyncMessagesReportRequest.resetHttpReqHeader();
		mSyncMessagesReportRequest.setReqBody(reportMessageReq);
		mSyncMessagesReportRequest.execute();
		
		// If the process is killed before stopSelf, the system restarts the service and redelivers
		// the intent, which repeats the upload.
		return Service.START_REDELIVER_INTENT;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unsubscribing here stops a late response from calling update after the database adapter
		// has been set to null.
		mSyncMessagesReportRequest.deleteObserver(this);
		mDbAdapter = null;
	}

	@Override
	public void update(Observable observable, Object data) {
		// The notifier must pass a String. A null would throw in the switch.
		String response=(String) data;

	    switch (response) {
		case "Response Success":
			mDbAdapter.clearMsgLogs();
			break;
		case "Response Failure":
		case "Network Error":
		case "Server error":
		case "Timeout":
			
			break;
		default:
			break;
		}
	    // Stopping after every status, including unrecognised ones, means each start makes exactly
	    // one upload attempt.
	    stopSelf();
	}
}
