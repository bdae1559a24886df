package chris.eclipse.core.views;

import chris.eclipse.fluff.borders.ShadowedBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.LayoutManager;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JPanel;

/**
 * A titled panel built from a maximized {@link ViewFrame} inside a
 * <code>JDesktopPane</code>. Several view panels can be laid out next to each
 * other (e.g. NORTH, SOUTH, EAST, WEST and CENTER); double-clicking a title
 * bar expands that view to fill its <code>JFrame</code> or
 * <code>JApplet</code>, and double-clicking again restores the layout.
 * Components added after construction go into the view's content pane.
 */
public class ViewPanel extends JPanel {
   private JDesktopPane desktopPane;
   private ViewFrame internalFrame;
   private JPanel contentPane;
   /**
    * Until this is true, add and setLayout act on this panel itself. Afterwards, every add goes to
    * the content pane and setLayout is ignored.
    */
   private boolean finishedConstruction;

   /**
    * Constructs a view without a specified title.
    */ 
   public ViewPanel() {
      this(null);
   }

   /**
    * Constructs a view with a title bar onscreen.
    */ 
   public ViewPanel(String title) {
      // This super call reaches the overridden setLayout while finishedConstruction is false, so
      // the layout applies.
      super(new BorderLayout(0, 0));

      title = title == null ? "" : title.trim();

      desktopPane = new JDesktopPane();
      // The pane is registered before the frame is added and maximized, so those steps go through
      // the shared ViewPanelManager.
      ViewPanelManager.register(desktopPane);
      add(desktopPane, BorderLayout.CENTER);

      desktopPane.add(getInternalFrame());

      getInternalFrame().setTitle(title);
      // Components added after construction land in this panel inside the frame.
      getInternalFrame().setContentPane(getContentPane());
      getInternalFrame().setVisible(true);
      // ViewFrame ignores setMaximum(false), so the frame stays filling the desktop pane.
      ViewPanelManager.maximizeInternalFrame(getInternalFrame());
      setBorder(new ShadowedBorder());
      setOpaque(false);

      finishedConstruction = true;
   }

   private ViewFrame getInternalFrame() {
      if (internalFrame == null) {
         internalFrame = new ViewFrame(this);
      }

      return internalFrame;
   }

   private JPanel getContentPane() {
      if (contentPane == null) {
         contentPane = new JPanel(new BorderLayout(0, 0));
      }

      return contentPane;
   }

   /**
    * Detaches the desktop pane as the receiver's top-level component.
    *
    * @see #retainContentPane()
    */ 
   public JPanel detachContentPane() {
      // The desktop pane moves into a new wrapper, while this view keeps its border. The caller
      // copies the border if it is needed.
      JPanel panel = new JPanel(new BorderLayout(0, 0));
      remove(desktopPane);
      panel.add(desktopPane, BorderLayout.CENTER);
      return panel;
   }

   /**
    * Restores the desktop pane as this view's top-level component.
    *
    * @see #detachContentPane()
    */ 
   public void retainContentPane() {
      Container currParent = desktopPane.getParent();

      // When the desktop pane is already home, this is a no-op.
      if (currParent == this)
         return;

      if (currParent != null) {
         currParent.remove(desktopPane);
      }

      // super.add is used because this class's add redirects into the content pane after
      // construction.
      super.add(desktopPane, BorderLayout.CENTER);
   }

   public void setTitle(String title) {
      title = title == null ? "" : title.trim();
      internalFrame.setTitle(title);
   }

   public void setSelected(boolean b) throws PropertyVetoException {
      getInternalFrame().setSelected(b);
   }

   public void setGradientStart(Color startColor) {
      getInternalFrame().getTitlebar().setGradientStart(startColor);
   }

   public void setGradientMidpoint(Color midColor) {
      getInternalFrame().getTitlebar().setGradientMidpoint(midColor);
   }

   public void setTitleFont(Font f) {
      getInternalFrame().getTitlebar().setFont(f);
   }

   public void setLayout(LayoutManager lMgr) {
      if (!finishedConstruction)
         super.setLayout(lMgr);
   }

   /**
    * After construction, adds the component to the center of this view's
    * content pane.
    */ 
   public Component add(Component comp) {
      // Every add after construction targets CENTER. BorderLayout lays out only the most recent
      // component there.
      if (!finishedConstruction) 
         return super.add(comp);

      getContentPane().add(comp, BorderLayout.CENTER);

      return comp;
   }

   public Component add(Component comp, int index) {
      if (!finishedConstruction)
         return super.add(comp, index);

      // After construction, the index, constraints and name are all dropped.
      return add(comp);
   }

   public void add(Component comp, Object constraints) {
      if (!finishedConstruction)
         super.add(comp, constraints);
      else
         add(comp);
   }

   public void add(Component comp, Object constraints, int index) {
      if (!finishedConstruction)
         super.add(comp, constraints, index);
      else
         add(comp);
   }

   public Component add(String name, Component comp) {
      if (!finishedConstruction)
         return super.add(name, comp);

      return add(comp);
   }
}
