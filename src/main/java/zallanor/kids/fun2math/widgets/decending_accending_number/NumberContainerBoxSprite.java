/*
 * A drop-box sprite that stores the tag of the last tile dropped on it.
 * AccendingDecendingNumberSprite writes the tag on a drop and reads it when checking the order.
 */
package zallanor.kids.fun2math.widgets.decending_accending_number;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class NumberContainerBoxSprite extends Sprite
{

    /**
     * Stays 0 until a tile is dropped here. Nothing in this class resets it when that tile is
     * lifted out again.
     */
    private int tagnumber;


    public NumberContainerBoxSprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
    }

    public int getTagnumber()
    {
        return tagnumber;
    }

    public void setTagnumber(int tagnumber)
    {
        this.tagnumber = tagnumber;
    }
}
