/*
 * Shows a location's name as the one text child of the wait screen's page, set from an id that is
 * resolved through the host's location manager and then looked up in the location info collection.
 */
package yo.lib.ui.screen.wait;

import rs.lib.font.TextField;
import rs.lib.pixi.DisplayObjectContainer;

import yo.host.Host;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;

/**
 * The wait screen's page while a location loads: the location's name.
 */
public class ProgressWaitPage extends DisplayObjectContainer {
	private final TextField myNameTxt;

	public ProgressWaitPage(WaitScreen screen) {
		myNameTxt = new TextField(screen.mediumFontStyle);
		addChild(myNameTxt);
	}

	public void setLocationId(String id) {
		String resolvedId = Host.geti().getModel().getLocationManager().resolveId(id);
		// A null resolved id or an id missing from the collection sets the text to empty, so a
		// name left from an earlier location never stays on screen.
		LocationInfo info = resolvedId == null ? null : LocationInfoCollection.geti().get(resolvedId);
		myNameTxt.setText(info == null ? "" : info.getName());
	}
}
