/*
 * Builds short-lived star bursts. Each of the three create methods loads a fresh, randomly colored
 * star texture through createParticleTextureRegion and wraps it in a CustomParticle that emits
 * from the single point (x, y). It adds the same kinds of initializers and modifiers, with
 * different rates, particle caps and speeds, then attaches the system to the given scene. Nothing
 * here removes a system again; CustomParticle stops spawning, hides itself and unloads the texture
 * after its own timeout. The context must be a SimpleBaseGameActivity, because its texture and
 * vertex buffer managers are used.
 */
package zallanor.kids.fun2math.particles;

import android.content.Context;

import zallanor.kids.fun2math.utils.RandomNumberGeneratorUtils;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.BlendFunctionParticleInitializer;
import org.andengine.entity.particle.initializer.ColorParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public final class ParticleUtils {

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private ParticleUtils() {

	}


	/**
	 * Largest burst: it spawns 250 particles per second with up to 250 alive. It passes the
	 * context to CustomParticle, which keeps such a system running for 3000 ms instead of 1500 ms.
	 */
	public static void createParticalSystemMajor(Context context,
												 float x, float y, int size, Scene scene) {

		ITextureRegion pTextureRegion = createParticleTextureRegion(context);
		PointParticleEmitter pointParticleEmitter = new PointParticleEmitter(x, y);
		CustomParticle particleSystem = new CustomParticle(context,
				pointParticleEmitter, 250, 250, 250, pTextureRegion,
				((SimpleBaseGameActivity) context).getVertexBufferObjectManager());
		// GL_SRC_ALPHA with GL_ONE adds each particle's color onto what is already drawn, so
		// overlapping stars brighten instead of covering each other.
		particleSystem.addParticleInitializer(new BlendFunctionParticleInitializer<>(
				GL10.GL_SRC_ALPHA, GL10.GL_ONE));
		particleSystem.addParticleInitializer(new ColorParticleInitializer<>(1, 1, 1));
		particleSystem.addParticleInitializer(new AlphaParticleModifier<>(2.5f,
				3.5f, 1, 0));
		// Each particle gets a random velocity with x and y each between -250 and 250 per second;
		// the minor burst uses 150 and the reward burst 350.
		particleSystem.addParticleInitializer(new VelocityParticleInitializer<>
				(-250f,
						250f, 250f, -250f));
		particleSystem.addParticleInitializer(new RotationParticleInitializer<>
				(150f, 360f));

		particleSystem.addParticleModifier(new AlphaParticleModifier<>(
				1f, 1f, 1f, 1f));


		// Over each particle's first 5 seconds, its scale grows from 0.5 to 2.
		particleSystem.addParticleModifier(new ScaleParticleModifier<>(0, 5,
				0.5f, 2));
		scene.attachChild(particleSystem);
	}

	/**
	 * Small burst: 50 per second but at most 3 alive at once. It is built without a context, so
	 * CustomParticle stops it after 1500 ms.
	 */
	public static void createParticalSystemMinor(Context context,
												 float x, float y, int size, Scene scene) {

		ITextureRegion pTextureRegion = createParticleTextureRegion(context);
		PointParticleEmitter pointParticleEmitter = new PointParticleEmitter(x, y);
		CustomParticle particleSystem = new CustomParticle(
				pointParticleEmitter, 50, 50, 3, pTextureRegion,
				((SimpleBaseGameActivity) context).getVertexBufferObjectManager());
		particleSystem.addParticleInitializer(new BlendFunctionParticleInitializer
				<>(
				GL10.GL_SRC_ALPHA, GL10.GL_ONE));
		particleSystem.addParticleInitializer(new ColorParticleInitializer
				<>(1, 1,
				1));
		particleSystem.addParticleInitializer(new AlphaParticleModifier
				<>(2.5f,
				3.5f, 1, 0));
		particleSystem.addParticleInitializer(new VelocityParticleInitializer
				<>
				(-150f,
						150f, 150f, -150f));
		particleSystem.addParticleInitializer(new RotationParticleInitializer
				<>
				(10f, 360f));

		particleSystem.addParticleModifier(new AlphaParticleModifier<>(
				1f, 1f, 1f, 1f));


		particleSystem.addParticleModifier(new ScaleParticleModifier<>(0, 5,
				0.5f, 2));
		scene.attachChild(particleSystem);
	}

	/**
	 * Single-star burst: a rate of 3 per second with at most one particle alive, at the fastest
	 * speed of the three. It also stops after 1500 ms.
	 */
	public static void createParticalSystemReWards(Context context,
												   float x, float y, int size, Scene scene) {

		ITextureRegion pTextureRegion = createParticleTextureRegion(context);
		PointParticleEmitter pointParticleEmitter=new	PointParticleEmitter(x, y );
		CustomParticle	particleSystem = new CustomParticle(
				pointParticleEmitter, 3, 3, 1,  pTextureRegion,
				((SimpleBaseGameActivity)context).getVertexBufferObjectManager());
		particleSystem.addParticleInitializer(new BlendFunctionParticleInitializer<>(
				GL10.GL_SRC_ALPHA, GL10.GL_ONE));
		particleSystem.addParticleInitializer(new ColorParticleInitializer
				<>(1, 1, 1));
		particleSystem.addParticleInitializer(new AlphaParticleModifier<>(2.5f,
				3.5f, 1, 0));
		particleSystem.addParticleInitializer(new VelocityParticleInitializer<>
				(-350f,
				350f, 350f, -350f));
		particleSystem.addParticleInitializer(new RotationParticleInitializer<>
				(10f, 360f));

		particleSystem.addParticleModifier(new AlphaParticleModifier<>(
				1f, 1f, 1f, 1f));


		particleSystem.addParticleModifier(new ScaleParticleModifier<>(0, 5,
				0.5f, 2));
		scene.attachChild(particleSystem);
	}

	/**
	 * Creates a new texture on every call, so each system owns its texture and can unload it
	 * without affecting other systems. Returns null when the asset cannot be opened or the context
	 * is not a SimpleBaseGameActivity, because the exception is caught here; CustomParticle checks
	 * for null before unloading.
	 */
	public static ITextureRegion createParticleTextureRegion(Context context) {
		ITextureRegion textureRegion = null;
		// Any code outside 0 to 4 keeps the blue star set on the next line.
		int code = RandomNumberGeneratorUtils.genarateRandomNumber(5);
		String textureCode = "star_blue.png";
		switch (code) {
			case 0:
				textureCode = "star_blue.png";
				break;
			case 1:
				textureCode = "star_green.png";
				break;
			case 2:
				textureCode = "star_red.png";
				break;
			case 3:
				textureCode = "star_vilot.png";
				break;
			case 4:
				textureCode = "star_yellow.png";
				break;
		}

		try {
			ITexture pTexture = new AssetBitmapTexture(((SimpleBaseGameActivity) context)
					.getTextureManager(),
					context.getAssets(), "gfx/particles/" + textureCode);
			// The region is taken before load() because it needs only the texture's size; load()
			// then hands the texture to the texture manager.
			textureRegion = TextureRegionFactory.extractFromTexture(pTexture);
			pTexture.load();

		} catch (Exception e) {
			e.printStackTrace();

		}
		return textureRegion;
	}
}
