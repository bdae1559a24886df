package chris.eclipse.core.views;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.HashMap;

import javax.swing.DefaultDesktopManager;
import javax.swing.DesktopManager;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * <p>A {@link DesktopManager} shared by the desktop panes of all
 * {@link ViewPanel}s. It delegates to the desktop manager of the first
 * registered pane. When that manager is a <code>DefaultDesktopManager</code>,
 * activating or maximizing a frame also deselects and deactivates the
 * previously active frame.
 * </p>
 * <p>It also expands a view to fill its <code>JFrame</code> or
 * <code>JApplet</code> and restores it again.
 * </p>
 *
 * @see #register(JDesktopPane)
 * @see #maximizeInternalFrame(JInternalFrame)
 * @see #expandToWindow(MouseEvent)
 */
public class ViewPanelManager implements DesktopManager {
   /**
    * This manager is created once, from the first registered pane, and shared by every pane.
    */
   private static ViewPanelManager MANAGER;

   /**
    * Maps of top-level containers (currently only {@link JFrame} and 
    * {@link JApplet}) to their original content panes while a view is
    * expanded, and to the cached temporary panels used for expansion.
    */ 
   private static final HashMap
      PANELS_BY_TOP_LEVEL_CONTAINER = new HashMap(),
      CACHED_TEMPORARY_PANELS_BY_TOP_LEVEL_CONTAINER = new HashMap();

   /**
    * The original manager this manager delegates all of its work to.
    */ 
   private DesktopManager decorated;

   /**
    * The internal frame that was most recently activated or maximized. It is
    * tracked to deselect it when another frame becomes active.
    */ 
   private JInternalFrame currentlyActiveFrame;

   private ViewPanelManager(DesktopManager mgr) {
      decorated = mgr;
   }

   /**
    * Installs the shared manager on the given <code>pane</code>, creating it
    * from the pane's current desktop manager on the first call, and replaces
    * the event queue on old Java versions.
    * 
    * @param pane the pane to register.
    */ 
   static synchronized void register(JDesktopPane pane) {
      if (pane == null)
         return;

      // Only the first pane's own manager is wrapped. Managers of later panes are replaced and
      // never used.
      if (MANAGER == null) {
         MANAGER = new ViewPanelManager(pane.getDesktopManager());
      }

      pane.setDesktopManager(MANAGER);
      // This is called for every pane, but it does its work only once.
      Java1_3_x_EventQueue.replaceEventQueue();
   }

   /**
    * Attempts to maximize the internal frame, ignoring a veto.
    * 
    * @param f the frame to maximize.
    */ 
   static void maximizeInternalFrame(JInternalFrame f) {
      if (f == null)
         return;

      try {
         // The change is one-way, because ViewFrame ignores setMaximum(false).
         f.setMaximum(true);
      } catch(PropertyVetoException e) {
         // swallow
      }
   }

   private boolean managerNeedsDecorating() {
      return decorated instanceof DefaultDesktopManager;
   }

   /**
    * If there is an active frame that is not the one passed in, deselects and
    * deactivates it, then remembers the passed frame as the active one.
    */ 
   private void decorateFrameSelection(JInternalFrame f) {
      if (managerNeedsDecorating()
            && currentlyActiveFrame != null && currentlyActiveFrame != f) {
         // deselect the frame before deactivating it
         try {
            currentlyActiveFrame.setSelected(false);
         } catch(PropertyVetoException e) {
            // swallow
         }

         // This goes through this class's deactivateFrame, which delegates without any further
         // decoration.
         deactivateFrame(currentlyActiveFrame);
      }

      // The frame is recorded even when the wrapped manager is not a DefaultDesktopManager.
      currentlyActiveFrame = f;
   }

