/*
 * Builds and colors the male figure's Profile, Back and Front armatures and rolls a random look.
 * Each build takes the armature from the factory, places its container from the stored pivot times
 * the factory scale, and then colors and shows or hides the head, coat, hands, umbrella and legs
 * from this body's fields. randomize sets those fields, so it has to run before a build for the
 * new look to appear. reflectUmbrellaState swaps a hand for the umbrella-holding hand on the
 * current armature and shows the umbrella.
 */
package yo.lib.town.man;

import app.anim.AnimationBuilder;
import app.anim.AnimationItem;
import app.anim.AnimationRoot;

import java.util.HashMap;

import rs.lib.dragonBones.ArmatureProperties;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;
import rs.lib.util.RsUtil;

public class MachoBody extends ManBody {
	/**
	 * The beard is drawn on all three armatures; the moustache only on Profile and Front, since
	 * the Back build never looks one up.
	 */
	public boolean haveBeard;
	public boolean haveMoustache;
	/**
	 * Stays 0xffffff until randomize picks from PANTS_COLORS.
	 */
	public int pantsColor;
	public static final String[] HAT_NAMES = new String[] {"hat", "cap", "cylinder"};
	/**
	 * Repeated entries weight the draw: 0x555555 fills 4 of the 12 slots, so it comes up about one
	 * time in three.
	 */
	private static final int[] PANTS_COLORS = new int[] {0x555555, 0x555555, 0x555555, 0x555555, 0x765220, 0x2d395a, 0x2d395a, 0x2d395a, 0x31447d, 0x31447d, 0x31447d, 0x7086c5};
	private static final int[] UMBRELLA_COLORS = new int[] {0x1b622f, 0x444d80, 0x414141, 0x6c4410};
	/**
	 * 13 entries with 0x303030 in 4 of them; randomize draws both the coat color and the hat color
	 * from this palette.
	 */
	static final int[] COAT_COLORS = new int[] {0x303030, 0x303030, 0x303030, 0x303030, 0x555555, 0x555555, 0x888888, 0x888888, 0x425042, 0x2c325c, 0x745d38, 0x97753e, 0xada18e};
	/**
	 * Only one entry, so every shoe color draw returns it.
	 */
	static final int[] BOOT_COLORS = new int[] {0x222222};
	public static final String[] SHOE_NAMES = new String[] {"shoe"};
	private Macho myMacho;
	/**
	 * Pivot per armature name; the keys must match the names that buildArmature sends to each
	 * builder.
	 */
	private HashMap myArmatureProps;

	public MachoBody (Macho macho, AnimationBuilder animationBuilder){
		super(macho, animationBuilder);
	
		haveBeard = false;
		haveMoustache = false;
		pantsColor = 0xffffff;

		myMacho = macho;
		hatNames = HAT_NAMES;
		shoeNames = SHOE_NAMES;
		
		myArmatureProps = new HashMap();
		myArmatureProps.put("Profile", new ArmatureProperties(new Point(-87, 87)));
		myArmatureProps.put("Back", new ArmatureProperties(new Point(-3, 87)));
		myArmatureProps.put("Front", new ArmatureProperties(new Point(80, 87)));
	}

	@Override
	public AnimationRoot buildArmature (String name)
	{
		// Any name other than the three handled here goes to the superclass.
		return RsUtil.equal(name, "Profile") ? buildProfileArmature() : RsUtil.equal(name, "Back") ? buildBackArmature() : (RsUtil.equal(name, "Front") ? buildFrontArmature() : super.buildArmature(name));
	}

