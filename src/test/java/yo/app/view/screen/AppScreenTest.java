/*
 * Builds an AppScreen on a bare Robolectric activity with an App whose model is a fresh AppModel
 * and whose weather update only counts calls, over a landscape whose content error the test sets.
 * It checks which items the info panel holds and when it shows, and how pulling down fades, turns
 * and triggers the refresh switch.
 */
package yo.app.view.screen;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.MotionEvent;

import rs.lib.RsSystemContext;
import rs.lib.controls.RsControl;
import rs.lib.font.TextField;
import rs.lib.pixi.Stage;
import yo.app.App;
import yo.app.AppAdapter;
import yo.app.model.AppModel;
import yo.app.view.AppGLSurfaceView;
import yo.host.view.YoTheme;
import yo.lib.model.location.LocationDelta;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.LandPart;
import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.model.YoStageModel;

@RunWith(RobolectricTestRunner.class)
public class AppScreenTest {
	private int updates;
	private AppModel model;
	private AppScreen screen;
	private Landscape landscape;
	private Exception contentError;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RsSystemContext.geti().setContext(activity);
		model = new AppModel();
		// updateWeather only counts calls, so the pull tests see each refresh that a release
		// triggers.
		App app = new App(new AppAdapter(activity)) {
			public AppModel getModel() {
				return model;
			}

			public void updateWeather() {
				updates++;
			}
		};
		// what the app's start path and AppView.afterPreload do
		app.getView().glView = new AppGLSurfaceView(app);
		app.glThreadController = app.getView().glView.threadController;
		Stage stage = new Stage();
		stage.getUiManager().theme = new YoTheme(stage.getUiManager());
		YoStage yostage = new YoStage(new YoStageModel(model.getMomentModel()));
		landscape = new Landscape(new LandPart("land", new String[0])) {
			public Exception getContentError() {
				return contentError;
			}
		};
		yostage.setLandscape(landscape);
		screen = new AppScreen(app, stage, yostage);
		app.getView().screen = screen;
		stage.addChild(screen);
		screen.init();
		// The 480 px width is the base for the panel's right-aligned x and the middle-of-screen
		// touches.
		screen.setSize(480, 800);
	}

	private RsControl infoPanel() {
		return (RsControl) screen.getChildByName("info-panel");
	}

	/**
	 * The field is set before dispatching, because the screen reads getContentError when the
	 * change arrives.
	 */
	private void setContentError(Exception e) {
		contentError = e;
		landscape.onContentErrorChange.dispatch(null);
	}

	/**
	 * Lists each panel child as its text or, for other controls, its class name, each followed by
	 * a semicolon.
	 */
	private String infoText() {
		String s = "";
		for (Object c : infoPanel().children)
			s += (c instanceof TextField ? ((TextField) c).getText() : c.getClass().getSimpleName()) + ";";
		return s;
	}

	@Test
	public void infoPanelShowsWeatherStateAndLandscapeError() {
		assertFalse("empty: hidden", infoPanel().isVisible());
		setContentError(new Exception("Missing data"));
		assertEquals("Landscape: Missing data;", infoText());
		assertTrue(infoPanel().isVisible());
		// The panel sits against the right edge: its x is 480 minus its width.
		assertEquals(480 - infoPanel().getWidth(), infoPanel().getX(), 0);
		setContentError(null);
		assertEquals("", infoText());
		assertFalse(infoPanel().isVisible());

		// weather with no expiry time is expired: the state panel shows at the next change
		model.getLocation().apply(new LocationDelta());
		assertEquals("WeatherStatePanel;", infoText());
		assertTrue(infoPanel().isVisible());
		// An expiry an hour ahead makes the weather current, so at the next change the state panel
		// has nothing to show.
		model.getMomentModel().weather.expiryTime = System.currentTimeMillis() + 3600000;
		model.getLocation().apply(new LocationDelta());
		assertFalse(infoPanel().isVisible());

		// a landscape that failed to load
		screen.yostage.setLandscapeError(new Exception("Load failed"));
		assertEquals("Landscape: Load failed;", infoText());
	}

	private void touch(int action, float y) {
		// Touches at x 240, the middle of the screen, with the event time at 0.
		screen.onTouchEvent(MotionEvent.obtain(0, 0, action, 240, y, 0));
	}

	@Test
	public void pullToRefresh() {
		// The refresh switch is the screen's third child and starts visible but fully transparent.
		RefreshSwitch view = (RefreshSwitch) screen.children.get(2);
		assertTrue(view.isVisible());
		assertEquals(0, view.getAlpha(), 0);
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_MOVE, 132.5f);
		assertEquals(0.5f, view.getAlpha(), 0.01f);
		assertEquals(0.35f, view.icon.getAlpha(), 0.01f);
		// A 32.5 px pull turns the icon by 32.5 / 60 of pi: half a turn for every 60 px.
		assertEquals(Math.PI * 32.5 / 60, view.getRotation(), 0.001);
		// Released before the action distance, the pull triggers no update and the switch fades
		// back to 0.
		touch(MotionEvent.ACTION_UP, 132.5f);
		assertEquals("short release", 0, updates);
		assertEquals(0, view.getAlpha(), 0);

		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_MOVE, 130);
		// 61 px down reaches the action distance: the icon is fully opaque, and release triggers
		// one update.
		touch(MotionEvent.ACTION_MOVE, 161);
		assertEquals("past the action distance", 1, view.icon.getAlpha(), 0);
		touch(MotionEvent.ACTION_UP, 161);
		assertEquals(1, updates);

		// an upward swipe counts as no distance
		touch(MotionEvent.ACTION_DOWN, 300);
		touch(MotionEvent.ACTION_MOVE, 20);
		touch(MotionEvent.ACTION_UP, 20);
		assertEquals(1, updates);
	}
}
