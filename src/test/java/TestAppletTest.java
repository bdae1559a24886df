/*
 * Starts the demo through its main method, or as an applet added to a plain AWT Frame, and drives
 * its five views with the mouse events ViewTesting delivers on the event dispatch thread.
 * startDemo takes the newest frame as the demo window, and the @After step disposes every frame so
 * no earlier test's windows stay on screen. assertExpandsAndRestores holds the expand-and-restore
 * check that the JFrame and applet cases share. A first title-bar double click must swap in a new
 * content pane holding a single view, and a second must bring back the first pane with all five
 * views showing.
 */
import static org.junit.Assert.*;

import chris.eclipse.core.views.ViewFrame;
import chris.eclipse.core.views.ViewTesting;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.RootPaneContainer;

import org.junit.After;
import org.junit.Test;

/**
 * What the demo does, in real windows: TestApplet started as an application
 * and as an applet in a plain <code>Frame</code>, as a browser page holds it.
 */
public class TestAppletTest extends ViewTesting {
   /**
    * The titles the demo's views are looked up by, each also the text of the one button inside
    * that view.
    */
   private static final String[] TITLES =
      { "North", "South", "East", "West", "Center" };

   /**
    * Colour expected at the left end of a selected view's title bar; near() lets each channel
    * differ by up to 23.
    */
   private static final Color GRADIENT_START = new Color(10, 36, 106);

   @After
   public void closeWindows() throws Exception {
      onEdt(new Runnable() {
         public void run() {
            Frame[] frames = Frame.getFrames();

            for (int i = 0; i < frames.length; i++)
               frames[i].dispose();
         }
      });
   }

   private static JFrame startDemo() throws Exception {
      TestApplet.main(new String[0]);

      Frame[] frames = Frame.getFrames();
      // The newest frame is taken as the demo window, so main must have made its JFrame before it
      // returns.
      JFrame f = (JFrame) frames[frames.length - 1];
      waitFor(f);

      return f;
   }

   @Test
   public void startShowsFiveViewsEachWithItsButton() throws Exception {
      JFrame f = startDemo();

      assertEquals("ViewPanel Test", f.getTitle());
      assertTrue(f.isShowing());
      // find recurses, so views nested at any depth under the frame count towards the five.
      assertEquals(5, find(f, ViewFrame.class).size());

      for (int i = 0; i < TITLES.length; i++) {
         ViewFrame view = view(f, TITLES[i]);
         // Searching only the content pane keeps buttons in the title bar out of the count.
         List buttons = find(view.getContentPane(), JButton.class);

         assertTrue(view.isShowing());
         assertEquals(1, buttons.size());
         assertEquals(TITLES[i], ((JButton) buttons.get(0)).getText());
      }
   }

   @Test
   public void pressSelectsTheViewAndDeselectsTheOneBefore() throws Exception {
      JFrame f = startDemo();
      ViewFrame north = view(f, "North"), south = view(f, "South");

      press(titlebar(north));
      assertTrue(north.isSelected());
      // Three pixels in from the left is where a selected title bar shows the start of its
      // gradient.
      assertTrue(near(GRADIENT_START, titleColor(north, 3)));

      // Pressing a button inside a view must select that view just as pressing its title bar does.
      press((JButton) find(south.getContentPane(), JButton.class).get(0));
      assertTrue(south.isSelected());
      assertTrue(near(GRADIENT_START, titleColor(south, 3)));
      assertFalse(north.isSelected());
      assertFalse(near(GRADIENT_START, titleColor(north, 3)));
   }

   @Test
   public void doubleClicksExpandAViewToTheFrameAndRestoreIt()
         throws Exception {
      JFrame f = startDemo();

      assertExpandsAndRestores(f, f, view(f, "West"));
   }

   @Test
   public void doubleClicksExpandAViewToTheAppletAndRestoreIt()
         throws Exception {
      // The applet is added without calling init or start, as in a page hosting it.
      JApplet applet = new TestApplet();
      Frame page = new Frame();
      page.add(applet);
      show(page);

      // Here the applet owns the content pane that is swapped, while the page frame is what is
      // waited on and searched.
      assertExpandsAndRestores(applet, page, view(page, "East"));
   }

   private static void assertExpandsAndRestores(RootPaneContainer top,
         Window window, ViewFrame view) throws Exception {
      // Kept so the restore can be checked as the very same pane object.
      Container content = top.getContentPane();

      doubleClick(view);
      waitFor(window);
      assertNotSame(content, top.getContentPane());
      // While expanded, only the double-clicked view is left anywhere in the window.
      assertEquals(1, find(window, ViewFrame.class).size());
      assertTrue(view.isShowing());
      // The expanded view spans the new content pane to within 20 pixels.
      assertTrue(view.getWidth() > top.getContentPane().getWidth() - 20);

      doubleClick(view);
      waitFor(window);
      assertSame(content, top.getContentPane());

      for (int i = 0; i < TITLES.length; i++)
         assertTrue(view(window, TITLES[i]).isShowing());

      // Back among the other views, it takes less than half the restored pane's width.
      assertTrue(view.getWidth() < content.getWidth() / 2);
   }
}
