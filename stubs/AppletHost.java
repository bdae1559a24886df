/*
 * A stand-in for a browser's applet host: Java 17 has no appletviewer and no
 * browser runs applets. It loads the applet class named on the command line,
 * puts it in a plain java.awt.Frame (not a JFrame, as in a browser page),
 * calls init(), shows the frame, calls start(), and ends the program when
 * the window is closed.
 *
 * java -cp target/classes stubs/AppletHost.java TestApplet
 */
import java.applet.Applet;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class AppletHost {
   @SuppressWarnings("removal")
   public static void main(String[] args) throws Exception {
      Applet applet = (Applet) Class.forName(args[0])
         .getDeclaredConstructor().newInstance();

      Frame f = new Frame(args[0]);
      f.add(applet);
      f.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            // Unlike a browser, this never calls stop() or destroy() before exiting.
            System.exit(0);
         }
      });

      applet.init();
      f.setSize(600, 400);
      f.setVisible(true);
      applet.start();
   }
}
