/*
 * A train coach sprite that, as it is built, attaches two wheel sprites near its bottom edge as
 * children. Because the wheels are children, they move with the coach.
 */
package zallanor.kids.fun2math.widgets.decending_accending_number;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class TrainCoachSprite extends Sprite
{

    private ITextureRegion trainCoachTextureRegion;
    private ITextureRegion wheelTextureRegion;

    private SimpleBaseGameActivity context;


    public TrainCoachSprite(ITextureRegion trainCoachTextureRegion, ITextureRegion wheelTextureRegion, SimpleBaseGameActivity context, float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        this.wheelTextureRegion = wheelTextureRegion;
        this.context = context;
        attachWheel();
    }





    /**
     * Runs from the constructor after super, so getWidth and getHeight are the coach's size. Each
     * wheel gets its own deepCopy of the region. Both wheels sit two thirds of a wheel height
     * above the bottom, plus 6: with a 60-px wheel, y is height minus 34. The first wheel is at a
     * seventh of the width, the second at a third of the width plus half a wheel width, and both
     * are scaled to 0.8.
     */
    private void attachWheel(){
        WheelSprite wheelSprite = new WheelSprite(0 + getWidth() / 7, 0 + (getHeight()) - ((wheelTextureRegion.getHeight() / 2) + (wheelTextureRegion.getHeight() / 6)) + 6, wheelTextureRegion.deepCopy(), context.getVertexBufferObjectManager());
        wheelSprite.setScale(0.8f);
        attachChild(wheelSprite);
        WheelSprite wheelSprite1 = new WheelSprite(0 + (getWidth() / 3) + (wheelTextureRegion.getWidth() / 2), 0 + (getHeight()) - ((wheelTextureRegion.getHeight() / 2) + (wheelTextureRegion.getHeight() / 6)) + 6, wheelTextureRegion.deepCopy(), context.getVertexBufferObjectManager());
        wheelSprite1.setScale(0.8f);
        attachChild(wheelSprite1);

    }

}
