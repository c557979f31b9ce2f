/*
 * A sprite that falls down the screen and then climbs back up, reporting each turn to a listener.
 * The constructor starts the fall through animateBoard. Each frame, onManagedUpdate checks Y. On
 * every frame that Y is above 900 it sets the vertical velocity upward and calls isBoardDown. Once
 * rising, it stops when Y lands between 0 and 120 and calls isBoardUp.
 */
package zallanor.kids.fun2math.widgets.greater_smaller;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BoardSprite extends Sprite {

	private int tag;
	private PhysicsHandler physicsHandler;
	private BoardAnimationListener boardAnimationListener;
	private int verticalSpeed = 1000;
	private boolean isBoardAnimationCompleted = false;

	public BoardSprite(BoardAnimationListener boardAnimationListener,
			float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, int tag) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.tag = tag;
		physicsHandler = new PhysicsHandler(this);
		registerUpdateHandler(physicsHandler);
		this.boardAnimationListener = boardAnimationListener;

		// The board is already falling when construction returns, so the listener must be ready to
		// receive callbacks from the next frame.
		animateBoard();
	}

	@Override
	public int getTag() {
		return tag;
	}

	@Override
	public void setTag(int tag) {
		this.tag = tag;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (getY() > 900) {
			physicsHandler.setVelocity(physicsHandler.getVelocityX(),
					-verticalSpeed);

			isBoardAnimationCompleted = true;

			boardAnimationListener.isBoardDown();
		}
		if (isBoardAnimationCompleted) {
			// -1080 + 1200 is 120, so the stop window is the open range 0 to 120. At 1000 units
			// per second and 60 frames a second, each step is about 17, so a frame lands inside
			// it.
			if (getY() < (-1080 + 1200) & getY() > 0) {
				physicsHandler.setVelocity(physicsHandler.getVelocityX(), 0);
				isBoardAnimationCompleted = false;
				boardAnimationListener.isBoardUp();
			}
		}
	}

	public void animateBoard() {
		isBoardAnimationCompleted = false;
		physicsHandler.setVelocity(physicsHandler.getVelocityX(), 0);

		// X velocity is set to 0 too, so any sideways drift is dropped when a new fall starts.
		physicsHandler.setVelocity(0, verticalSpeed);
	}

	public interface BoardAnimationListener {
		public void isBoardUp();

		public void isBoardDown();
	}

}
