/*
 * Sprite that spins around its centre by a set number of degrees each frame; a speed of 0 holds
 * the current angle.
 */
package zallanor.kids.fun2math.widgets.decending_accending_number;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class WheelSprite extends Sprite {
    private float angle = 0;
    private float chaneInAngle=5.0f;

    public WheelSprite(float pX, float pY, ITextureRegion wheelTextureReion, VertexBufferObjectManager vertexBufferObjectManager) {
        super(pX, pY, wheelTextureReion, vertexBufferObjectManager);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        this.rotateWheel();
    }

    public void rotateWheel(){
        // When the speed is zero this block is skipped, so the wheel stays frozen at its last
        // rotation.
        if (!(chaneInAngle==0)){
            this.setRotationCenter(getWidth() / 2, getHeight() / 2);
            this.setRotation(angle);
            // The angle is applied before it is decremented, so each frame shows the angle
            // computed on the frame before.
            angle -= chaneInAngle;
        }


    }

    public void setRotateSpeed(float change){
        this.chaneInAngle=change;
    }
    public float getRotateSpeed(){
        return chaneInAngle;
    }
}
