/*
 * Keeps the route, an index into it and the current leg, a child script that this one starts,
 * ticks and cancels. doStart places the man at the first point and either runs a door-exit leg or
 * advances. nextLeg chooses an avenue walk or a street walk, or skips a point already reached.
 * legDone adds a door entry before the final doorway. The route finishes when the index passes its
 * end.
 */
package yo.lib.town.man;

import java.util.ArrayList;

import yo.lib.town.street.Avenue;
import yo.lib.town.street.DoorwayLocation;
import yo.lib.town.street.RoadLocation;

/**
 * Walks a man along a route (see ManStreetRouter) leg by leg: out of the door when it starts at a
 * doorway, along streets, along avenues, into the door when it ends at one.
 */
public class ManRouteScript extends ManScript {
	private ArrayList myRoute;
	private int myIndex;
	private ManScript myLeg;

	public ManRouteScript(Man man, ArrayList route) {
		super(man);
		myRoute = route;
	}

	@Override
	protected void doStart() {
		RoadLocation start = (RoadLocation) myRoute.get(0);
		myMan.setZ(start.z);
		myMan.setX(start.x);
		// On an avenue the start x moves to the half he walks in: the away side when the next
		// point is deeper.
		if (start.road instanceof Avenue && myRoute.size() > 1) {
			RoadLocation next = (RoadLocation) myRoute.get(1);
			myMan.setX(((Avenue) start.road).getXForZ(start.z, next.z > start.z ? 3 : 4));
		}
		if (start instanceof DoorwayLocation) {
			DoorwayLocation d = (DoorwayLocation) start;
			// The door's screen point becomes his depth, so the exit starts in the door and walks
			// out to the street depth z2.
			myMan.setZ(myMan.projector.getZForScreenY(d.door.enterScreenPoint.y));
			myMan.setDirection(4);
			DoorwayScript script = new DoorwayScript(myMan, d.door);
			script.z2 = start.z;
			runLeg(script);
			return;
		}
		nextLeg();
	}

	private void nextLeg() {
		// The index starts at 0, the start point, so the first call targets point 1.
		myIndex++;
		if (myIndex >= myRoute.size()) {
			myLeg = null;
			finish();
			return;
		}
		RoadLocation target = (RoadLocation) myRoute.get(myIndex);
		if (target.road instanceof Avenue) {
			runLeg(new AvenueWalkScript(myMan, (Avenue) target.road, target.z));
		} else if (myMan.getX() != target.x) {
			ManWalkScript walk = new ManWalkScript(myMan);
			walk.setTargetX(target.x);
			runLeg(walk);
		} else {
			legDone();
		}
	}

	/**
	 * At the last point, a doorway is entered.
	 */
	private void legDone() {
		// The DoorwayScript check means that when the entry leg, or a one-point route's exit leg,
		// finishes, the route moves on instead of entering again.
		if (myIndex == myRoute.size() - 1 && myRoute.get(myIndex) instanceof DoorwayLocation && !(myLeg instanceof DoorwayScript)) {
			myMan.setDirection(3);
			runLeg(new DoorwayScript(myMan, ((DoorwayLocation) myRoute.get(myIndex)).door));
			return;
		}
		nextLeg();
	}

	private void runLeg(ManScript leg) {
		myLeg = leg;
		leg.setPlay(isPlay());
		leg.start();
	}

	@Override
	protected void doTick(float dt) {
		if (myLeg.isFinished()) {
			legDone();
			// legDone may finish the whole route, and then the old leg is not ticked.
			if (isFinished())
				return;
		}
		myLeg.tick(dt);
	}

	@Override
	protected void doPlay(boolean value) {
		if (myLeg != null)
			myLeg.setPlay(value);
	}

	@Override
	protected void doFinish() {
		if (myLeg != null)
			myLeg.cancel();
	}

	/**
	 * Walks along an avenue to a depth, the back or the front to the viewer.
	 */
	static class AvenueWalkScript extends ManScript {
		private Avenue myAvenue;
		private float myTargetZ;

		AvenueWalkScript(Man man, Avenue avenue, float targetZ) {
			super(man);
			myAvenue = avenue;
			myTargetZ = targetZ;
		}

		@Override
		protected void doStart() {
			int direction = myTargetZ > myMan.getZ() ? 3 : 4;
			myMan.setDirection(direction);
			myMan.getBody().setAnimationName(ManBody.WALK_ANIMATION);
			myMan.getBody().selectArmature(direction == 3 ? ManBody.BACK : ManBody.FRONT);
			myMan.updateZSpeed();
			myMan.getBody().startAnimation();
			myMan.getBody().setPlay(isPlay());
		}

		@Override
		protected void doTick(float dt) {
			float z = myMan.getZ() + myMan.zSpeed * dt;
			// updateZSpeed makes direction 3 positive and 4 negative, so the test follows the
			// sign; an overshoot, for example z 12 past a target of 10, is clamped to 10.
			boolean arrived = myMan.zSpeed > 0 ? z >= myTargetZ : z <= myTargetZ;
			if (arrived)
				z = myTargetZ;
			myMan.setZ(z);
			// His x follows the avenue's half for his direction at each new depth.
			myMan.setX(myAvenue.getXForZ(z, myMan.getDirection()));
			if (arrived)
				finish();
		}

		@Override
		protected void doPlay(boolean value) {
			myMan.getBody().setPlay(value);
		}
	}
}
