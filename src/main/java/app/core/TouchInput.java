/*
 * Collects touch events from a GLSurfaceView and hands them out in batches. onTouch queues pooled
 * events in pendingEvents. getItems returns the previous batch to the pool, moves the pending
 * events into activeEvents and returns that list. Both methods run under the object's lock, so
 * neither sees the lists half-updated.
 */
package app.core;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import util.ObjectPool;

public final class TouchInput implements TouchItemsListener {
    public final ObjectPool eventPool;
    public final ArrayList activeEvents;
    public final float scaleX;
    public final float scaleY;
    public final ArrayList pendingEvents;

    public TouchInput(GLSurfaceView glSurfaceView) {
        this.activeEvents = new ArrayList();
        this.pendingEvents = new ArrayList();
        ProtoFieldWriter factory = new ProtoFieldWriter(this, 1);
        this.eventPool = new ObjectPool(factory);
        glSurfaceView.setOnTouchListener(this);
        // Both scales are fixed at 1, so coordinates stay in view pixels.
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
    }

    @Override
    public final ArrayList getItems() {
        // The returned list is reused, and its events go back to the pool on the next call, so a
        // caller must be done with them before calling again.
        synchronized (this) {
            int j = this.activeEvents.size();
            for (int i = 0; i < j; i++) {
                this.eventPool.release((TouchEvent) this.activeEvents.get(i));
            }
            this.activeEvents.clear();
            this.activeEvents.addAll(this.pendingEvents);
            this.pendingEvents.clear();
            return this.activeEvents;
        }
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        synchronized (this) {
            // An event is taken from the pool before the action is known; the branch that queues
            // nothing releases it again.
            TouchEvent touchEvent = (TouchEvent) this.eventPool.acquire();
            int action = event.getAction();
            // 0 = down, 1 = up, 2 = move, 3 = cancel (reported as up). Any other action, such as a
            // second finger's down or up, is not queued.
            if (action != 0) {
                if (action != 1) {
                    if (action == 2) {
                        touchEvent.action = 2;
                    } else if (action == 3) {
                        touchEvent.action = 1;
                    } else {
                        this.eventPool.release(touchEvent);
                        return true;
                    }
                } else {
                    touchEvent.action = 1;
                }
            } else {
                touchEvent.action = 0;
            }
            // Only the first pointer's position is read, truncated toward zero; e.g. 120.9 becomes
            // 120.
            touchEvent.touchX = (int) (event.getX() * this.scaleX);
            touchEvent.touchY = (int) (event.getY() * this.scaleY);
            this.pendingEvents.add(touchEvent);
            return true;
        }
    }
}
