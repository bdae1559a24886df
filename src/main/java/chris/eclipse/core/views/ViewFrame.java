package chris.eclipse.core.views;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.plaf.InternalFrameUI;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * <p>Extends <code>JInternalFrame</code> to provide a titled panel where the
 * title is located on the upper part of the panel. The frame cannot be
 * restored once maximized.
 * </p>
 * <p>The preferred and only way to get a ViewFrame is to create a 
 * {@link ViewPanel}.
 * </p>
 * <p>When the UI peer is a <code>BasicInternalFrameUI</code> whose north pane
 * is a <code>BasicInternalFrameTitlePane</code>, that north pane is replaced
 * with a {@link ViewPaneTitleBar}.
 * </p>
 */
public class ViewFrame extends JInternalFrame {
   private boolean rootPaneCheckingSuspended;
   private ViewPaneTitleBar titlebar;
   private ViewPanel topLevelContainer;
   private String title;

   ViewFrame(ViewPanel panel) {
      this(null, panel);
   }

   /**
    * JInternalFrame's constructor installs the UI before this body runs. replaceTitlebar may
    * therefore build the title bar while topLevelContainer is still null.
    */
   ViewFrame(String title, ViewPanel panel) {
      topLevelContainer = panel;
      setTitle(title);
      setBorder(null);
   }

   ViewPaneTitleBar getTitlebar() {
      if (titlebar == null) {
         titlebar = new ViewPaneTitleBar(topLevelContainer);
      }

      // The container is re-applied on every call, which repairs a title bar that was built during
      // the super constructor with a null panel.
      titlebar.setTopLevelContainer(topLevelContainer);

      return titlebar;
   }

   /**
    * Overriden so that passing <code>false</code> is a no-op, keeping the
    * frame maximized.
    */ 
   public void setMaximum(boolean b) throws PropertyVetoException {
      if (b)
         super.setMaximum(b);
   }

   public void setTitle(String title) {
      // The trimmed title is stored here, but getTitle reads the title bar's label instead.
      this.title = title == null ? "" : title.trim();
      getTitlebar().setText(this.title);
   }

   public String getTitle() {
      return getTitlebar().getText();
   }

   /**
    * Overriden to return <code>false</code> if root pane checking is 
    * suspended.
    */ 
   protected boolean isRootPaneCheckingEnabled() {
      if (rootPaneCheckingSuspended)
         return false;

      return super.isRootPaneCheckingEnabled();
   }

   public void setUI(InternalFrameUI ui) {
      super.setUI(ui);
      replaceTitlebar();
   }

   /**
    * Invoked whenever the UI is set. It replaces the
    * <code>BasicInternalFrameTitlePane</code> widget representing the top of
    * the <code>JInternalFrame</code> with an instance of
    * {@link ViewPaneTitleBar}.
    */ 
   private void replaceTitlebar() {
      InternalFrameUI frameUI = getUI();

      if (!(frameUI instanceof BasicInternalFrameUI))
         return;

      // there is no generic way to set the north pane of the object, yet
      // this is how the BasicInternalFrameUI constructs its titlebar
      BasicInternalFrameUI ui = (BasicInternalFrameUI) frameUI;

      if (!(ui.getNorthPane() instanceof BasicInternalFrameTitlePane))
         return;

      // While suspended, setNorthPane adds the title bar to the frame itself rather than
      // redirecting it into the content pane.
      rootPaneCheckingSuspended = true;
      ui.setNorthPane(getTitlebar());
      rootPaneCheckingSuspended = false;
   }

   public void setSelected(boolean selected) throws PropertyVetoException {
      // The label colour is updated before the frame's selection change is applied.
      titlebar.setSelected(selected);
      super.setSelected(selected);
   }
}
