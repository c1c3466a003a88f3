/*
 * A Man with a body built from the "woman" armature factory and six laugh tap sounds, numbered 1
 * to 6 with zero padding.
 */
package yo.lib.town.man;

import app.anim.AnimationBuilder;

import rs.lib.util.StringUtil;

public class Woman extends Man {

	public Woman(ManContext context) {
		super(context);
		AnimationBuilder animationBuilder = context.armatureFactoryCollection.requestArmatureFactory("woman");
		setBody(new WomanBody(this, animationBuilder));
		tapSoundNames = new String[6];
		for(int i = 0; i < 6; i++) tapSoundNames[i] = "woman_laugh-" + StringUtil.zeroPad(i + 1);
	}

}