	private AnimationRoot buildProfileArmature ()
	{
		AnimationRoot armature = myArmatureFactory.build("Profile");
		DisplayObjectContainer armatureContainer = armature.getContainer();
		Point pivot = ((ArmatureProperties)myArmatureProps.get("Profile")).pivot;
		// Profile keeps the pivot's x sign while Back and Front negate it, and then mirrors the
		// container through scaleX * -1; with pivot (-87, 87) and scale 0.5 the container sits at
		// (-43.5, -43.5).
		armatureContainer.setX(pivot.x * myArmatureFactory.scale);
		armatureContainer.setY(-pivot.y * myArmatureFactory.scale);
		armatureContainer.setScaleX(armatureContainer.getScaleX() * -1);
		DisplayObjectContainer head = (DisplayObjectContainer)armature.findItem("Head").getDisplayObject();
		DisplayObject mc = head.getChildByName("face");
		mc.setColorLight(skinColor);
		mc.setVisible(!invisibleMan);
		mc = head.getChildByName("hair");
		// Hair, beard and moustache are tinted even when hidden; each shows only when its flag is
		// set and invisibleMan is false.
		mc.setVisible(haveHair && !invisibleMan);
		mc.setColor(hairColor);
		mc = head.getChildByName("beard");
		mc.setVisible(haveBeard && !invisibleMan);
		mc.setColor(hairColor);
		mc = head.getChildByName("moustache");
		mc.setVisible(haveMoustache && !invisibleMan);
		mc.setColor(hairColor);
		mc = head.getChildByName("brow");
		mc.setColor(hairColor);
		mc.setVisible(!invisibleMan);
		
		updateHat(head);

		armature.findItem("CoatBody").getDisplayObject().setColorLight(coatColor);
		DisplayObjectContainer handContainer = (DisplayObjectContainer)armature.findItem("HandRight").getDisplayObject();
		handContainer.getChildByName("sleeve").setColorLight(coatColor);
		mc = handContainer.getChildByName("skin");
		mc.setColorLight(skinColor);
		mc.setVisible(!invisibleMan);
		// The free left hand is shown and the umbrella hand hidden by default;
		// reflectUmbrellaState switches them.
		AnimationItem item = armature.findItem("HandLeft");
		DisplayObject itemDo = item.getDisplayObject();
		item.setVisible(true);
		handContainer = (DisplayObjectContainer)itemDo;
		handContainer.getChildByName("sleeve").setColorLight(coatColor);
		mc = handContainer.getChildByName("skin");
		mc.setColorLight(skinColor);
		mc.setVisible(!invisibleMan);
		
		item = armature.findItem("HandLeftUmbrella");
		item.setVisible(false);
		itemDo = item.getDisplayObject();
		handContainer = (DisplayObjectContainer)itemDo;
		handContainer.getChildByName("sleeve").setColorLight(coatColor);
		mc = handContainer.getChildByName("skin");
		mc.setColorLight(skinColor);
		mc.setVisible(!invisibleMan);

		item = armature.findItem("Umbrella");
		item.setVisible(false);
		itemDo = item.getDisplayObject();
		// Only the "plain" umbrella style is tinted with umbrellaBackground.
		if (RsUtil.equal(umbrellaStyle, "plain")) {
			itemDo.setColorLight(umbrellaBackground);
		}

		// Both legs get the pants color and the shoe.
		DisplayObjectContainer leg = (DisplayObjectContainer)armature.findItem("LegRight").getDisplayObject();
		leg.getChildByName("pants").setColorLight(pantsColor);
		updateShoe(leg);
		
		leg = (DisplayObjectContainer)armature.findItem("LegLeft").getDisplayObject();
		leg.getChildByName("pants").setColorLight(pantsColor);
		updateShoe(leg);
				
		return armature;
	}

