package gus05.entity.test.install;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;

import java.awt.event.WindowEvent;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.Timer;

/** Test entity: at a first start, presses the release menu's item once it shows; restarted, prints its arguments and closes. */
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
        if (args.length > 0)
        {
            out.println("restarted " + String.join(" ", args));
            new Timer(1000, e -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING))).start();
            return;
        }
        new Timer(200, e ->
        {
            if (bar.getMenuCount() == 0) return;
            ((Timer) e.getSource()).stop();
            ((JMenu) bar.getMenu(0)).getItem(0).doClick();
        }).start();
    }
}
