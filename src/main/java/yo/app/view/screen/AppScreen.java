package yo.app.view.screen;

import android.view.MotionEvent;
import android.view.View;

import rs.lib.controls.RsControl;
import rs.lib.pixi.Stage;

import yo.app.App;
import yo.app.view.StageTouchController;
import yo.app.view.UiSchemeController;
import yo.lib.stage.YoStage;
import yo.lib.ui.copyrightBar.CopyrightBar;

/**
 * The app's main screen on the stage: the landscape's stage under the UI scheme, the info panel,
 * the pull-to-refresh switch and the copyright bar. The parts reach the screen through the app's
 * view, so init it once the view holds it; setSize lays the parts out.
 */
public class AppScreen extends RsControl {
	public YoStage yostage;
	private final App myApp;
	private final StageTouchController myStageTouchController;
	private UiSchemeController myUiSchemeController;
	private InfoPanelController myInfoPanelController;
	private RefreshSwitchController myRefreshSwitchController;
	private CopyrightBar myCopyrightBar;

	private final View.OnTouchListener onGlViewTouch = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent e) {
			// The framework recycles the event once onTouch returns, so a copy goes to the GL
			// thread and is recycled there after use.
			final MotionEvent copy = MotionEvent.obtain(e);
			myApp.glThreadController.queueEvent(new Runnable() {
				public void run() {
					onTouchEvent(copy);
					copy.recycle();
				}
			});
			// True takes the whole gesture, so moves and lifts keep coming here.
			return true;
		}
	};

	public AppScreen(App app, Stage stage, YoStage yostage) {
		myApp = app;
		// doInit, doLayout and onTouchEvent all read this stage.
		this.stage = stage;
		this.yostage = yostage;
		myStageTouchController = new StageTouchController(stage);
		addChild(yostage);
	}

	public App getApp() {
		return myApp;
	}

	public StageTouchController getStageTouchController() {
		return myStageTouchController;
	}

	/**
	 * On the GL thread: taps go to the stage's controls, swipes to the touch controller.
	 */
	public void onTouchEvent(MotionEvent e) {
		// Every event reaches both the stage's controls and the swipe finder, in this order.
		stage.dispatchMotion(e);
		myStageTouchController.onTouchEvent(e);
	}

	@Override
	protected void doInit() {
		myUiSchemeController = new UiSchemeController(stage, yostage.getModel());
		myUiSchemeController.start();
		myInfoPanelController = new InfoPanelController(this);
		addChild(myInfoPanelController.view);
		// The panel is initialised once it is a child of the screen.
		myInfoPanelController.view.init();
		myRefreshSwitchController = new RefreshSwitchController(this);
		addChild(myRefreshSwitchController.requestView());
		myCopyrightBar = new CopyrightBar(myApp.getModel().getLocation());
		myCopyrightBar.fontStyle = stage.getUiManager().theme.getSmallFontStyle();
		addChild(myCopyrightBar);
		myCopyrightBar.init();
		// Touches are taken only once every part exists.
		myApp.getView().glView.setOnTouchListener(onGlViewTouch);
	}

	@Override
	protected void doLayout() {
		float dpiScale = stage.getUiManager().dpiScale;
		RsControl info = myInfoPanelController.view;
		// Right-aligned: screen 1080, panel 400 gives x 680.
		info.setX(getWidth() - info.getWidth());
		// Centred, 48 dp down: with dpiScale 2, y is 96 px.
		myRefreshSwitchController.setBaseLocation(getWidth() / 2, 48 * dpiScale);
		// 40 dp at the bottom: height 1920, dpiScale 2 give 80 px at y 1840.
		float barHeight = 40 * dpiScale;
		myCopyrightBar.setSize(getWidth(), barHeight);
		myCopyrightBar.setY(getHeight() - barHeight);
	}

	@Override
	protected void doDispose() {
		// First, so no new touch is queued for parts being disposed.
		myApp.getView().glView.setOnTouchListener(null);
		myUiSchemeController.dispose();
		myInfoPanelController.dispose();
		myRefreshSwitchController.dispose();
		myCopyrightBar.dispose();
	}
}
