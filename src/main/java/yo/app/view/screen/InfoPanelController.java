/*
 * Builds a right-aligned vertical info panel holding a weather state panel and, when the stage
 * reports a landscape error, a text line describing it. It listens for the weather panel's
 * visibility and resize events and for stage landscape changes, moving its content-error listener
 * to whichever landscape is current. Content changes go through invalidate(), which relayouts the
 * panel and its host and hides the panel when it has no children. dispose() removes the listeners
 * it added and disposes the weather panel.
 */
package yo.app.view.screen;

import android.view.Gravity;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsFlowContainer;
import rs.lib.controls.layout.VerticalLayout;
import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;

import yo.app.model.AppModel;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.Landscape;
import yo.lib.ui.weather.WeatherStatePanel;

public class InfoPanelController {
	public RsControl view;
	AppScreen myHost;
	WeatherStatePanel myWeatherStatePanel;
	/**
	 * Created on the first landscape error
	 */
	private TextField myLandscapeErrorTxt;

	private EventListener onWeatherStatePanelVisibleChange = new EventListener() {

		@Override
		public void onEvent(Event e) {
			// Re-nests the weather panel according to its new visibility, then invalidates so
			// layout and the container's own visibility are rechecked.
			DisplayUtil.nest(view, myWeatherStatePanel, myWeatherStatePanel.isVisible());
			invalidate();
		}
	};

	private EventListener onWeatherStatePanelResizeChange = new EventListener() {

		@Override
		public void onEvent(Event e) {
			invalidate();
		}
	};

	public InfoPanelController(AppScreen screen) {
		myHost = screen;
		AppModel model = myHost.getApp().getModel();
		float dpiScale = myHost.stage.getUiManager().dpiScale;
		VerticalLayout layout = new VerticalLayout();
		layout.setHorizontalAlign(Gravity.RIGHT);
		// Padding is given in density-independent units, e.g. dpiScale 2 gives 32 horizontally and
		// 16 vertically.
		float paddingX = 16 * dpiScale;
		float paddingY = 8 * dpiScale;
		layout.setPaddingLeft(paddingX);
		layout.setPaddingRight(paddingX);
		layout.setPaddingTop(paddingY);
		layout.setPaddingBottom(paddingY);
		RsFlowContainer container = new RsFlowContainer(layout);
		this.view = container;
		container.name = "info-panel";
		
		MomentModel momentModel = model.getMomentModel();
		WeatherStatePanel panel = new WeatherStatePanel(momentModel);
		myWeatherStatePanel = panel;
		// Updating before isVisible() is read below makes the initial nesting reflect the current
		// weather state.
		panel.update();
		panel.showWeatherExpiredWarning = true;
		panel.onVisibleChange.add(onWeatherStatePanelVisibleChange);
		panel.onResize.add(onWeatherStatePanelResizeChange);
		DisplayUtil.nest(container, panel, panel.isVisible());
		YoStage yoStage = myHost.yostage;
		yoStage.onLandscapeChange.add(onLandscapeChange);
		myTrackedLandscape = yoStage.getLandscape();
		// Content errors are watched on the landscape on stage; onLandscapeChange moves this.
		myTrackedLandscape.onContentErrorChange.add(onLandscapeContentErrorChange);
		updateLandscapeErrorTxt();
		// Run after the error text is settled so a container with no children starts hidden.
		validateVisibility();
	}

	public void dispose() {
		myHost.yostage.onLandscapeChange.remove(onLandscapeChange);
		if (myTrackedLandscape != null) {
			myTrackedLandscape.onContentErrorChange.remove(onLandscapeContentErrorChange);
		}
		myWeatherStatePanel.onVisibleChange.remove(onWeatherStatePanelVisibleChange);
		myWeatherStatePanel.onResize.remove(onWeatherStatePanelResizeChange);
		myWeatherStatePanel.dispose();
		myWeatherStatePanel = null;
	}
	
	private EventListener onLandscapeChange = new EventListener() {

		@Override
		public void onEvent(Event e) {
			// Detaching from the old landscape first keeps its errors from driving the text after
			// the switch.
			myTrackedLandscape.onContentErrorChange.remove(onLandscapeContentErrorChange);
			myTrackedLandscape = myHost.yostage.getLandscape();
			myTrackedLandscape.onContentErrorChange.add(onLandscapeContentErrorChange);
			updateLandscapeErrorTxt();
		}
	};
	
	EventListener onLandscapeContentErrorChange = new EventListener() {
		
		@Override
		public void onEvent(Event e) {
			updateLandscapeErrorTxt();
		}
	};
	
	/** landscape whose content errors are tracked */
	Landscape myTrackedLandscape;
	
	final void updateLandscapeErrorTxt() {
		YoStage stage = myHost.yostage;
		// A stage-level landscape error takes precedence; the landscape's content error is
		// consulted only when there is none.
		Exception error = stage.getLandscapeError();
		if (error == null) {
			Landscape l = stage.getLandscape();
			error = l.getContentError();
		}
		
		boolean exists = error != null;
		
		// Shown means the text field exists and is currently attached to a parent.
		boolean shown = myLandscapeErrorTxt != null && myLandscapeErrorTxt.parent != null;
		
		// Work happens only when the error's presence and the text's attachment disagree.
		if (shown != exists) {
			
			if (exists) {
				TextField t = myLandscapeErrorTxt;
				// The text field is created lazily on the first error and kept for reuse after it
				// is removed.
				if (t == null) {
					t = new TextField(myHost.stage.getUiManager().theme.getMediumFontStyle());
					myLandscapeErrorTxt = t;
				}
				if (t.parent == null) {
					view.addChild(t);
				}
				
				// Both the "Landscape" label and the error message go through RsLocale before
				// being joined.
				String s = RsLocale.get("Landscape") + ": " + RsLocale.get(error.getMessage());
				t.setText(s);
			} else {
				if (myLandscapeErrorTxt != null) {
					view.removeChild(myLandscapeErrorTxt);
				}
			}
			
			
			invalidate();
		}
	}
	
	private void validateVisibility() {
		// The panel is visible exactly when it has at least one child.
		boolean visible = view.children.size() != 0;
		view.setVisible(visible);
	}
	
	final void invalidate() {
		view.invalidate();
		myHost.invalidate();
		validateVisibility();
	}
}
