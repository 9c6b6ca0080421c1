/*
 * Draws a stepped loading animation in which each call to onDraw renders one frame and moves on to
 * the next. onDraw reads mShapeType to choose square or round mode. The chosen routine switches on
 * mShape, sets mShape to the following step and draws that frame, so drawing itself is what
 * changes the state. Frames advance when changeShape invalidates the view, or on their own while
 * the auto flag from XML is set. The two-argument constructors read attributes through
 * init(context, attrs), which then calls init() to build the paint and load the four colors.
 */
package com.xm.ui.widget.rotateloadingview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import demo.xm.com.libxmfunsdk.R;

/**
 * 转圈loading效果
 */

public class LoadingView extends View {
    /**
     * Integer values expected from the loadingType attribute; onDraw switches on these, and any
     * other value is drawn as square.
     */
    public static final int SHAPE_TYPE_SQUARE = 0;
    public static final int SHAPE_TYPE_ROUND = 1;
    /**
     * Holds the step the next draw will render. Square mode cycles through all five steps; round
     * mode cycles SHAPE_ONE to SHAPE_FOUR only.
     */
    private Shape mShape = Shape.SHAPE_ONE;
    public enum Shape {SHAPE_ONE, SHAPE_TWO, SHAPE_THREE, SHAPE_FOUR, SHAPE_FIVE}

    public static enum ShapeType{SQUARE, ROUND}
    private int mTextAppearance;



    /**
     * One paint is shared by every shape, and its color is set right before each draw call, so
     * drawing order decides which color each shape gets.
     */
    private Paint mPaint;
    private int mOneColor;
    private int mTwoColor;
    private int mThreeColor;
    private int mFourColor;
    private Path path;
    private DisplayMetrics dm;
    private int mShapeType = SHAPE_TYPE_SQUARE;
    private boolean mIsAuto;
    /**
     * True while a 300 ms redraw is queued, so repeated draws queue no more than one.
     */
    private boolean mAutoPending;
    private String mLoadText;

    /**
     * Returns the step the next draw will render, not the one on screen, because each draw moves
     * mShape on before it returns.
     */
    public Shape getShape() {
        return mShape;
    }

    public LoadingView(Context context) {
        this(context, null);
    }

