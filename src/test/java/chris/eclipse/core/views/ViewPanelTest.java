/*
 * Builds ViewPanels directly and checks them through their inner ViewFrame. The checks are that
 * the title, font, selection and gradient setters reach the title bar, and that every add overload
 * puts components in the frame's content pane. They also cover null or blank titles reading as
 * empty, and a double click in a plain AWT Frame leaving the panel in place and unselected.
 */
package chris.eclipse.core.views;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.Test;

/**
 * A view as a program using the library customizes it, and the error paths
 * of its title and of expanding it.
 */
public class ViewPanelTest extends ViewTesting {
   /**
    * Each panel is expected to hold its ViewFrame as the first one found below it.
    */
   private static ViewFrame frameOf(ViewPanel p) {
      return (ViewFrame) find(p, ViewFrame.class).get(0);
   }

   @Test
   public void settersChangeWhatTheTitleBarShows() throws Exception {
      ViewPanel p = new ViewPanel("Old");
      JFrame f = new JFrame();
      f.getContentPane().add(p);
      show(f);

      ViewFrame view = frameOf(p);
      // The midpoint of the title bar, where the gradient should reach its midpoint colour.
      int middle = titlebar(view).getWidth() / 2;
      Font font = new Font("Serif", Font.BOLD, 20);

      // Surrounding spaces are dropped, so " New " reads as "New".
      p.setTitle(" New ");
      p.setTitleFont(font);
      // Selected, so the title bar paints its gradient and the colours below can be sampled.
      p.setSelected(true);
      assertEquals("New", view.getTitle());
      assertEquals(font,
         ((JLabel) find(titlebar(view), JLabel.class).get(0)).getFont());

      p.setGradientStart(Color.red);
      p.setGradientMidpoint(Color.green);
      assertTrue(near(Color.red, titleColor(view, 3)));
      assertTrue(near(Color.green, titleColor(view, middle)));

      // Null gradient colours bring back the dark blue start and light blue midpoint.
      p.setGradientStart(null);
      p.setGradientMidpoint(null);
      assertTrue(near(new Color(10, 36, 106), titleColor(view, 3)));
      assertTrue(near(new Color(168, 202, 239), titleColor(view, middle)));
   }

   @Test
   public void componentsAddedAfterConstructionLandInTheContentPane() {
      ViewPanel p = new ViewPanel("View");
      Container content = frameOf(p).getContentPane();
      Component[] added = { new JLabel(), new JLabel(), new JLabel(),
         new JLabel(), new JLabel() };

      p.add(added[0]);
      // Index, constraint, constraint-plus-index and name-first forms must all reach the content
      // pane, not the panel itself.
      p.add(added[1], 0);
      p.add(added[2], BorderLayout.NORTH);
      p.add(added[3], BorderLayout.SOUTH, 0);
      p.add("East", added[4]);

      for (int i = 0; i < added.length; i++)
         assertSame(content, added[i].getParent());
   }

   @Test
   public void nullOrBlankTitleShowsAsEmpty() {
      assertEquals("", frameOf(new ViewPanel()).getTitle());
      // A blank title reads as empty, the same as null.
      assertEquals("", frameOf(new ViewPanel("   ")).getTitle());

      ViewPanel p = new ViewPanel("Title");
      p.setTitle(null);
      assertEquals("", frameOf(p).getTitle());
   }

   @Test
   public void doubleClickOutsideAJFrameOrJAppletChangesNothing()
         throws Exception {
      ViewPanel p = new ViewPanel("Alone");
      Frame page = new Frame();
      page.add(p);
      show(page);

      ViewFrame view = frameOf(p);
      doubleClick(view);

      // The panel stays the page's child and the desktop pane's parent, so nothing was moved to
      // expand.
      assertSame(p, page.getComponent(0));
      assertSame(p, view.getDesktopPane().getParent());
      assertFalse(view.isSelected());
   }
}
