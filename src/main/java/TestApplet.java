/*
 * Runs a demo of ViewPanel, as a JApplet or as a standalone JFrame. Five titled views, each
 * holding one button, fill the regions of a BorderLayout.
 */
import chris.eclipse.core.views.ViewPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class TestApplet extends JApplet {
   public TestApplet() {
      setContentPane(createContentPane());
   }

   private static JPanel createContentPane() {
      // Gaps of 5 pixels separate the five regions. The CENTER view takes whatever space the four
      // edge views leave.
      JPanel panel = new JPanel(new BorderLayout(5, 5));
      panel.add(createViewPanel("North"), BorderLayout.NORTH);
      panel.add(createViewPanel("South"), BorderLayout.SOUTH);
      panel.add(createViewPanel("East"), BorderLayout.EAST);
      panel.add(createViewPanel("West"), BorderLayout.WEST);
      panel.add(createViewPanel("Center"), BorderLayout.CENTER);

      return panel;
   }

   private static JPanel createViewPanel(String title) {
      ViewPanel p = new ViewPanel(title);
      p.setPreferredSize(new Dimension(100, 100));

      JPanel data = new JPanel();
      data.add(new JButton(title));

      // Once the ViewPanel is constructed, add puts the component in the center of its content
      // pane, not beside the desktop pane.
      p.add(data);

      return p;
   }

   public static void main(String[] args) {
      try {
         // If this fails, the empty catch leaves the current look and feel in place.
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      } catch(Exception e) {}

      JFrame f = new JFrame("ViewPanel Test");
      // The applet is reused as a plain content pane, so a title-bar double-click finds this
      // JFrame as the view's top-level container.
      f.setContentPane(new TestApplet());
      f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      f.setSize(600, 400);
      f.setVisible(true);
   }
}
