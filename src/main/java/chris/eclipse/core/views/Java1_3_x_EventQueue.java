package chris.eclipse.core.views;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.util.EmptyStackException;
import java.util.HashSet;

import javax.swing.SwingUtilities;

/**
 * <p><u><b>EXPERIMENTAL/HACK</u></b>. An <code>EventQueue</code> that is only
 * installed on Java versions below 1.4. It intercepts mouse presses on a
 * <code>Window</code> and, when the deepest component under the mouse lies
 * inside a {@link ViewFrame}, selects that frame later on the event dispatch
 * thread.
 * </p>
 * <p>Each {@link ViewFrame} handled this way is recorded in a set and is only
 * selected by this queue the first time it is pressed on.
 * </p>
 *
 * @see #replaceEventQueue()
 */
public class Java1_3_x_EventQueue extends EventQueue {
   /**
    * The {@link ViewFrame}s that have already been selected by this queue.
    */ 
   private static HashSet VIEW_FRAMES = new HashSet();

   /**
    * Ensures <code>replaceEventQueue()</code> only does its work once, even
    * when there are multiple {@link ViewPanel}s.
    */ 
   private static boolean decorationAttempted;

   /**
    * Disallowed.
    */ 
   private Java1_3_x_EventQueue() {}

   /**
    * If this JRE version is Java 1.3.x or below, pushes an instance of this
    * class onto the system <code>EventQueue</code>. Only the first call has
    * any effect.
    */ 
   public static synchronized void replaceEventQueue() {
      // The flag is set before the version check, so a JRE that fails the check is never examined
      // again.
      if (decorationAttempted)
         return;

      decorationAttempted = true; // only attempt decoration once.

      if (!isJava1_3_x_or_lower()) {
         return;
      }

      EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();

      // Skips the push when this queue is already the top of the event queue stack.
      if (!(queue instanceof Java1_3_x_EventQueue))
         queue.push(new Java1_3_x_EventQueue());
   }

   private static boolean isJava1_3_x_or_lower() {
      String javaVersion = System.getProperty("java.version");
      int dot = javaVersion.indexOf('.');

      // versions without a dot (e.g. "11", "17-ea") are all newer than 1.4
      if (dot < 0)
         return false;

      // Keeps the text up to one digit after the first dot. "1.3.1_02" becomes "1.3", which is
      // below 1.4. "1.8.0" becomes "1.8" and "10.0.2" becomes "10.0", and both fail the check. At
      // least one digit must follow the first dot.
      javaVersion = javaVersion.substring(0, dot + 2);

      BigDecimal version = new BigDecimal(javaVersion);

      if (version.compareTo(new BigDecimal("1.4")) < 0)
         return true;

      return false;
   }

   /**
    * Passes up to super's implementation but first intercepts mouse events
    * meant for {@link ViewPanel}s.
    */ 
   protected void dispatchEvent(AWTEvent event) {
      // The frame selection is queued before the press reaches its target, but it runs afterwards
      // on the event dispatch thread.
      if (event instanceof MouseEvent) {
         decorateMouseEventDispatching((MouseEvent) event);
      }

      super.dispatchEvent(event);
   }

   /**
    * On a mouse press on a <code>Window</code>, finds the {@link ViewFrame}
    * containing the deepest component under the mouse and, if it has not been
    * handled before, selects it. Presses directly on a view panel, view frame
    * or title bar are ignored.
    */ 
   private void decorateMouseEventDispatching(MouseEvent me) {
      if (me.getID() != MouseEvent.MOUSE_PRESSED
            || !(me.getSource() instanceof Window))
         return;

      Component src = (Component) me.getSource();
      Component target = SwingUtilities.getDeepestComponentAt(src, me.getX(),
         me.getY());

      // Presses on the view's own chrome are left to the normal internal frame handling.
      if (target instanceof ViewPanel
            || target instanceof ViewFrame
            || target instanceof ViewPaneTitleBar)
         return;

      // now get the candidate for intercepting...
      final ViewFrame viewFrame = (ViewFrame)
         SwingUtilities.getAncestorOfClass(ViewFrame.class, target);

      // The check and the add happen under one lock, so each frame is claimed once. Frames are
      // never removed from the set, so a frame is selected by this queue only on its first press.
      synchronized (VIEW_FRAMES) {
         if (viewFrame == null || VIEW_FRAMES.contains(viewFrame)) {
            return;
         }

         VIEW_FRAMES.add(viewFrame);
      }

      // The helper thread only posts the selection with invokeLater. setSelected then runs on the
      // event dispatch thread after the current event, and a veto is ignored.
      Thread worker = new Thread() {
         public void run() {
            Runnable runner = new Runnable() {
               public void run() {
                  try {
                     viewFrame.setSelected(true);
                  } catch(PropertyVetoException e) {}
               }
            };

            SwingUtilities.invokeLater(runner);
         }
      };

      worker.start();
   }

   public synchronized AWTEvent getNextEvent() throws InterruptedException {
      return super.getNextEvent();
   }

   public synchronized AWTEvent peekEvent() {
      return super.peekEvent();
   }

   public synchronized AWTEvent peekEvent(int id) {
      return super.peekEvent(id);  
   }

   protected void pop() throws EmptyStackException {
      super.pop();
   }

   public void postEvent(AWTEvent theEvent) {
      super.postEvent(theEvent);
   }

   public synchronized void push(EventQueue newEventQueue) {
      super.push(newEventQueue);
   }
}
