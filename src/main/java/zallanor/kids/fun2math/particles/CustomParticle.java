package zallanor.kids.fun2math.particles;

import android.content.Context;

import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Particle system that switches off its own spawning, hides itself and unloads its particle texture
 * once a fixed time has passed since it was constructed.
 */
public class CustomParticle extends SpriteParticleSystem {

	/**
	 * startTime is fixed at construction; endTime is refreshed on every update and compared
	 * against it.
	 */
	long startTime, endTime;
	private Context context;
	/**
	 * Set on the first expiry so the shutdown block runs only once.
	 */
	boolean expired = false;
	/**
	 * The region of the texture ParticleUtils loaded for this system alone; null when that load
	 * failed.
	 */
	private ITextureRegion textureRegion;

	public CustomParticle(final IParticleEmitter pParticleEmitter,
						  final float pRateMinimum, final float pRateMaximum,
						  final int pParticlesMaximum, final ITextureRegion pTextureRegion,
						  final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pParticleEmitter, pRateMinimum, pRateMaximum, pParticlesMaximum,
				pTextureRegion, pVertexBufferObjectManager);
		textureRegion = pTextureRegion;
		startTime = System.currentTimeMillis();
	}

	public CustomParticle(Context context, final IParticleEmitter pParticleEmitter,
						  final float pRateMinimum, final float pRateMaximum,
						  final int pParticlesMaximum, final ITextureRegion pTextureRegion,
						  final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pParticleEmitter, pRateMinimum, pRateMaximum, pParticlesMaximum,
				pTextureRegion, pVertexBufferObjectManager);
		this.context = context;
		textureRegion = pTextureRegion;
		startTime = System.currentTimeMillis();
	}


	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// The base update still runs every frame after expiry; only spawning, visibility and the
		// texture are switched off.
		super.onManagedUpdate(pSecondsElapsed);
		endTime = System.currentTimeMillis();
		try {
			// Systems created with a context live longer before they stop spawning and hide
			if (context != null) {
				// Uses a strict comparison, so at exactly 3000 ms nothing happens yet.
				if (endTime - startTime > 3000 && !expired) {
					expired = true;
					System.out.println("methodd calleddd");
					setParticlesSpawnEnabled(false);
					setVisible(false);
					if (textureRegion != null) {
						textureRegion.getTexture().unload();
					}
				}
			} else {
				if (endTime - startTime > 1500 && !expired) {
					expired = true;
					System.out.println("methodd calleddd");
					setParticlesSpawnEnabled(false);
					setVisible(false);
					if (textureRegion != null) {
						textureRegion.getTexture().unload();
					}
				}
			}
		} catch (Exception e) {

		}

	}

}
