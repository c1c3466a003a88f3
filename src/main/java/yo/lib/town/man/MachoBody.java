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

/**
 * Male body with beard, moustache and pants, built from three armatures: Profile, Back and Front.
 */
public class MachoBody extends ManBody {
	public boolean haveBeard;
	public boolean haveMoustache;
	public int pantsColor;
	public static final String[] HAT_NAMES = new String[] {"hat", "cap", "cylinder"};
	private static final int[] PANTS_COLORS = new int[] {5592405, 5592405, 5592405, 5592405, 7754272, 2963802, 2963802, 2963802, 3228797, 3228797, 3228797, 7374533};
	private static final int[] UMBRELLA_COLORS = new int[] {1794607, 4476288, 4276545, 7095312};
	static final int[] COAT_COLORS = new int[] {3158064, 3158064, 3158064, 3158064, 5592405, 5592405, 8947848, 8947848, 4345922, 2896476, 7626040, 9925950, 11379086};
	static final int[] BOOT_COLORS = new int[] {2236962};
	public static final String[] SHOE_NAMES = new String[] {"shoe"};
	private Macho myMacho;
	private HashMap myArmatureProps;

	public MachoBody (Macho macho, AnimationBuilder animationBuilder){
		super(macho, animationBuilder);
	
		haveBeard = false;
		haveMoustache = false;
		// Pants start white until randomize picks a color.
		pantsColor = 16777215;

		myMacho = macho;
		hatNames = HAT_NAMES;
		shoeNames = SHOE_NAMES;
		
		myArmatureProps = new HashMap();
		// The pivots are armature-space offsets, multiplied by the factory scale when each
		// armature is placed.
		myArmatureProps.put("Profile", new ArmatureProperties(new Point(-87, 87)));
		myArmatureProps.put("Back", new ArmatureProperties(new Point(-3, 87)));
		myArmatureProps.put("Front", new ArmatureProperties(new Point(80, 87)));
	}

	@Override
	public AnimationRoot buildArmature (String name)
	{
		return RsUtil.equal(name, "Profile") ? buildProfileArmature() : RsUtil.equal(name, "Back") ? buildBackArmature() : (RsUtil.equal(name, "Front") ? buildFrontArmature() : super.buildArmature(name));
	}

	private AnimationRoot buildProfileArmature ()
	{
		AnimationRoot a = myArmatureFactory.build("Profile");
		DisplayObjectContainer dob = a.getContainer();
		Point pivot = ((ArmatureProperties)myArmatureProps.get("Profile")).pivot;
		// Profile uses +pivot.x together with a mirrored scaleX, while Back and Front negate x
		// without mirroring.
		dob.setX(pivot.x * myArmatureFactory.scale);
		dob.setY(-pivot.y * myArmatureFactory.scale);
		dob.setScaleX(dob.getScaleX() * -1);
		DisplayObjectContainer head = (DisplayObjectContainer)a.findItem("Head").getDisplayObject();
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

		a.findItem("CoatBody").getDisplayObject().setColorLight(coatColor);
		DisplayObjectContainer h = (DisplayObjectContainer)a.findItem("HandRight").getDisplayObject();
		h.getChildByName("sleeve").setColorLight(coatColor);
		mc = h.getChildByName("skin");
		mc.setColorLight(skinColor);
		mc.setVisible(!invisibleMan);
		AnimationItem hp = a.findItem("HandLeft");
		DisplayObject hdo = hp.getDisplayObject();
		hp.setVisible(true);
		h = (DisplayObjectContainer)hdo;
		h.getChildByName("sleeve").setColorLight(coatColor);
		mc = h.getChildByName("skin");
		mc.setColorLight(skinColor);
		mc.setVisible(!invisibleMan);
		
		// Umbrella hands and the umbrella start hidden, and reflectUmbrellaState switches them.
		hp = a.findItem("HandLeftUmbrella");
		hp.setVisible(false);
		hdo = hp.getDisplayObject();
		h = (DisplayObjectContainer)hdo;
		h.getChildByName("sleeve").setColorLight(coatColor);
		mc = h.getChildByName("skin");
		mc.setColorLight(skinColor);
		mc.setVisible(!invisibleMan);

		hp = a.findItem("Umbrella");
		hp.setVisible(false);
		hdo = hp.getDisplayObject();
		// Only the "plain" umbrella style is tinted with the background color.
		if (RsUtil.equal(umbrellaStyle, "plain")) {
			hdo.setColorLight(umbrellaBackground);
		}

		DisplayObjectContainer p = (DisplayObjectContainer)a.findItem("LegRight").getDisplayObject();
		p.getChildByName("pants").setColorLight(pantsColor);
		updateShoe(p);
		
		p = (DisplayObjectContainer)a.findItem("LegLeft").getDisplayObject();
		p.getChildByName("pants").setColorLight(pantsColor);
		updateShoe(p);
				
		return a;
	}

