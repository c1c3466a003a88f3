/*
 * Resolves the abstract id through the host's location manager. If the shared
 * LocationInfoCollection lacks the resolved location's info, the task loads it from the server and
 * stores it first. Selection then sets the abstract id, not the resolved one, on the stage's
 * location and finishes the task.
 */
package yo.host.controller;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.task.Task;

import yo.host.Host;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.ServerLocationInfoLoadTask;
import yo.lib.model.location.ServerLocationInfoRequest;
import yo.lib.stage.YoStage;

/**
 * Switches the stage's location to the given id (e.g. Location.ID_HOME), first loading its info
 * from the server when it is not known; a failed load leaves the location as it is.
 */
public class SelectLocationTask extends Task {
	private final YoStage myYoStage;
	private final String myAbstractId;
	private ServerLocationInfoLoadTask myLoadTask;

	private final EventListener onLoadFinish = new EventListener() {
		public void onEvent(Event e) {
			if (myLoadTask.getError() != null) {
				errorFinish(myLoadTask.getError());
				return;
			}
			LocationInfoCollection.geti().put(myLoadTask.info);
			select();
		}
	};

	public SelectLocationTask(YoStage yoStage, String locationId) {
		myYoStage = yoStage;
		myAbstractId = locationId;
	}

	public String getAbstractId() {
		return myAbstractId;
	}

	@Override
	protected void doStart() {
		String resolvedId = Host.geti().getModel().getLocationManager().resolveId(myAbstractId);
		// An id that does not resolve is selected without any load.
		if (resolvedId == null || LocationInfoCollection.geti().get(resolvedId) != null) {
			select();
			return;
		}
		myLoadTask = new ServerLocationInfoLoadTask(new ServerLocationInfoRequest(resolvedId));
		myLoadTask.onFinishSignal.add(onLoadFinish);
		myLoadTask.start();
	}

	private void select() {
		myYoStage.getModel().getLocation().setLocationId(myAbstractId);
		done();
	}

	@Override
	protected void doCancel() {
		// The listener is detached before cancelling, so a cancelled load cannot select or finish
		// this task.
		if (myLoadTask != null) {
			myLoadTask.onFinishSignal.remove(onLoadFinish);
			myLoadTask.cancel();
		}
	}
}
