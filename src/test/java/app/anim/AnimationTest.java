/*
 * Builds the "hero" armature from an inline skeleton and a sprite tree, then plays its animations
 * with fixed time steps. It checks the arm's pose, the order of the start and loop events,
 * stopping, unknown names, and a slot whose sprite is missing.
 */
package app.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import app.anim.model.Skeleton;
import app.anim.model.SkeletonParser;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.texture.SpriteTree;

public class AnimationTest {
	// A root bone with no slot, then two bones and slots; in "wave" the arm goes from x 0 at 0 deg
	// to x 100 at 90 deg in 500 ms and back in the next 500 ms; "hold" has one key, x 30. The arm
	// bone rests at x 10, so its frames are made relative.
	private static final String SKELETON = "{name:'hero',frameRate:10,armature:[{name:'hero',"
			+ "bone:[{name:'root',transform:{}},{name:'body',parent:'root',transform:{}},"
			+ "{name:'arm',parent:'body',transform:{x:10}}],"
			+ "skin:{slot:[{name:'body',parent:'body',display:[{name:'torso',transform:{}}]},"
			+ "{name:'arm',parent:'arm',display:[{name:'hand',transform:{}}]}]},"
			+ "animation:[{name:'wave',duration:10,timeline:[{name:'arm',frame:["
			+ "{duration:5,transform:{x:0}},{duration:5,transform:{x:100,skX:90,skY:90}}]}]},"
			+ "{name:'hold',duration:10,timeline:[{name:'arm',frame:[{duration:10,transform:{x:30}}]}]}]}]}";

	private AnimationRoot root;
	private final ArrayList<String> events = new ArrayList<>();

	/**
	 * Builds a fresh root each time, so a test can rebuild with another sprite tree and replace
	 * the one from the setup.
	 */
	private static AnimationRoot build(String spriteTree) throws Exception {
		Skeleton skeleton = SkeletonParser.getInstance().parseSkeleton(new JSONObject(SKELETON));
		AnimationBuilder builder = new AnimationBuilder();
		builder.spriteTree = new SpriteTree(new JSONObject(spriteTree));
		builder.namePrefix = "hero";
		builder.setLibrary(skeleton);
		return builder.build("hero");
	}

	@Before
	public void build() throws Exception {
		// Display names get the "hero" prefix, so "torso" and "hand" find these two sprites; the
		// root bone has no slot and adds no child.
		root = build("{'hero/torso':{},'hero/hand':{children:['finger']}}");
		EventListener listener = new EventListener() {
			public void onEvent(Event e) {
				events.add(e.getType());
			}
		};
		// One listener records each event type in order, so the tests compare the whole sequence
		// as a single string.
		root.addEventListener("start", listener);
		root.addEventListener("loopComplete", listener);
	}

	private float[] armMatrix() {
		return root.findItem("arm").getDisplayObject().getCustomTransform();
	}

	/**
	 * The x translation is read from m[2], and the angle from atan2(m[3], m[0]); at 45 degrees
	 * m[3] equals m[0].
	 */
	private static void assertPose(float[] m, float x, double degrees) {
		assertEquals(x, m[2], 0.01f);
		assertEquals(Math.toRadians(degrees), Math.atan2(m[3], m[0]), 1e-4);
	}

	@Test
	public void playMovesAndTurnsTheBoneAndReportsStartAndLoops() {
		assertEquals(2, root.getContainer().children.size());
		assertPose(armMatrix(), 10, 0);
		root.getPlayback().play("wave");
		// 0.25 s is halfway through the first 500 ms segment, so both x and angle are halfway: x
		// 50 and 45 degrees.
		root.update(0.25f);
		assertPose(armMatrix(), 50, 45);
		assertEquals("[start]", events.toString());
		root.update(0.25f);
		assertPose(armMatrix(), 100, 90);
		// The way back wraps from the last key to the first one.
		root.update(0.25f);
		assertPose(armMatrix(), 50, 45);
		// Now at 1.25 s, the 1 s loop wraps once, firing loopComplete, and the pose is 0.25 s into
		// the next loop again.
		root.update(0.5f);
		assertEquals("[start, loopComplete]", events.toString());
		assertPose(armMatrix(), 50, 45);
		root.dispose();
	}

	@Test
	public void aSingleKeyHoldsItsPoseAndStopEndsPlayback() {
		root.getPlayback().play("hold");
		root.update(0.25f);
		assertPose(armMatrix(), 30, 0);
		root.getPlayback().stop();
		root.update(0.25f);
		assertEquals(false, root.getPlayback().isActive());
	}

	@Test
	public void unknownNamesBuildAndPlayNothing() {
		root.getPlayback().play("wave");
		// An unknown name returns null and leaves "wave" playing; a library with no armature
		// builds null.
		assertNull(root.getPlayback().play("jump"));
		assertEquals(true, root.getPlayback().isActive());
		root.update(0.25f);
		assertPose(armMatrix(), 50, 45);
		assertEquals(false, root.getPlayback().isComplete());
		AnimationBuilder builder = new AnimationBuilder();
		builder.setLibrary(new Skeleton());
		assertNull(builder.build("hero"));
	}

	@Test
	public void aMissingDisplayIsSkippedAndTheLaterSlotsStillShowAndMove() throws Exception {
		// Without "hero/torso" only the hand sprite is added, and the body item has no display
		// object.
		root = build("{'hero/hand':{}}");
		assertEquals(1, root.getContainer().children.size());
		assertNull(root.findItem("body").getDisplayObject());
		root.getPlayback().play("wave");
		root.update(0.25f);
		assertPose(armMatrix(), 50, 45);
	}
}