   /**
    * Toggles the view whose title bar is the source of the passed event
    * between filling its top-level window and its normal place in the
    * window's original content pane.
    */ 
   public static void expandToWindow(MouseEvent me) {
      if (me == null || !(me.getSource() instanceof ViewPaneTitleBar))
         return;

      ViewPaneTitleBar titlebar = (ViewPaneTitleBar) me.getSource();
      ViewPanel panel = titlebar.getTopLevelContainer();

      if (panel == null)
         return;

      // JFrame is checked first. In TestApplet.main the applet is the frame's content pane, so the
      // JFrame is found and the applet itself is swapped out.
      Container topLevelContainer =
         SwingUtilities.getAncestorOfClass(JFrame.class, titlebar);

      if (topLevelContainer == null) {
         // not inside a JFrame, try a JApplet
         topLevelContainer =
            SwingUtilities.getAncestorOfClass(JApplet.class, titlebar);
      }

      if (topLevelContainer == null)
         return;

      // An entry in this map means the window is currently expanded. Each window toggles
      // independently.
      Container normalContentPane = (Container)
         PANELS_BY_TOP_LEVEL_CONTAINER.get(topLevelContainer);

      if (normalContentPane == null) {
         // not expanded yet: remember the original content pane and show
         // only this view
         normalContentPane = getContentPane(topLevelContainer);
         PANELS_BY_TOP_LEVEL_CONTAINER.put(topLevelContainer,
            normalContentPane);

         JPanel tmp = getTemporaryPanel(topLevelContainer);
         // The same border object is shared so the expanded view keeps its shadow.
         tmp.setBorder(panel.getBorder());
         tmp.add(panel.detachContentPane(), BorderLayout.CENTER);
         setContentPane(topLevelContainer, tmp);
      } else {
         JPanel tmp = getTemporaryPanel(topLevelContainer);
         // Emptying the cached panel drops the detached wrapper, so the next expansion starts from
         // an empty panel.
         tmp.removeAll();

         // The desktop pane returns to the view before the original content pane is shown again.
         panel.retainContentPane();
         setContentPane(topLevelContainer, normalContentPane);

         PANELS_BY_TOP_LEVEL_CONTAINER.remove(topLevelContainer);
      }

      Container contentPane = getContentPane(topLevelContainer);

      // JComponent content panes are revalidated. Other containers are only repainted.
      if (contentPane instanceof JComponent) {
         ((JComponent) contentPane).revalidate();
      } else {
         contentPane.repaint();
      }

      try {
         // Selecting the view after the swap makes its title bar show the gradient.
         panel.setSelected(true);
      } catch(PropertyVetoException e) {
         // swallow...
      }
   }

   private static Container getContentPane(Container topLevel) {
      if (topLevel instanceof JFrame) {
         return ((JFrame) topLevel).getContentPane();
      } 

      // Callers pass only a JFrame or a JApplet, so anything that is not a JFrame is treated as a
      // JApplet.
      return ((JApplet) topLevel).getContentPane();
   }

   private static void setContentPane(Container topLevel, Container contentPane) {
      if (topLevel instanceof JFrame) {
         ((JFrame) topLevel).setContentPane(contentPane);
      } else {
         ((JApplet) topLevel).setContentPane(contentPane);
      }
   }

   /**
    * One temporary panel is kept per window. Entries are never removed from this map.
    */
   private static JPanel getTemporaryPanel(Container topLevelContainer) {
      JPanel panel = (JPanel) CACHED_TEMPORARY_PANELS_BY_TOP_LEVEL_CONTAINER
         .get(topLevelContainer);

      if (panel == null) {
         panel = new JPanel(new BorderLayout(0, 0));
         CACHED_TEMPORARY_PANELS_BY_TOP_LEVEL_CONTAINER.put(topLevelContainer,
            panel);
      }

      return panel;
   }

   public void activateFrame(JInternalFrame f) {
      // The previous frame is deselected before the wrapped manager activates the new one.
      decorateFrameSelection(f);
      decorated.activateFrame(f);
   }

   public void beginDraggingFrame(JComponent f) {
      decorated.beginDraggingFrame(f);
   }

   public void beginResizingFrame(JComponent f, int direction) {
      decorated.beginResizingFrame(f, direction);
   }

   public void closeFrame(JInternalFrame f) {
      decorated.closeFrame(f);
   }

   public void deactivateFrame(JInternalFrame f) {
      decorated.deactivateFrame(f);
   }

   public void deiconifyFrame(JInternalFrame f) {
      decorated.deiconifyFrame(f);
   }

   public void dragFrame(JComponent f, int newX, int newY) {
      decorated.dragFrame(f, newX, newY);
   }

   public void endDraggingFrame(JComponent f) {
      decorated.endDraggingFrame(f);
   }

   public void endResizingFrame(JComponent f) {
      decorated.endResizingFrame(f);
   }

   public void iconifyFrame(JInternalFrame f) {
      decorated.iconifyFrame(f);
   }

   public void maximizeFrame(JInternalFrame f) {
      decorateFrameSelection(f);
      decorated.maximizeFrame(f);
   }

   public void minimizeFrame(JInternalFrame f) {
      decorated.minimizeFrame(f);
   }

   public void openFrame(JInternalFrame f) {
      decorated.openFrame(f);
   }

   public void resizeFrame(JComponent f, int newX, int newY, int newWidth,
         int newHeight) {
      decorated.resizeFrame(f, newX, newY, newWidth, newHeight);
   }

   public void setBoundsForFrame(JComponent f, int newX, int newY,
         int newWidth, int newHeight) {
      decorated.setBoundsForFrame(f, newX, newY, newWidth, newHeight);
   }
}
