// Stand-in for the renderer: issues no GL call.
package rs.lib.pixi;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import rs.lib.event.Signal;
import rs.lib.sound.RsSoundManager;
import rs.lib.thread.AbstractGLThreadController;

/**
 * Renderer stand-in: issues no GL call. Surface creation is signalled, and each frame ticks the
 * GL thread's controller.
 */
public class PixiRenderer implements GLSurfaceView.Renderer {
	public Signal onSurfaceCreated = new Signal();
	private final AbstractGLThreadController myThreadController;
	private final TextureManager myTextureManager = new TextureManager();
	private int myWidth;
	private int myHeight;

	public PixiRenderer(AbstractGLThreadController threadController) {
		myThreadController = threadController;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Dispatched on the GL thread with a null event, so listeners must not read it.
		onSurfaceCreated.dispatch(null);
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Both stay 0 until the first surface change.
		myWidth = width;
		myHeight = height;
	}

	public void onDrawFrame(GL10 gl) {
		// Each frame applies the controller's deferred work and dispatches its onTick.
		myThreadController.tick();
	}

	public TextureManager getTextureManager() {
		return myTextureManager;
	}

	/**
	 * Accepted and ignored.
	 */
	public void setDebugSoundManager(RsSoundManager soundManager) {
	}

	/**
	 * Accepted and ignored.
	 */
	public void onAppActivityPauseChange(boolean paused) {
	}

	public int getWidth() {
		return myWidth;
	}

	public int getHeight() {
		return myHeight;
	}
}
