/*
 * Enables left-only swipes on RecyclerView rows, with no drag reordering, and leaves the swipe
 * action itself to a subclass, since onSwiped is not implemented here. While a row is being
 * swiped, onChildDraw paints a theme-coloured band from the row's right edge out to the swipe
 * offset and writes a white coaching string over it. When a row has come back to rest with zero
 * offset, it erases a strip with a CLEAR-mode paint instead. The colour, paint and drawable are
 * resolved once in the constructor, so the given Context must be able to load those resources at
 * that point.
 */
package product.clicklabs.jugnoo.carpool.poolride.utiles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.utils.Utils;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.Fonts;

public abstract class SwipeCallback extends ItemTouchHelper.Callback {
    private ColorDrawable background;
    private Context context;
    private Paint paint;
    private Drawable icon;
    private int iconWidth;
    private int iconHeight;
    private int themeColor;

    public SwipeCallback(Context context) {
        this.context = context;
        background = new ColorDrawable();
        themeColor = context.getResources().getColor(R.color.theme_color);
        paint = new Paint();
        // CLEAR mode makes every shape drawn with this paint erase canvas pixels to transparent
        // rather than paint over them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        icon = ContextCompat.getDrawable(context,R.drawable.ic_accept_ride);
        iconWidth = icon.getIntrinsicWidth();
        iconHeight = icon.getIntrinsicHeight();
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        try{
            // No drag directions (0) and only LEFT as a swipe direction, so right swipes and
            // long-press drags are both ignored.
            return makeMovementFlags(0, ItemTouchHelper.LEFT);
        }catch(Exception ex){
            return 0;
        }
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }


    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        // The row must travel 70% of its width before the swipe counts; a shorter release springs
        // back.
        return 0.7f;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        View itemView = viewHolder.itemView;

        // A zero offset while the user is not touching means the row has fully returned after a
        // released or cancelled swipe.
        boolean isCanceled = dX == 0f && !isCurrentlyActive;

        if (isCanceled) {
            drawClearRect(c, itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            return;
        }

        background.setColor(themeColor);
        // dX is negative for a left swipe, so the band grows leftward from the right edge. It
        // reaches 5 dp past the offset and is inset about 5.8 dp at the top and 9.5 dp at the
        // bottom. If 5 dp comes out as 15 px, a row ending at x=1080 and swiped by dX=-300 gets a
        // band from x=765 to 1080.
        background.setBounds(itemView.getRight() + (int) dX - Utils.dpToPixelsInt(context, 5), itemView.getTop() + Utils.dpToPixels(context, 5.8f), itemView.getRight(), itemView.getBottom() - Utils.dpToPixels(context, 9.5f));
        background.draw(c);


        Paint paint1 = new Paint();
        paint1.setColor(Color.WHITE);
        paint1.setTextSize(Utils.dpToPixelsInt(context,  22));
        paint1.setTypeface(Fonts.getRegularTypeface(context));
        paint1.setTextAlign(Paint.Align.CENTER);
        // The text is centred 100 dp left of the right edge. Its baseline sits at top + (height +
        // 12 dp) / 2, using integer division. For a 300 px row where 12 dp is 36 px, the baseline
        // lands 168 px below the top, just under the vertical middle.
        c.drawText(context.getString(R.string.pool_accept_swipe_coach), itemView.getRight() - Utils.dpToPixelsInt(context, 100), itemView.getTop() + (itemView.getHeight() + Utils.dpToPixelsInt(context, 12)) / 2, paint1);


        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    // Clears the area uncovered by a cancelled swipe
    private void drawClearRect(Canvas canvas, Float left, Float top, Float right, Float bottom) {
        canvas.drawRect(left, top, right, bottom, paint);
    }
}
