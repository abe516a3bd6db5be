package gus05.entity.gus.graphic.dialog.popup1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;
import gus05.framework.tools.DefaultSupport;

import java.awt.AWTEvent;
import java.awt.MouseInfo;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Shows the given component under the mouse in an undecorated window on the app's window. The
 * next press closes it, on the release that ends it (so the next click reaches the app's window):
 * inside, the press first reaches the component (so the row under the mouse is picked). Listeners
 * are told "popupClosed()".
 */
public class DialogPopup1 extends DefaultSupport implements Entity, Give, AWTEventListener
{
    @Override public String getName () { return "gus.graphic.dialog.popup1"; }
    @Override public String getCreationDate () { return "2026.12.17"; }
    
    private JWindow window;
    private boolean pressed;
    
    public DialogPopup1 () throws Exception
    {
        window = new JWindow((JFrame) Outside.resource(this, "app.gui.frame"));
    }
    
    public void give (Object value) throws Exception
    {
        window.setContentPane((JComponent) value);
        window.pack();
        window.setLocation(MouseInfo.getPointerInfo().getLocation());
        pressed = false;
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK);
        window.setVisible(true);
    }
    
    public void eventDispatched (AWTEvent event)
    {
        if (event.getID() == MouseEvent.MOUSE_PRESSED) pressed = true;
        if (event.getID() != MouseEvent.MOUSE_RELEASED || !pressed) return;
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
        // A click inside is first handled by the component, then the window closes.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run () { close(); }
        });
    }
    
    private void close ()
    {
        window.setVisible(false);
        send(this, "popupClosed()");
    }
}