	private AnimationRoot buildBackArmature ()
	{
		AnimationRoot a = myArmatureFactory.build("Back");
		DisplayObjectContainer dob = a.getContainer();
		Point pivot = ((ArmatureProperties)myArmatureProps.get("Back")).pivot;
		dob.setX(-pivot.x * myArmatureFactory.scale);
		dob.setY(-pivot.y * myArmatureFactory.scale);
		DisplayObjectContainer head = (DisplayObjectContainer)a.findItem("Head").getDisplayObject();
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

		a.findItem("CoatBody").getDisplayObject().setColorLight(coatColor);
		DisplayObjectContainer h = (DisplayObjectContainer)a.findItem("HandLeft").getDisplayObject();
		h.getChildByName("sleeve").setColorLight(coatColor);
		mc = h.getChildByName("skin");
		mc.setColorLight(skinColor);
		mc.setVisible(!invisibleMan);
		AnimationItem hp = a.findItem("HandRight");
		DisplayObject hdo = hp.getDisplayObject();
		hp.setVisible(true);
		h = (DisplayObjectContainer)hdo;
		h.getChildByName("sleeve").setColorLight(coatColor);
		mc = h.getChildByName("skin");
		mc.setColorLight(skinColor);
		mc.setVisible(!invisibleMan);

		// In the Back view the umbrella hand is tinted whole with the coat color and has no
		// separate skin child.
		hp = a.findItem("HandUmbrella");
		hp.setVisible(false);
		hdo = hp.getDisplayObject();
		hdo.setColorLight(coatColor);

		hp = a.findItem("Umbrella");
		hp.setVisible(false);
		hdo = hp.getDisplayObject();
		if (RsUtil.equal(umbrellaStyle, "plain")) {
			hdo.setColorLight(umbrellaBackground);
		}
		DisplayObjectContainer p = (DisplayObjectContainer)a.findItem("LegLeft").getDisplayObject();
		p.getChildByName("pants").setColorLight(pantsColor);
		updateShoe(p);
				
		p = (DisplayObjectContainer)a.findItem("LegRight").getDisplayObject();
		p.getChildByName("pants").setColorLight(pantsColor);
		updateShoe(p);
				
		return a;
	}

