/*
 * Lets the user drag an image up and down inside a FrameLayout so that only a window the height of
 * the parent stays visible, and turns that offset into crop amounts in bitmap pixels, or back
 * again. onMeasure sizes the view to the full given width at the image's aspect ratio,
 * onTouchEvent adds each vertical drag to mPosY, and onDraw clamps mPosY and shifts the canvas by
 * it. getCroppedBitmap and getCroppingDetails read mPosY as top and bottom crops scaled to the
 * bitmap's height, and setCroppingDetails sets mPosY from a stored bottom crop. The crop methods
 * cast the parent to FrameLayout and the drawable to BitmapDrawable, so other types throw
 * ClassCastException.
 */
package com.talnerex.pintrace.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * ImageView that can be dragged vertically inside its FrameLayout parent to choose the visible crop.
 */

public class AdjustableImageView extends ImageView {

    /**
     * Vertical draw offset in view pixels: 0 shows the top of the image and negative values move
     * it up; it is clamped only when onDraw runs.
     */
    private float mPosY;
    /**
     * Y of the active pointer at the previous event, so each move adds only the distance since
     * then.
     */
    private float mLastTouchY;
    private static final int INVALID_POINTER_ID = -1;

    // The ‘active pointer’ is the one currently moving our object.
    private int mActivePointerId = INVALID_POINTER_ID;


    public AdjustableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdjustableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setImageURI(Uri uri) {
        // A new image starts again at its top.
        mPosY = 0;

        super.setImageURI(uri);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int widthBitmap = d.getIntrinsicWidth();
            if (widthBitmap > 0) {
                // Keeps the aspect ratio, truncating: width 1080 with a 2000x3000 image gives 1080
                // * 3000 / 2000 = 1620. A drawable with no intrinsic width reports zero or less
                // and falls back to normal measuring.
                int height = width * d.getIntrinsicHeight() / widthBitmap;
                setMeasuredDimension(width, height);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no image there is nothing to drag, so the event is not taken.
        if (getDrawable() == null) {
            return super.onTouchEvent(ev);
        }

        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Keeps a scrolling parent from taking over the gesture, so later move events
                // still arrive here.
                getParent().requestDisallowInterceptTouchEvent(true);
                final float y = ev.getY();

                mLastTouchY = y;

                // Save the ID of this pointer (in case of bad pointer motion)
                mActivePointerId = ev.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Find the index of the active pointer and fetch its position
                final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                final float y = ev.getY(pointerIndex);

                // Calculate the distance moved
                final float dy = y - mLastTouchY;

                // Dragging down makes mPosY larger: from y 500 to 530 gives dy 30. onDraw pulls
                // the result back into range.
                mPosY += dy;
                invalidate();

                // Remember this touch position for the next move event
                mLastTouchY = y;

                break;
            }

            case MotionEvent.ACTION_UP: {
                mActivePointerId = INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                mActivePointerId = INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // Reads from the action bits which pointer index is being lifted.
                final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // Takes the remaining pointer's current Y, so the next move does not jump by
                    // the gap between the two fingers.
                    mLastTouchY = ev.getY(newPointerIndex);
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                } else {
                    // Another finger was lifted; re-reads the active pointer's Y because its index
                    // may have changed.
                    mLastTouchY = ev.getY(ev.findPointerIndex(mActivePointerId));
                }
                break;
            }

        }

        // Every event is taken once an image is set, so the whole gesture comes here.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();

        // Height of the visible window; taking the min makes a short view count its own height.
        int parentHeight = Math.min(((FrameLayout) getParent()).getHeight(), getHeight());

        // When the view is taller than its parent, mPosY is kept in [-(height - parentHeight), 0].
        // For example, height 1620 and parent 1000 allow -620..0. A view no taller than its parent
        // counts the parent as its own height, so it stays at 0 and nothing is cropped.
        if (mPosY > 0) {
            mPosY = 0;
        } else {
            if (-mPosY + parentHeight > getHeight()) {
                mPosY = -(getHeight() - parentHeight);
            }
        }

        // A negative offset moves the image up and shows its lower rows.
        canvas.translate(0, mPosY);

        super.onDraw(canvas);
        // Restores the canvas so the shift reaches only this view's content.
        canvas.restore();
    }

    public Bitmap getCroppedBitmap() {
        int parentHeight = Math.min(((FrameLayout) getParent()).getHeight(), getHeight());

        Drawable dr = getDrawable();

        if (dr == null) return null;

        Bitmap b = ((BitmapDrawable) getDrawable()).getBitmap();

        // Rows below the window come out as height - (-mPosY) - parentHeight, and rows above come
        // out as -mPosY. With height 1620, parent 1000 and mPosY -200 that gives 420 below and 200
        // above. Scaled to a 3000-row bitmap they become 370 and 777.
        int cropFromBottom = (getHeight() - (int) (-mPosY)) - parentHeight;
        int cropFromTop = (getHeight() - cropFromBottom) - parentHeight;

        int cropFromTopRelative = (b.getHeight() * cropFromTop) / getHeight();
        int cropFromBottomRelative = (b.getHeight() * cropFromBottom) / getHeight();

        // Keeps the full width and the rows between the crops: 3000 - 370 - 777 = 1853 in the
        // example.
        return Bitmap.createBitmap(b, 0, cropFromTopRelative, b.getWidth(),
                b.getHeight() - cropFromTopRelative - cropFromBottomRelative);
    }

    public void setCroppingDetails(BitmapDetails bitmapDetails) {
        int parentHeight = Math.min(((FrameLayout) getParent()).getHeight(), getHeight());

        Bitmap b = ((BitmapDrawable) getDrawable()).getBitmap();

        // Only the bottom crop is used, because the top one follows from it. Bottom 777 becomes
        // 777 * 1620 / 3000 = 419 view pixels, so mPosY = -(620 - 419) = -201. Truncation can move
        // a round trip by a pixel.
        int cropFromBottom = (bitmapDetails.getCropFromBottom() * getHeight()) / b.getHeight();

        mPosY = -((getHeight() - parentHeight) - cropFromBottom);

        invalidate();
    }

    @Nullable
    public BitmapDetails getCroppingDetails() {
        // With no image there are no crop details to report.
        if (getDrawable() == null) return null;

        int parentHeight = Math.min(((FrameLayout) getParent()).getHeight(), getHeight());

        Bitmap b = ((BitmapDrawable) getDrawable()).getBitmap();

        // Same sums as getCroppedBitmap, returned as numbers instead of a new bitmap.
        int cropFromBottom = (getHeight() - (int) (-mPosY)) - parentHeight;
        int cropFromTop = (getHeight() - cropFromBottom) - parentHeight;

        int cropFromTopRelative = (b.getHeight() * cropFromTop) / getHeight();
        int cropFromBottomRelative = (b.getHeight() * cropFromBottom) / getHeight();

        return new BitmapDetails(cropFromTopRelative, cropFromBottomRelative);
    }

    /**
     * Top and bottom crop in bitmap pixels, as worked out by getCroppingDetails; it has no
     * setters.
     */
    public static class BitmapDetails {
        private int cropFromTop;
        private int cropFromBottom;

        public BitmapDetails(int cropFromTop, int cropFromBottom) {
            this.cropFromTop = cropFromTop;
            this.cropFromBottom = cropFromBottom;
        }

        public int getCropFromTop() {
            return cropFromTop;
        }

        public int getCropFromBottom() {
            return cropFromBottom;
        }
    }
}
