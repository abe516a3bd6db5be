/*
 * A modal, non-resizable dialog owned by the given frame. showContent packs the given component,
 * widens it to at least MINWIDTH, centres it on screen and keeps it on top. Because the dialog is
 * modal, setVisible blocks the caller until hideContent disposes it.
 */
package gus05.entity.gus.graphic.dialog.blocked.okcancel;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;

class Dialog0 extends JDialog
{
    public static int MINWIDTH = 400;
    
    public Dialog0 (JFrame frame)
    {
        super(frame, true);
        setResizable(false);
    }
    
    public void showContent (JComponent component)
    {
        setContentPane(component);
        pack();
        if (getWidth() < MINWIDTH) setSize(MINWIDTH, getHeight());
        setLocationRelativeTo(null);
        
        setAlwaysOnTop(true);
        
        setVisible(true);
    }
    
    public void hideContent ()
    {
        if (!isVisible()) return;
        dispose();
    }
}