	private AnimationRoot buildFrontArmature ()
	{
		AnimationRoot a = myArmatureFactory.build("Front");
		DisplayObjectContainer dob = a.getContainer();
		Point pivot = ((ArmatureProperties)myArmatureProps.get("Front")).pivot;
		dob.setX(-pivot.x * myArmatureFactory.scale);
		dob.setY(-pivot.y * myArmatureFactory.scale);
		DisplayObjectContainer head = (DisplayObjectContainer)a.findItem("Head").getDisplayObject();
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

		DisplayObjectContainer body = (DisplayObjectContainer)a.findItem("CoatBody").getDisplayObject();
		body.getChildByName("coat").setColorLight(coatColor);
		// The tie takes the coat color.
		body.getChildByName("tie").setColorLight(coatColor);
		body.getChildByName("shirt").setColorLight(shirtColor);
		DisplayObjectContainer h = (DisplayObjectContainer)a.findItem("HandLeft").getDisplayObject();
		h.getChildByName("sleeve").setColorLight(coatColor);
		mc = h.getChildByName("skin");
		mc.setColorLight(skinColor);
		mc.setVisible(!invisibleMan);

		AnimationItem hp = a.findItem("HandRight");
		DisplayObject hdo = hp.getDisplayObject();
		hp.setVisible(true);
		h = (DisplayObjectContainer)hdo;
		h.getChildByName("sleeve").setColorLight(coatColor);
		mc = h.getChildByName("skin");
		mc.setColorLight(skinColor);
		mc.setVisible(!invisibleMan);

		hp = a.findItem("HandUmbrella");
		hp.setVisible(false);
		hdo = hp.getDisplayObject();
		h = (DisplayObjectContainer)hdo;
		h.getChildByName("sleeve").setColorLight(coatColor);
		mc = h.getChildByName("skin");
		mc.setColorLight(skinColor);
		mc.setVisible(!invisibleMan);
		
		hp = a.findItem("Umbrella");
		hp.setVisible(false);
		hdo = hp.getDisplayObject();
		if (RsUtil.equal(umbrellaStyle, "plain")) {
			hdo.setColorLight(umbrellaBackground);
		}

		DisplayObjectContainer p = (DisplayObjectContainer)a.findItem("LegLeft").getDisplayObject();
		p.getChildByName("pants").setColorLight(pantsColor);
		updateShoe(p);
				
		p = (DisplayObjectContainer)a.findItem("LegRight").getDisplayObject();
		p.getChildByName("pants").setColorLight(pantsColor);
		updateShoe(p);
				
		return a;
	}

	@Override
	public void reflectUmbrellaState ()
	{
		boolean usUmbrella = myMan.isUmbrellaSelected();
		AnimationRoot a = myArmature;
		DisplayObject h;
		// Profile uses the left-hand items, while Back and Front use the right hand.
		if (RsUtil.equal(myArmature.clipName, "Profile")) {
			a.findItem("HandLeft").setVisible(!usUmbrella);
			a.findItem("HandLeftUmbrella").setVisible(usUmbrella);
		} else {
			a.findItem("HandRight").setVisible(!usUmbrella);
			a.findItem("HandUmbrella").setVisible(usUmbrella);
		}
		AnimationItem hp = a.findItem("Umbrella");
		hp.setVisible(usUmbrella);
		DisplayObject hdo = hp.getDisplayObject();
		h = ((DisplayObjectContainer)hdo).getChildByName("body");
		updateUmbrellaBody((DisplayObjectContainer)h);
	}

	@Override
	public void randomize ()
	{
		super.randomize();
		hat = hatNames[(int)(Math.random() * hatNames.length)];
		// The hat color comes from the coat palette.
		hatColor = COAT_COLORS[(int)(Math.random() * COAT_COLORS.length)];
		haveHair = true;
		haveBeard = Math.random() < 0.1;
		haveMoustache = Math.random() < 0.1;
		coatColor = COAT_COLORS[(int)(Math.random() * COAT_COLORS.length)];
		shirtColor = 16777215;
		// Half of the shirts match the coat, and the rest stay white.
		if (Math.random() < 0.5) shirtColor = coatColor;
		// Colors repeated in a palette are weighted choices, e.g. 4 of the 12 pants entries are
		// the first gray.
		pantsColor = PANTS_COLORS[(int)(Math.random() * PANTS_COLORS.length)];
		shoe = "shoe";
		shoeColor = BOOT_COLORS[(int)(Math.random() * BOOT_COLORS.length)];
		umbrellaBackground = UMBRELLA_COLORS[(int)(Math.random() * UMBRELLA_COLORS.length)];
	}



}
