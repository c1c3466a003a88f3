/*
 * Keeps one weather request refreshed on a schedule while running. run(true) registers a broadcast
 * receiver for connectivity and screen-on events and calls validate, which works out the next
 * update time from the cached request node and either sets myTimer to fire then or starts a
 * WeatherLoadTask at once. A finished task comes back through onWeatherLoadFinish, and a
 * connectivity change comes back through onConnectivityAction; both call validate again. Most
 * methods throw unless called on the main thread, and setRequest queues its change onto that
 * thread.
 */
package yo.lib.model.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.json.JsonUtil;
import rs.lib.time.TimeUtil;
import rs.lib.util.Timer;

public class WeatherRequestAutoUpdater {
	/**
	 * Retry delays in seconds after a failed download, picked by myRetryCount; counts past the end
	 * reuse the last entry, so a count of 10 gives index 5, which is 1800 s.
	 */
	private static List RETRY_INTERVALS;
	/**
	 * Created on the first run(true) and reused afterwards; validate sets its delay in
	 * milliseconds before starting it.
	 */
	private Timer myTimer;

	private EventListener tick=new EventListener() {
		public void onEvent(Event event) {
			sendRequest();
		}
	};
	
	private EventListener onWeatherTaskFinish=new EventListener() {
		public void onEvent(Event event) {
			onWeatherLoadFinish( (LoadEvent)event );
		}
	};

	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
		
