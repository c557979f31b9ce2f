/*
 * Makes a draggable answer number for an addition question. The player drags it onto a result box,
 * and on release it glides into the box and is checked once against the box's tag. While held, the
 * sprite sits on the top layer so it draws above the rest, then moves back to the normal layer
 * when let go. A listener supplied by the caller hears about the release and about a right or
 * wrong answer, and a static flag shared by all instances blocks further drags after any release.
 */
package zallanor.kids.fun2math.widgets.basic_math_operation;

import android.util.Log;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class AdditionSprite extends Sprite{
	
	/**
	 * Drop target; its tag holds the value the dragged number must match.
	 */
	private Sprite answerResultContainerBoxSprite;
	private Scene scene;
	 private int answer;
	 private int tagNumber;
	 int index = 0;
	 /**
	  * Guards checkAnswer so it runs once per sprite, even though collision is tested on every
	  * move and again after the glide.
	  */
	 private boolean isCollided;
	private AdditionAnswerCallbackListener additionAnswerCallbackListener;
	private SimpleBaseGameActivity context;
	/**
	 * Static, so one release disables dragging on every AdditionSprite; nothing in this class sets
	 * it back to true.
	 */
	public static boolean isClickEnable = true;
	private IEntity sceneLayer;
	private boolean actionMove;
	private IEntity sceneLayerTop;
	private ArrayList<AdditionSprite> numbersSpritesList;

	public AdditionSprite(final Sprite answerResultContainerBoxSprite,
			AdditionAnswerCallbackListener additionAnswerCallbackListener, Scene scene, 
			IEntity sceneLayer, IEntity sceneLayerTop,SimpleBaseGameActivity context, float pX, float pY,
			ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, int tagNumber, int index, int answer, boolean isSmallerNumberEnlarged) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		
		this.context = context;
		this.sceneLayer = sceneLayer;
		this.sceneLayerTop = sceneLayerTop;
		 this.answerResultContainerBoxSprite = answerResultContainerBoxSprite;
		this.additionAnswerCallbackListener = additionAnswerCallbackListener;
		this.scene = scene;
		 this.answer = answer;
		 this.tagNumber = tagNumber;
		// Binding keeps move and up events coming to this sprite even after a fast drag leaves its
		// bounds.
		scene.registerTouchArea(this);
		scene.setTouchAreaBindingOnActionDownEnabled(true);
		scene.setTouchAreaBindingOnActionMoveEnabled(true);
		isCollided = false;

		// Grows from nothing around its center: to 1.3 over 2 s when enlarged, otherwise to 1.0
		// over 1.5 s.
		if(isSmallerNumberEnlarged){
		this.registerEntityModifier(new ScaleAtModifier(2.0f, 0, 1.3f, 0,
				1.3f, this.getWidth() / 2, this.getHeight() / 2));
		}else{
			this.registerEntityModifier(new ScaleAtModifier(1.5f, 0, 1.0f, 0,
					1.0f, this.getWidth() / 2, this.getHeight() / 2));
		}
		
	
	}
	
	
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		// A number of a question that has been cleared is detached, or its plate is: a finger still
		// held on it moves or drops nothing.
		if(isClickEnable && getParent() != null && getParent().getParent() != null){
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			this.getParent().detachChild(this);
			sceneLayerTop.attachChild(this);
			
			
		}
		else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
			this.setPosition(pSceneTouchEvent.getX()
					- this.getWidth() / 2,
					pSceneTouchEvent.getY() - this.getHeight() / 2);
			checkNumberDragging();
		} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			isClickEnable = false;
			this.getParent().detachChild(this);
			sceneLayer.attachChild(this);
			additionAnswerCallbackListener.onClickedOntapped();
			// Glides to 10 px right of and 5 px below the box's position; for a box at (400, 300)
			// it ends at (410, 305), where the final collision check is made.
			this.registerEntityModifier(new MoveModifier(1.5f,
					this.getX(),
					answerResultContainerBoxSprite.getX()
						+10, this.getY(),
					answerResultContainerBoxSprite.getY()+5) {
				

				protected void onModifierFinished(final IEntity pItem) {
					super.onModifierFinished(pItem);
					// Posted to the update thread, so the check and any listener calls it makes
					// run there rather than inside the modifier callback.
					AdditionSprite.this.context.getEngine().runOnUpdateThread(
							new Runnable() {
								public void run() {
								
									AdditionSprite.this.checkNumberDragging();
								}
							});
					
				}
			});
		}
		}
		// Always reports the event as handled, including when dragging is disabled.
		return true;
	}

	private void checkNumberDragging() {
		if (this
				.collidesWith(answerResultContainerBoxSprite) && !isCollided) {
			isCollided = true;
			checkAnswer();
		}
		
	}
	
	

	private void checkAnswer() {
		
		Log.d("answer", ("answer ") + getAnswer() +  answerResultContainerBoxSprite.getTag());
		// With answer 7, a box tag of 7 calls onRightAnswer and a tag of 5 calls onWrongAnswer.
		// Both paths park the number at (1050, 620), scale it to 1.3 and stop its touch handling.
		if (getAnswer() == answerResultContainerBoxSprite.getTag()) {
			this.setPosition(1050, 620);
			this.setScale(1.3f);
			additionAnswerCallbackListener.onRightAnswer();
			scene.unregisterTouchArea(this);
		}else {
			this.setPosition(1050, 620);
			this.setScale(1.3f);
			additionAnswerCallbackListener.onWrongAnswer();
			scene.unregisterTouchArea(this);
		}

	}
	
	public int getAnswer() {
		return answer;
	}

	public void setAnswer(int answer) {
		this.answer = answer;
	}
	
	public int getTagNumber() {
		return tagNumber;
	}

	public void setTagNumber(int tagNumber) {
		this.tagNumber = tagNumber;
	}

	public static interface AdditionAnswerCallbackListener {
		public void onRightAnswer();
		public void onWrongAnswer();
		public void onClickedOntapped();
		
	}


	public void setScale(AdditionSprite additionSprite) {
		
	}	
	
}
