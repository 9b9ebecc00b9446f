/* Stand-in for BlurView (eightbitlab.com.blurview, not served here): written from the app's calls. */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows a blurred copy of the root view behind its children: the root is drawn small and scaled
 * up again with filtering, which smears it by the blur radius.
 */
public class BlurView extends FrameLayout {

    /** How many times smaller the root is drawn before it is scaled up again. */
    private static final float RADIUS = 8f;

    private ViewGroup mRoot;
    private boolean mDrawing;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurView setupWith(ViewGroup root) {
        mRoot = root;
        invalidate();
        return this;
    }

    /** Leaves this view (and its children) out of the root's copy drawn in {@link #onDraw}. */
    @Override
    public void draw(Canvas canvas) {
        if (!mDrawing) {
            super.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRoot == null || mDrawing || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int w = Math.max(1, (int) (getWidth() / RADIUS)), h = Math.max(1, (int) (getHeight() / RADIUS));
        Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas smallCanvas = new Canvas(small);
        int[] mine = new int[2], root = new int[2];
        getLocationInWindow(mine);
        mRoot.getLocationInWindow(root);
        smallCanvas.scale(1f / RADIUS, 1f / RADIUS);
        smallCanvas.translate(root[0] - mine[0], root[1] - mine[1]);
        mDrawing = true;
        try {
            mRoot.draw(smallCanvas);
        } finally {
            mDrawing = false;
        }
        canvas.drawBitmap(small, null, new Rect(0, 0, getWidth(), getHeight()), mPaint);
        small.recycle();
    }
}
