/*
 * Shows a given component in a dialog owned by the application's main frame, and giving null hides
 * it. register sets the width and height that each later give passes to the dialog. filter ignores
 * its argument and reports only whether the dialog is visible.
 */
package gus05.entity.gus.graphic.dialog.popup0.blocked;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Filter;
import gus05.framework.features.Give;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Show the given component in a dialog; giving null hides it.
 */
public class DialogPopup0Blocked extends DefaultSupport implements Entity, Give, Register, Filter
{
    @Override public String getName () { return "gus.graphic.dialog.popup0.blocked"; }
    @Override public String getCreationDate () { return "2009.03.07"; }
    
    private JFrame  mainFrame;
    private Dialog0 dialog;
    
    public DialogPopup0Blocked () throws Exception
    {
        mainFrame = (JFrame) Outside.resource(this, "app.gui.frame");
        dialog = new Dialog0(mainFrame, this);
    }
    
    private int width = 400;
    /**
     * Width starts at 400 and height at -1; registering "width" or "height" with null also stores
     * -1.
     */
    private int height = -1;
    
    public void register (String key, Object value) throws Exception
    {
        // A null key throws NullPointerException here, while unknown keys fall through and are
        // ignored without error.
        if (key.equals("width"))
        {
            // The value must be a decimal string, for example "500" gives 500; a non-numeric
            // string throws NumberFormatException.
            width  = value == null ? -1 : Integer.parseInt((String) value);
            return;
        }
        if (key.equals("height"))
        {
            height = value == null ? -1 : Integer.parseInt((String) value);
            return;
        }
        if (key.equals("dimension"))
        {
            // Sets both sizes at once from a Dimension, so a null value throws
            // NullPointerException.
            Dimension dimension = (Dimension) value;
            width  = dimension.width;
            height = dimension.height;
            return;
        }
    }
    
    public void give (Object content) throws Exception
    {
        if (content == null)
        {
            dialog.hideContent();
            return;
        }
        
        JComponent component = (JComponent) content;
        // width and height are read on each call, so a register change takes effect from the next
        // give.
        dialog.showContent(component, width, height);
    }
    
    // tells whether the dialog is currently shown
    public boolean filter (Object content) throws Exception
    {
        return dialog.isVisible();
    }
}
