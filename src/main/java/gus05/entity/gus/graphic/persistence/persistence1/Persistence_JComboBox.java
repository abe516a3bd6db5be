/*
 * Keeps a combo box's selection in the Service under one key. The constructor restores the stored
 * item, then each later action event stores the selected item's string.
 */
package gus05.entity.gus.graphic.persistence.persistence1;

import gus05.framework.core.Service;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * The selected item is stored as its string; restoring selects the item with that string.
 */
class Persistence_JComboBox
implements ActionListener {

  private JComboBox combo;
  private String key;
	
  private Service pers;
	
  public Persistence_JComboBox(Service pers, String key, JComboBox combo) 
  throws Exception {
    this.combo = combo;
    this.key = key;
		
    this.pers = pers;
		
    String value = (String) pers.retrieve(key);
    if (value != null) {
      for (int i = 0; i < combo.getItemCount(); i++) {
        // Items are compared by their string form. The loop doesn't stop at a match, so if several
        // items match, the last one is selected.
        if (value.equals("" + combo.getItemAt(i))) {
          combo.setSelectedIndex(i);
        }
      }
    }
		
    // The listener is added after restoring, so the restore isn't written back.
    combo.addActionListener(this);
  }
	
  public void actionPerformed(ActionEvent e) {
    try {
      pers.register(key, "" + combo.getSelectedItem());
    }
    catch (Exception x) {}
  }
}
