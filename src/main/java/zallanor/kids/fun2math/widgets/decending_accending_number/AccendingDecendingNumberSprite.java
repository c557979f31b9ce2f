/*
 * A draggable number tile in an ordering quiz. When built, it registers itself for touches and
 * pops in by scaling, sometimes while spinning. On a touch down it is lifted onto the top layer
 * and enlarged, and on a move it follows the finger. On release it goes back to the base layer and
 * checkNumberDragging tests it against four boxes: a hit stores the tile's tag in the box and
 * reparents the tile into it, while a miss animates it home. When the scene's four tiles all
 * report placed, checkAnswer reads the four box tags and reports strict ascending or descending
 * order to the listener.
 */
package zallanor.kids.fun2math.widgets.decending_accending_number;

import zallanor.kids.fun2math.scene.AccendingDecendingNumberScene;
import zallanor.kids.fun2math.utils.EntityModifierUtils;
import zallanor.kids.fun2math.utils.RandomNumberGeneratorUtils;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class AccendingDecendingNumberSprite extends Sprite
{
    private SimpleBaseGameActivity context;
    private IEntity sceneLayer;
    private IEntity sceneLayerTop;
    private int position;

    private Scene scene;
    private AccendingDecendingNumberScene accendingDecendingNumberScene;
    private int tagNumber;
    /**
     * This list is shared with the other tiles and must hold at least four boxes, because indices
     * 0 to 3 are read directly.
     */
    private ArrayList<NumberContainerBoxSprite> numberContainerBoxSpritesList;
    /**
     * Refilled from the four box tags on each checkAnswer.
     */
    private ArrayList<Integer> numbersList = new ArrayList<Integer>();
/**
 * Index of the box this tile last landed in. A drop that misses every box leaves it unchanged.
 */
int selectedIndex=0;
    private boolean actionMove;
    /**
     * A value of "ascending", in any letter case, asks for increasing order. Any other value asks
     * for decreasing order.
     */
    private String quizType;
    private AccendingDecendingNumberAnswerCallbackListener accendingDecendingNumberAnswerCallbackListener;


    /**
     * True only while this tile's latest drop put it in a box and no later tile has been dropped
     * on the same box.
     */
    private boolean hasDragged;


    /**
     * The listener must also be the AccendingDecendingNumberScene, because it is cast to that
     * type. numberPosition selects this tile's home row in TrainEngineSprite.dragCordsss.
     */
    public AccendingDecendingNumberSprite(AccendingDecendingNumberAnswerCallbackListener accendingDecendingNumberAnswerCallbackListener,
                                          ArrayList<NumberContainerBoxSprite> numberContainerBoxSpritesList, Scene scene, IEntity sceneLayer, IEntity sceneLayerTop, SimpleBaseGameActivity context, float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, int tagNumber, String quizType, int numberPosition)
    {

        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        this.context = context;
        this.sceneLayer = sceneLayer;
        this.sceneLayerTop = sceneLayerTop;
        this.numberContainerBoxSpritesList = numberContainerBoxSpritesList;
        this.accendingDecendingNumberAnswerCallbackListener = accendingDecendingNumberAnswerCallbackListener;
        this.scene = scene;
        // The scene is kept so the tile can read every tile's placed flag. The cast fails at
        // construction if the listener is another type.
        this.accendingDecendingNumberScene = (AccendingDecendingNumberScene) accendingDecendingNumberAnswerCallbackListener;
        this.tagNumber = tagNumber;
        setNumberPosition(numberPosition);
        hasDragged = false;
        numbersList.clear();
        this.quizType = quizType;

        // With binding enabled, the move and up events after a down keep going to this tile even
        // when a fast drag leaves its bounds.
        scene.registerTouchArea(this);
        scene.setTouchAreaBindingOnActionDownEnabled(true);
        scene.setTouchAreaBindingOnActionMoveEnabled(true);
        // The tile starts invisible at scale 0, so the modifier grows it to 1.2 about its centre
        // over one second.
        setScale(0);
        // When the random draw is 0 the tile only grows. Otherwise it also turns one full circle
        // during the same second.
        if (RandomNumberGeneratorUtils.genarateRandomNumber(2) == 0)
        {
            registerEntityModifier(new ScaleAtModifier(1f, 0.0f, 1.2f, 0.0f, 1.2f, getWidth() / 2, getHeight() / 2));
        } else
        {
            ScaleAtModifier scaleAtModifier = new ScaleAtModifier(1f, 0.0f, 1.2f, 0.0f, 1.2f, getWidth() / 2, getHeight() / 2);
            registerEntityModifier(new ParallelEntityModifier(scaleAtModifier, EntityModifierUtils.getRotationModifier(1f, 0.0f, 360.0f)));

        }
    }


    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
    {
        // A tile of a cleared question is hidden: a finger still held on it moves or drops nothing.
        if (!isVisible())
        {
            return true;
        }
        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
        {
            // A tile lifted from its box is no longer placed, even if it is released without a move.
            setHasDragged(false);
            // Over 0.1 s the tile grows to 1.7 on both axes, from 1.2 in x and from 1.5 in y.
            this.registerEntityModifier(new ScaleAtModifier(.1f, 1.2f, 1.7f, 1.5f, 1.7f, getWidth() / 2, getHeight() / 2));
            // Reparenting to the top layer draws the dragged tile above the boxes and the other
            // tiles.
            this.getParent().detachChild(this);
            sceneLayerTop.attachChild(this);

        } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
        {
            this.getParent().detachChild(this);
            sceneLayer.attachChild(this);
            checkNumberDragging();
        } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE)
        {
            // Moving also clears the flag, so only a drop can mark the tile as placed again.
            setHasDragged(false);
            // Puts the tile's centre under the finger. For example, a 100-px tile touched at (300,
            // 400) gets its top-left corner at (250, 350).
            this.setPosition(pSceneTouchEvent.getX() - this.getWidth() / 2, pSceneTouchEvent.getY() - this.getHeight() / 2);
        }

        return true;
    }


    private void checkNumberDragging()
    {

        System.out.println("!!action__moveeee" + numberContainerBoxSpritesList.size());

        // Boxes are tested in index order and the first overlap wins. A tile that overlaps boxes 1
        // and 2 goes into box 1.
        if (collidesWith(numberContainerBoxSpritesList.get(0)))
        {

            // The box stores the tag, and checkAnswer later reads the tags from the boxes, not
            // from the tiles.
            numberContainerBoxSpritesList.get(0).setTagnumber(getTagNumber());
    selectedIndex=0;
            // Over 0.5 s the tile shrinks from the lifted size 1.7 back to 1.2.
            registerEntityModifier(new ScaleAtModifier(0.5f, 1.7f, 1.2f, 1.7f, 1.2f, getWidth() / 2, getHeight() / 2));
            System.out.println("!!action iscollide" + numberContainerBoxSpritesList.size());
            this.getParent().detachChild(this);
            numberContainerBoxSpritesList.get(0).attachChild(this);
            // The tile is now the box's child, so these are box-local coordinates. Box 3's size
            // sets the offset in every box: for a 200x100 box it is (50, 20).
            this.setPosition(numberContainerBoxSpritesList.get(3).getWidth() / 4 + 0, numberContainerBoxSpritesList.get(3).getHeight() / 5 + 0);
            setHasDragged(true);
            actionMove = false;

        }
        else if (collidesWith(numberContainerBoxSpritesList.get(1)))
        {

            NumberContainerBoxSprite numberContainerBoxSprite = numberContainerBoxSpritesList.get(1);
            numberContainerBoxSprite.setTagnumber(getTagNumber());
            selectedIndex=1;
            registerEntityModifier(new ScaleAtModifier(0.5f, 1.7f, 1.2f, 1.7f, 1.2f, getWidth() / 2, getHeight() / 2));

            System.out.println("!!action iscollide" + numberContainerBoxSpritesList.size());

            setPosition(numberContainerBoxSprite.getX() + numberContainerBoxSprite.getWidth() / 2, numberContainerBoxSprite.getY() + numberContainerBoxSprite.getHeight() * 3 + 20);
            this.getParent().detachChild(this);
            numberContainerBoxSpritesList.get(1).attachChild(this);
            this.setPosition(numberContainerBoxSpritesList.get(3).getWidth() / 4 + 0, numberContainerBoxSpritesList.get(3).getHeight() / 5 + 0);
            actionMove = false;

            setHasDragged(true);


        } else if (collidesWith(numberContainerBoxSpritesList.get(2)))
        {

            NumberContainerBoxSprite numberContainerBoxSprite = numberContainerBoxSpritesList.get(2);
            numberContainerBoxSprite.setTagnumber(getTagNumber());
            selectedIndex=2;
            registerEntityModifier(new ScaleAtModifier(0.5f, 1.7f, 1.2f, 1.7f, 1.2f, getWidth() / 2, getHeight() / 2));

            System.out.println("!!action iscollide" + numberContainerBoxSpritesList.size());
            setPosition(numberContainerBoxSprite.getX() + numberContainerBoxSprite.getWidth() / 2, numberContainerBoxSprite.getY() + numberContainerBoxSprite.getHeight() * 3 + 20);
            this.getParent().detachChild(this);
            numberContainerBoxSpritesList.get(2).attachChild(this);
            this.setPosition(numberContainerBoxSpritesList.get(3).getWidth() / 4 + 0, numberContainerBoxSpritesList.get(3).getHeight() / 5 + 0);
            actionMove = false;
            setHasDragged(true);


        } else if (collidesWith(numberContainerBoxSpritesList.get(3)))
        {
            NumberContainerBoxSprite numberContainerBoxSprite = numberContainerBoxSpritesList.get(3);
            numberContainerBoxSprite.setTagnumber(getTagNumber());
            selectedIndex=3;
            registerEntityModifier(new ScaleAtModifier(0.5f, 1.7f, 1.2f, 1.7f, 1.2f, getWidth() / 2, getHeight() / 2));

            System.out.println("!!action iscollide" + numberContainerBoxSpritesList.size());
            setPosition(numberContainerBoxSprite.getX() + numberContainerBoxSprite.getWidth() / 2, numberContainerBoxSprite.getY() + numberContainerBoxSprite.getHeight() * 3 + 20);
            this.getParent().detachChild(this);
            numberContainerBoxSpritesList.get(3).attachChild(this);
            this.setPosition(numberContainerBoxSpritesList.get(3).getWidth() / 4 + 0, numberContainerBoxSpritesList.get(3).getHeight() / 5 + 0);
            actionMove = false;
            setHasDragged(true);

        } else
        {
            // Dropped outside every box: animate back to the start position
            ScaleAtModifier scaleAtModifier = new ScaleAtModifier(1f, 1.7f, 1.2f, 1.7f, 1.2f, getWidth() / 2, getHeight() / 2);
            // The home point is row getNumberPosition() of TrainEngineSprite.dragCordsss, with x
            // at [0] and y at [1]. The move takes 0.5 s and runs in parallel with a 1 s shrink.
            // The tile stays in the base layer and remains unplaced.
            MoveModifier moveModifier = new MoveModifier(0.5f, getX(), TrainEngineSprite.dragCordsss[getNumberPosition()][0], getY(), TrainEngineSprite.dragCordsss[getNumberPosition()][1]);
            registerEntityModifier(new ParallelEntityModifier(moveModifier, scaleAtModifier));

            actionMove = false;
        }

        // A box holds one tile: a tile dropped on it before this one no longer counts as placed.
        if (getParent() instanceof NumberContainerBoxSprite)
        {
            // Every child of the box is cast to a tile. The loop stops before the last child,
            // which is this tile because it was just attached. For example, children [A, this]
            // clear only A.
            for (int i = 0; i < getParent().getChildCount() - 1; i++)
            {
                ((AccendingDecendingNumberSprite) getParent().getChildByIndex(i)).setHasDragged(false);
            }
        }

        // The scene's list must hold at least four tiles. Earlier tiles in a box are cleared, so
        // four true flags mean four tiles sit in four different boxes and each box's tag is the
        // tag of its placed tile.
        if (accendingDecendingNumberScene.getNumbersSpritesList().get(0).getHasDragged() && accendingDecendingNumberScene.getNumbersSpritesList().get(1).getHasDragged() && accendingDecendingNumberScene.getNumbersSpritesList().get(2).getHasDragged() && accendingDecendingNumberScene.getNumbersSpritesList().get(3).getHasDragged())
        {

            checkAnswer();

        }


    }

    private void checkAnswer()
    {
        // Clearing first keeps exactly four entries, in box order 0 to 3.
        numbersList.clear();
        for (int i = 0; i < 4; i++)
        {

            int setnumber = numberContainerBoxSpritesList.get(i).getTagnumber();
            System.out.println("numbers tag " + setnumber);
            numbersList.add(setnumber);
        }

        if (quizType.equalsIgnoreCase("ascending"))
        {

            int nbr1 = numbersList.get(0);
            int nbr2 = numbersList.get(1);
            int nbr3 = numbersList.get(2);
            int nbr4 = numbersList.get(3);

            System.out.println("numbers " + nbr1 + nbr2 + nbr3 + nbr4);
            // The comparisons are strict, so equal tags fail. For example, 2,4,7,9 is right but
            // 3,5,5,9 is wrong.
            if (nbr1 < nbr2 && nbr2 < nbr3 && nbr3 < nbr4)
            {

                accendingDecendingNumberAnswerCallbackListener.onRightAnswer();

            } else
            {
                accendingDecendingNumberAnswerCallbackListener.onWrongAnswer();
            }


        } else
        {

            int nbr1 = numbersList.get(0);
            int nbr2 = numbersList.get(1);
            int nbr3 = numbersList.get(2);
            int nbr4 = numbersList.get(3);

            System.out.println("numbers " + nbr1 + nbr2 + nbr3 + nbr4);
            // For example, 9,7,4,2 is right and 9,7,7,2 is wrong.
            if (nbr1 > nbr2 && nbr2 > nbr3 && nbr3 > nbr4)
            {

                accendingDecendingNumberAnswerCallbackListener.onRightAnswer();

            } else
            {
                accendingDecendingNumberAnswerCallbackListener.onWrongAnswer();
            }


        }


    }


    /**
     * Other tiles also call this to unmark a tile they have displaced from a box.
     */
    public void setHasDragged(boolean hasDragged)
    {
        this.hasDragged = hasDragged;
    }

    public boolean getHasDragged()
    {

        return hasDragged;
    }

    /**
     * This is the value copied into a box on a drop and compared in checkAnswer.
     */
    public int getTagNumber()
    {
        return tagNumber;
    }

    public void setTagNumber(int tagNumber)
    {
        this.tagNumber = tagNumber;
    }


    /**
     * Row index into TrainEngineSprite.dragCordsss that gives the tile's home point.
     */
    public int getNumberPosition()
    {
        return position;
    }

    public void setNumberPosition(int numberPosition)
    {
        position = numberPosition;
    }

    /**
     * Exactly one of these methods fires on each drop that leaves all four tiles placed.
     */
    public interface AccendingDecendingNumberAnswerCallbackListener
    {
        void onRightAnswer();

        void onWrongAnswer();
    }
}
