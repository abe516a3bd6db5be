/*
 * Lists the language codes of the icon map, sorted, as rows of a single-selection table showing
 * flag, English name and native name, above a label for the current choice. A selection change
 * stores the code, updates the label and sends "languageSelected()"; clearing the selection nulls
 * the choice and blanks the label. provide returns the code, retrieve with "selectedIcon" returns
 * its flag, give overwrites the code alone, and register "reset" clears the table selection.
 */
package gus05.entity.gus.ling.language.selector.list2;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;
import gus05.framework.features.Retrieve;
import gus05.framework.tools.DefaultSupport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class LanguageSelectorList2
       extends DefaultSupport implements Entity, Provide, Give, Graphic, Register, Retrieve
{
    @Override
    public String getName()
    {
        return "gus.ling.language.selector.list2";
    }

    @Override
    public String getCreationDate()
    {
        return "2008.10.16";
    }
    
    private Service iconMapProvide = Outside.service(this, "gus.ling.language.iconmap");
    private Service localeMapProvide = Outside.service(this, "gus.ling.language.localemap");
    private Service instantSelection = Outside.service(this, "gus.graphic.table.instantselection.row1");
    
    private Map map_icons = (Map)iconMapProvide.provide();
    private Map map_locales = (Map)localeMapProvide.provide();
    
    /**
     * Sets the row order: codes are copied from the icon map and sorted in the constructor, and
     * number caches their count for getRowCount, so later changes to the map do not show here.
     */
    private ArrayList keys = new ArrayList(map_icons.keySet());
    private int number;
    private JPanel panel;
    private LanguageTableModel model;
    private JTable table;
    private JLabel label;
    
    private Icon icon(String lang)
    {
        return (Icon)map_icons.get(lang);
    }
    
    public LanguageSelectorList2() throws Exception
    {
        Collections.sort(keys);
        number = keys.size();
        model = new LanguageTableModel();
        table = new JTable(model);
        // Every column reports String, so this renderer draws all cells and decides per column
        // what to show.
        table.setDefaultRenderer(String.class, new LanguageTableCellRenderer());
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setShowGrid(false);
        
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                selectionChanged();
            }
        });
        
        instantSelection.give(table);
        
        // Fixes the flag column at 30 pixels by pinning both its minimum and its maximum width.
        table.getColumnModel().getColumn(0).setMaxWidth(30);
        table.getColumnModel().getColumn(0).setMinWidth(30);
        
        label = new JLabel(" ");
        label.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        
        panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        panel.add(label, BorderLayout.SOUTH);
    }
    
    @Override
    public JComponent gui()
    {
        return panel;
    }

    private String selected;
    
    @Override
    public Object provide() throws Exception
    {
        return selected;
    }
    
    @Override
    public void give(Object obj) throws Exception
    {
        // Stores the code only; the table selection and the label stay as they are.
        selected = (String)obj;
    }
    
    @Override
    public void register(String key, Object obj) throws Exception
    {
        if(key.equals("reset"))
        {
            reset();
        }
        else
        {
            throw new Exception("Unknown key: "+key);
        }
    }

    @Override
    public Object retrieve(String key) throws Exception
    {
        if(key.equals("selectedIcon"))
        {
            // Looks up the flag for the current code in the icon map.
            return icon(selected);
        }
        else
        {
            throw new Exception("Unknown key: "+key);
        }
    }
    
    private void selectionChanged()
    {
        // The listener also fires when the selection is cleared, for example by reset, so the
        // empty case must null the choice instead of reading a row.
        if(table.getSelectionModel().isSelectionEmpty() ) // reset
        {
            selected = null;
            clearLabel();
            return;
        }
        
        int selectedRow = table.getSelectedRow();
        // Every column's value is the code itself, so reading column 0 gives the language code of
        // the row.
        String lang = (String)table.getValueAt(selectedRow, 0);
        selected = lang;
        
        updateLabel();
        
        languageSelected();
    }

    private void reset()
    {
        // Only clears the selection; the listener then runs selectionChanged, which nulls the
        // choice and blanks the label without sending languageSelected.
        table.clearSelection();
    }
    
    private void languageSelected()
    {
        send(this, "languageSelected()");
    }
    
    private void updateLabel()
    {
        // Expects each listed code to have a Locale in map_locales, since the result is used
        // without a null check.
        Locale locale = (Locale)map_locales.get(selected);
        String text = locale.getDisplayLanguage(Locale.ENGLISH);
        label.setText(text);
        label.setIcon(icon(selected));
    }
    
    private void clearLabel()
    {
        label.setText(" ");
        label.setIcon(null);
    }
    
    private class LanguageTableModel extends AbstractTableModel
    {
        @Override
        public int getRowCount()
        {
            return number;
        }

        @Override
        public int getColumnCount()
        {
            return 3;
        }

        @Override
        public Class getColumnClass(int column)
        {
            return String.class;
        }

        @Override
        public String getColumnName(int column)
        {
            if(column == 0)
                return "flag";
            else if(column == 1)
                return "english name";
            else
                return "native name";
        }

        @Override
        public Object getValueAt(int row, int column)
        {
            // Returns the code for every column; the renderer turns it into a flag, an English
            // name or a native name.
            return keys.get(row);
        }
    }

    private class LanguageTableCellRenderer extends JLabel implements TableCellRenderer
    {
        public LanguageTableCellRenderer()
        {
            setOpaque(true);
            setBackground(Color.WHITE);
            Font font = getFont();
            setFont(font.deriveFont(Font.PLAIN));
        }
        
        @Override
        public Component getTableCellRendererComponent(
                                                JTable table,
                                                Object value,
                                                boolean isSelected,
                                                boolean hasFocus,
                                                int row,
                                                int column)
        {
            String lang = (String)value;
            Locale locale = (Locale)map_locales.get(lang);
            String nameEnglish = locale.getDisplayLanguage(Locale.ENGLISH);
            String nameOriginal = locale.getDisplayLanguage(locale);
            // Blanks the native column when it would only repeat the English name; English itself
            // keeps "English" in both columns, while "fr" shows "French" and "français".
            if(nameOriginal.equals(nameEnglish) && ! locale.equals(Locale.ENGLISH))
                nameOriginal = "";
            
            if(column == 0)
                setText(""); // the icon is a flag
            if(column == 1)
                setText(nameEnglish);
            if(column == 2)
                setText(nameOriginal);
            
            // One renderer instance draws every cell, so background and icon are set on each call
            // to avoid carrying them over from the previous cell.
            if(isSelected)
                setBackground(Color.LIGHT_GRAY);
            else
                setBackground(Color.WHITE);
            
            if(column == 0)
                setIcon(icon(lang));
            else
                setIcon(null);
            
            return this;
        }
    }
}
