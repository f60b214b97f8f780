/*
 * Tests for the library pieces, split by Enclosed into a plain JUnit group and a Robolectric
 * group. Plain checks the context rules through El elements and count, the request sender's IO
 * thread, and the equality and printing of Encoding and Event. OnAndroid drives a
 * StandaloneActionMode against a callback that counts its calls, and a MenuItemClickHandler
 * against a Receiver with one public handler.
 */
package app;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.InflateException;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import app.coroutine.AbstractElement;
import app.coroutine.AbstractKey;
import app.coroutine.CoroutineContext;
import app.coroutine.EmptyContext;
import app.coroutine.Key;
import app.menu.ActionMode;
import app.menu.MenuItemClickHandler;
import app.menu.Particle;
import app.menu.StandaloneActionMode;
import app.net.RequestSender;
import app.request.Request;
import app.transport.Encoding;
import app.transport.Event;

import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** Contexts, request sender, transport values, action mode, menu click handler. */
@RunWith(Enclosed.class)
public class LibraryPartsTest {

    /**
     * Minimal concrete element; all of its behaviour comes from AbstractElement with the given
     * key.
     */
    static final class El extends AbstractElement {
        El(Key key) {
            super(key);
        }
    }

    /**
     * Counts elements by folding from 0 and adding one per element, so an empty context gives 0
     * and a plus b gives 2.
     */
    static int count(CoroutineContext c) {
        return c.fold(0, (acc, e) -> (Integer) acc + 1);
    }

    public static class Plain {
        /**
         * The anonymous keys are distinct objects, so ka and kb never match each other.
         */
        final Key ka = new Key() {}, kb = new Key() {};
        final El a = new El(ka), b = new El(kb);

        @Test
        public void emptyContextIsTheIdentityOfPlus() {
            assertSame(a, EmptyContext.INSTANCE.plus(a));
            assertSame(a, a.plus(EmptyContext.INSTANCE));
            assertNull(EmptyContext.INSTANCE.get(ka));
            assertEquals(0, count(EmptyContext.INSTANCE));
            assertEquals("EmptyCoroutineContext", EmptyContext.INSTANCE.toString());
        }

        @Test
        public void elementIsFoundByKeyRemovedByMinusKeyAndFoldedOnce() {
            assertSame(a, a.get(ka));
            assertNull(a.get(kb));
            // Removing a lone element's own key leaves the shared empty instance, not a new
            // object.
            assertSame(EmptyContext.INSTANCE, a.minusKey(ka));
            assertSame(a, a.minusKey(kb));
            assertEquals(1, count(a));
        }

        @Test
        public void plusHoldsBothAndSameKeyReplaces() {
            CoroutineContext both = a.plus(b);
            assertSame(a, both.get(ka));
            assertSame(b, both.get(kb));
            assertEquals(2, count(both));
            // Dropping ka from a plus b leaves b alone, not a one-element combination.
            assertSame(b, both.minusKey(ka));
            El a2 = new El(ka);
            // Adding a2 under ka replaces a while keeping b, and the count stays at two.
            CoroutineContext replaced = both.plus(a2);
            assertSame(a2, replaced.get(ka));
            assertSame(b, replaced.get(kb));
            assertEquals(2, count(replaced));
        }

        @Test
        public void abstractKeyCollapsesChainedKeys() {
            // The chain sub to ka and subSub to sub both collapse to ka, so a is found through
            // subSub.
            AbstractKey sub = new AbstractKey(ka, null) {};
            AbstractKey subSub = new AbstractKey(sub, null) {};
            assertSame(ka, sub.topLevelKey);
            assertSame(ka, subSub.topLevelKey);
            assertSame(a, a.get(subSub));
        }

        @Test
        public void sendRequestRunsItsJobOnAnIoThreadAndReturnsItsResult() {
            Request request = new Request() {};
            // The sender returns the current thread's name only for this request, so the assertion
            // proves both that the request was passed through and that it ran on a thread named
            // IO.
            RequestSender sender = new RequestSender(r -> r == request ? Thread.currentThread().getName() : null);
            assertEquals("IO", sender.sendRequest(request).value);
        }

        @Test
        public void encodingAndEventCompareAndPrint() {
            assertEquals(new Encoding("json"), new Encoding("json"));
            assertEquals(new Encoding("json").hashCode(), new Encoding("json").hashCode());
            assertNotEquals(new Encoding("json"), new Encoding("proto"));
            assertEquals("Encoding{name=\"json\"}", new Encoding("json").toString());
            app.transport.Particle data = new app.transport.Particle();
            assertEquals(new Event("p", data), new Event("p", data));
            assertEquals(new Event("p", data).hashCode(), new Event("p", data).hashCode());
            // Event equality compares productData by identity, because a Particle is equal only to
            // itself.
            assertNotEquals(new Event("p", data), new Event("p", new app.transport.Particle()));
            assertNotEquals(new Event("p", null), new Event("q", null));
            // A null productData and the default priority both appear in the printed form.
            assertEquals("Event{code=null, payload=p, priority=DEFAULT, productData=null}", new Event("p", null).toString());
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class OnAndroid {

        @Test
        public void actionModeSetsViewsFinishesOnceAndRoutesToCallback() {
            Context context = RuntimeEnvironment.getApplication();
            int[] calls = new int[3];
            // Each callback method increments its own slot: clicks, prepares and destroys.
            StandaloneActionMode mode = new StandaloneActionMode(context, new ActionBarContextView(context), new Particle() {
                public boolean onItemClicked(ActionMode m, MenuItem item) {
                    calls[0]++;
                    return true;
                }

                public void onPrepare(ActionMode m, MenuBuilder menu) {
                    calls[1]++;
                }

                public void onDestroy(ActionMode m) {
                    calls[2]++;
                }
            });
            mode.setTitle("Title");
            mode.setSubtitle("Sub");
            View custom = new View(context);
            mode.setCustomView(custom);
            assertEquals("Title", mode.getTitle());
            assertEquals("Sub", mode.getSubtitle());
            assertSame(custom, mode.getCustomView());
            // Item selection goes to onItemClicked, and its true answer is passed back.
            assertTrue(mode.menu.callback.onMenuItemSelected(mode.menu, new RoboMenuItem()));
            // Together with invalidate, this must produce the two prepare calls that the final
            // assertion expects.
            mode.menu.callback.onMenuModeChange(mode.menu);
            mode.invalidate();
            mode.finish();
            // The second finish must not destroy again, so the destroy count stays at one.
            mode.finish();
            assertArrayEquals(new int[] {1, 2, 1}, calls);
        }

        public static class Receiver {
            public MenuItem picked;

            public boolean onPick(MenuItem item) {
                picked = item;
                return false;
            }
        }

        @Test
        public void menuItemClickHandlerCallsNamedHandlerAndFailsForMissing() {
            Receiver receiver = new Receiver();
            MenuItem item = new RoboMenuItem();
            // The handler's false answer is returned unchanged, and the item reaches the receiver.
            assertFalse(new MenuItemClickHandler(receiver, "onPick").onMenuItemClick(item));
            assertSame(item, receiver.picked);
            try {
                // The named method is looked up in the constructor, so a missing name fails before
                // any click, with an InflateException naming it.
                new MenuItemClickHandler(receiver, "onMissing");
                fail();
            } catch (InflateException e) {
                assertTrue(e.getMessage().contains("onMissing"));
            }
        }
    }
}
