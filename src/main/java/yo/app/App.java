/*
 * Runs the app's life cycle on two threads: the main thread handles Android events and listeners,
 * and the GL thread owns the model, stage and rendering. createGlSurfaceView must run before
 * launch, because it creates the surface view and queues creation of the library, model, stage and
 * moment controller on the GL thread. launch then builds a composite preload task that waits for
 * the surface, a known location and its landscape, host preload, and fonts and textures;
 * afterPreload and start then wire the runtime listeners and fade out the wait screen. Work moves
 * between threads through queueEvent and deferrers, so queued runnables check myIsDisposing before
 * touching fields.
 */
package yo.app;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import rs.lib.D;
import rs.lib.DeviceProfile;
import rs.lib.RsError;
import rs.lib.RsSystemContext;
import rs.lib.controls.UiManager;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.BaseTextureLoadTask;
import rs.lib.pixi.PixiRenderer;
import rs.lib.pixi.Stage;
import rs.lib.pixi.TextureManager;
import rs.lib.sound.RsSoundManager;
import rs.lib.task.CompositeTask;
import rs.lib.task.ManualTask;
import rs.lib.task.Task;
import rs.lib.task.TaskEvent;
import rs.lib.texture.TextureAtlas;
import rs.lib.texture.TextureAtlasLoadTask;
import rs.lib.thread.AbstractGLThreadController;
import rs.lib.thread.Deferrer;
import rs.lib.thread.RsThreadManager;
import rs.lib.util.Callback;
import rs.lib.util.RsAndroidUtil;
import rs.lib.util.RsUtil;
import rs.lib.util.Timer;

import yo.app.model.AppModel;
import yo.app.videoCapture.DaySwipeScript;
import yo.app.view.AppController;
import yo.app.view.AppGLSurfaceView;
import yo.app.view.AppMomentController;
import yo.app.view.AppView;
import yo.app.view.ads.BannerController;
import yo.app.view.ads.InterstitialController;
import yo.host.FontAndUiPreloadTask;
import yo.host.Host;
import yo.host.HostPreloadTask;
import yo.host.controller.AccelerometerController;
import yo.host.controller.SelectLocationTask;
import yo.host.model.HostModel;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsGeneral;
import yo.host.view.YoTheme;
import yo.lib.YoLibrary;
import yo.lib.model.landscape.LandscapeManager;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationDelta;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.ServerLocationInfoLoadTask;
import yo.lib.model.location.ServerLocationInfoRequest;
import yo.lib.model.location.geo.GeoLocationMonitor;
import yo.lib.model.location.geo.GeoLocationRequestTask;
import yo.lib.model.location.weather.LocationWeather;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.LandscapeLoadTask;
import yo.lib.stage.model.YoStageModel;
import yo.lib.ui.screen.wait.ProgressWaitPage;
import yo.lib.ui.screen.wait.WaitScreen;

@SuppressLint("RtlHardcoded")
public class App {
	/**
	 * Role values are only stored by setRole and returned by getRole; nothing in this class
	 * branches on them.
	 */
	public static final int ROLE_ACTIVITY = 1;
	public static final int ROLE_DREAM = 2;
	public static final int ROLE_TV = 3;
	/**
	 * 2 * 60000 = 120000 ms, two minutes; when the timer ticks, the home location is selected on
	 * the UI thread.
	 */
	public static final long RESET_TO_HOME_TIMEOUT_MS = 2 * 60000;
	/**
	 * 60000 ms, one minute; when the timer ticks, the displayed moment is reset on the GL thread.
	 */
	private static final long RESET_TO_LIVE_TIMEOUT_MS = 60000;
	/**
	 * Comes from the AppGLSurfaceView in createGlSurfaceView and stays null until then; it is
	 * disposed as the last step of dispose.
	 */
	public AbstractGLThreadController glThreadController;
	/**
	 * The landscape load for the launch location, set in preloadLandscape; the geo auto-detect
	 * listener hooks onto it when it already exists.
	 */
	public LandscapeLoadTask landscapeLoadTask;
	/**
	 * Created only on Android M and later; it is finished from the permission callback whatever
	 * the answer, so a denial does not stall the geo auto-detect composite.
	 */
	ManualTask myFirstLocationPermissionTask;
	private DaySwipeScript myDaySwipeScript;
	AppAdapter myAdapter;
	YoLibrary myYoLib;
	AppView myView;
	YoStage myYoStage;
	AppController myController;
	AccelerometerController myAccelerometerController;
	private Timer myResetToLiveTimer;
	private Timer myResetToHomeTimer;
	private RsSoundManager mySoundManager;
	AppModel myModel;
	/**
	 * Non-null while a location switch runs, so atomicSelectLocation refuses a second one;
	 * onLocationSelectFinish clears it.
	 */
	SelectLocationTask mySelectLocationTask;
	private FontAndUiPreloadTask myFontAndUiTask;
	public TextureAtlasLoadTask tutorialAtlasTask;
	/**
	 * The runtime landscape switch started by atomicSelectLandscape, separate from the launch-time
	 * landscapeLoadTask; it is cancelled when replaced or on dispose.
	 */
	LandscapeLoadTask myLandscapeLoadTask;

	/**
	 * Finishing the surface-created task lets the preload composite complete; the listener removes
	 * itself so later surface-created dispatches do not finish it again.
	 */
	EventListener onGLSurfaceCreated = new EventListener() {
		public void onEvent(Event e) {
			mySurfaceCreatedTask.finish();
			getView().glView.onSurfaceCreated.remove(this);
		}
	};

