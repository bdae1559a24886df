/*
 * Draws the title strip of a view frame: a label, plus a horizontal gradient painted only while
 * the bar is selected. The label's color also switches between the selected and unselected title
 * colors. Each color setter treats null as a request for its default, then repaints or reapplies
 * the selection color. A double-click hands the event to ViewPanelManager to toggle the owning
 * view between expanded and normal, but only when a ViewPanel is set.
 */
package chris.eclipse.core.views;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * A title bar that can be customized in appearance: shifting colors but scaled 
 * to the length of a title bar. This class is used exclusively in
 * {@link ViewFrame}s for a pretty look.
 */
public class ViewPaneTitleBar extends JPanel implements MouseListener {
   /**
    * These defaults are restored whenever a setter receives null.
    */
   private static final Color
      DEFAULT_GRADIENT_START = new Color(10, 36, 106),
      DEFAULT_GRADIENT_MID = new Color(168, 202, 239),
      DEFAULT_TITLE_SELECTED = Color.white,
      DEFAULT_TITLE_UNSELECTED = Color.black;

   private JLabel label;
   private JPanel iconArea;
   private boolean selected;
   private ViewPanel topLevelContainer;

   private Color gradientStart, gradientMid, titleSelected, titleUnselected;

   ViewPaneTitleBar(ViewPanel panel) {
      this(null, panel);
   }

   ViewPaneTitleBar(String title, ViewPanel panel) {
      super(new BorderLayout(5, 0));

      // the view panel to expand when the title bar is double-clicked
      topLevelContainer = panel;
      gradientStart = DEFAULT_GRADIENT_START;
      gradientMid = DEFAULT_GRADIENT_MID;
      // The label must exist before setText runs, because setText writes straight to it.
      label = getLabel();
      setText(title);

      add(label, BorderLayout.CENTER);
      setBorder(new TitleBarBorder());
      addMouseListener(this);
   }

   private JLabel getLabel() {
      if (label != null)
         return label;

      // The field is assigned before setSelected runs below, because setSelected dereferences it.
      label = new JLabel();
      label.setIconTextGap(5);
      label.setBorder(new EmptyBorder(2, 5, 2, 5));

      Font currentFont = label.getFont();
      Font newFont = new Font(currentFont.getFamily(),
         currentFont.getStyle(), 11);
      label.setFont(newFont);

      titleSelected = DEFAULT_TITLE_SELECTED;
      titleUnselected = DEFAULT_TITLE_UNSELECTED;
      // The selected flag starts as false, so this applies the unselected title color.
      setSelected(selected);

      return label;
   }

   void setTopLevelContainer(ViewPanel p) {
      topLevelContainer = p;
   }

   public ViewPanel getTopLevelContainer() {
      return topLevelContainer;
   }

   /**
    * Only the label's foreground is changed here. The gradient depends on the flag at the next
    * paint.
    */
   void setSelected(boolean b) {
      selected = b;
      label.setForeground(selected ? titleSelected : titleUnselected);
   }

   void setTitleSelected(Color c) {
      titleSelected = c == null ? DEFAULT_TITLE_SELECTED : c;
      setSelected(selected);
   }

   void setTitleUnselected(Color c) {
      titleUnselected = c == null ? DEFAULT_TITLE_UNSELECTED : c;
      setSelected(selected);
   }

   void setText(String txt) {
      txt = txt == null ? "" : txt.trim();
      label.setText(txt);
   }

   String getText() {
      return label.getText();
   }

   /**
    * A non-null font goes to the label, not the panel. getLabel is used instead of the field so
    * the label exists even if this runs before the constructor has created it.
    */
   public void setFont(Font f) {
      if (f != null)
         getLabel().setFont(f);
   }

   /**
    * The label keeps its preferred width, and only the height is overridden.
    */
   void setHeight(int h) {
      Dimension d = label.getPreferredSize();
      d.height = h;
      label.setPreferredSize(d);
   }

   void setGradientStart(Color c) {
      gradientStart = c == null ? DEFAULT_GRADIENT_START : c;
      repaint();
   }

   void setGradientMidpoint(Color c) {
      gradientMid = c == null ? DEFAULT_GRADIENT_MID : c;
      repaint();
   }

   /**
    * For example, with a width of 200 and a height of 20: the left half runs from gradientStart at
    * x=0 to gradientMid at x=100. The right half fades from gradientMid at x=100 to the background
    * at x=200. Both gradient points share y=h/2, so the color varies only horizontally.
    */
   public void paintComponent(Graphics g) {
      super.paintComponent(g);

      if (!selected)
         return;

      Graphics2D g2 = (Graphics2D) g;

      int w = getWidth(), h = getHeight();

      GradientPaint gradient1 = new GradientPaint(0, h/2, gradientStart,
         w/2, h/2, gradientMid);
      GradientPaint gradient2 = new GradientPaint(w/2, h/2, gradientMid,
         w, h/2, getBackground());

      g2.setPaint(gradient1);
      g2.fill(new Rectangle(0, 0, w/2, h));
      g2.setPaint(gradient2);
      g2.fill(new Rectangle(w/2, 0, w/2, h));
   }

   public void mouseEntered(MouseEvent e) {}
   public void mouseExited(MouseEvent e) {}
   public void mousePressed(MouseEvent e) {}
   public void mouseReleased(MouseEvent e) {}

   public void mouseClicked(MouseEvent e) {
      // Only a click count of exactly 2 toggles, so a triple click does not toggle back.
      if (topLevelContainer != null && e.getClickCount() == 2) {
         ViewPanelManager.expandToWindow(e);
      }
   }

   /**
    * The insets are 1 pixel on each side. The top and left edges are drawn white and the bottom
    * gray, and the right edge is not drawn.
    */
   private static class TitleBarBorder implements Border {
      private Insets insets = new Insets(1, 1, 1, 1);

      public Insets getBorderInsets(Component c) {
         return insets;
      }

      public boolean isBorderOpaque() {
         return true;
      }

      public void paintBorder(Component c, Graphics g, int x, int y, int width, 
            int height) {
         g.setColor(Color.white);
         g.drawLine(0, 0, width, 0);
         g.drawLine(0, 0, 0, height);

         g.setColor(Color.gray);
         g.drawLine(0, height - 1, width, height - 1);
      }
   }
}
