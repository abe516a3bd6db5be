/*
 * Lets tests watch how the app exits. The constructor registers a before-exit task that prints
 * "before exit" and prints "told" with each command from app.supportexit. Its Swing Timer repeats
 * by default, so it sends WINDOW_CLOSING to the app frame every second until the app ends.
 */
package gus05.entity.test.close;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Execute;

import java.awt.event.WindowEvent;
import java.io.PrintStream;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.Timer;

/** Test entity: prints what the exit does, then closes the app's window. */
public class Close implements Entity
{
    public String getName() { return "test.close"; }
    public String getCreationDate() { return "2026.12.17"; }

    public Close() throws Exception
    {
        final PrintStream out = (PrintStream) Outside.resource(this, "out");
        final JFrame frame = (JFrame) Outside.resource(this, "app.gui.frame");
        ((Map) Outside.resource(this, "app.internalmap")).put("app.executebeforeexit", (Execute) () -> out.println("before exit"));
        Outside.service(this, "app.supportexit").addActionListener(e -> out.println("told " + e.getActionCommand()));
        new Timer(1000, e -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING))).start();
    }
}
