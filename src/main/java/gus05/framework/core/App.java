/*
 * Starts and holds the running program. start builds the App, publishes it in Outside.app and
 * opens the window. Entities are looked up by name. Built-in Parts put themselves in the entities
 * map when constructed; any other name is created by scanning package gus05.entity.NAME and then
 * cached. resource answers fixed keys, then "icon#" keys, and otherwise returns an entity. err
 * prints a failure, records it as the last error and tells app.supporterror listeners. The two
 * Stores write their file on every put and once more at exit.
 */
package gus05.framework.core;

import gus05.framework.features.Execute;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;
import gus05.framework.features.Retrieve;
import gus05.framework.features.Transform;
import gus05.framework.resources.ActionBuilder;
import gus05.framework.resources.IconProvider;
import gus05.framework.resources.StringProvider;
import gus05.framework.tools.DefaultSupport;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarEntry;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuBar;

/**
 * The running program: its settings, window, shared entities, app services and resources.
 * The settings are the class path's app.properties, with the settings file read over them;
 * their paths are taken relative to the folder of the settings file.
 */
public class App
{
    private File base;
    private Properties prop;
    private String[] args;
    private File dir;
    /**
     * pers backs the app.pers entity and data is returned for "defaultdatamap". Both live in the
     * app.dir folder.
     */
    private Store pers, data;
    private Map internal = new HashMap();
    /**
     * Name to shared instance. Parts register here from their constructors, so this map must be
     * declared above the Part fields that follow.
     */
    private Map entities = new HashMap();
    private Map icons = new HashMap();
    /**
     * Holds the FLAG_ icons, one per code in app.languages.
     */
    private Map iconMap = new HashMap();
    private JFrame frame;
    private JMenuBar menubar = new JMenuBar();
    private Properties strings = new Properties();
    private String lang;
    /**
     * Details of the last reported error, written by err and read by Errors, both under the App's
     * lock.
     */
    private Entity lastEntity;
    private String lastId;
    private Exception lastException;

    /**
     * These initializers run in textual order before the constructor body, and each Part adds
     * itself to entities as it is built.
     */
    private Part entityProvider = new Entities("app.entity");
    private Part errors = new Errors();
    private Part exitSupport = new Part("app.supportexit");
    private Exit exit = new Exit();
    private Ling ling = new Ling();
    private Icons iconProvider = new Icons();

    /** Reads the settings, opens the window and creates the entities of app.main. */
    public static void start(File file, String[] args) throws Exception
    {
        App app = new App(file, args);
        // open creates entities, so the App is published before it runs.
        Outside.app = app;
        app.open();
    }

