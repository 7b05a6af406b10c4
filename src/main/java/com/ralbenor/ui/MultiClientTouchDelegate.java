/*
 * Widens the touch targets of several child views of one parent and routes each gesture to one of
 * them. Each ClientData keeps the child's hit rect in parent coordinates, a padded rect, and that
 * rect grown by the touch slop, and recomputes them on every layout change. On DOWN, the nearest
 * visible, enabled child whose padded rect holds the point becomes the target. Later events of the
 * gesture go only to that child, shifted into its own coordinates, and are moved far outside it
 * when another child is nearer, so the child sees the finger leave. expandHitArea is the usual
 * entry point: it adds the view to the parent's existing delegate or installs a new one.
 */
package com.ralbenor.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

public class MultiClientTouchDelegate extends TouchDelegate
{
    @SuppressWarnings("unused")
    private static final String TAG = "MultiClientTouchDelegate";

    /**
     * Clients are kept in the order they were added; on equal distance, the earlier one wins.
     */
    private List<ClientData> _clients = new ArrayList<>();

    /**
     * Does nothing if the parent is not a View; a parent delegate of any other type is replaced,
     * not kept.
     */
    public static void expandHitArea(View view, int offset)
    {
        ViewParent parent = view.getParent();
        if (parent instanceof View)
        {
            View parentView = (View) parent;
            TouchDelegate del = parentView.getTouchDelegate();
            if (del instanceof MultiClientTouchDelegate)
            {
                ((MultiClientTouchDelegate) del).addDelegate(view, offset);
            }
            else
            {
                del = new MultiClientTouchDelegate(view, offset);
                parentView.setTouchDelegate(del);
            }
        }
    }

    public MultiClientTouchDelegate(View view)
    {
        this(view, 0, 0);
    }

    public MultiClientTouchDelegate(View view, int offset)
    {
        this(view, offset, offset);
    }

    public MultiClientTouchDelegate(View view, int offsetX, int offsetY)
    {
        // The base class gets an empty rect and plays no part in hit testing, since onTouchEvent
        // is overridden; the view becomes an ordinary client.
        super(new Rect(), view);
        addDelegate(view, offsetX, offsetY);
    }

    public void addDelegate(View view)
    {
        addDelegate(view, 0, 0);
    }

    public void addDelegate(View view, int offset)
    {
        addDelegate(view, offset, offset);
    }

