/*
 * A clickable label that shows how many entries a chosen list of strings holds, next to an icon
 * taken from the application's icon resource. The list editor's component is handed to a popup
 * frame once, at construction; pressing the label then only sends the popup "show". When the
 * editor fires an action, its list is read back into choosedList, the count is redrawn and
 * "listChoosed()" is sent. give and provide work on the same choosedList field, and give also
 * pushes the list into the editor.
 */
package gus05.entity.gus.graphic.button.linglistchooser;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.resources.IconProvider;
import gus05.framework.tools.DefaultSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LingListChooser extends DefaultSupport implements Entity, Graphic, Provide, Give, ActionListener
{
    @Override public String getName () { return "gus.graphic.button.linglistchooser"; }
    @Override public String getCreationDate() { return "2007.07.08"; }
    
    private Service selector        = Outside.service(this, "gus.management.ling.listeditor1");
    private Service popup           = Outside.service(this, "gus.graphic.frame.popup1");
    private JPanel selectorPane;
    private JLabel button;
    /**
     * Null until give is called or the editor fires, and updateButton reads its length, so it must
     * be non-null whenever updateButton runs.
     */
    private String[]   choosedList;
    
    public LingListChooser () throws Exception
    {
        Icon icon = ((IconProvider) Outside.resource(this, "app.gui.icons")).getIcon("FILE_ling");
        
        selector.addActionListener(this); // ok, has selected some list
        selectorPane = (JPanel) selector.gui();
        // The popup receives the editor pane only here, and later calls send it just the strings
        // "show" and "hide".
        popup.give(selectorPane);
        
        button = new JLabel(" ");
        button.setIcon(icon);
        button.setFocusable(true);
        button.addMouseListener(new MouseAdapter()
        {
            @Override public void mousePressed (MouseEvent event)
            {
                show();
            }
        });
    }
    
    private void show ()
    {
        // A disabled label ignores presses, so the popup cannot be opened.
        if (!button.isEnabled()) return;
        
        try
        {
            popup.give("show");
        }
        catch (Exception e)
        {
            Outside.err(this, "show()", e);
        }
    }
    
    private void hide ()
    {
        try
        {
            popup.give("hide");
        }
        catch (Exception e)
        {
            Outside.err(this, "hide()", e);
        }
    }
    
    //--- ActionListener
    
    public void actionPerformed (ActionEvent event)
    {
        listChoosed();
    }
    
    private void listChoosed ()
    {
        try
        {
            // The editor's current list replaces the held one; a value that is not a String[] ends
            // in Outside.err, and no notification is sent.
            choosedList = (String[]) selector.provide();
            updateButton();
            send(this, "listChoosed()");
        }
        catch (Exception e)
        {
            Outside.err(this, "listChoosed()", e);
        }
    }
    
    //--- Give, Provide
    
    public void give (Object value) throws Exception { choosedList = (String[]) value; updateButton(); selector.give(choosedList); }
    public Object provide () throws Exception { return choosedList; }
    
    
    public JComponent gui () { return button; }
    
    
    /**
     * For example, a list of three strings sets the text to " 3" and the tooltip to "3 entities";
     * an empty array shows " 0".
     */
    private void updateButton ()
    {
        int length = choosedList.length;
        button.setText(" " + length);
        button.setToolTipText(length + " entities");
    }
}
