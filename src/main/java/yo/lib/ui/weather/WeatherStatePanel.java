package yo.lib.ui.weather;

import rs.lib.controls.RsControl;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.Stage;

import yo.lib.model.location.moment.MomentModel;

/**
 * Tells of the state of the moment's weather: with showWeatherExpiredWarning, a warning while it
 * is expired. Visible only while it has something to tell; update follows the moment model.
 */
public class WeatherStatePanel extends RsControl {
	public boolean showWeatherExpiredWarning;
	private final MomentModel myMomentModel;
	private final TextField myTxt;

	private final EventListener onMomentModelChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			update();
		}
	};

	public WeatherStatePanel(MomentModel momentModel) {
		myMomentModel = momentModel;
		myTxt = new TextField(Stage.getThreadInstance().getUiManager().theme.getMediumFontStyle());
		addChild(myTxt);
		momentModel.onChange.add(onMomentModelChange);
	}

	public void update() {
		boolean expired = showWeatherExpiredWarning && myMomentModel.weather.isExpired();
		if (expired)
			myTxt.setText(RsLocale.get("Weather expired"));
		// Marks the layout stale so that doLayout sizes the panel to the new text.
		invalidate();
		setVisible(expired);
	}

	@Override
	protected void doLayout() {
		myTxt.apply();
		setSizeInternal(myTxt.getWidth(), myTxt.getHeight());
	}

	@Override
	public void dispose() {
		// Removed first so the moment model stops calling update on a disposed panel.
		myMomentModel.onChange.remove(onMomentModelChange);
		super.dispose();
	}
}