    public void addDelegate(View view, int offsetX, int offsetY)
    {
        _clients.add(new ClientData(view, offsetX, offsetY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        ClientData delegate = null;
        boolean outside = false;
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction())
        {
            // Clears targets left from an earlier gesture; if no client's padded rect holds the
            // point, nothing is targeted and the gesture is never dispatched.
            case MotionEvent.ACTION_DOWN:
                for (ClientData client : _clients)
                {
                    client.targeted = false;
                }
                if ((delegate = _getDelegate(x, y, false)) != null)
                {
                    delegate.targeted = true;
                }
                break;

            // Targets are cleared and the cancel goes to the client targeted at DOWN.
            case MotionEvent.ACTION_CANCEL:
                for (ClientData client : _clients)
                {
                    if (client.targeted)
                    {
                        delegate = client;
                    }
                    client.targeted = false;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // Only send touch events to clients who can respond - but compensate with the slop for cancels to work properly
                // The event goes to the client targeted at DOWN, and is outside when the nearest
                // client is not that one. Targets are cleared on UP.
                for (ClientData client : _clients)
                {
                    if (client.targeted)
                    {
                        delegate = client;
                        if (event.getAction() == MotionEvent.ACTION_UP)
                        {
                            client.targeted = false;
                        }
                    }
                }
                // Uses the slop rects so small drift past the padded edge still counts as inside;
                // outside is also true when no client's slop rect holds the point, because a null
                // result differs from the target.
                outside = delegate != null && _getDelegate(x, y, true) != delegate;
                break;
        }

        if (delegate != null)
        {
            View view = delegate.view;
            if (!outside)
            {
                // Clamps to the child's real hit rect before converting to its local coordinates;
                // for example, hit rect left 100, right 148 and touch x 90 give x 100, then local
                // x 0.
                x = constrain(delegate.originalBounds.left, x, delegate.originalBounds.right);
                y = constrain(delegate.originalBounds.top, y, delegate.originalBounds.bottom);
                event.setLocation(x - delegate.originalBounds.left, y - delegate.originalBounds.top);
            }
            else
            {
                // Places the event above and left of the child by twice the slop, for example
                // (-16, -16) for a slop of 8, so the point lies outside the child even after the
                // view allows its own slop.
                event.setLocation(-delegate.slop * 2, -delegate.slop * 2);
            }
            // Returns whatever the child's dispatch returns; with no target, the method returns
            // false.
            return view.dispatchTouchEvent(event);
        }

        return false;
    }

    /**
     * Picks the client with the smallest squared distance to its real hit rect among those whose
     * padded or slop rect holds the point. A point inside a real hit rect scores 0, so the touched
     * view beats a neighbour's padding. Clients that are not VISIBLE or are disabled are skipped,
     * and a score of Integer.MAX_VALUE can never win because the comparison is strict.
     */
    private ClientData _getDelegate(int x, int y, boolean useSlopBounds)
    {
        ClientData delegate = null;
        int shortestDist = Integer.MAX_VALUE;

        for (ClientData client : _clients)
        {
            if (client.view.getVisibility() != View.VISIBLE || !client.view.isEnabled())
            {
                continue;
            }

            int dist;
            if (useSlopBounds)
            {
                if (client.slopBounds.contains(x, y))
                {
                    dist = client.distanceToEdge2(x, y);
                }
                else
                {
                    dist = Integer.MAX_VALUE;
                }
            }
            else
            {
                if (client.bounds.contains(x, y))
                {
                    dist = client.distanceToEdge2(x, y);
                }
                else
                {
                    dist = Integer.MAX_VALUE;
                }
            }

            if (dist < shortestDist)
            {
                shortestDist = dist;
                delegate = client;
            }
        }

        return delegate;
    }

    /**
     * Inclusive clamp of val to the range min to max.
     */
    private int constrain(int min, int val, int max)
    {
        if (val < min)
        {
            return min;
        }

        if (val > max)
        {
            return max;
        }

        return val;
    }

    private static class ClientData implements View.OnLayoutChangeListener
    {
        public ClientData(View view, int offsetX, int offsetY)
        {
            this.view = view;
            this.padX = offsetX;
            this.padY = offsetY;
            // The scaled touch slop for this view's display, in pixels.
            this.slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();

            setRectData();
            // The rects are recomputed after every layout of the child, so moves and resizes are
            // followed.
            view.addOnLayoutChangeListener(this);
        }

        /**
         * Squared distance from the point to the nearest point of the real hit rect, which is 0
         * inside it; for example, rect (100,100)-(148,148) and point (90,160) give 10*10 + 12*12 =
         * 244.
         */
        public int distanceToEdge2(int x, int y)
        {
            int dx = 0;
            int dy = 0;

            if (x < originalBounds.left)
            {
                dx = originalBounds.left - x;
            }
            else if (x > originalBounds.right)
            {
                dx = x - originalBounds.right;
            }

            if (y < originalBounds.top)
            {
                dy = originalBounds.top - y;
            }
            else if (y > originalBounds.bottom)
            {
                dy = y - originalBounds.bottom;
            }

            return dx * dx + dy * dy;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
        {
            setRectData();
        }

        /**
         * An offset of 0 pads by half the view's size on that axis. Padding is only applied along
         * an axis where the view is not at least twice as long: a 40 x 100 view with no offsets
         * gets 20 px left and right but nothing top and bottom, since 100 is not less than 80,
         * while a square view is padded on all sides.
         */
        private void setRectData()
        {
            Rect rect = new Rect();
            view.getHitRect(rect);
            originalBounds = new Rect(rect);

            int width = rect.right - rect.left;
            int height = rect.bottom - rect.top;
            int padX = this.padX == 0 ? width / 2 : this.padX;
            int padY = this.padY == 0 ? height / 2 : this.padY;

            // "Thin" views?
            if (width < height * 2)
            {
                rect.left -= padX;
                rect.right += padX;
            }

            if (height < width * 2)
            {
                rect.top -= padY;
                rect.bottom += padY;
            }

            bounds = rect;
            slopBounds = new Rect(bounds);
            //noinspection SuspiciousNameCombination
            slopBounds.inset(-slop, -slop);
        }

        View view;
        Rect originalBounds;
        Rect bounds;
        Rect slopBounds;
        int slop;
        int padX;
        int padY;
        /**
         * True only for the client chosen at DOWN, until UP or CANCEL clears it.
         */
        boolean targeted;
    }
}
