/*
 * Builds the engine sprite of a number train: it attaches three wheels, four coaches and four
 * number boxes as children, then drives the whole group across the screen each frame. Without a
 * right answer, every update moves it left in shrinking per-frame steps and stops it near the left
 * edge. onRightAnswer switches to a constant physics velocity until the engine is one camera width
 * off screen. The engine is then placed back at the right edge and the speed flags are re-armed,
 * so the slow arrival plays again. A TrainSpeelListener hears each speed change, the stop and the
 * reset.
 */
package zallanor.kids.fun2math.widgets.decending_accending_number;

import zallanor.kids.fun2math.utils.CommonConstants;

import java.util.ArrayList;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class TrainEngineSprite extends Sprite {
    private ArrayList<TrainCoachSprite> trainCoachSpritesList = new ArrayList<TrainCoachSprite>();
    private TrainSpeelListener trainSpeelListener;
    private ArrayList<NumberContainerBoxSprite> numberContainerBoxSpritesList = new ArrayList<NumberContainerBoxSprite>();
    private ITextureRegion wheelTextureRegion;
    private SimpleBaseGameActivity context;
    private ITextureRegion trainCoachTextureRegion;
    private ITextureRegion numberContainerBoxTextureRegion;
    /**
     * True from onRightAnswer until the engine has left the screen; while it is set, movement
     * comes from the PhysicsHandler instead of moveTrainEngine.
     */
    private boolean isMoveTrainOnRightAnswer;

    public ArrayList<NumberContainerBoxSprite> getNumberContainerBoxSpritesList() {
        return numberContainerBoxSpritesList;
    }

    private WheelSprite wheelSprite1;
    private WheelSprite wheelSprite2;
    private WheelSprite wheelSprite3;
    /**
     * Scratch value in moveTrainEngine: the current x minus this frame's step.
     */
    private float trainPosition;
    public static float[][] dragCordsss = new float[4][2];

    /**
     * Wheels are attached first, then coaches, then number boxes. Each attach step reads this
     * sprite's own width and height, so it works only after the super constructor has set the
     * texture region.
     */
    public TrainEngineSprite(TrainSpeelListener trainSpeelListener, ITextureRegion trainCoachTextureRegion, ITextureRegion numberContainerBoxTextureRegion,
                             ITextureRegion wheelTextureRegion, SimpleBaseGameActivity context, float pX, float pY, ITextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager) {
        super(pX, pY, textureRegion, vertexBufferObjectManager);
        this.wheelTextureRegion = wheelTextureRegion;
        this.context = context;
        this.trainCoachTextureRegion=trainCoachTextureRegion;
        this.trainCoachSpritesList.clear();
        this.trainSpeelListener=trainSpeelListener;
        this.numberContainerBoxTextureRegion=numberContainerBoxTextureRegion;
        this.isMoveTrainOnRightAnswer =false;
        attachTrainWheel();
        attachTrainCoaches();
       attachDraggerBox();
    }

    /**
     * Starts the exit run. The engine wheels and the first two children of every coach are set to
     * 5 degrees per frame. Those coach children must be WheelSprite instances, or the cast throws
     * ClassCastException.
     */
    public void onRightAnswer(){
        this.isMoveTrainOnRightAnswer =true;
        wheelSprite1.setRotateSpeed(5);
        wheelSprite2.setRotateSpeed(5);
        wheelSprite3.setRotateSpeed(5);

        for (int i = 0; i < trainCoachSpritesList.size(); i++) {
            ((WheelSprite)(trainCoachSpritesList.get(i)).getChildByIndex(0)).setRotateSpeed(5);
            ((WheelSprite)(trainCoachSpritesList.get(i)).getChildByIndex(1)).setRotateSpeed(5);
        }

        // The velocity is in pixels per second, so the exit speed does not depend on frame rate,
        // unlike the fixed per-frame steps of moveTrainEngine.
        PhysicsHandler physicsHandler=new PhysicsHandler(this);
        this.registerUpdateHandler(physicsHandler);
        physicsHandler.setVelocityX(-500.0f);
    }

    /**
     * Runs every frame and picks one of two modes from isMoveTrainOnRightAnswer.
     */
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (isMoveTrainOnRightAnswer){
            // The reset waits until the engine is a full camera width past the left edge, which
            // gives the attached coaches room to leave the view too.
            if (this.getX()<-CommonConstants.CAMERA_WIDTH_IN_LANDSCAPE){
                   // Clearing the update handlers removes the PhysicsHandler, so the engine stops
                   // moving before it is put back at the right edge.
                   this.clearUpdateHandlers();
                clearEntityModifiers();
                setPosition(CommonConstants.CAMERA_WIDTH_IN_LANDSCAPE,this.getY());
                this.isMoveTrainOnRightAnswer =false;
                // The flags are re-armed after onResetGame. On the next frame moveTrainEngine
                // therefore starts again from the first band, at x equal to the camera width.
                trainSpeelListener.onResetGame();
                trainspped1 = true;
                trainspped2 = true;
                trainspped3 = true;
                trainspped4 = true;
                trainspped5 = true;
                trainspped6 = true;
                trainspped7 = true;

            }
        }else {
            // pSecondsElapsed is not used here, so the arrival speed depends on the frame rate.
            moveTrainEngine();
        }


           }

    /**
     * One-shot flags, one per speed band. Each is cleared the first time its band runs, so the
     * wheel speeds and the listener call happen once per pass and not every frame.
     */
    boolean trainspped1 = true;
    boolean trainspped2 = true;
    boolean trainspped3 = true;
    boolean trainspped4 = true;
    boolean trainspped5 = true;
    boolean trainspped6 = true;
    boolean trainspped7 = true;

    /**
     * Moves the engine left by a step that depends on the x band it is in: 10 px per frame at or
     * past the camera width, then 8 above 480, 6 above 384, 4 above 320, 2 above 100 and 1 above
     * 80, then no movement. For example, at x=330 it moves 4 px per frame, so after three frames
     * x=318 and the 2 px band takes over. An engine placed below the camera width skips the
     * earlier bands' callbacks.
     */
    public void moveTrainEngine(){
        trainPosition = this.getX();
        if (this.getX() >= CommonConstants.CAMERA_WIDTH_IN_LANDSCAPE) {
            trainPosition -= 10;
            this.setPosition(trainPosition, this.getY());
            if (trainspped1) {

                System.out.println("trainspped" + trainspped1);

                wheelSprite1.setRotateSpeed(5);
                wheelSprite2.setRotateSpeed(5);
                wheelSprite3.setRotateSpeed(5);
                trainSpeelListener.onTrainSpeedSlow(60);
                trainspped1 = false;


            }

        } else if (this.getX() > 480) {
            trainPosition -= 8;
            this.setPosition(trainPosition, this.getY());
            if (trainspped2) {
                System.out.println("trainspped" + trainspped2);

                wheelSprite1.setRotateSpeed(4);
                wheelSprite2.setRotateSpeed(4);
                wheelSprite3.setRotateSpeed(4);
                trainSpeelListener.onTrainSpeedSlow(50);
                trainspped2 = false;
            }


        } else if (this.getX() > 384) {
            trainPosition -= 6;
            this.setPosition(trainPosition, this.getY());
            if (trainspped3) {
                System.out.println("trainspped" + trainspped3);

                // The listener gets 50 here, the same value as the band before, while the wheels
                // still slow down.
                trainSpeelListener.onTrainSpeedSlow(50);

                wheelSprite1.setRotateSpeed(3);
                wheelSprite2.setRotateSpeed(3);
                wheelSprite3.setRotateSpeed(3);
                // The coach wheels are changed only from this band on; the first two bands leave
                // them at whatever speed they already have.
                for (int i = 0; i < trainCoachSpritesList.size(); i++) {
                    ((WheelSprite)(trainCoachSpritesList.get(i)).getChildByIndex(0)).setRotateSpeed(4);
                    ((WheelSprite)(trainCoachSpritesList.get(i)).getChildByIndex(1)).setRotateSpeed(4);
                }
                trainspped3 = false;
            }

        } else if (this.getX() > 320) {
            trainPosition -= 4;
            this.setPosition(trainPosition, this.getY());

            if (trainspped4) {
                System.out.println("trainspped" + trainspped4);

                trainSpeelListener.onTrainSpeedSlow(40);
                wheelSprite1.setRotateSpeed(2);
                wheelSprite2.setRotateSpeed(2);
                wheelSprite3.setRotateSpeed(2);
                for (int i = 0; i < trainCoachSpritesList.size(); i++) {
                    ((WheelSprite)(trainCoachSpritesList.get(i)).getChildByIndex(0)).setRotateSpeed(3);
                    ((WheelSprite)(trainCoachSpritesList.get(i)).getChildByIndex(1)).setRotateSpeed(3);
                }
                trainspped4 = false;


            }

        } else if (this.getX() > 100) {
            trainPosition -= 2;
            this.setPosition(trainPosition, this.getY());

            if (trainspped5) {
                System.out.println("trainspped" + trainspped5);

                trainSpeelListener.onTrainSpeedSlow(30);

                wheelSprite1.setRotateSpeed(2);
                wheelSprite1.setRotateSpeed(2);
                wheelSprite2.setRotateSpeed(2);
                wheelSprite3.setRotateSpeed(2);
                for (int i = 0; i < trainCoachSpritesList.size(); i++) {
                    ((WheelSprite)(trainCoachSpritesList.get(i)).getChildByIndex(0)).setRotateSpeed(2);
                    ((WheelSprite)(trainCoachSpritesList.get(i)).getChildByIndex(1)).setRotateSpeed(2);
                }
                trainspped5 = false;
            }
        } else if (this.getX() > 80) {
            trainPosition -= 1;
            this.setPosition(trainPosition, this.getY());
            if (trainspped6) {
                System.out.println("trainspped" + trainspped6);

                trainSpeelListener.onTrainSpeedSlow(15);

                wheelSprite1.setRotateSpeed(1);
                wheelSprite1.setRotateSpeed(1);
                wheelSprite2.setRotateSpeed(1);
                wheelSprite3.setRotateSpeed(1);
                for (int i = 0; i < trainCoachSpritesList.size(); i++) {
                    ((WheelSprite)(trainCoachSpritesList.get(i)).getChildByIndex(0)).setRotateSpeed(1);
                    ((WheelSprite)(trainCoachSpritesList.get(i)).getChildByIndex(1)).setRotateSpeed(1);
                }
                trainspped6 = false;
            }
        } else {
            // At x of 80 or less the engine no longer moves. This block runs once per pass because
            // trainspped7 stays false until the reset.
            if (trainspped7) {
                System.out.println("trainspped" + trainspped7);
                // onTrainStopped fires only when the front wheel is still turning, which it does
                // after the earlier bands. After that the listener also gets a speed of 0.
                if (wheelSprite1.getRotateSpeed() > 0) {
                    trainSpeelListener.onTrainStopped();
                }
                wheelSprite1.setRotateSpeed(0);
                wheelSprite2.setRotateSpeed(0);
                wheelSprite3.setRotateSpeed(0);

                trainSpeelListener.onTrainSpeedSlow(0);

                for (int i = 0; i < trainCoachSpritesList.size(); i++) {
                    ((WheelSprite)(trainCoachSpritesList.get(i)).getChildByIndex(0)).setRotateSpeed(0);
                    ((WheelSprite)(trainCoachSpritesList.get(i)).getChildByIndex(1)).setRotateSpeed(0);
                }
                trainspped7 = false;
            }
        }
    }

    /**
     * Places the wheels relative to the engine's own size. The wheel y is the height minus
     * two-thirds of the wheel height; for example, with height 100 and a 60 px wheel, the y is 100
     * - (30 + 10) + 10 = 70. The first two wheels are scaled to 0.8, and the third keeps full size
     * and has no +10 offset. Each wheel gets its own deepCopy of the region.
     */
    private void attachTrainWheel() {
        float pX=(getWidth()/ 4);
        float pY=(getHeight());
      wheelSprite1=new WheelSprite(pX+7.0f, (pY-(((wheelTextureRegion.getHeight()/2)+(wheelTextureRegion.getHeight()/6))))+10, wheelTextureRegion.deepCopy(),context.getVertexBufferObjectManager());
        wheelSprite1.setScale(0.8f);
        this.attachChild(wheelSprite1);
        float pX2=(getWidth()/ 3);
        float pY2=(getHeight());
        wheelSprite2=new WheelSprite(pX2+(wheelTextureRegion.getWidth()/2)+7.0f, (pY2-(((wheelTextureRegion.getHeight()/2)+(wheelTextureRegion.getHeight()/6))))+10, wheelTextureRegion.deepCopy(),context.getVertexBufferObjectManager());
        wheelSprite2.setScale(0.8f);
        this.attachChild(wheelSprite2);
        // x for the third wheel is 1.5 wheel widths in from the engine's right edge.
        float pX3=(getWidth()+0-((wheelTextureRegion.getWidth()+(wheelTextureRegion.getWidth()/2))));
        float pY3=(getHeight());
        wheelSprite3=new WheelSprite(pX3+7.0f, pY3-(((wheelTextureRegion.getHeight()/2)+(wheelTextureRegion.getHeight()/6))), wheelTextureRegion.deepCopy(),context.getVertexBufferObjectManager());
        this.attachChild(wheelSprite3);
    }

    /**
     * Lines up four coaches to the right of the engine at y 60, each one coach width plus 15 px
     * apart. For example, with a 200 px coach and a 300 px engine, the coaches sit at x 300, 515,
     * 730 and 945, relative to the engine.
     */
    private void attachTrainCoaches() {
        float baseSpace = 15;
        float space = trainCoachTextureRegion.getWidth() + baseSpace;
        float pX = 0 + getWidth();
        for (int i = 0; i < 4; i++) {
            TrainCoachSprite trainCoachSprite = new TrainCoachSprite(trainCoachTextureRegion, wheelTextureRegion, context, pX, 60, trainCoachTextureRegion.deepCopy(), context.getVertexBufferObjectManager());
            this.attachChild(trainCoachSprite);
            trainCoachSpritesList.add(trainCoachSprite);
            pX += space;
        }

    }

    /**
     * Adds one number box per coach, using the same spacing offset by (85, 65). The list is filled
     * left to right, so index 0 is the box on the first coach.
     */
    private void attachDraggerBox() {
        numberContainerBoxSpritesList.clear();
        float baseSpace = 15;
        float space = trainCoachTextureRegion.getWidth() + baseSpace;
        float pX = 0 + getWidth();
        float pY = 60;
        for (int i = 0; i < 4; i++) {
            NumberContainerBoxSprite numberContainerBoxSprite = new NumberContainerBoxSprite(pX+85, pY+65, numberContainerBoxTextureRegion.deepCopy(), context.getVertexBufferObjectManager());
            this.attachChild(numberContainerBoxSprite);
            numberContainerBoxSpritesList.add(numberContainerBoxSprite);
            pX += space;
        }

    }

    /**
     * Callbacks from the engine. onTrainSpeedSlow receives 60, 50, 50, 40, 30, 15 and then 0 as
     * the train slows down.
     */
    public interface TrainSpeelListener {
        public void onTrainSpeedSlow(float speed);
        public void onTrainStopped();
        public void onResetGame();
    }

}
