/*
 * Keeps a table's selected row in the Service under one key. The constructor restores the stored
 * row, then each selection event stores the row index as a string.
 */
package gus05.entity.gus.graphic.persistence.persistence1;

import gus05.framework.core.Service;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The selected row is stored; -1 means no selection. A row the table no longer has is not
 * restored.
 */
class Persistence_JTable
implements ListSelectionListener {

  private JTable table;
  private String key;
	
  private Service pers;
	
  public Persistence_JTable(Service pers, String key, JTable table) 
  throws Exception {
    this.table = table;
    this.key = key;
		
    this.pers = pers;
		
    String value = (String) pers.retrieve(key);
    if (value != null) {
      int row = Integer.parseInt(value);
      // A stored -1 and rows past the end, for example row 5 in a 5-row table, are skipped.
      if (row >= 0 && row < table.getRowCount()) {
        table.setRowSelectionInterval(row, row);
      }
    }
		
    // It listens on the row selection model, so only row changes are stored, column changes are
    // not.
    table.getSelectionModel().addListSelectionListener(this);
  }
	
  public void valueChanged(ListSelectionEvent e) {
    try {
      pers.register(key, "" + table.getSelectedRow());
    }
    catch (Exception x) {}
  }
}
