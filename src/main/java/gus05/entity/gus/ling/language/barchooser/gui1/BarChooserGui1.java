/*
 * Shows a row of language buttons in a toolbar taken from a holder service, with a label to its
 * right naming the chosen language. Callers drive it through register: "add" and "remove" put in
 * or take out one button per language code, "select" changes the choice, and "reset" empties the
 * bar. Each button runs a cached action that selects its code. A changed choice updates the
 * label's flag and English language name, is returned by provide, and is passed to send as
 * "languageChoosed()".
 */
package gus05.entity.gus.ling.language.barchooser.gui1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class BarChooserGui1 extends DefaultSupport implements Entity, Provide, Graphic, Register
{
    @Override
    public String getName()
    {
        return "gus.ling.language.barchooser.gui1";
    }

    @Override
    public String getCreationDate()
    {
        return "2008.10.16";
    }
    
    private Service iconMapProvide = Outside.service(this, "gus.ling.language.iconmap");
    private Service localeMapProvide = Outside.service(this, "gus.ling.language.localemap");
    private Service barHolder = Outside.service(this, "gus.graphic.toolbar.holder2");
    
    /**
     * Holds one action per language code, created on demand by findAction and never removed, so
     * the same instance is reused after remove or reset.
     */
    private Map map_actions;
    /**
     * Both lookup maps are fetched once while the object is built; the services they come from are
     * declared above, so their initialisers have already run.
     */
    private Map map_icons = (Map)iconMapProvide.provide();
    private Map map_locales = (Map)localeMapProvide.provide();
    
    private JToolBar bar;
    private JLabel label;
    private JPanel panel;

    private Icon langIcon(String lang)
    {
        if(lang == null)
            return null;
        if( ! map_icons.containsKey(lang))
            return null;
        return (Icon)map_icons.get(lang);
    }

    /**
     * Falls back to a single space, the same text the label gets at start and on reset, when the
     * code is null or has no Locale; otherwise "fr", for example, gives "French".
     */
    private String langName(String lang)
    {
        if(lang == null)
            return " ";
        if( ! map_locales.containsKey(lang))
            return " ";
        return ((Locale)map_locales.get(lang)).getDisplayLanguage(Locale.ENGLISH);
    }
    
    public BarChooserGui1() throws Exception
    {
        map_actions = new HashMap();
        bar = (JToolBar)barHolder.gui();
        label = new JLabel(" ");
        // Lays out bar, a 20-pixel gap and the label from left to right: the strut goes west of
        // the label, then the toolbar goes west of that panel.
        panel = wc(Box.createHorizontalStrut(20), label);
        panel = wc(bar, panel);
    }
    
    @Override
    public JComponent gui()
    {
        return panel;
    }
    
    private String selectedLang;

    @Override
    public Object provide() throws Exception
    {
        return selectedLang;
    }

    private void languageChoosed()
    {
        send(this, "languageChoosed()");
    }
    
    @Override
    public void register(String key, Object obj) throws Exception
    {
        if(key.equals("add"))
        {
            addLang((String)obj);
        }
        else if(key.equals("remove"))
        {
            removeLang((String)obj);
        }
        else if(key.equals("select"))
        {
            selectLang((String)obj);
        }
        else if(key.equals("reset"))
        {
            reset();
        }
        else
        {
            throw new Exception("Unknown key: "+key);
        }
    }

    private void addLang(String lang)
    {
        try
        {
            Action action = findAction(lang);
            // The toolbar holder adds the button for this action; any failure here is reported
            // through Outside.err and not rethrown.
            barHolder.register("group", action);
        }
        catch(Exception exc)
        {
            Outside.err(this, "addLang(String)", exc);
        }
    }

    private void removeLang(String lang)
    {
        // Buttons are matched by action identity, which works because findAction returns the
        // cached instance used when adding; a code never added gets a fresh action that matches no
        // button, so nothing is removed.
        Action action = findAction(lang);
        for(Component c : bar.getComponents())
            if(c instanceof AbstractButton && ((AbstractButton)c).getAction() == action)
                bar.remove(c);
        bar.revalidate();
        bar.repaint();
    }

    private void selectLang(String lang)
    {
        // Selecting the current code again, including null twice, returns early so no repeat
        // change is reported.
        if(equals(selectedLang, lang))
            return;
        
        selectedLang = lang;
        
        label.setIcon(langIcon(selectedLang));
        label.setText(langName(selectedLang));
        
        languageChoosed();
    }

    /**
     * Clears the buttons and the choice but sends no notification and keeps the cached actions.
     */
    private void reset()
    {
        bar.removeAll();
        bar.revalidate();
        bar.repaint();
        selectedLang = null;
        label.setIcon(null);
        label.setText(" ");
    }
    
    private Action findAction(String lang)
    {
        if( ! map_actions.containsKey(lang))
            map_actions.put(lang, new LangAction(lang));
        return (Action)map_actions.get(lang);
    }
    
    private class LangAction extends AbstractAction
    {
        private String lang;
        
        public LangAction(String lang)
        {
            this.lang = lang;
            putValue(SMALL_ICON, langIcon(lang));
            putValue(SHORT_DESCRIPTION, langName(lang));
        }
        
        @Override
        public void actionPerformed(ActionEvent e)
        {
            selectLang(lang);
        }
    }
    
    /**
     * Null-aware comparison: two nulls are equal, a single null never is.
     */
    private boolean equals(String lang1, String lang2)
    {
        if(lang1 == null && lang2 == null)
            return true;
        if(lang1 == null || lang2 == null)
            return false;
        return lang1.equals(lang2);
    }
    
    private JPanel wc(Component west, Component center)
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(west, BorderLayout.WEST);
        panel.add(center, BorderLayout.CENTER);
        return panel;
    }
}
