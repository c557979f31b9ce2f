/*
 * Thin static helpers around AndEngine entity modifiers. Two factory methods build a scale-at or a
 * rotation modifier. Two setters register either the scale alone or both modifiers together on an
 * animated sprite, so callers build the modifiers first and then pass them in.
 */
package zallanor.kids.fun2math.utils;

import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.sprite.AnimatedSprite;

public class EntityModifierUtils {

	public static ScaleAtModifier getScaleAtModifier(float startTime, float startZoom, float endZoom, float x, float y) {
		return new ScaleAtModifier(startTime, startZoom, endZoom, x,y);
	}

	public static RotationModifier getRotationModifier(float startTime, float startAngle, float endAngle) {
		return new RotationModifier(startTime, startAngle, endAngle);
	}

	/**
	 * Wrapping both in a ParallelEntityModifier makes the sprite scale and spin over the same run,
	 * which lasts as long as the longer of the two.
	 */
	public static void setParallelEntityModifier(AnimatedSprite face, ScaleAtModifier scaleAtModifier, RotationModifier rotationModifier) {
		face.registerEntityModifier(new ParallelEntityModifier(scaleAtModifier, rotationModifier));
	}

	public static void setScaleModifier(AnimatedSprite face, ScaleAtModifier scaleAtModifier) {
		face.registerEntityModifier(scaleAtModifier);
		
	}

}
