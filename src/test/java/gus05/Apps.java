package gus05;

import gus05.framework.core.App;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** The test app: settings in a folder of its own, started in this JVM or in a new one. */
public class Apps
{
    public static File dir;

    public static synchronized void start() throws Exception
    {
        if (dir == null) restart("");
    }

    /** Starts the app anew on the same folder: new entities, stores read again. */
    public static void restart(String more, String... args) throws Exception
    {
        if (dir == null) dir = Files.createTempDirectory("app").toFile();
        // The tests make mouse events: the class is set up before the first window, since the AWT thread
        // that then handles the pointer's crossing events blocks on it, and it on that thread's lock.
        Class.forName(MouseEvent.class.getName());
        write(new File(dir, "ling/en.properties"), "hello=Hello\nTIP=Tip\nFILEACTION_load=Load a file\n");
        write(new File(dir, "ling/fr.properties"), "hello=Bonjour\nTIP=Astuce\n");
        for (String f : new String[] {"salve_polish.ling", "salve_french.ling", "hello_x.LING", "other.txt"})
            write(new File(dir, "ling/" + f), "");
        settings(dir, "gus.management.console.error2, gus.time.chronometer.gui1", more);
        App.start(new File(dir, "app.properties"), args);
    }

    public static void settings(File dir, String main, String more) throws Exception
    {
        write(new File(dir, "app.properties"), "app.name=testapp\napp.version=1.0\napp.build=7\n"
            + "app.installerurl=http://localhost:1/installer.jar\napp.dir=data\napp.lingdir=ling\napp.lang=en\napp.languages=en,fr,de\napp.main=" + main + "\n" + more);
    }

    public static void write(File file, String text) throws Exception
    {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    public static Service s(String name) throws Exception { return Outside.service(null, name); }
    public static Object r(String key) throws Exception { return Outside.resource(null, key); }

    public static void press(Component c)
    {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
    }

    public static void edt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

    public static <T> FutureTask<T> async(Callable<T> c)
    {
        FutureTask<T> task = new FutureTask<T>(c);
        new Thread(task).start();
        return task;
    }

    /** The first showing window of that type, waited for. */
    public static <W extends Window> W shown(Class<W> type) throws Exception
    {
        for (int i = 0; i < 100; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing()) return type.cast(w);
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Answers the next option pane: types text (when not null), presses its first button; gives its message. */
    public static String answer(String text) throws Exception
    {
        JDialog d = shown(JDialog.class);
        final JOptionPane pane = find(d, JOptionPane.class, null);
        if (text != null) find(pane, JTextComponent.class, null).setText(text);
        final AbstractButton ok = find(pane, AbstractButton.class, null);
        edt(() -> ok.doClick());
        return "" + pane.getMessage();
    }

    /** The first component of that type inside c, with that text when text is not null. */
    public static <C> C find(Container c, Class<C> type, String text)
    {
        for (Component k : c.getComponents())
        {
            if (type.isInstance(k) && (text == null || !(k instanceof AbstractButton) || text.equals(((AbstractButton) k).getText())))
                return type.cast(k);
            if (k instanceof Container)
            {
                C found = find((Container) k, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the program in a new JVM on a folder; its output goes to out.txt there. */
    public static Process launch(File dir, String... args) throws Exception
    {
        String[] cmd = new String[4 + args.length];
        cmd[0] = "java"; cmd[1] = "-cp"; cmd[2] = System.getProperty("java.class.path"); cmd[3] = "gus05.framework.Main";
        System.arraycopy(args, 0, cmd, 4, args.length);
        return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
            .redirectOutput(new File(dir, "out.txt")).start();
    }
}