	/**
	 * @see preload()
	 */
	private CompositeTask myPreloadTask;
	private Task.OnFinishListener onPreloadFinish = new Task.OnFinishListener() {
		public void onFinish(TaskEvent event) {
			afterPreload();
		}
	};
	/**
	 * If the launch landscape load already exists, handling is deferred on the GL thread and
	 * attached to that task's beforeFinishSignal, so the detected location is applied as the
	 * landscape finishes; otherwise it is handled at once.
	 */
	EventListener onGeoLocationAutoDetectFinish = new EventListener() {
		public void onEvent(Event event) {

			if (myIsDisposing) {
				return;
			}
			final GeoLocationRequestTask task = (GeoLocationRequestTask)event.getTask();
			if (landscapeLoadTask != null) {
				glThreadController.getDeferrer().add(new Runnable() {
					
					@Override
					public void run() {
						landscapeLoadTask.beforeFinishSignal.add(new EventListener() {
							
							@Override
							public void onEvent(Event event) {
								onFirstLocationKnown(task.getInfo());
							}
						});						
					}
				});
				return;
			}
			onFirstLocationKnown(task.getInfo());
		}
	};
	/**
	 * IP-based fallback used when geolocation is unavailable; the server-resolved info goes down
	 * the same onFirstLocationKnown path.
	 */
	EventListener onIpLocationAutoDetectFinish = new EventListener() {
		
		@Override
		public void onEvent(Event e) {
			if (myIsDisposing) {
				return;
			}
			ServerLocationInfoLoadTask task = (ServerLocationInfoLoadTask)e.getTask();
			onFirstLocationKnown(task.info);
			
		}
	};
	private Task.OnFinishListener onFontAndUiFinish = new Task.OnFinishListener() {
		
		@Override
		public void onFinish(TaskEvent event) {
			glOnFontAndUiFinish();
		}

	};
	/**
	 * Reacts only when the delta marks the home location as changed, and then re-resolves both
	 * location and landscape; it is registered in start.
	 */
	private EventListener onLocationChange = new EventListener() {
		public void onEvent(Event event) {
			if (myIsDisposing) {
				return;
			}
			DeltaEvent deltaEvent = (DeltaEvent)event;
			LocationDelta delta = (LocationDelta)deltaEvent.delta;
			if (delta.home) {
				atomicResolveCurrentLocationAndLandscape();
			}
		}
	};
	EventListener onOptionsChange = new EventListener() {
		public void onEvent(Event event) {
			reflectOptions();
		}
	};
	/**
	 * Pause and resume events are ignored until preload ends; start catches up by calling pause if
	 * the adapter is already paused.
	 */
	EventListener onPause = new EventListener() {
		@Override
		public void onEvent(Event event) {
			if (myIsPreloading || myIsDisposing) {
				return;
			}
			pause();
		}
	};
	EventListener onResume = new EventListener() {
		@Override
		public void onEvent(Event event) {
			if (myIsPreloading || myIsDisposing) {
				return;
			}
			resume();
		}
	};
	/**
	 * Returns early if no GL surface view has been created yet; otherwise it asks the controller
	 * to sleep on the GL thread while native UI is open.
	 */
	EventListener onNativeUiOpen = new EventListener() {
		
		@Override
		public void onEvent(Event event) {
			if (glThreadController == null) {
				return;
			}
			glThreadController.queueEvent(new Runnable() {

				@Override
				public void run() {
					getController().requestSleep();
				}});
		}
	};
	/**
	 * Counterpart to onNativeUiOpen: releases the sleep requested on the GL thread.
	 */
	EventListener onNativeUiClose = new EventListener() {
		
		@Override
		public void onEvent(Event event) {
			glThreadController.queueEvent(new Runnable() {

				@Override
				public void run() {
					getController().releaseSleep();
				}});
		}
	};
	
	/**
	 * Passed to waitScreen.fadeOut in start and forwards to afterFadeIn when the fade completes or
	 * is cancelled.
	 */
	WaitScreen.FinishCallback onScreenFadeIn = new WaitScreen.FinishCallback() {
		
		@Override
		public void onFinish(boolean isCanceled) {
			afterFadeIn();
		}
	};

	private EventListener onLicenseChange = new EventListener() {
		
		@Override
		public void onEvent(Event event) {
			if (myIsDisposing) {
				return;
			}
			onLicenseChange();
		}
	};
	
	/**
	 * Clears mySelectLocationTask before the error check, so a failed or cancelled switch never
	 * blocks the next one. On success, the new id is stored, applied and broadcast through options
	 * invalidation, and pending GL-thread deferred work is applied.
	 */
	private Task.OnFinishListener onLocationSelectFinish = new Task.OnFinishListener() {
		public void onFinish(TaskEvent event) {
			if (myController.getInterstitialController() != null) {
			}
			SelectLocationTask task = (SelectLocationTask) event.getTask();
			mySelectLocationTask = null;
			if (task.isCancelled() || task.getError() != null) {
				return;
			}
			String id = task.getAbstractId();
			HostModel hostModel = Host.geti().getModel();
			hostModel.getLocationManager().setSelectedId(id);
			hostModel.getLocationManager().apply();
			Options.geti().invalidate();

			glThreadController.getDeferrer().apply();
		}
	};
	