		public void onReceive( Context context, Intent intent ) {
			onConnectivityAction(context);
		}
		
	};
	WeatherRequest myRequest;

	/**
	 * Non-null while a load is in flight; validate then returns early, so a second task is not
	 * started for the same request.
	 */
	WeatherLoadTask myWeatherTask;
	public String name;
	public boolean noCache=false;
	
	private boolean myIsRunning = false;

	/**
	 * Raised after each failed load and reset to zero after a success or a reconnect.
	 */
	int myRetryCount = 0;
	
	/**
	 * The last connectivity state seen, so that broadcasts which do not change the state are
	 * ignored.
	 */
	private boolean myIsConnected = false;
	
	public WeatherRequestAutoUpdater(){
	}
	
	/**
	 * Must run on the main thread; if the updater was never started, run(false) returns early and
	 * nothing is unregistered.
	 */
	public void dispose(){
		if( D.TRACE_WEATHER_AUTO_UPDATE ){
			D.p("WeatherRequestAutoUpdater.dispose()" + ", name=" + this.name );
		}
		
		if( Thread.currentThread() != RsSystemContext.geti().mainThreadController.getThread() ){
			throw new RuntimeException("not a main thread");
		}
		
		run(false);
	}
	
	public void run( boolean isRunning ){
		
		if( D.TRACE_WEATHER_AUTO_UPDATE ){
			D.p("WeatherRequestAutoUpdater.validate(), run(), isRunning=" + isRunning + ", name=" + this.name );
		}
		
		RsSystemContext systemContext = RsSystemContext.geti();
		
		Context context = systemContext.getContext();
		
		if( Thread.currentThread() != RsSystemContext.geti().mainThreadController.getThread() ){
			throw new RuntimeException("not a main thread");
		}
		
		// Repeating the same state does nothing, so the receiver is never registered twice or
		// unregistered while not registered.
		if( myIsRunning == isRunning ) {
			return;
		}
		
		myIsRunning = isRunning;
		
		if(myIsRunning ){
			if( myTimer == null ){
				myTimer = new Timer(1000);
			}
			
			myTimer.onTick.add( tick );

			IntentFilter filter = new IntentFilter( ConnectivityManager.CONNECTIVITY_ACTION );

			//SCREEN_ON also makes the receiver recheck the connection state
			filter.addAction( Intent.ACTION_SCREEN_ON );
			
			context.registerReceiver( myBroadcastReceiver, filter );
			
			// Checks right away, so a request that is overdue or was never downloaded is sent
			// without waiting for a broadcast.
			validate();

		} else {
			
			myTimer.stop();
			
			myTimer.onTick.remove( tick );
			
			context.unregisterReceiver(myBroadcastReceiver);
		}
	}
	
	final void validate(){
		
		if( Thread.currentThread() != RsSystemContext.geti().mainThreadController.getThread() ){
			throw new RuntimeException("not a main thread");
		}

		if( D.TRACE_WEATHER_AUTO_UPDATE ){
			D.p("WeatherRequestAutoUpdater.validate(), name=" + this.name + ", running=" + myIsRunning );
		}
		
		if(!myIsRunning ){
			return;
		}

		RsSystemContext systemContext = RsSystemContext.geti();

		myIsConnected = systemContext.isConnected();
		
		// With no connection or no request nothing is scheduled; a later connectivity broadcast or
		// setRequest calls validate again.
		if( !myIsConnected || myRequest==null ){
			return;
		}
		
		// Stops any earlier countdown before a new one is set, so a stale delay cannot fire.
		myTimer.stop();
		
		if( myWeatherTask != null ){
			return;
		}
		
		String locationId = myRequest.locationId;
		String requestId = myRequest.requestId;
		String providerId = myRequest.providerId;
		
		WeatherManager weatherManager = WeatherManager.geti();
		
		// A task for the same location and request may already be running; the updater listens for
		// its finish instead of starting a duplicate.
		WeatherLoadTask wlt = weatherManager.findLoadTask(locationId, requestId);
		
		if( wlt != null ){
			
			wlt.onFinishSignal.add(onWeatherTaskFinish);
			
			myWeatherTask = wlt;
			
			return;
		}
		
		String downloadTimeString = null;
		
		long httpCacheAgeSec = 0;
		long updateDelaySec = 0;

		Date nodeDownloadTimeGmt = null;

		//find nextUpdateTime
		Date nextUpdateTime = null;
		
		JSONObject requestNode = weatherManager.getRequestNode(locationId, requestId, false);
		
		if( requestNode != null ){
			
			downloadTimeString = JsonUtil.getAttribute(requestNode, "downloadTime");
			
			httpCacheAgeSec = RequestNodeAccess.getHttpCacheAgeSec(requestNode);
			nodeDownloadTimeGmt = RequestNodeAccess.parseDownloadTimeGmt(requestNode);

			if( nodeDownloadTimeGmt != null ){
				
				JSONObject error = JsonUtil.getJson(requestNode, "error");
				
				if(error != null){
					D.p("error...\n" + JsonUtil.format(error));
					
					long s;
					
					// validate runs before the failed-load path raises the count, so the first
					// failure sees 0 and waits 5 s, the second sees 1 and also gets index 0 (5 s),
					// and the third sees 2 and gets index 1 (10 s).
					if( myRetryCount == 0 ){
						s = ((Integer)RETRY_INTERVALS.get(0)).intValue();
					} else {
						int i = myRetryCount - 1;
						
						if( i > RETRY_INTERVALS.size() - 1 ){
							i = RETRY_INTERVALS.size() - 1;
						}
						
						s = ((Integer)RETRY_INTERVALS.get(i)).intValue();
					}
					
					nextUpdateTime = TimeUtil.clone(nodeDownloadTimeGmt);
					// For example, a download time of 12:00:00 and s=60 give a next update at
					// 12:01:00.
					nextUpdateTime.setTime( nextUpdateTime.getTime() + s*1000 );
					
				} else {
					// Without an error, the wait is derived from the HTTP cache age stored in the
					// node.
					updateDelaySec = RequestNodeAccess.getUpdateDelaySec(httpCacheAgeSec);
					
					nextUpdateTime = TimeUtil.clone(nodeDownloadTimeGmt);
					nextUpdateTime.setTime( nextUpdateTime.getTime() + updateDelaySec*1000 );
				}
				
			} else {
				D.severe("WeatherRequestAutoUpdater.getNextUpdateTime(), downloadTime missing");
			}
		}

		// No node or no download time means nothing is cached, so the request is sent at once.
		if( nextUpdateTime == null ){
			
			if( D.TRACE_WEATHER_AUTO_UPDATE ) {
				D.p("WeatherRequestAutoUpdater.validate(), nextUpdateTime is null");
			}
			
			sendRequest();
			
			return;
		}

		//we need to start timer
		Date now = TimeUtil.createGmt();
		
		long delay = nextUpdateTime.getTime() - now.getTime();

		if( D.TRACE_WEATHER_AUTO_UPDATE ) {
			D.p(
					"WeatherRequestAutoUpdater.validate(), name=" + this.name +
					", delay=" + delay/1000/60 + " min" + 
					", delay=" + delay +
					", nextUpdateTime=" + nextUpdateTime +  
					", now=" + TimeUtil.createGmt() +
					", downloadTime=" + nodeDownloadTimeGmt +
					", httpCacheAgeSec=" + httpCacheAgeSec +
					", downloadTimeString=" + downloadTimeString
					);
		}
		
		// The update time has already passed.
		if( delay <=0 ){
			sendRequest();
			
			return;
		}

		myTimer.setDelay(delay);
		
		myTimer.start();
	}
	
	/**
	 * Needs myRequest to be non-null; validate checks this before calling it, and the timer is
	 * only started from validate. The finish listener is added before start().
	 */
	private void sendRequest() {

		if( D.TRACE_WEATHER_AUTO_UPDATE ) {
			D.p("WeatherRequestAutoUpdater.sendRequest(), name=" + this.name + ", request...\n" + myRequest + ", retryCount=" + myRetryCount );
		}

		myRequest.setNoCache(this.noCache);
		
		WeatherLoadTask wlt = new WeatherLoadTask(myRequest);
		
		wlt.setForce(true);
		
		myWeatherTask = wlt;
		
		wlt.onFinishSignal.add(onWeatherTaskFinish);
		
		wlt.start();
	}
	
	private void onWeatherLoadFinish( LoadEvent event ) {
		
		// The event target is cast without a check; only finish events from WeatherLoadTask
		// are expected here.
		WeatherRequest r = (WeatherRequest)event.target;

		LoadTask t = event.thread.getTask();
		
		// Detaching the listener means the task cannot call back a second time, and the null below
		// lets validate start a new load.
		t.onFinishSignal.remove(onWeatherTaskFinish);
		
		myWeatherTask = null;

		if( Thread.currentThread() != RsSystemContext.geti().mainThreadController.getThread() ){
			throw new RuntimeException("not a main thread");
		}
		
		// On failure, the next attempt is rescheduled from the error stored in the node, using the
		// retry interval for the current count.
		if( event.error != null ){

			//schedule retry
			
			D.error("Failed to load: " + r.url );
			
			validate();
			
			myRetryCount++;
			
			return;
		}
		
		if( D.TRACE_WEATHER_AUTO_UPDATE ) {
			D.p("WeatherRequestAutoUpdater.onWeatherLoadFinish(), request...\n" + myRequest + ", retryCount=" + myRetryCount );
		}

		myRetryCount = 0;
		
		validate();
	}

	/**
	 * The change runs inside a listener queued on the main thread controller, so myRequest and
	 * myWeatherTask are only touched on that thread. Loads for the old request are stopped. If the
	 * in-flight task belongs to a different request, it is detached so that validate sends the new
	 * one.
	 */
	public void setRequest(final WeatherRequest requestCopy) {
		
		RsSystemContext systemContext = RsSystemContext.geti(); 
		
		EventListener listener = new EventListener() {
			
			public void onEvent(Event event) {
				if( D.TRACE_WEATHER_AUTO_UPDATE ){
					D.p("WeatherRequestAutoUpdater.setRequest()" + ", name=" + WeatherRequestAutoUpdater.this.name + ", request=" + requestCopy );
				}

				if( myRequest != null ){
					
					WeatherManager weatherManager = WeatherManager.geti();

					weatherManager.stopLoadRequests(myRequest);
					
					if( Thread.currentThread() != RsSystemContext.geti().mainThreadController.getThread() ){
						throw new RuntimeException("not a main thread");
					}
					
				}
				
				myRequest = requestCopy;
				
				if( myWeatherTask != null && myWeatherTask.getRequest() != requestCopy ){
					
					//we need to re-send request
					
					myTimer.stop();
					
					myWeatherTask.onFinishSignal.remove(onWeatherTaskFinish);
					
					myWeatherTask = null;
				}
				
				validate();
			}
		};
		
		systemContext.mainThreadController.queueEvent(listener);
	}
	
	/**
	 * Reads the active network directly instead of relying on the broadcast intent, which is why a
	 * screen-on broadcast can also trigger a check. A reconnect resets the retry count, so the
	 * next failure waits the shortest interval again.
	 */
	final void onConnectivityAction( Context context ){
		

		ConnectivityManager cm = (ConnectivityManager)context.getSystemService( Context.CONNECTIVITY_SERVICE );

		NetworkInfo ni = cm.getActiveNetworkInfo();

		boolean isConnected = ni != null && ni.isConnected();
		
		if( myIsConnected == isConnected ){
			return;
		}
		
		if( D.TRACE_WEATHER_AUTO_UPDATE ){
			D.p( "WeatherRequestAutoUpdater.myBroadcastReceiver.onReceive(), connected=" + isConnected );
		}

		myIsConnected = isConnected;

		if( isConnected ){
			
			myRetryCount = 0;
		}
		
		validate();
		
	}
	
	static {
		// In seconds: 5, 10, 60, 300, 900 and 1800.
		RETRY_INTERVALS = Arrays.asList(
				Integer.valueOf(5),
				Integer.valueOf(10),
				Integer.valueOf(60),
				Integer.valueOf(5*60),
				Integer.valueOf(15*60),
				Integer.valueOf(30*60)
		);
	}
}
