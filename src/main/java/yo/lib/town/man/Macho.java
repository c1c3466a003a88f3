/*
 * A male Man with a MachoBody built from the "man" armature factory and six tap sounds named
 * man_laugh- plus a zero-padded index from 1 to 6.
 */
package yo.lib.town.man;

import app.anim.AnimationBuilder;

import rs.lib.util.StringUtil;

public class Macho extends Man {

	public Macho (ManContext manContext)
	{
		super(manContext);
		
		AnimationBuilder ab = manContext.armatureFactoryCollection.requestArmatureFactory("man");
		setBody(new MachoBody(this, ab));
		
		tapSoundNames = new String[6];
		for(int i = 0; i < tapSoundNames.length; i++){
			tapSoundNames[i] = "man_laugh-" + StringUtil.zeroPad(i + 1);
		}
	}
}
