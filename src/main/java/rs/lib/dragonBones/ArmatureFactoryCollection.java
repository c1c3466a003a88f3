/*
 * Creates one AnimationBuilder per skeleton name on first request and caches it. Each builder gets
 * that skeleton, the name as prefix, the current sprite tree and the skeleton scale.
 */
package rs.lib.dragonBones;

import app.anim.AnimationBuilder;
import app.anim.model.Skeleton;

import java.util.HashMap;

import rs.lib.texture.SpriteTree;

/**
 * Skeletons by name, and a builder for each that draws from one sprite tree (keys "name/display")
 * at the skeleton scale.
 */
public class ArmatureFactoryCollection {
	public float skeletonScale = 1f;
	private HashMap<String, Skeleton> mySkeletons;
	private HashMap<String, AnimationBuilder> myFactories = new HashMap<>();
	private SpriteTree mySpriteTree;

	public ArmatureFactoryCollection(HashMap<String, Skeleton> skeletons) {
		mySkeletons = skeletons;
	}

	public void setSpriteTree(SpriteTree value) {
		mySpriteTree = value;
		// A new sprite tree is pushed into builders already made. skeletonScale is read only when
		// a builder is created, so later scale changes skip existing builders.
		for (AnimationBuilder b : myFactories.values())
			b.spriteTree = value;
	}

	public AnimationBuilder requestArmatureFactory(String name) {
		AnimationBuilder b = myFactories.get(name);
		if (b == null) {
			b = new AnimationBuilder();
			// A name with no skeleton gives the builder a null library.
			b.setLibrary(mySkeletons.get(name));
			b.namePrefix = name;
			b.spriteTree = mySpriteTree;
			b.scale = skeletonScale;
			myFactories.put(name, b);
		}
		return b;
	}

	public void dispose() {
		for (AnimationBuilder b : myFactories.values())
			b.disposeLibrary(false);
		for (Skeleton s : mySkeletons.values())
			s.dispose();
		myFactories.clear();
		mySkeletons.clear();
	}
}
