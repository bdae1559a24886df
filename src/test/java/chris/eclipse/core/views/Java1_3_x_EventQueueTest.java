package chris.eclipse.core.views;

import static org.junit.Assert.*;

import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.lang.reflect.Method;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.Test;

/**
 * The event queue for Java 1.3 and older runtimes. This class runs in a JVM
 * of its own, as the queue is replaced at most once in a JVM.
 */
public class Java1_3_x_EventQueueTest extends ViewTesting {
   @Test
   public void onJava1_3_aPressSelectsTheViewInAJFrame() throws Exception {
      String realVersion = System.getProperty("java.version");
      // The version must be faked before the ViewPanels are built, so that they install the Java
      // 1.3 queue; the finally restores it even if building fails.
      System.setProperty("java.version", "1.3.1_20");

      JFrame f = new JFrame();
      JPanel views = new JPanel(new GridLayout(1, 2));
      JButton button = new JButton("Right");

      try {
         views.add(new ViewPanel("Left"));
         views.add(new ViewPanel("Right"));
      } finally {
         System.setProperty("java.version", realVersion);
      }

      ((ViewPanel) views.getComponent(1)).add(button);
      f.setContentPane(views);
      show(f);

      // the look and feel selects a view pressed in on its own: take away
      // its listeners, so that only the replaced queue can select it
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      AWTEventListener[] listeners = toolkit.getAWTEventListeners();

      for (int i = 0; i < listeners.length; i++)
         toolkit.removeAWTEventListener(listeners[i]);

      // a real press, whose source is the window
      Point p = button.getLocationOnScreen();
      Robot robot = new Robot();
      robot.mouseMove(p.x + 5, p.y + 5);
      // Robot takes the mask form of the button, not MouseEvent.BUTTON1.
      robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
      robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
      waitFor(f);

      ViewFrame right = view(f, "Right");

      // This polls for up to 50 × 50 ms = 2.5 s, because the queue may select the view only after
      // later events.
      for (int i = 0; i < 50 && !right.isSelected(); i++)
         Thread.sleep(50);

      assertTrue(right.isSelected());
      assertFalse(view(f, "Left").isSelected());
   }

   @Test
   public void onlyVersionsBelow1_4CountAsJava1_3_x() throws Exception {
      // The rule is reached by reflection, and invoke(null) works only because it is static.
      Method rule = Java1_3_x_EventQueue.class
         .getDeclaredMethod("isJava1_3_x_or_lower");
      rule.setAccessible(true);
      String realVersion = System.getProperty("java.version");

      try {
         System.setProperty("java.version", "1.3.1_20");
         assertEquals(Boolean.TRUE, rule.invoke(null));
         System.setProperty("java.version", "1.4.2");
         assertEquals(Boolean.FALSE, rule.invoke(null));
         // "17" has no "1." prefix and must still count as newer than 1.3.
         System.setProperty("java.version", "17");
         assertEquals(Boolean.FALSE, rule.invoke(null));
      } finally {
         System.setProperty("java.version", realVersion);
      }
   }
}