	/**
	 * On success, the loaded landscape becomes the forced landscape with its overridden property
	 * names. On error, the error is kept in history and the requested string is stored as the
	 * known landscape option. A cancelled task changes nothing.
	 */
	private Task.OnFinishListener onLandscapeSelectionLoadFinish = new Task.OnFinishListener() {
		public void onFinish(TaskEvent event) {
			LandscapeLoadTask task = (LandscapeLoadTask) event.getTask();
			myLandscapeLoadTask = null;
			if (task.isCancelled()) {
				return;
			}
			Exception error = task.getError();
			String landscapeString = task.landscapeString;
			HostModel hostModel = Host.geti().getModel();
			if (error == null) {
				LandscapeManager landscapeManager = hostModel.getLandscapeManager();
				landscapeManager.setForcedLandscape(task.myLandscapeInfo);
				landscapeManager.setOverridenPropertyNames(task.myOverridenPropertyNames);
				landscapeManager.apply(LandscapeManager.NAME_FORCED_LANDSCAPE);
				hostModel.getOptions().invalidate();
			} else {
				hostModel.errorHistory.retain(error);
				hostModel.getGeneralOptions().setString(OptionsGeneral.NAME_KNOWN_LANDSCAPE, landscapeString);
				hostModel.getOptions().apply();
				hostModel.getOptions().invalidate();
			}
		}
	};
	/**
	 * The message reports the new state: if perspective was on before the shake, it is now off, so
	 * "Perspective: OFF" is shown.
	 */
	EventListener onShake = new EventListener() {
		public void onEvent(Event event) {
			if (myIsDisposing) {
				return;
			}
			boolean isPerspectiveEnabled = OptionsGeneral.isPerspectiveEnabled();
			OptionsGeneral.setPerspectiveEnabled(!isPerspectiveEnabled);
			myView.setNotification(isPerspectiveEnabled ? "Perspective: OFF" : "Perspective: ON");
		}
	};
	
	/**
	 * Set if app is running normally or in dream mode or tv mode.
	 */
	private int myRole = ROLE_ACTIVITY;
	/**
	 * Set first in dispose; listeners and queued runnables check it because work posted to the GL
	 * or main thread may run after teardown has nulled fields.
	 */
	boolean myIsDisposing = false;
	/**
	 * True from preload until afterPreload runs; pause, resume and their listeners do nothing
	 * meanwhile.
	 */
	boolean myIsPreloading = false;
	/**
	 * Makes glOnLocationKnown run once; a second call only logs a severe stack trace.
	 */
	private boolean myIsGlOnLocationKnownCalled = false;
	/**
	 * Dispatched on the main thread once fonts and the UI theme are ready and the wait screen
	 * shows its progress page.
	 */
	public Signal onAfterLaunchWaitScreenShown = new Signal();
	/**
	 * Dispatched from start's main-thread runnable after the accelerometer and adapter listeners
	 * are attached.
	 */
	public Signal onAfterStart = new Signal();
	/**
	 * Set by onLocationKnown to either the previously selected id or Location.ID_HOME after
	 * auto-detection.
	 */
	String myLaunchLocationId;
	public Signal onAdTapped = new Signal();
	/**
	 * A ManualTask inside the preload composite that mirrors the launch landscape load: it
	 * finishes when that load has no errors, or it takes the first error's id and message.
	 */
	ManualTask myLoadLandscapeWatcherTask;

	/**
	 * Started in preload and finished only by onGLSurfaceCreated.
	 */
	ManualTask mySurfaceCreatedTask;

	/**
	 * Construction time; start logs the milliseconds elapsed since then.
	 */
	private long myStartMs = System.currentTimeMillis();

	private EventListener onResetToLiveTick = new EventListener(){
		public void onEvent(Event event) {
			// Timer ticks are moved to the GL thread, where the moment goes back to now (live).
			App.this.glThreadController.queueEvent(new Runnable() {
				
				@Override
				public void run() {
					if (myIsDisposing) {
						return;
					}
					App.this.getModel().getMomentModel().moment.setGmt(-1);
					App.this.getMomentController().momentChanged();
				}
			});
		}
	};
	