    private App(File file, String[] args) throws Exception
    {
        // Every relative path from the settings is resolved against this folder. For example, for
        // conf/app.properties, app.dir "data" becomes conf/data.
        this.base = file.getAbsoluteFile().getParentFile();
        this.args = args;
        prop = new Properties();
        // Class-path defaults are loaded first; putAll then lets the settings file override them
        // key by key. A missing file adds nothing.
        try (InputStream in = App.class.getResourceAsStream("/app.properties")) { if (in != null) prop.load(in); }
        prop.putAll(load(file));
        // Without app.dir, "." gives the settings file's own folder.
        dir = file("app.dir");
        dir.mkdirs();
        pers = new Store(new File(dir, "pers.properties"));
        data = new Store(new File(dir, "datamap.properties"));
        // These objects are kept only through the entities map, which their Part constructor
        // fills.
        new Entities("app.entity.unique");
        new Entities("app.entity.new");
        new Pers();
        new Actions();
        entities.put("app.lingstring", ling);
        // Loads the language file at once; the language defaults to "en".
        ling.give(prop.getProperty("app.lang", "en"));
        // The separator regex lets "fr, en" become fr and en. A leading separator yields an empty
        // first element, which is skipped.
        for (String code : prop.getProperty("app.languages", "").split("[,\\s]+"))
            if (!code.equals("")) iconMap.put("FLAG_" + code, iconProvider.getIcon("FLAG_" + code));

        frame = new JFrame(prop.getProperty("app.name") + " " + prop.getProperty("app.version"));
        frame.setJMenuBar(menubar);
        // Closing the window only runs Exit, which handles the hook, the listeners, the saves and
        // the exit.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e) { exit.execute(); }
        });
    }

    /** The first graphic entity of app.main fills the window, the next one sits below it. */
    private void open()
    {
        // place goes from CENTER to SOUTH to null. A third graphic entity, or any later one, is
        // still created but not shown.
        String place = BorderLayout.CENTER;
        for (String name : prop.getProperty("app.main", "").split("[,\\s]+"))
        {
            if (name.equals("")) continue;
            try
            {
                Object entity = entity(name);
                if (entity instanceof Graphic && place != null)
                {
                    frame.getContentPane().add(((Graphic) entity).gui(), place);
                    place = place.equals(BorderLayout.CENTER) ? BorderLayout.SOUTH : null;
                }
            }
            catch (Exception e) { err(entityProvider, "start(" + name + ")", e); }
        }
        // The window is packed only once every part has been added, so it sizes to all of them.
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    private File file(String key)
    {
        File file = new File(prop.getProperty(key, "."));
        return file.isAbsolute() ? file : new File(base, file.getPath());
    }

    private static Properties load(File file) throws IOException
    {
        Properties p = new Properties();
        // A missing file gives empty Properties, not an error.
        if (file.exists())
            try (InputStream in = new FileInputStream(file)) { p.load(in); }
        return p;
    }

    // ---------------------------------------------------------------- entities

    synchronized Object entity(String name) throws Exception
    {
        // synchronized gives one instance per name across threads. Java locks are reentrant, so a
        // nested lookup on the same thread does not block.
        Object entity = entities.get(name);
        if (entity == null)
        {
            // If create throws, nothing is cached, and the next call tries again.
            entity = create(name);
            entities.put(name, entity);
        }
        return entity;
    }

    /** A new instance of the class of package gus05.entity.NAME that implements Entity. */
    private Object create(String name) throws Exception
    {
        // Dots stay as package separators. For example, "gus.graphic.dnd" scans package
        // gus05.entity.gus.graphic.dnd.
        String pkg = "gus05.entity." + name;
        for (String simpleName : classes(pkg))
        {
            Class c = Class.forName(pkg + "." + simpleName);
            int m = c.getModifiers();
            // Package-private helpers such as OvalBorder, and interfaces and abstract classes, are
            // skipped. The first class that matches in scan order is the one created.
            if (!Entity.class.isAssignableFrom(c) || !Modifier.isPublic(m) || Modifier.isAbstract(m)) continue;
            try { return c.getConstructor().newInstance(); }
            catch (InvocationTargetException e)
            {
                // Unwraps the constructor's own exception so callers see it. A cause that is an
                // Error stays wrapped.
                throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
            }
        }
        throw new Exception("Unknown entity or resource: " + name);
    }

    /** Names of the top-level classes of a package, from class folders and jars. */
    private List<String> classes(String pkg) throws Exception
    {
        String path = pkg.replace('.', '/') + "/";
        List<String> found = new ArrayList<String>();
        // A package can appear in several folders or jars, so every location is scanned.
        Enumeration<URL> urls = App.class.getClassLoader().getResources(path);
        while (urls.hasMoreElements())
        {
            URL url = urls.nextElement();
            List<String> names = new ArrayList<String>();
            // For a jar, every entry of the whole jar is listed and filtered by prefix below.
            // Folder names get the path prefix so both forms match the same way.
            if (url.getProtocol().equals("jar"))
                for (JarEntry e : Collections.list(((JarURLConnection) url.openConnection()).getJarFile().entries()))
                    names.add(e.getName());
            else
                for (String f : new File(url.toURI()).list()) names.add(path + f);
            for (String n : names)
            {
                String rest = n.startsWith(path) ? n.substring(path.length()) : "";
                // Only direct members remain: no '/' excludes subpackages, and no '$' excludes
                // nested and anonymous classes. The 6 removed characters are ".class".
                if (rest.endsWith(".class") && rest.indexOf('/') < 0 && rest.indexOf('$') < 0)
                    found.add(rest.substring(0, rest.length() - 6));
            }
        }
        return found;
    }

    // ---------------------------------------------------------------- resources

    Object resource(String key) throws Exception
    {
        // These fixed keys are answered before any entity lookup, so an entity with one of these
        // names can't be reached here.
        switch (key)
        {
            case "out": return System.out;
            case "app.args": return args;
            case "app.prop.map": return prop;
            case "app.internalmap": return internal;
            case "defaultdatamap": return data;
            case "defaultdir": return dir;
            case "lingDir": return file("app.lingdir");
            // Without app.installerurl, the URL constructor gets null and throws.
            case "installerurl": return new URL(prop.getProperty("app.installerurl"));
            case "app.gui.frame": return frame;
            case "menubar": return menubar;
            case "iconMap": return iconMap;
        }
        // For example, "icon#SAVE" gives getIcon("SAVE").
        if (key.startsWith("icon#")) return iconProvider.getIcon(key.substring(5));
        return entity(key);
    }

    // ---------------------------------------------------------------- errors

    void err(Entity entity, String id, Exception exception)
    {
        // The failing entity's name and the id are printed before the stack trace.
        System.err.println(entity.getName() + "@" + id);
        exception.printStackTrace();
        synchronized (this)
        {
            lastEntity = entity;
            lastId = id;
            lastException = exception;
        }
        // The failing entity is the sender. Listeners can then read the details from
        // app.supporterror's retrieve.
        errors.send(entity, "err()");
    }

    // ---------------------------------------------------------------- app services

    private class Part extends DefaultSupport implements Entity
    {
        private String name;
        /**
         * Registering happens in the constructor, so creating a Part is enough to make its name
         * resolvable.
         */
        Part(String name) { this.name = name; entities.put(name, this); }
        public String getName() { return name; }
        public String getCreationDate() { return "2026.12.17"; }
    }

    /** app.entity, app.entity.unique: the shared entity; app.entity.new: a new one. */
    private class Entities extends Part implements Transform
    {
        Entities(String name) { super(name); }
        public Object transform(Object name) throws Exception
        {
            // app.entity.new always builds a fresh instance, which is never cached. The two other
            // names return the shared instance.
            return getName().equals("app.entity.new") ? create((String) name) : entity((String) name);
        }
    }

    private class Pers extends Part implements Register, Retrieve
    {
        Pers() { super("app.pers"); }
        /**
         * The Store writes the whole pers file on each register.
         */
        public void register(String key, Object value) { pers.put(key, value); }
        public Object retrieve(String key) { return pers.get(key); }
    }

    private class Errors extends Part implements Retrieve
    {
        Errors() { super("app.supporterror"); }
        public Object retrieve(String key) throws Exception
        {
            // Uses the same lock as err, but three separate calls may still see fields from
            // different errors.
            synchronized (App.this)
            {
                if (key.equals("entity")) return lastEntity;
                if (key.equals("id")) return lastId;
                if (key.equals("exception")) return lastException;
            }
            throw new Exception("Unknown key: " + key);
        }
    }

    private class Exit extends Part implements Execute
    {
        Exit() { super("app.executeexit"); }
        public void execute()
        {
            try
            {
                // The optional hook comes from the internal map. If it fails, the error is
                // reported and the exit goes on.
                Execute before = (Execute) internal.get("app.executebeforeexit");
                if (before != null) before.execute();
            }
            catch (Exception e) { err(this, "execute()", e); }
            // Listeners are told before the saves, so changes they make are written.
            exitSupport.send(this, "exit()");
            // put already saved each change; this writes both files once more before the process
            // ends.
            pers.save();
            data.save();
            System.exit(0);
        }
    }

    /** lingSupport and app.lingstring: the interface language and its texts. */
    private class Ling extends Part implements Give, Provide, StringProvider
    {
        Ling() { super("lingSupport"); }
        public void give(Object value) throws Exception
        {
            lang = (String) value;
            // A missing language file leaves strings empty, so getString returns the id itself,
            // for example "OK" for "OK".
            strings = load(new File(file("app.lingdir"), lang + ".properties"));
            send(this, "languageChanged()");
        }
        public Object provide() { return lang; }
        public String getString(String id) { return strings.getProperty(id, id); }
    }

    /** Blank placeholder icons: no art ships. */
    private class Icons extends Part implements IconProvider
    {
        Icons() { super("app.gui.icons"); }
        public synchronized Icon getIcon(String name)
        {
            // Each name is cached, so repeated calls return the same transparent 16x16 icon, whose
            // description is the name.
            if (!icons.containsKey(name))
                icons.put(name, new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), name));
            return (Icon) icons.get(name);
        }
    }

    private class Actions extends Part implements ActionBuilder
    {
        Actions() { super("app.actionbuilder"); }
        public Action build(String id, final Execute execute)
        {
            // The text and icon are read once, here, so a later language change does not relabel
            // the action.
            return new AbstractAction(ling.getString(id), iconProvider.getIcon(id))
            {
                public void actionPerformed(ActionEvent e)
                {
                    // A failing Execute is reported through err under app.actionbuilder, not
                    // thrown to Swing.
                    try { execute.execute(); }
                    catch (Exception x) { err(Actions.this, "build(String,Execute)", x); }
                }
            };
        }
    }

    /** A settings map kept in a file: each change is written at once. */
    private static class Store extends Properties
    {
        private File file;
        Store(File file) throws IOException
        {
            this.file = file;
            Properties p = App.load(file);
            // super.put is used so that loading doesn't rewrite the file once per key.
            for (String key : p.stringPropertyNames()) super.put(key, p.getProperty(key));
        }
        public synchronized Object put(Object key, Object value)
        {
            // Every put rewrites the whole file. An IOException is rethrown unchecked to the
            // caller of put.
            Object old = super.put(key, value);
            save();
            return old;
        }
        synchronized void save()
        {
            try (OutputStream out = new FileOutputStream(file)) { store(out, null); }
            catch (IOException e) { throw new UncheckedIOException(e); }
        }
    }
}