    /**
     * Passes 0 as the default style attribute, then reads the XML attributes and builds the paint.
     */
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context, attrs);
    }

    /**
     * With a null AttributeSet, for example from the one-argument constructor, the fields keep
     * their declared defaults: square type, no auto mode, no text.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // mShapeType defaults to square and mIsAuto to false when the attribute is absent; the
            // text resource id becomes -1.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
            mLoadText = a.getString(R.styleable.LoadingView_loadingText);
            mTextAppearance = a.getResourceId(R.styleable.LoadingView_loadingTextAppearance, -1);
            mShapeType = a.getInteger(R.styleable.LoadingView_loadingType, SHAPE_TYPE_SQUARE);
            mIsAuto = a.getBoolean(R.styleable.LoadingView_loadingAuto, false);
            // The TypedArray is recycled once every value it holds has been copied into fields.
            a.recycle();
        }
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Must run before the first draw, because both drawing routines use mPaint and the four color
     * fields set here.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setColor(this.getResources().getColor(R.color.one));
        mPaint.setAntiAlias(true);// 去除锯齿
        // FILL_AND_STROKE fills the rectangles and circles solid rather than drawing only their
        // outlines.
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mOneColor=this.getResources().getColor(R.color.one);
        mTwoColor=this.getResources().getColor(R.color.two);
        mThreeColor=this.getResources().getColor(R.color.three);
        mFourColor=this.getResources().getColor(R.color.four);
        path=new Path();
        dm=new DisplayMetrics();

    }


    /**
     * Turns a fraction of the current width into pixels; with a width of 200, 0.1f gives 20. The
     * square routine also uses it for vertical offsets, so its squares stay square when width and
     * height differ.
     */
    private float relativeXFromView(float f) {
        return this.getWidth() * f;
    }

    private float relativeYFromView(float f) {
        return this.getHeight() * f;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both routines change mShape, so each draw moves the animation forward by exactly one
        // step.
        switch (mShapeType){
            case SHAPE_TYPE_SQUARE:
                dealWithSquare(canvas);
                break;
            case SHAPE_TYPE_ROUND:
                dealWithRound(canvas);
                break;

            default:
                dealWithSquare(canvas);
                break;
        }

        // While mIsAuto is set, each draw schedules the next one 300 ms later. A square cycle
        // therefore takes 5 × 300 = 1500 ms and a round cycle 4 × 300 = 1200 ms. The handler is
        // bound to the main looper and postInvalidate is used. A draw while a tick is pending
        // schedules none, so only one chain runs.
        if(mIsAuto && !mAutoPending){
            //自动
            mAutoPending = true;
            Handler handler= new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAutoPending = false;
                    LoadingView.this.postInvalidate();
                }
            },300);
        }
    }
    /**
     * Draws four circles in a row at 17%, 39%, 61% and 83% of the width, centered vertically, each
     * with a radius of 0.055 × width. The color sequence moves one place to the right on each
     * step: four-one-two-three, then three-four-one-two, then two-three-four-one, then
     * one-two-three-four.
     */
    private void dealWithRound(Canvas canvas) {
        switch (mShape) {
            case SHAPE_ONE:
                mShape = Shape.SHAPE_TWO;
                mPaint.setColor(mFourColor);
                // With a 200×100 view the centers fall at x = 34, 78, 122 and 166, y = 50, and
                // 0.11 × 200 / 2 gives a radius of 11.
                canvas.drawCircle(relativeXFromView(0.17f),relativeYFromView(0.5f),relativeXFromView(0.11f)/2,mPaint);
                mPaint.setColor(mOneColor);
                canvas.drawCircle(relativeXFromView(0.39f),relativeYFromView(0.5f),relativeXFromView(0.11f)/2,mPaint);
                mPaint.setColor(mTwoColor);
                canvas.drawCircle(relativeXFromView(0.61f),relativeYFromView(0.5f),relativeXFromView(0.11f)/2,mPaint);
                mPaint.setColor(mThreeColor);
                canvas.drawCircle(relativeXFromView(0.83f),relativeYFromView(0.5f),relativeXFromView(0.11f)/2,mPaint);
                break;
            case SHAPE_TWO:
                mShape = Shape.SHAPE_THREE;
                mPaint.setColor(mThreeColor);
                canvas.drawCircle(relativeXFromView(0.17f),relativeYFromView(0.5f),relativeXFromView(0.11f)/2,mPaint);
                mPaint.setColor(mFourColor);
                canvas.drawCircle(relativeXFromView(0.39f),relativeYFromView(0.5f),relativeXFromView(0.11f)/2,mPaint);
                mPaint.setColor(mOneColor);
                canvas.drawCircle(relativeXFromView(0.61f),relativeYFromView(0.5f),relativeXFromView(0.11f)/2,mPaint);
                mPaint.setColor(mTwoColor);
                canvas.drawCircle(relativeXFromView(0.83f),relativeYFromView(0.5f),relativeXFromView(0.11f)/2,mPaint);
                break;
            case SHAPE_THREE:
                mShape = Shape.SHAPE_FOUR;
                mPaint.setColor(mTwoColor);
                canvas.drawCircle(relativeXFromView(0.17f),relativeYFromView(0.5f),relativeXFromView(0.11f)/2,mPaint);
                mPaint.setColor(mThreeColor);
                canvas.drawCircle(relativeXFromView(0.39f),relativeYFromView(0.5f),relativeXFromView(0.11f)/2,mPaint);
                mPaint.setColor(mFourColor);
                canvas.drawCircle(relativeXFromView(0.61f),relativeYFromView(0.5f),relativeXFromView(0.11f)/2,mPaint);
                mPaint.setColor(mOneColor);
                canvas.drawCircle(relativeXFromView(0.83f),relativeYFromView(0.5f),relativeXFromView(0.11f)/2,mPaint);
                break;
            case SHAPE_FOUR:
                mShape = Shape.SHAPE_ONE;
                mPaint.setColor(mOneColor);
                canvas.drawCircle(relativeXFromView(0.17f),relativeYFromView(0.5f),relativeXFromView(0.11f)/2,mPaint);
                mPaint.setColor(mTwoColor);
                canvas.drawCircle(relativeXFromView(0.39f),relativeYFromView(0.5f),relativeXFromView(0.11f)/2,mPaint);
                mPaint.setColor(mThreeColor);
                canvas.drawCircle(relativeXFromView(0.61f),relativeYFromView(0.5f),relativeXFromView(0.11f)/2,mPaint);
                mPaint.setColor(mFourColor);
                canvas.drawCircle(relativeXFromView(0.83f),relativeYFromView(0.5f),relativeXFromView(0.11f)/2,mPaint);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a 2×2 grid of small squares around the center, one square at a time. Each square has
     * a side of 0.1 × width and sits 0.01 × width from the center lines. It starts top-right in
     * the first color, then adds bottom-right, bottom-left and top-left in the other colors, and
     * the last step shows only the top-left square.
     */
    private void dealWithSquare(Canvas canvas) {
        switch (mShape) {
                case SHAPE_ONE:
                    mShape = Shape.SHAPE_TWO;
                    mPaint.setColor(mOneColor);
                    // Top-right square. With a 200×100 view the center is (100, 50), the gap is 2
                    // and the side is 20, so the rectangle is left 102, top 28, right 122, bottom
                    // 48.
                    canvas.drawRect(this.relativeXFromView(1.0f)/2+relativeXFromView(0.01f), this.relativeYFromView(1.0f)/2-relativeXFromView(0.01f)-relativeXFromView(0.1f),
                            this.relativeXFromView(1.0f)/2+relativeXFromView(0.01f)+relativeXFromView(0.1f), this.relativeYFromView(1.0f)/2-relativeXFromView(0.01f), mPaint);
                    break;
                case SHAPE_TWO:
                    mShape = Shape.SHAPE_THREE;
                    mPaint.setColor(mOneColor);
                    canvas.drawRect(this.relativeXFromView(1.0f)/2+relativeXFromView(0.01f), this.relativeYFromView(1.0f)/2-relativeXFromView(0.01f)-relativeXFromView(0.1f),
                            this.relativeXFromView(1.0f)/2+relativeXFromView(0.01f)+relativeXFromView(0.1f), this.relativeYFromView(1.0f)/2-relativeXFromView(0.01f), mPaint);
                    mPaint.setColor(mTwoColor);
                    // Bottom-right square; in the 200×100 example it spans 102 to 122 across and
                    // 52 to 72 down.
                    canvas.drawRect(this.relativeXFromView(1.0f)/2+relativeXFromView(0.01f), this.relativeYFromView(1.0f)/2+relativeXFromView(0.01f), this.relativeXFromView(1.0f)/2+relativeXFromView(0.01f)+relativeXFromView(0.1f),  this.relativeYFromView(1.0f)/2+relativeXFromView(0.01f)+relativeXFromView(0.1f) ,mPaint); // 小矩形
                    break;
                case SHAPE_THREE:
                    mShape = Shape.SHAPE_FOUR;
                    mPaint.setColor(mOneColor);
                    canvas.drawRect(this.relativeXFromView(1.0f)/2+relativeXFromView(0.01f), this.relativeYFromView(1.0f)/2-relativeXFromView(0.01f)-relativeXFromView(0.1f),
                            this.relativeXFromView(1.0f)/2+relativeXFromView(0.01f)+relativeXFromView(0.1f), this.relativeYFromView(1.0f)/2-relativeXFromView(0.01f), mPaint);
                    mPaint.setColor(mTwoColor);
                    canvas.drawRect(this.relativeXFromView(1.0f)/2+relativeXFromView(0.01f), this.relativeYFromView(1.0f)/2+relativeXFromView(0.01f), this.relativeXFromView(1.0f)/2+relativeXFromView(0.01f)+relativeXFromView(0.1f),  this.relativeYFromView(1.0f)/2+relativeXFromView(0.01f)+relativeXFromView(0.1f),mPaint); // 小矩形
                    mPaint.setColor(mThreeColor);
                    // Bottom-left square, mirrored to the left of the center: 78 to 98 across and
                    // 52 to 72 down in the 200×100 example.
                    canvas.drawRect(this.relativeXFromView(1.0f)/2-relativeXFromView(0.01f)-relativeXFromView(0.1f), this.relativeYFromView(1.0f)/2+relativeXFromView(0.01f), this.relativeXFromView(1.0f)/2-relativeXFromView(0.01f),  this.relativeYFromView(1.0f)/2+relativeXFromView(0.01f)+relativeXFromView(0.1f), mPaint); // 小矩形
                    break;
                case SHAPE_FOUR:
                    mShape = Shape.SHAPE_FIVE;
                    mPaint.setColor(mOneColor);
                    canvas.drawRect(this.relativeXFromView(1.0f)/2+relativeXFromView(0.01f), this.relativeYFromView(1.0f)/2-relativeXFromView(0.01f)-relativeXFromView(0.1f),
                            this.relativeXFromView(1.0f)/2+relativeXFromView(0.01f)+relativeXFromView(0.1f), this.relativeYFromView(1.0f)/2-relativeXFromView(0.01f), mPaint);
                    mPaint.setColor(mTwoColor);
                    canvas.drawRect(this.relativeXFromView(1.0f)/2+relativeXFromView(0.01f), this.relativeYFromView(1.0f)/2+relativeXFromView(0.01f), this.relativeXFromView(1.0f)/2+relativeXFromView(0.01f)+relativeXFromView(0.1f),  this.relativeYFromView(1.0f)/2+relativeXFromView(0.01f)+relativeXFromView(0.1f),mPaint); // 小矩形
                    mPaint.setColor(mThreeColor);
                    canvas.drawRect(this.relativeXFromView(1.0f)/2-relativeXFromView(0.01f)-relativeXFromView(0.1f), this.relativeYFromView(1.0f)/2+relativeXFromView(0.01f), this.relativeXFromView(1.0f)/2-relativeXFromView(0.01f),  this.relativeYFromView(1.0f)/2+relativeXFromView(0.01f)+relativeXFromView(0.1f), mPaint); // 小矩形
                    mPaint.setColor(mFourColor);
                    // Top-left square, 78 to 98 across and 28 to 48 down in the 200×100 example,
                    // which completes all four squares.
                    canvas.drawRect(this.relativeXFromView(1.0f)/2-relativeXFromView(0.01f)-relativeXFromView(0.1f), this.relativeYFromView(1.0f)/2-relativeXFromView(0.01f)-relativeXFromView(0.1f),
                            this.relativeXFromView(1.0f)/2-relativeXFromView(0.01f), this.relativeYFromView(1.0f)/2-relativeXFromView(0.01f), mPaint);
                    break;
                // On this step every square except top-left is left out, and mShape goes back to
                // SHAPE_ONE so the next frame starts the build again.
                case SHAPE_FIVE:
                    mShape = Shape.SHAPE_ONE;
                    mPaint.setColor(mFourColor);
                    canvas.drawRect(this.relativeXFromView(1.0f)/2-relativeXFromView(0.01f)-relativeXFromView(0.1f), this.relativeYFromView(1.0f)/2-relativeXFromView(0.01f)-relativeXFromView(0.1f),
                            this.relativeXFromView(1.0f)/2-relativeXFromView(0.01f), this.relativeYFromView(1.0f)/2-relativeXFromView(0.01f), mPaint);
                    break;

                default:
                    break;
        }
    }

    /**
     * Moves the animation forward by one frame through the next onDraw. Several calls before a
     * single redraw still count as only one step.
     */
    public void changeShape() {
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Outside the XML attribute nothing sets mIsAuto to true, so after a detach the frames move
     * forward only through changeShape.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Because the flag is cleared, onDraw queues no further 300 ms ticks after this point.
        mIsAuto = false;
    }
}
