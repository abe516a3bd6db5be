package gus05.entity.gus.graphic.dialog.popup0.blocked;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;

class Dialog0 extends JDialog
{
    private DialogPopup0Blocked popup;
    
    public Dialog0 (JFrame frame, DialogPopup0Blocked popup)
    {
        // Modal, so showContent blocks the caller until the dialog is hidden.
        super(frame, true);
        this.popup = popup;
    }
    
    /**
     * A width or height of -1 keeps the packed one. Returns once the dialog is hidden, whether by
     * hideContent or by the user, and then tells the popup's listeners.
     */
    public void showContent (JComponent component, int width, int height)
    {
        setContentPane(component);
        pack();
        setSize(width == -1 ? getWidth() : width, height == -1 ? getHeight() : height);
        setLocationRelativeTo(getOwner());
        
        setVisible(true);
        popup.send(popup, "dialogHidden()");
    }
    
    public void hideContent ()
    {
        setVisible(false);
    }
}