	private AnimationRoot buildBackArmature ()
	{
		AnimationRoot armature = myArmatureFactory.build("Back");
		DisplayObjectContainer armatureContainer = armature.getContainer();
		Point pivot = ((ArmatureProperties)myArmatureProps.get("Back")).pivot;
		// Back and Front negate both pivot coordinates and are not mirrored.
		armatureContainer.setX(-pivot.x * myArmatureFactory.scale);
		armatureContainer.setY(-pivot.y * myArmatureFactory.scale);
		DisplayObjectContainer head = (DisplayObjectContainer)armature.findItem("Head").getDisplayObject();
		// The back head has a "skin" clip in place of "face", and no brow or moustache.
		DisplayObject mc = head.getChildByName("skin");
		mc.setColorLight(skinColor);
		mc.setVisible(!invisibleMan);
		mc = head.getChildByName("hair");
		mc.setVisible(haveHair && !invisibleMan);
		mc.setColor(hairColor);
		mc = head.getChildByName("beard");
		mc.setVisible(haveBeard && !invisibleMan);
		mc.setColor(hairColor);
		
		updateHat(head);

		armature.findItem("CoatBody").getDisplayObject().setColorLight(coatColor);
		DisplayObjectContainer handContainer = (DisplayObjectContainer)armature.findItem("HandLeft").getDisplayObject();
		handContainer.getChildByName("sleeve").setColorLight(coatColor);
		mc = handContainer.getChildByName("skin");
		mc.setColorLight(skinColor);
		mc.setVisible(!invisibleMan);
		AnimationItem item = armature.findItem("HandRight");
		DisplayObject itemDo = item.getDisplayObject();
		item.setVisible(true);
		handContainer = (DisplayObjectContainer)itemDo;
		handContainer.getChildByName("sleeve").setColorLight(coatColor);
		mc = handContainer.getChildByName("skin");
		mc.setColorLight(skinColor);
		mc.setVisible(!invisibleMan);

		// The back umbrella hand is tinted as a whole with the coat color, with no separate sleeve
		// or skin.
		item = armature.findItem("HandUmbrella");
		item.setVisible(false);
		itemDo = item.getDisplayObject();
		itemDo.setColorLight(coatColor);

		item = armature.findItem("Umbrella");
		item.setVisible(false);
		itemDo = item.getDisplayObject();
		if (RsUtil.equal(umbrellaStyle, "plain")) {
			itemDo.setColorLight(umbrellaBackground);
		}
		DisplayObjectContainer leg = (DisplayObjectContainer)armature.findItem("LegLeft").getDisplayObject();
		leg.getChildByName("pants").setColorLight(pantsColor);
		updateShoe(leg);
				
		leg = (DisplayObjectContainer)armature.findItem("LegRight").getDisplayObject();
		leg.getChildByName("pants").setColorLight(pantsColor);
		updateShoe(leg);
				
		return armature;
	}

	private AnimationRoot buildFrontArmature ()
	{
		AnimationRoot armature = myArmatureFactory.build("Front");
		DisplayObjectContainer armatureContainer = armature.getContainer();
		Point pivot = ((ArmatureProperties)myArmatureProps.get("Front")).pivot;
		armatureContainer.setX(-pivot.x * myArmatureFactory.scale);
		armatureContainer.setY(-pivot.y * myArmatureFactory.scale);
		DisplayObjectContainer head = (DisplayObjectContainer)armature.findItem("Head").getDisplayObject();
		DisplayObject mc = head.getChildByName("face");
		mc.setColorLight(skinColor);
		mc.setVisible(!invisibleMan);
		mc = head.getChildByName("hair");
		mc.setVisible(haveHair && !invisibleMan);
		mc.setColor(hairColor);
		mc = head.getChildByName("beard");
		mc.setVisible(haveBeard && !invisibleMan);
		mc.setColor(hairColor);
		mc = head.getChildByName("moustache");
		mc.setVisible(haveMoustache && !invisibleMan);
		mc.setColor(hairColor);
		mc = head.getChildByName("brow");
		mc.setColor(hairColor);
		mc.setVisible(!invisibleMan);
		
		updateHat(head);

		// The front coat body is a container: the coat and tie take coatColor and the shirt takes
		// shirtColor.
		DisplayObjectContainer body = (DisplayObjectContainer)armature.findItem("CoatBody").getDisplayObject();
		body.getChildByName("coat").setColorLight(coatColor);
		body.getChildByName("tie").setColorLight(coatColor);
		body.getChildByName("shirt").setColorLight(shirtColor);
		DisplayObjectContainer handContainer = (DisplayObjectContainer)armature.findItem("HandLeft").getDisplayObject();
		handContainer.getChildByName("sleeve").setColorLight(coatColor);
		mc = handContainer.getChildByName("skin");
		mc.setColorLight(skinColor);
		mc.setVisible(!invisibleMan);

		AnimationItem item = armature.findItem("HandRight");
		DisplayObject itemDo = item.getDisplayObject();
		item.setVisible(true);
		handContainer = (DisplayObjectContainer)itemDo;
		handContainer.getChildByName("sleeve").setColorLight(coatColor);
		mc = handContainer.getChildByName("skin");
		mc.setColorLight(skinColor);
		mc.setVisible(!invisibleMan);

		item = armature.findItem("HandUmbrella");
		item.setVisible(false);
		itemDo = item.getDisplayObject();
		handContainer = (DisplayObjectContainer)itemDo;
		handContainer.getChildByName("sleeve").setColorLight(coatColor);
		mc = handContainer.getChildByName("skin");
		mc.setColorLight(skinColor);
		mc.setVisible(!invisibleMan);
		
		item = armature.findItem("Umbrella");
		item.setVisible(false);
		itemDo = item.getDisplayObject();
		if (RsUtil.equal(umbrellaStyle, "plain")) {
			itemDo.setColorLight(umbrellaBackground);
		}

		DisplayObjectContainer leg = (DisplayObjectContainer)armature.findItem("LegLeft").getDisplayObject();
		leg.getChildByName("pants").setColorLight(pantsColor);
		updateShoe(leg);
				
		leg = (DisplayObjectContainer)armature.findItem("LegRight").getDisplayObject();
		leg.getChildByName("pants").setColorLight(pantsColor);
		updateShoe(leg);
				
		return armature;
	}

