package yo.app.view;

import android.widget.Toast;

import rs.lib.pixi.PixiRenderer;
import rs.lib.pixi.Stage;

import yo.app.App;
import yo.app.view.screen.AppScreen;
import yo.lib.stage.YoStage;
import yo.lib.ui.screen.wait.WaitScreen;

/**
 * What the app shows: the GL view, its stage with the wait screen over the app's screen.
 */
public class AppView {
	public AppGLSurfaceView glView;
	public AppScreen screen;
	public WaitScreen waitScreen;
	private final App myApp;
	private Stage myStage;

	public AppView(App app) {
		myApp = app;
	}

	/**
	 * On the GL thread, before the preload: the stage with the wait screen.
	 */
	public void glInit() {
		myStage = new Stage();
		// glView must be set before glInit.
		myStage.renderer = glView.renderer;
		waitScreen = new WaitScreen(myApp.glThreadController);
		// The wait screen is the stage's first child; the app screen is later put under it.
		myStage.addChild(waitScreen);
	}

	public Stage getStage() {
		return myStage;
	}

	public PixiRenderer getRenderer() {
		return glView.renderer;
	}

	/**
	 * The screen shows the stage; its parts are made on the GL thread.
	 */
	public void afterPreload(YoStage yoStage) {
		screen = new AppScreen(myApp, myStage, yoStage);
		// Index 0 keeps the screen beneath the wait screen.
		myStage.addChildAt(screen, 0);
		myApp.glThreadController.queueEvent(new Runnable() {
			public void run() {
				// Sized from the renderer's current size, since init and layout run on the GL
				// thread.
				screen.init();
				screen.setSize(glView.renderer.getWidth(), glView.renderer.getHeight());
			}
		});
	}

	/**
	 * A short notice to the user.
	 */
	public void setNotification(String text) {
		// Call on the UI thread: a Toast needs a thread with a Looper.
		Toast.makeText(myApp.getContext(), text, Toast.LENGTH_SHORT).show();
	}

	public void dispose() {
		if (screen != null)
			screen.dispose();
		// With screen null, a second dispose does nothing to it.
		screen = null;
		myStage = null;
	}
}
