/*
 * Maps the person types "man" and "woman" to their builders in a static table and creates a Man
 * through the matching builder; an unknown type finds no builder.
 */
package yo.lib.town.man;

import java.util.HashMap;

public class ClassicManFactory {

	public static final String[] NAMES = new String[] {"man", "woman"};
	private static HashMap ourMap = new HashMap(); public ClassicManFactory()
	{
	}

	public static Man create (ManContext manContext, String personType)
	{
		return ((ManBuilder)ourMap.get(personType)).create(manContext);
	}

	static {
		ourMap.put("man", new ClassicManBuilder());
		ourMap.put("woman", new ClassicWomanBuilder());
	}

}
