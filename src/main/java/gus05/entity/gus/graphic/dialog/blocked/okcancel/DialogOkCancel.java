/*
 * Asks a yes/no question by placing the given component above a shared OK/Cancel row in a modal
 * dialog. filter blocks inside showContent until a button handler sets ok and disposes the dialog,
 * then returns ok. The result is true for OK and false for Cancel. register accepts only a "title"
 * key.
 */
package gus05.entity.gus.graphic.dialog.blocked.okcancel;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Filter;
import gus05.framework.features.Register;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Show dialog and block thread until user answer by clicking OK or Cancel.
 * Then return.
 */
public class DialogOkCancel implements Entity, Filter, Register
{
    @Override public String getName () { return "gus.graphic.dialog.blocked.okcancel"; }
    @Override public String getCreationDate () { return "2009.03.17"; }
    
    private JFrame   mainFrame;
    private Dialog0  dialog;
    /**
     * The button row is built once and added to a new panel on each filter call; Swing takes a
     * component out of its previous parent when it is added to another.
     */
    private JPanel   p_buttons;
    private JButton  button_ok;
    private JButton  button_cancel;
    
    public DialogOkCancel () throws Exception
    {
        mainFrame = (JFrame) Outside.resource(this, "app.gui.frame");
        dialog    = new Dialog0(mainFrame);
        
        button_ok = new JButton("OK");
        button_ok.setBorder(new OvalBorder());
        button_ok.addActionListener(new ActionListener()
        {
            public void actionPerformed (ActionEvent event)
            {
                confirm();
            }
        });
        
        button_cancel = new JButton("Cancel");
        button_cancel.setBorder(new OvalBorder());
        button_cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed (ActionEvent event)
            {
                cancel();
            }
        });
        
        p_buttons = new JPanel(new GridLayout(1, 2, 8, 8));
        p_buttons.add(button_ok);
        p_buttons.add(button_cancel);
    }
    
    /**
     * Written by the button handlers on the event thread while filter is blocked; its value when
     * the dialog closes is filter's result.
     */
    private boolean ok = false;
    
    public boolean filter (Object content) throws Exception
    {
        JComponent component = (JComponent) content;
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(component, BorderLayout.CENTER);
        panel.add(p_buttons, BorderLayout.SOUTH);
        
        // Reset before showing, so that closing the window without pressing a button returns false
        // rather than an earlier answer.
        ok = false;
        dialog.showContent(panel);
        return ok;
    }
    
    public void register (String key, Object value) throws Exception
    {
        // A null key throws NullPointerException here, and any key other than "title" throws an
        // Exception naming the key.
        if (key.equals("title"))
        {
            dialog.setTitle((String) value);
            return;
        }
        
        throw new Exception("Unknown key: " + key);
    }
    
    private void cancel ()
    {
        try
        {
            // ok must be set before hideContent, because disposing ends the modal wait and filter
            // reads ok right after.
            ok = false;
            dialog.hideContent();
        }
        catch (Exception e)
        {
            Outside.err(this, "cancel()", e);
        }
    }
    
    private void confirm ()
    {
        try
        {
            ok = true;
            dialog.hideContent();
            
        }
        catch (Exception e)
        {
            Outside.err(this, "confirm()", e);
        }
    }
}