	/**
	 * Moves to the UI thread before selecting home; atomicSelectLocation does nothing if home is
	 * already shown or a switch is running.
	 */
	private EventListener onResetToHomeTick = new EventListener(){
		public void onEvent(Event event) {
			App.this.myAdapter.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					App.this.atomicSelectLocation(Location.ID_HOME);
				}
			});
		}
	};

	AppMomentController myMomentController;
	/**
	 * Registered in afterPreload and removed in dispose; it invalidates the screen so the layout
	 * follows the system UI visibility.
	 */
	private EventListener onSystemUiVisibilityChange = new EventListener() {
		
		@Override
		public void onEvent(Event event) {
			if (myIsDisposing) {
				return;
			}
			getView().screen.invalidate();			
		}
	};

	/**
	 * Builds only main-thread objects: view, controller, accelerometer, sound manager, and two
	 * timers with their tick listeners attached but not started. The GL-side objects wait for
	 * createGlSurfaceView.
	 */
	public App(AppAdapter adapter) {
		myAdapter = adapter;
		myView = new AppView(this);
		myController = new AppController(this);
		myAccelerometerController = new AccelerometerController();
		myResetToLiveTimer = new Timer(RESET_TO_LIVE_TIMEOUT_MS, 1);
		myResetToLiveTimer.onTick.add(onResetToLiveTick);
		myResetToHomeTimer = new Timer(RESET_TO_HOME_TIMEOUT_MS, 1);
		myResetToHomeTimer.onTick.add(onResetToHomeTick);
		mySoundManager = new RsSoundManager(adapter.getContext(), "sound");
	}

	/**
	 * Teardown order matters. The disposing flags come first so pending runnables bail out; then
	 * the running preload and selection tasks are cancelled, timers and listeners detached, and
	 * the UI theme, tutorial atlas, library, view and model released. The GL thread controller is
	 * disposed last.
	 */
	public void dispose() {
		myIsDisposing = true;
		if (glThreadController != null) {
			glThreadController.setDisposing(true);
		}
		
		if (myPreloadTask != null) {
			myPreloadTask.cancel();
			myPreloadTask = null;
		}
		Options options = Options.geti();
		options.onChange.remove(onOptionsChange);
		myResetToLiveTimer.onTick.remove(onResetToLiveTick);
		myResetToLiveTimer.stop();
		myResetToLiveTimer = null;
		myResetToHomeTimer.onTick.remove(onResetToHomeTick);
		myResetToHomeTimer.stop();
		myResetToHomeTimer = null;
		if (mySelectLocationTask != null) {
			mySelectLocationTask.cancel();
			mySelectLocationTask = null;
		}
		
		if (myLandscapeLoadTask != null) {
			myLandscapeLoadTask.cancel();
			myLandscapeLoadTask = null;
		}
		
		myAccelerometerController.onShake.remove(onShake);
		myAccelerometerController.setPlay(false);
		myAccelerometerController = null;
		HostModel hostModel = Host.geti().getModel();
		hostModel.getLicenseManager().onChange.remove(onLicenseChange);
		myAdapter.onSystemUiVisibilityChangeSignal.remove(onSystemUiVisibilityChange);
		myAdapter.onPause.remove(onPause);
		myAdapter.onResume.remove(onResume);
		myAdapter.onNativeUiOpen.remove(onNativeUiOpen);
		myAdapter.onNativeUiClose.remove(onNativeUiClose);
		if (myController != null) {
			myController.dispose();
		}
		mySoundManager.dispose();
		mySoundManager = null;
		
		// The theme exists only after glOnFontAndUiFinish ran, hence the stage and null checks.
		if (myView.getStage() != null) {
			UiManager uiManager = myView.getStage().getUiManager();
			if (uiManager.theme != null) {
				uiManager.theme.dispose();
				uiManager.theme = null;
			}
		}
		
		if (tutorialAtlasTask != null) {
			TextureAtlas atlas = tutorialAtlasTask.getAtlas();
			if (atlas != null) {
				atlas.dispose();
			}
			tutorialAtlasTask = null;
		}
		
		if (myYoLib != null) {
			myYoLib.dispose();
			myYoLib = null;
		}

		myView.waitScreen = null;

		myView.dispose();
		myView = null;
		
		if (myYoStage != null) {
			myYoStage = null;
		}
		// The model and moment controller are created together in the GL runnable of
		// createGlSurfaceView, so they are released together; the location listener is removed
		// before the model goes.
		if (myModel != null) {
			myModel.getLocation().onChange.remove(onLocationChange);
			myMomentController.dispose();
			myMomentController = null;
			myModel.dispose();
			myModel = null;
		}

		myController = null;
		
		if (glThreadController != null) {
			glThreadController.dispose();
			glThreadController = null;
		}
	}

	/**
	 * The GL-thread runnable creates library, model, stage and moment controller; until it runs,
	 * getModel returns null. Callers embed the returned view and must call this before launch.
	 */
	public AppGLSurfaceView createGlSurfaceView() {
		myView.glView = new AppGLSurfaceView(this);
		glThreadController = myView.glView.threadController;
		glThreadController.queueEvent(new Runnable() {

			@Override
			public void run() {
				myYoLib = new YoLibrary();
				myModel = new AppModel();
				myYoStage = new YoStage(new YoStageModel(myModel.getMomentModel()));
				myMomentController = new AppMomentController(App.this, myYoStage.getModel());
				myView.glInit();
			}
		});
		return myView.glView;
	}

	public void launch() {
		// In debug builds, GL errors are checked and GL calls logged, and the renderer gets the
		// sound manager.
		if (D.debug) {
			myView.glView.renderer.setDebugSoundManager(mySoundManager);
			myView.glView.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR | GLSurfaceView.DEBUG_LOG_GL_CALLS);
		}

		this.preload();

	}

	/**
	 * The composite starts with the surface-created task. It then gets either an immediate
	 * onLocationKnown, when a location is already selected, or an auto-detect task, and the host
	 * preload if that is unfinished. onLocationKnown and addTexturesToPreloadTask add more child
	 * tasks later, some after start.
	 */
	public void preload() {
		myIsPreloading = true;

		getView().glView.onSurfaceCreated.add(onGLSurfaceCreated);
		mySurfaceCreatedTask = new ManualTask();
		mySurfaceCreatedTask.setName("Surface Created");
		mySurfaceCreatedTask.start();
		myPreloadTask = new CompositeTask();
		myPreloadTask.setName("AppActivity.preload task");
		if (mySurfaceCreatedTask != null) {
			myPreloadTask.add(mySurfaceCreatedTask);
		}
		
		// first time location is acquired by auto-location detection task
		LocationManager locationManager = Host.geti().getModel().getLocationManager();
		// Here onLocationKnown runs before myPreloadTask.start(), so its landscape watcher joins
		// the composite before it starts.
		if (locationManager.getSelectedId() != null) {
			this.onLocationKnown(locationManager.getSelectedId());
		}
		else {
			Task locationDetectTask = this.createLocationAutoDetectTask();
			myPreloadTask.add(locationDetectTask, true);
		}
		
		// An already finished host preload is not added, so the composite only waits on unfinished
		// work.
		HostPreloadTask preloadTask = Host.geti().getPreloadTask();
		if (!preloadTask.isFinished()) {
			myPreloadTask.add(preloadTask);
		}

		// The callback is set before start so the finish is never missed.
		myPreloadTask.onFinishCallback = onPreloadFinish;
		myPreloadTask.start();
	}

	/**
	 * A cancelled preload only gets cleanup. Otherwise the overcast texture and UI atlas are
	 * checked and a missing one throws, stopping the app instead of running without them. Then the
	 * license is applied and watched, the controller is told, and start runs.
	 */
	final void afterPreload() {
		if (myIsDisposing) {
			return;
		}
		myIsPreloading = false;

		// Read before dispose, because the task is released and nulled on the next lines.
		boolean isCancelled = myPreloadTask.isCancelled();
		
		myPreloadTask.onFinishCallback = null;
		myPreloadTask.dispose();
		myPreloadTask = null;

		if (isCancelled) {
			return;
		}

		myView.afterPreload(myYoStage);

		// preload succesfull
		BaseTextureLoadTask overcastTextureTask = myYoStage.getCoreTextures().overcastTextureTask;
		if (overcastTextureTask.getTexture() == null) {
			throw new RuntimeException("Overcast texture missing, error=" + overcastTextureTask.getError());
		}
		if (YoLibrary.getThreadInstance().uiAtlas == null) {
			throw new RuntimeException("YoLibrary.uiAtlas is null");
		}
		HostModel hostModel = Host.geti().getModel();
		reflectLicense();
		hostModel.getLicenseManager().onChange.add(onLicenseChange);
		myController.afterPreload();
		myAdapter.onSystemUiVisibilityChangeSignal.add(onSystemUiVisibilityChange);
		start();		
	}

	/**
	 * Runs on the GL thread after glOnLocationKnown and needs the renderer. The font and UI task
	 * is added only if unfinished. The tutorial atlas loads only on non-TV devices when either
	 * tutorial stage is incomplete. The core stage textures are always requested.
	 */
	final void addTexturesToPreloadTask() {
		PixiRenderer renderer = getView().getRenderer();
		if (renderer == null) {
			throw new RuntimeException("PixiRenderer is null");
		}
		myFontAndUiTask = new FontAndUiPreloadTask(renderer);
		if (!myFontAndUiTask.isFinished()) {
			myFontAndUiTask.onFinishCallback = onFontAndUiFinish;
			myPreloadTask.add(myFontAndUiTask);
		}
		
		if (!DeviceProfile.isTv) {
			if (!OptionsGeneral.isTutorialComplete() || !OptionsGeneral.isTutorialInspectorComplete()) {
				TextureAtlasLoadTask tutorialAtlasTask = new TextureAtlasLoadTask(renderer, "tutorial");
				tutorialAtlasTask.filtering = 1;
				this.tutorialAtlasTask = tutorialAtlasTask;
				myPreloadTask.add(this.tutorialAtlasTask);
			}
		}
		
		
		myPreloadTask.add(myYoStage.getCoreTextures().requestLoadTask());
	}
	
	/**
	 * Geolocation is used only if Play services reports SUCCESS and device location services are
	 * on; otherwise the server is asked with "auto".
	 */
	private Task createLocationAutoDetectTask() {
		boolean ok = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext()) == ConnectionResult.SUCCESS;
		if (ok) {
			ok = RsAndroidUtil.isLocationServicesEnabled(getContext());
		}
		return ok ? createGeoLocationAutoDetectTask() : createIpLocationAutoDetectTask();
	}

	/**
	 * On Android M and later the permission ManualTask is added ahead of the geolocation request.
	 * The request waits up to 15000 ms (15 s) before timing out.
	 */
	private Task createGeoLocationAutoDetectTask() {
		CompositeTask compositeTask = new CompositeTask();
		compositeTask.setName("GeoLocation auto-detect composite");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			myFirstLocationPermissionTask = new ManualTask();
			compositeTask.add(myFirstLocationPermissionTask);
		} 
		GeoLocationMonitor monitor = Host.geti().getModel().getLocationManager().getGeoLocationMonitor();
		GeoLocationRequestTask task = new GeoLocationRequestTask(monitor);
		task.onFinishSignal.add(onGeoLocationAutoDetectFinish);
		task.timeoutMs = 15000;
		compositeTask.add(task, false, "successive");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The permission task is started before the request, so its finish from the callback
			// applies to a running task.
			myFirstLocationPermissionTask.start();
			myAdapter.atomicRequestLocationPermission(new Callback<Boolean>() {

				@Override
				public void handle(Boolean isGranted) {
					myFirstLocationPermissionTask.finish();
				}});
		}
		return compositeTask;
	}
	
	private Task createIpLocationAutoDetectTask() {
		ServerLocationInfoRequest request = new ServerLocationInfoRequest("auto");
		ServerLocationInfoLoadTask task = new ServerLocationInfoLoadTask(request);
		task.onFinishSignal.add(onIpLocationAutoDetectFinish);
		return task;
	}
	
	/**
	 * info may be null, which is logged. The info is recorded as the first auto-detected location
	 * and applied, options are invalidated, and launch continues with the home id.
	 */
	final void onFirstLocationKnown(LocationInfo info) {
		LocationManager locationManager = Host.geti().getModel().getLocationManager();
		D.p("onFirstLocationKnown(), " + ((info == null) ? "info=null" : "location: " + info.getName() + ", id=" + info.getId()));
		locationManager.addFirstAutoDetectedLocation(info);
		locationManager.apply();
		Options.geti().invalidate();
		this.onLocationKnown(Location.ID_HOME);
	}
	
	/**
	 * Adds the landscape watcher to the preload composite so preload cannot finish before the
	 * launch landscape loads. The GL runnable then sets the location and queues textures in that
	 * order.
	 */
	private void onLocationKnown(String locationId) {
		myLaunchLocationId = locationId;
		
		myLoadLandscapeWatcherTask = new ManualTask();
		myLoadLandscapeWatcherTask.setName("Load Landscape");
		myPreloadTask.add(myLoadLandscapeWatcherTask);
		myLoadLandscapeWatcherTask.start();
		if (glThreadController != null) {
			glThreadController.queueEvent(new Runnable() {
				public void run() {
					glOnLocationKnown();
					addTexturesToPreloadTask();
				}
			});
		}
	}

	/**
	 * Sets the model location to the launch id before preloadLandscape builds the landscape task
	 * for that id.
	 */
	final void glOnLocationKnown() {
		if (myIsGlOnLocationKnownCalled) {
			D.severeStackTrace("glOnLocationKnown() is already called");
		}
		else {
			myIsGlOnLocationKnownCalled = true;
			AppModel model = getModel();
			Location location = model.getLocation();
			location.setLocationId(myLaunchLocationId);
			preloadLandscape();
		}
	}
	
	/**
	 * Installs the loaded atlas as the library UI atlas and the stage font atlas, then releases
	 * the task. A YoTheme is built, its font styles go to the stage and wait screen, and the wait
	 * screen switches to its progress page. Listeners are notified on the main thread.
	 */
	final void glOnFontAndUiFinish() {
		if (myIsDisposing) {
			return;
		}
		YoLibrary.getThreadInstance().uiAtlas = myFontAndUiTask.getAtlas();
		TextureManager textureManager = getView().getRenderer().getTextureManager();
		TextureAtlas atlas = myFontAndUiTask.getAtlas();
		Stage.getThreadInstance().getFontAtlas().setup(textureManager, atlas);
		if (D.debug) {
		}

		myFontAndUiTask.release();
		myFontAndUiTask = null;
		
		UiManager uiManager = myView.getStage().getUiManager();
		YoTheme theme = new YoTheme(uiManager);
		uiManager.theme = theme;
		myYoStage.mediumFontStyle = theme.getMediumFontStyle();
		myYoStage.smallFontStyle = theme.getSmallFontStyle();
		WaitScreen waitScreen = getView().waitScreen;
		waitScreen.mediumFontStyle = theme.getMediumFontStyle();
		waitScreen.smallFontStyle = theme.getSmallFontStyle();
		waitScreen.temperatureFontStyle = theme.getTemperatureFontStyle();
		waitScreen.setPage(waitScreen.requestProgressPage());
		RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
			@Override
			public void run() {
				onAfterLaunchWaitScreenShown.dispatch(null);
			}});
	}

	/**
	 * The finish callback settles the watcher on the main thread and checks isFinished both before
	 * queuing and inside the runnable, since its state may change between threads. The progress
	 * page, if present, is told the launch location.
	 */
	private void preloadLandscape() {
		LandscapeLoadTask task = Host.geti().createLandscapeLoadTaskForLocation(myYoStage, myLaunchLocationId);
		task.onFinishCallback = new Task.OnFinishListener() {
			
			@Override
			public void onFinish(TaskEvent e) {
				if (myIsDisposing) {
					return;
				}
				if (myLoadLandscapeWatcherTask.isFinished()) {
					return;
				}
				RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
					
					@Override
					public void run() {
						if (myLoadLandscapeWatcherTask.isFinished()) {
							return;
						}
						// landscapeLoadTask is the same task assigned below before start, so it is
						// set by the time this runs.
						java.util.List<RsError> errorList = landscapeLoadTask.getErrors();
						if (errorList.size() == 0) {
							myLoadLandscapeWatcherTask.finish();
						}
						else {
							RsError error = errorList.get(0);
							myLoadLandscapeWatcherTask.setError(error.getId(), error.getMessage());
						}
					}
				});
			}
		};
		landscapeLoadTask = task;
		task.start();
		ProgressWaitPage progressPage = getView().waitScreen.getProgressPage();
		if (progressPage != null) {
			progressPage.setLocationId(myLaunchLocationId);
		}
	}

	/**
	 * Applies the current thread's pending deferred work first, then listens for location changes.
	 * The wait-screen fade is nested in two invokeLater calls, so it starts two deferrer passes
	 * later. Input and lifecycle listeners are attached on the main thread.
	 */
	private void start() {

		Deferrer deferrer = RsThreadManager.getCurrentThreadController().getDeferrer();
		deferrer.apply();
		
		D.p("AppController.start(), ms=" + (System.currentTimeMillis() - myStartMs));

		AppView view = getView();

		AppModel model = getModel();
		model.getLocation().onChange.add(onLocationChange);
		
		// starting wait screen fade out with delay
		final WaitScreen waitScreen = view.waitScreen;
		deferrer.invokeLater(new Runnable() {
			@Override
			public void run() {
				deferrer.invokeLater(new Runnable() {
					@Override
					public void run() {
						if (myIsDisposing) {
							return;
						}
						waitScreen.fadeOut(onScreenFadeIn);
					}});
			}});
		
		RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
			@Override
			public void run() {
				if (myIsDisposing) {
					return;
				}
				myAccelerometerController.setPlay(true);
				myAccelerometerController.onShake.add(onShake);
				myAccelerometerController.setParallaxEnabled(OptionsGeneral.isParallaxEnabled());
				myAdapter.onPause.add(onPause);
				myAdapter.onResume.add(onResume);
				// Pause events arriving during preload were ignored, so a pause that already
				// happened is applied here.
				if (myAdapter.isPaused()) {
					pause();
				}
				myAdapter.onNativeUiOpen.add(onNativeUiOpen);
				myAdapter.onNativeUiClose.add(onNativeUiClose);
				onAfterStart.dispatch(null);
				reflectOptions();
				Options.geti().onChange.add(onOptionsChange);				
			}});
	}
	
	/**
	 * Called from start and on every options change; it applies the parallax option and the
	 * immersive mode.
	 */
	final void reflectOptions() {
		myAccelerometerController.setParallaxEnabled(OptionsGeneral.isParallaxEnabled());
		myAdapter.updateImmersiveMode();
	}


	/**
	 * Stops the accelerometer at once, then puts the controller to sleep and stops weather
	 * auto-update on the GL thread. Back on the main thread it pauses the GL view and renderer
	 * only if the adapter is still paused, so a resume in between is not undone.
	 */
	final void pause() {
		myAccelerometerController.setPlay(false);
		glThreadController.queueEvent(new Runnable() {
			public void run() {
				if (myIsDisposing) {
					return;
				}
				myController.requestSleep();
				myModel.setWeatherAutoUpdate(false);
				RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
					public void run() {
						if (myIsDisposing) {
							return;
						}
						if (!myAdapter.isPaused()) {
							return;
						}
						getView().glView.onPause();
						AppView view = getView();
						Stage stage = view.screen.stage;
						stage.renderer.onAppActivityPauseChange(true);
					}
				});
			}
		});
	}

	/**
	 * Called on activity resume
	 */
	final void resume() {
		if (myIsPreloading || myIsDisposing) {
			return;
		}
		// Stops both reset timers so neither fires after returning. The renderer and GL view are
		// resumed directly; GL sleep is released and weather auto-update restored on the GL
		// thread.
		myAccelerometerController.setPlay(true);
		myAdapter.updateImmersiveMode();
		this.stopResetToLiveTimer();
		this.stopResetToHomeTimer();
		
		getView().screen.stage.renderer.onAppActivityPauseChange(false);
		getView().glView.onResume();
		glThreadController.queueEvent(new Runnable() {
			public void run() {
				if (myIsDisposing) {
					return;
				}
				myController.releaseSleep();
				myModel.setWeatherAutoUpdate(true);
			}
		});
	}

	/**
	 * Once the main tutorial ends, the inspector tutorial starts only if it is not complete yet.
	 */
	public void onTutorialFinish() {
		if (!OptionsGeneral.isTutorialInspectorComplete()) {
			myController.requestTutorialInspectorController().start();
		}
	}

	final void afterFadeIn() {
	}
	
	/**
	 * Passes the license manager's limited days count to the weather controller of the moment
	 * model.
	 */
	private void reflectLicense() {
		AppModel model = getModel();
		HostModel hostModel = Host.geti().getModel();
		
		model.getMomentModel().weatherController.setLimitedDaysCount(hostModel.getLicenseManager().getLimitedDaysCount());
	}
	
	/**
	 * Reapplies the license, updates whichever ad controllers exist, and invalidates the screen on
	 * the GL thread.
	 */
	final void onLicenseChange() {
		reflectLicense();
		BannerController bannerController = myController.getBannerController();
		if (bannerController != null) {
			bannerController.mainUpdate();
		}
		InterstitialController interstitialController = myController.getInterstitialController();
		if (interstitialController != null) {
			interstitialController.mainUpdate();
		}
		glThreadController.queueEvent(new Runnable() {
			@Override
			public void run() {
				if (myIsDisposing) {
					return;
				}
				getView().screen.invalidate();
			}});
	}
	
	/**
	 * With a null selected id nothing happens. A different id from the shown location triggers a
	 * location switch; the same id re-resolves its landscape string and selects that. Example:
	 * shown "A", selected "A" leads to the landscape path.
	 */
	public void atomicResolveCurrentLocationAndLandscape() {
		HostModel hostModel = Host.geti().getModel();
		String locationId = hostModel.getLocationManager().getSelectedId();
		if (locationId == null) {
			D.severe("resolveCurrentLocationAndLandscape(), locationManager.selectedId=null, skipped");
			return;
		}
		boolean isSelectedIdChanged = !getModel().getLocation().getLocationId().equals(locationId);
		if (isSelectedIdChanged) {
			atomicSelectLocation(locationId);
			return;
		}
		String landscapeString = hostModel.getResolvedLandscapeStringForLocationId(locationId);
		atomicSelectLandscape(landscapeString);
	}

	/**
	 * The analytics event is sent before any check, so skipped calls are also tracked. The call is
	 * rejected for a null id, a running switch, or the already shown location. The progress page
	 * shows the location only if info exists for its resolved id; the task is then handed to the
	 * wait screen controller.
	 */
	public void atomicSelectLocation(String locationId) {
		Host.geti().getTracker().send(new HitBuilders.EventBuilder().setCategory("app").setAction("atomicSelectLocation").build());
		if (locationId == null) {
			D.severe("atomicSelectLocation(), locationId=null, skipped");
			return;
		}
		if (mySelectLocationTask != null) {
			D.severe("App.atomicSelectLocation(), SelectLocation task is already running");
			return;
		}

		AppModel model = getModel();
		AppView view = getView();

		Location location = model.getLocation();
		if (location.getLocationId().equals(locationId)) {
			// selection is the same
			return;
		}
		if (mySelectLocationTask != null) {
			mySelectLocationTask.cancel();
		}
		InterstitialController interstitialController = myController.getInterstitialController();
		if (interstitialController != null) {
			interstitialController.requestShow();
		}
		YoStage yoStage = view.screen.yostage;
		SelectLocationTask task = new SelectLocationTask(yoStage, locationId);
		mySelectLocationTask = task;
		task.onFinishCallback = onLocationSelectFinish;
		String resolvedId = Host.geti().getModel().getLocationManager().resolveId(locationId);
		if (LocationInfoCollection.geti().get(resolvedId) != null) {
			// in case we have info for given location we show progress page for location
			WaitScreen waitScreen = view.waitScreen;
			ProgressWaitPage page = waitScreen.requestProgressPage();
			page.setLocationId(locationId);
		}
		myController.getWaitScreenController().addTask(task);
	}

	/**
	 * Compares against the pending load's string if one is running, otherwise the shown
	 * landscape's id. Example: shown A with pending B, a request for B does nothing; a request for
	 * A cancels B and loads A. A null string is rejected with a stack trace.
	 */
	public void atomicSelectLandscape(String landscapeString) {
		Host.geti().getTracker().send(new HitBuilders.EventBuilder().setCategory("app").setAction("atomicSelectLandscape").build());
		if (landscapeString == null) {
			D.severeStackTrace("AppController.atomicSelectLandscape(), landscapeString=null, skipped");
			return;
		}

		YoStage yostage = getView().screen.yostage;
		String currentString = yostage.getLandscape().info.getId();
		if (myLandscapeLoadTask != null) {
			currentString = myLandscapeLoadTask.landscapeString;
		}
		
		boolean isEqual = RsUtil.equal(currentString, landscapeString);
		if (isEqual) {
			return;
		}
		if (myLandscapeLoadTask != null) {
			myLandscapeLoadTask.cancel();
			myLandscapeLoadTask = null;
		}
		LandscapeLoadTask task = Host.geti().createLandscapeLoadTask(yostage, landscapeString);		
		myLandscapeLoadTask = task;
		InterstitialController interstitialController = myController.getInterstitialController();
		if (interstitialController != null) {
			interstitialController.requestShow();
		}
		task.onFinishCallback = onLandscapeSelectionLoadFinish;
		myController.getWaitScreenController().addTask(task);
	}

	/**
	 * Runs on the GL thread and throws if the location id is still unset; otherwise it reloads
	 * both current and forecast weather.
	 */
	public void updateWeather() {
		glThreadController.queueEvent(new Runnable() {
			public void run() {
				Location location = getModel().getLocation();
				if (location.getLocationId() == null) {
					throw new RuntimeException("Location is not initialized yet, App.isDisposing=" + myIsDisposing);
				}
				LocationWeather weather = location.weather;
				weather.current.reload(true);
				weather.forecast.reload(true);
			}
		});

	}
	
	/**
	 * reset before start restarts the countdown from the full timeout on every call.
	 */
	public void startResetToLiveTimer() {
		myResetToLiveTimer.reset();
		myResetToLiveTimer.start();
	}

	public void stopResetToLiveTimer() {
		myResetToLiveTimer.stop();
	}

	/**
	 * reset before start restarts the full two-minute countdown on every call.
	 */
	public void startResetToHomeTimer() {
		myResetToHomeTimer.reset();
		myResetToHomeTimer.start();
	}

	public void stopResetToHomeTimer() {
		myResetToHomeTimer.stop();
	}

	/**
	 * Starts, creating the script on first use, when there is none or it is not playing; otherwise
	 * it stops playback and keeps the script for reuse.
	 */
	public void switchDaySwipeCaptureEnabled() {
		boolean isPlay = myDaySwipeScript == null || !myDaySwipeScript.isPlay();

		if (isPlay) {
			if (myDaySwipeScript == null) {
				myDaySwipeScript = new DaySwipeScript(this);
				myDaySwipeScript.start();
			}
			myDaySwipeScript.setPlay(true);
		} else {
			if (myDaySwipeScript != null) {
				myDaySwipeScript.setPlay(false);
			}
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an activity. If no
	 * activity handles the page URL, the intent is retried with a web store URL for the app's
	 * package; a second failure propagates.
	 */
	public void openYoWindowUnlimitedStorePage() {
		android.net.Uri url = Uri.parse(HostModel.getUnlimitedStorePageUrl());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(url);
		try {
			getAdapter().getContext().startActivity(intent);
		}
		catch (ActivityNotFoundException e) {
			String storeUrlPrefix = "https://play.google.com/store/apps/details?id=";
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse(storeUrlPrefix + "yo.app"));
			getAdapter().getContext().startActivity(intent);
		}
	}
	
	public AppController getController() {
		return myController;
	}
	
	public AppMomentController getMomentController() {
		return myMomentController;
	}
	
	public AccelerometerController getAccelerometerController() {
		return myAccelerometerController;
	}
	
	public RsSoundManager getSoundManager() {
		return mySoundManager;
	}

	public AppModel getModel() {
		return myModel;
	}

	public AppView getView() {
		return myView;
	}
	
	public AppAdapter getAdapter() {
		return myAdapter;
	}

	public Context getContext() {
		return myAdapter.getContext();
	}
	
	public boolean isPreloading() {
		return myIsPreloading;
	}

	/**
	 * Only stores the value; getRole returns it.
	 */
	public void setRole(int role) {
		myRole = role;
	}

	public int getRole() {
		return myRole;
	}
	
}
