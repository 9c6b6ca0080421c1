/*
 * Shows a trash can centred in the view and a bitmap that follows the finger. While the touch is
 * near the can, the open image is drawn, and on release OnDeleteTrashListener learns whether the
 * finger ended there. Setup spans the lifecycle in order: onFinishInflate creates the paint,
 * points and bitmap slots, and onAttachedToWindow decodes the images. The first window focus then
 * sets isInit, which onDraw waits for.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import demo.xm.com.libxmfunsdk.R;

import io.reactivex.annotations.Nullable;

public class DeleteToTrashView extends View implements View.OnTouchListener {
    private OnDeleteTrashListener onDeleteTrashListener;
    private static final int TRASH_CLOSE = 0;
    private static final int TRASH_OPEN = 1;
    /**
     * Indexes trashBitmaps; touch sets it, and each release resets it to closed.
     */
    private int trashState = TRASH_CLOSE;
    private Paint paint;
    private Point trashPoint;
    private Point movePoint;
    private Bitmap[] trashBitmaps;
    private Bitmap moveBitmap;
    private boolean isInit;
    /**
     * Time of the last redraw requested by a down or move event, used to limit those redraws to
     * one per 100 ms.
     */
    private long oldTouchTimes;

    private int trashCloseId;
    private int trashOpenId;

    public DeleteToTrashView(Context context) {
        this(context, null);
        // A view built in code is never inflated, so it finishes its setup here.
        onFinishInflate();
    }

    public DeleteToTrashView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public DeleteToTrashView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyle) {
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.DeleteToTrashView,
                defStyle,
                0
        );
        trashCloseId = typedArray.getResourceId(R.styleable.DeleteToTrashView_trashClose, R.drawable.trash_close);
        trashOpenId = typedArray.getResourceId(R.styleable.DeleteToTrashView_trashOpen, R.drawable.trash_open);

        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Paint, points and the bitmap array exist only after inflation from XML, or after the
        // context-only constructor. Touch, drawing and focus handling all rely on them.
        paint = new Paint();
        trashPoint = new Point();
        movePoint = new Point();
        trashBitmaps = new Bitmap[2];

        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(isInit) {
            // Horizontal centring uses the closed image's width and vertical centring uses the
            // current image's height, so the can's position is recomputed on each draw.
            trashPoint.set((getWidth() - trashBitmaps[TRASH_CLOSE].getWidth()) / 2, (getHeight() - trashBitmaps[trashState].getHeight()) / 2);

            canvas.drawBitmap(trashBitmaps[trashState], trashPoint.x, trashPoint.y, paint);

            if(moveBitmap != null) {
                canvas.drawBitmap(moveBitmap, movePoint.x, movePoint.y, paint);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        trashBitmaps[TRASH_CLOSE] = BitmapFactory.decodeResource(getResources(), trashCloseId);
        trashBitmaps[TRASH_OPEN] = BitmapFactory.decodeResource(getResources(), trashOpenId);
        // By default the dragged image is a separately decoded copy of the closed can, so
        // recycling it leaves trashBitmaps untouched.
        moveBitmap = BitmapFactory.decodeResource(getResources(), trashCloseId);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(trashBitmaps[TRASH_CLOSE] != null) {
            trashBitmaps[TRASH_CLOSE].recycle();
            trashBitmaps[TRASH_CLOSE] = null;
        }

        if(trashBitmaps[TRASH_OPEN] != null) {
            trashBitmaps[TRASH_OPEN].recycle();
            trashBitmaps[TRASH_OPEN] = null;
        }

        // The view recycles whatever moveBitmap holds, including a bitmap passed to setMoveBitmap,
        // so the caller must not use that bitmap after detach.
        if(moveBitmap != null) {
            moveBitmap.recycle();
            moveBitmap = null;
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Runs only at the first focus gain; onDraw draws nothing until isInit is set here.
        if(hasWindowFocus && !isInit) {
            trashPoint.set((getWidth() - trashBitmaps[TRASH_CLOSE].getWidth()) / 2, (getHeight() - trashBitmaps[trashState].getHeight()) / 2);
            isInit = true;
            postInvalidate();
        }
    }

    /**
     * Gives the distance from the touch point to the centre of the closed can. For example, a
     * 400×400 view with a 100×100 closed image puts trashPoint at (150, 150) and the centre at
     * (200, 200), so a touch at (260, 280) is 100 away.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX() - trashPoint.x - trashBitmaps[TRASH_CLOSE].getWidth() / 2;
        float y = event.getY() - trashPoint.y - trashBitmaps[TRASH_CLOSE].getHeight() / 2;

        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The can opens when the finger is within one closed-image width of its centre, so
                // in the example above a distance of 100 still counts as over the can.
                if(spacing(motionEvent) <= trashBitmaps[TRASH_CLOSE].getWidth()) {
                    trashState = TRASH_OPEN;
                } else {
                    trashState = TRASH_CLOSE;
                }

                if(moveBitmap != null) {
                    movePoint.set((int)motionEvent.getX() - moveBitmap.getWidth() / 2, (int)motionEvent.getY() - moveBitmap.getHeight() / 2);
                }

                // Redraws from down and move are throttled to one per 100 ms, but the drag
                // position updates on every event, so the next redraw shows the latest spot.
                if(System.currentTimeMillis() - oldTouchTimes > 100) {
                    postInvalidate();
                    oldTouchTimes = System.currentTimeMillis();
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel both report to the listener, if one is set: true when the
                // finger ended over the open can, false otherwise.
                if(trashState == TRASH_OPEN) {
                    if(onDeleteTrashListener != null) {
                        onDeleteTrashListener.onDelete(true);
                    }
                } else {
                    if(onDeleteTrashListener != null) {
                        onDeleteTrashListener.onDelete(false);
                    }
                }
                trashState = TRASH_CLOSE;
                postInvalidate();
                break;
        }

        // Returning true claims the whole gesture, so move and up events keep arriving.
        return true;
    }

    public void setMoveBitmap(Bitmap bitmap) {
        moveBitmap = bitmap;
    }

    public interface OnDeleteTrashListener {
        void onDelete(boolean isDeleted);
    }

    public void setOnDeleteTrashListener(OnDeleteTrashListener ls) {
        onDeleteTrashListener = ls;
    }

}
