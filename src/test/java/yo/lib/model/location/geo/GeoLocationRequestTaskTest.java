/*
 * Checks that GeoLocationRequestTask, with the network provider enabled but no location ever
 * reported, stays open until its 15 s timeout on the main looper clock. It then finishes with an
 * RsError of id "timeout" and no info, and leaves no location request registered with the network
 * provider.
 */
package yo.lib.model.location.geo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import rs.lib.RsError;
import rs.lib.RsSystemContext;

@RunWith(RobolectricTestRunner.class)
public class GeoLocationRequestTaskTest {
	@Test
	public void failsAfterTheTimeoutWithoutAFixAndStopsListening() {
		RsSystemContext.geti().setContext(RuntimeEnvironment.getApplication());
		LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		GeoLocationRequestTask task = new GeoLocationRequestTask(new GeoLocationMonitor());
		task.timeoutMs = 15000;
		task.start();
		// 14999 ms is one short of the timeout, and the next 1 ms crosses it.
		ShadowLooper.idleMainLooper(14999, TimeUnit.MILLISECONDS);
		assertFalse(task.isFinished());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertTrue(task.isFinished());
		assertEquals("timeout", ((RsError) task.getError()).getId());
		assertNull(task.getInfo());
		assertTrue(shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
	}
}
