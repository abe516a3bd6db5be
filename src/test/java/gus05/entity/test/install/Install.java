package gus05.entity.test.install;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.PrintStream;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Test entity: at a first start, presses the release menu's item once it shows (after giving the release
 * access the password of setting test.password, when set); restarted, prints its arguments, closes the
 * confirmation and closes the app once the release check has printed its answer.
 */
public class Install implements Entity
{
    public String getName() { return "test.install"; }
    public String getCreationDate() { return "2026.12.17"; }

    public Install() throws Exception
    {
        final String[] args = (String[]) Outside.resource(this, "app.args");
        final PrintStream out = (PrintStream) Outside.resource(this, "out");
        final JFrame frame = (JFrame) Outside.resource(this, "app.gui.frame");
        final JMenuBar bar = (JMenuBar) Outside.resource(this, "menubar");
        final String password = (String) ((Map) Outside.resource(this, "app.prop.map")).get("test.password");
        final Service infos = Outside.service(this, "gus.app.watchrelease.infos");
        if (args.length > 0)
        {
            out.println("restarted " + String.join(" ", args));
            System.setOut(new PrintStream(out, true)
            {
                public void println(String s)
                {
                    super.println(s);
                    if (s.contains("up to date"))
                        SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
                }
            });
            new Timer(500, e -> { for (Window w : Window.getWindows()) if (w instanceof JDialog) w.dispose(); }).start();
            return;
        }
        new Timer(200, e ->
        {
            if (bar.getMenuCount() == 0) return;
            ((Timer) e.getSource()).stop();
            try { if (password != null) infos.give(((String) infos.provide()).replaceFirst("[^\n]*$", password)); }
            catch (Exception x) { x.printStackTrace(); }
            ((JMenu) bar.getMenu(0)).getItem(0).doClick();
        }).start();
    }
}
