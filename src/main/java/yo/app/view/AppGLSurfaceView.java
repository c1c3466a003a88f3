package yo.app.view;

import android.opengl.GLSurfaceView;

import rs.lib.event.Signal;
import rs.lib.pixi.PixiRenderer;
import rs.lib.thread.AbstractGLThreadController;

import yo.app.App;

/**
 * The app's GL view: its renderer is the stand-in PixiRenderer, and its GL thread's work is queued
 * through the view.
 */
public class AppGLSurfaceView extends GLSurfaceView {
	public final AbstractGLThreadController threadController = new AbstractGLThreadController() {
		// Work goes to this view's GL thread.
		public void queueEvent(Runnable r) {
			AppGLSurfaceView.this.queueEvent(r);
		}
	};
	public PixiRenderer renderer = new PixiRenderer(threadController);
	public Signal onSurfaceCreated = renderer.onSurfaceCreated;

	public AppGLSurfaceView(App app) {
		super(app.getContext());
		// Must come before setRenderer, which GLSurfaceView requires; asks for an OpenGL ES 2
		// context.
		setEGLContextClientVersion(2);
		setRenderer(renderer);
		// Queued from the constructor, so attach runs on the GL thread before later queued work.
		queueEvent(new Runnable() {
			public void run() {
				threadController.attach();
			}
		});
	}
}
