/*
 * A clickable label that lets the user pick a language and shows the chosen language's icon.
 * Pressing the label hands the selector service's component to the popup service. When the popup
 * fires an action, the language is read back from the selector, the label is refreshed and
 * "langChoosed()" is sent. give and provide read and write the same lang field that the popup
 * callback overwrites, and give also pushes the value into the selector so that both stay in step.
 */
package gus05.entity.gus.graphic.button.langchooser;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.tools.DefaultSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A button for selecting a language from a popped-up language selector.
 */
public class LangChooser extends DefaultSupport implements Entity, Give, Provide, Graphic, ActionListener
{
    @Override public String getName () { return "gus.graphic.button.langchooser"; }
    @Override public String getCreationDate () { return "2009.06.13"; }
    
    /**
     * Both services are looked up once, when the field is initialised, and are shared by all the
     * handlers below.
     */
    private Service popup    = Outside.service(this, "gus.graphic.dialog.popup1");
    private Service langChooser = Outside.service(this, "gus.ling.language.selector.list2");
    /**
     * Three spaces give the label a visible, clickable width while it has no icon; updateButton
     * restores the same text when lang is null.
     */
    private JLabel  button  = new JLabel ("   ");
    /**
     * Null until give is called or a choice is read back, and null means the label shows the blank
     * placeholder.
     */
    private String  lang;

    public LangChooser () throws Exception
    {
        button.setFocusable(true);
        button.addMouseListener(new MouseAdapter()
        {
            @Override public void mousePressed (MouseEvent event)
            {
                showLanguageChooser();
            }
        });
        
        // Ties the popup's action event to actionPerformed, which is what reads the user's choice
        // back from the selector.
        popup.addActionListener(this);
    }
    
    public JComponent gui ()
    {
        return button;
    }
    
    /**
     * Return currently selected language
     */
    public Object provide () throws Exception
    {
        return lang;
    }
    
    /**
     * Set current language
     */
    public void give (Object value) throws Exception
    {
        // Any non-String value fails here with a ClassCastException, while null is accepted and
        // yields the placeholder.
        lang = (String) value;
        // The selector must get the value before updateButton runs, because updateButton asks the
        // selector for the icon of its own selection.
        langChooser.give(lang);
        
        updateButton();
    }
    
    public void actionPerformed (ActionEvent event)
    {
        hideLanguageChooser();
    }
    
    private void showLanguageChooser ()
    {
        try
        {
            // On every press the selector is sent "reset" before its component is handed to the
            // popup; failures are reported through Outside.err rather than thrown.
            langChooser.register("reset", null);
            popup.give(langChooser.gui());
        }
        catch (Exception e)
        {
            Outside.err(this, "showLanguageChooser()", e);
        }
    }
    
    private void hideLanguageChooser ()
    {
        try
        {
            // Whatever the selector reports replaces lang, on every popup action event, not only
            // after a new pick.
            lang = (String) langChooser.provide();
            updateButton();
            langChoosed();
        }
        catch (Exception e)
        {
            Outside.err(this, "hideLanguageChooser()", e);
        }
    }
    
    private void updateButton ()
    {
        try
        {
            if (lang != null)
            {
                // The icon comes from the selector's state, not from lang, so it matches lang only
                // while the two are in sync, as give and hideLanguageChooser ensure.
                Icon icon = (Icon) langChooser.retrieve("selectedIcon");
                button.setIcon(icon);
                button.setText("");
            }
            else
            {
                button.setIcon(null);
                button.setText("   ");
            }
        }
        catch (Exception e)
        {
            Outside.err(this, "updateButton()", e);
        }
    }
    
    private void langChoosed ()
    {
        // Sent after lang and the label are updated, so a listener that calls provide sees the new
        // language.
        send(this, "langChoosed()");
    }
}