	@Override
	public void reflectUmbrellaState ()
	{
		boolean umbrellaSelected = myMan.isUmbrellaSelected();
		AnimationRoot armature = myArmature;
		DisplayObject umbrellaBody;
		// Profile holds the umbrella in the left hand through HandLeftUmbrella; the other
		// armatures use HandUmbrella in place of HandRight. The method reads myArmature, so an
		// armature must already be selected.
		if (RsUtil.equal(myArmature.clipName, "Profile")) {
			armature.findItem("HandLeft").setVisible(!umbrellaSelected);
			armature.findItem("HandLeftUmbrella").setVisible(umbrellaSelected);
		} else {
			armature.findItem("HandRight").setVisible(!umbrellaSelected);
			armature.findItem("HandUmbrella").setVisible(umbrellaSelected);
		}
		AnimationItem item = armature.findItem("Umbrella");
		item.setVisible(umbrellaSelected);
		DisplayObject itemDo = item.getDisplayObject();
		// The umbrella's "body" child is passed to updateUmbrellaBody.
		umbrellaBody = ((DisplayObjectContainer)itemDo).getChildByName("body");
		updateUmbrellaBody((DisplayObjectContainer)umbrellaBody);
	}

	@Override
	public void randomize ()
	{
		super.randomize();
		// The index is floor(random * length), between 0 and length - 1; with 3 hat names, a draw
		// of 0.7 gives index 2, "cylinder".
		hat = hatNames[(int)(Math.random() * hatNames.length)];
		// The hat color is drawn separately from the coat color, so the two may differ.
		hatColor = COAT_COLORS[(int)(Math.random() * COAT_COLORS.length)];
		haveHair = true;
		haveBeard = Math.random() < 0.1;
		haveMoustache = Math.random() < 0.1;
		coatColor = COAT_COLORS[(int)(Math.random() * COAT_COLORS.length)];
		shirtColor = 0xffffff;
		// Half the time the shirt matches the coat; otherwise it stays white.
		if (Math.random() < 0.5) shirtColor = coatColor;
		pantsColor = PANTS_COLORS[(int)(Math.random() * PANTS_COLORS.length)];
		// The shoe is always "shoe", so only its color is drawn.
		shoe = "shoe";
		shoeColor = BOOT_COLORS[(int)(Math.random() * BOOT_COLORS.length)];
		umbrellaBackground = UMBRELLA_COLORS[(int)(Math.random() * UMBRELLA_COLORS.length)];
	}



}
