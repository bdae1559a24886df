package chris.eclipse.core.views;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;

/**
 * What the tests share: finding the parts of the views in a real window and
 * delivering the mouse events a user would make to them, on the event
 * dispatch thread.
 */
public class ViewTesting {
   /**
    * Loads <code>MouseEvent</code> before any window shows: when it is first
    * made on the event dispatch thread while the toolkit thread handles a
    * native mouse event, its class initialization deadlocks.
    */ 
   @BeforeClass
   public static void loadMouseEvent() throws Exception {
      Class.forName("java.awt.event.MouseEvent");
   }

   /**
    * Returns the components of the given type below <code>root</code>.
    */ 
   public static List find(Container root, Class type) {
      // The search is depth-first; a match that is itself a container is searched too, so the
      // matches nested in it follow it in the list.
      List found = new ArrayList();
      Component[] children = root.getComponents();

      for (int i = 0; i < children.length; i++) {
         if (type.isInstance(children[i]))
            found.add(children[i]);

         if (children[i] instanceof Container)
            found.addAll(find((Container) children[i], type));
      }

      return found;
   }

   /**
    * Returns the view frame titled <code>title</code> below
    * <code>root</code>.
    */ 
   public static ViewFrame view(Container root, String title) {
      List frames = find(root, ViewFrame.class);

      for (int i = 0; i < frames.size(); i++) {
         ViewFrame f = (ViewFrame) frames.get(i);

         // The titles must match exactly, and the first match in search order wins.
         if (f.getTitle().equals(title))
            return f;
      }

      throw new AssertionError("no view titled " + title);
   }

   public static void press(Component c) throws Exception {
      // dispatchEvent delivers the event straight to c and skips the queue and screen hit testing,
      // so c itself must be the component meant to handle it.
      mouse(c, MouseEvent.MOUSE_PRESSED, 1);
      mouse(c, MouseEvent.MOUSE_RELEASED, 1);
   }

   public static ViewPaneTitleBar titlebar(ViewFrame view) {
      return view.getTitlebar();
   }

   public static void doubleClick(ViewFrame view) throws Exception {
      // Only one CLICKED event with a click count of 2 is sent, with no press or release.
      mouse(view.getTitlebar(), MouseEvent.MOUSE_CLICKED, 2);
   }

   private static void mouse(final Component c, final int id,
         final int clickCount) throws Exception {
      onEdt(new Runnable() {
         public void run() {
            // The point (5, 5) is relative to c, and no modifier keys are held.
            c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
               0, 5, 5, clickCount, false, MouseEvent.BUTTON1));
         }
      });
   }

   /**
    * Runs <code>r</code> on the event dispatch thread once the events posted
    * before it have been dispatched.
    */ 
   public static void onEdt(Runnable r) throws Exception {
      // invokeAndWait throws an Error if it is called on the event dispatch thread itself, so call
      // this only from test threads.
      SwingUtilities.invokeAndWait(r);
   }

   /**
    * Shows <code>w</code> and waits until it is on the screen and laid out.
    */ 
   public static void show(final Window w) throws Exception {
      onEdt(new Runnable() {
         public void run() {
            // The fixed 600 × 400 size gives the width comparisons in the tests a known scale.
            w.setSize(600, 400);
            w.setVisible(true);
         }
      });
      waitFor(w);
   }

   /**
    * Waits until <code>w</code> shows and the events that its layout posts
    * in turn have all been dispatched.
    */ 
   public static void waitFor(Window w) throws Exception {
      // This waits at most 100 × 50 ms = 5 s and then goes on even if w is still hidden; the
      // assertions that follow then fail.
      for (int i = 0; i < 100 && !w.isShowing(); i++)
         Thread.sleep(50);

      new Robot().waitForIdle();
   }

   /**
    * Paints the view's title bar as it shows on screen and returns the colour
    * at <code>x</code>, halfway down. When the view is selected, the gradient
    * starts at the left end and reaches its midpoint colour in the middle.
    */ 
   public static Color titleColor(ViewFrame view, int x) throws Exception {
      final ViewPaneTitleBar t = view.getTitlebar();
      // BufferedImage rejects a zero width or height, so the title bar must already be laid out.
      final BufferedImage image = new BufferedImage(t.getWidth(),
         t.getHeight(), BufferedImage.TYPE_INT_RGB);

      onEdt(new Runnable() {
         public void run() {
            // Painting into an image gives the same colours whether or not other windows cover
            // this one.
            t.paint(image.getGraphics());
         }
      });

      // getRGB throws if x lies outside the bar's width.
      return new Color(image.getRGB(x, image.getHeight() / 2));
   }

   /**
    * Whether the two colours differ by little enough to be the same paint a
    * few pixels along a gradient.
    */ 
   public static boolean near(Color a, Color b) {
      // Each channel may differ by at most 23: (10,36,106) is near (30,50,120), but a difference
      // of 24 in one channel is not.
      return Math.abs(a.getRed() - b.getRed()) < 24
         && Math.abs(a.getGreen() - b.getGreen()) < 24
         && Math.abs(a.getBlue() - b.getBlue()) < 24;
   }
}
