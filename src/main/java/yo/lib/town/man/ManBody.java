/*
 * Holds one man's look (skin, hair, hat, shoe, clothing and umbrella colours, plus the chosen part
 * names) and applies it to the display children of his armature. When the armature changes,
 * doAfterArmatureChange tells the owning Man first and then calls reflectUmbrellaState, which is
 * empty here. The update methods take a head, leg or umbrella container, show only the child whose
 * name matches the chosen part, and tint it. randomize draws skin and hair colour from weighted
 * tables.
 */
package yo.lib.town.man;

import app.anim.AnimationBuilder;

import rs.lib.color.CtvUtil;
import rs.lib.color.HslColor;
import rs.lib.dragonBones.ArmatureContainer;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.util.RsUtil;

public class ManBody extends ArmatureContainer {
	public static final String PROFILE = "Profile";
	public static final String FRONT = "Front";
	public static final String BACK = "Back";
	public static final String WALK_ANIMATION = "walk";
	static final int COLOR_SKIN_BLACK = 0x555555;
	
	/**
	 * Repeats weight the draw: 8 of the 17 entries are 0xffffff, so about 47% of men get that
	 * shade.
	 */
	private static final int[] SKIN_SHADES = {
		0xffffff,
		0xffffff,
		0xffffff,
		0xffffff,
		0xffffff,
		0xffffff,
		0xffffff,
		0xffffff,
		0xeeeeee,
		0xeeeeee,
		0xeeeeee,
		0xeeeeee,
		0xeeeeee,
		0xeeeeee,
		0xcccccc,
		0xe3d25b,
		COLOR_SKIN_BLACK};
	
	/**
	 * Also 17 entries with repeats as weights, so 0xcbccc3 (4 copies) comes up about 4 times in
	 * 17.
	 */
	private static final int[] HAIR_COLORS = {
		0x000000,
		0x000000,
		0x2b241c,
		0x2b241c,
		0x2b241c,
		0xebc486,
		0xebc486,
		0xdbd799,
		0xdbd799,
		0xcbccc3,
		0xcbccc3,
		0xcbccc3,
		0xcbccc3,
		0xaeafa7,
		0x654f2b,
		0x7c3d00,
		0xa96c31
	};
	
	public static final String[] ARMATURE_NAMES = new String[] {PROFILE, FRONT, BACK};
	public float[] v = CtvUtil.createVector();
	public int skinColor = 0xffffff;
	public int hairColor = 0xffffff;
	public int hatColor = 0xffffff;
	public int coatColor = 0xffffff;
	public int shirtColor = 0xffffff;
	public int shoeColor = 0xffffff;
	public int umbrellaBackground = 0xffffff;
	public int umbrellaForeground = 0xffffff;
	public String[] shoeNames;
	public String[] hatNames;
	public String[] hairNames;
	public String shoe;
	public String hair;
	public String hat;
	public boolean haveHair;
	public String umbrellaStyle = "plain";
	public Class umbrellaPatternClass;
	public boolean invisibleMan = false;


	protected Man myMan;
	HslColor myTempHsl = new HslColor();

	/**
	 * The armature is placed inside the man's content container, and the factory is kept in the
	 * inherited field used to build armatures.
	 */
	public ManBody(Man man, AnimationBuilder armatureFactory) {
		super((DisplayObjectContainer) man.getContent());
		
		myMan = man;
		myArmatureFactory = armatureFactory;
	}

	@Override
	protected void doAfterArmatureChange() {
		// The Man is notified before the umbrella state is reflected.
		myMan.onArmatureChange();
		reflectUmbrellaState();
	}

	public void reflectUmbrellaState() {
		// do nothing here
	}

	protected void updateUmbrellaBody(DisplayObjectContainer umbrellaBody) {
		// Only the "plain" child is handled here; any other style just hides it. An umbrella with
		// no "plain" child is left as it is.
		boolean usePlainPattern = RsUtil.equal(umbrellaStyle, "plain");
		
		DisplayObject plainPattern = umbrellaBody.getChildByName("plain");
		if (plainPattern != null)
			plainPattern.setVisible(usePlainPattern);
		
		if (usePlainPattern && plainPattern != null) {
			CtvUtil.colorLightTransform(plainPattern.requestColorTransform(), umbrellaBackground);
			plainPattern.applyColorTransform();
		}
	}
	
	protected void updateHat(DisplayObjectContainer head) {
		// Null names are skipped, but every other name must exist as a child of head.
		int n = hatNames.length;
		for(int i = 0; i < n; i++) {
			String hatName = hatNames[i];
			if (hatName == null) continue;
			DisplayObject hat = head.getChildByName(hatName);
			// The test uses ==, so the chosen hat matches only when it is the same String object
			// as the list entry.
			hat.setVisible(this.hat == hatName);
			if (hat.isVisible()) hat.setColorLight(hatColor);
			// A "hat" entry may have a "hatBack" child, which is shown only when the chosen hat
			// equals "hatBack"; if that child is missing, it is ignored.
			if(RsUtil.equal(hatName, "hat")){
				hatName += "Back";
				hat = head.getChildByName(hatName);
				if (hat != null) {
					hat.setVisible(RsUtil.equal(this.hat, hatName));
					if (hat.isVisible()) hat.setColorLight(hatColor);
				}
			}
		}
	}
	
	protected void updateShoe(DisplayObjectContainer leg) {
		int n = shoeNames.length;
		for(int i = 0; i < n; i++) {
			String shoeName = shoeNames[i];
			DisplayObject shoe = leg.getChildByName(shoeName);
			shoe.setVisible(this.shoe == shoeName);
			if (shoe.isVisible()) shoe.setColor(shoeColor);
		}
	}
	
	protected void updateHair(DisplayObjectContainer head) {
		int n = hairNames.length;
		for(int i = 0; i < n; i++) {
			String hairName = hairNames[i];
			DisplayObject hair = head.getChildByName(hairName);
			hair.setVisible(this.hair == hairName);
			if (hair.isVisible()) hair.setColor(hairColor);
		}
	}

	public void randomize(){
		// About a 0.5% chance.
		invisibleMan=(Math.random() < 0.005 ? true : false);
		// Math.random() is in [0,1), so scaling by the length and truncating gives an index from 0
		// to 16.
		skinColor=SKIN_SHADES[(int)(Math.random() *SKIN_SHADES.length)];
		hairColor=HAIR_COLORS[(int)(Math.random() *HAIR_COLORS.length)];
		// Overrides whatever hair colour was just drawn.
		if(skinColor == COLOR_SKIN_BLACK) hairColor=0x000000;
	}

	
	
	
}
