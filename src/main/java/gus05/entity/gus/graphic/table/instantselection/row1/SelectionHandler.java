package gus05.entity.gus.graphic.table.instantselection.row1;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JTable;

class SelectionHandler extends MouseMotionAdapter {
    
    private JTable table;
    
    public SelectionHandler(JTable table) {
        
        this.table = table;
        
        // add listener
        table.addMouseMotionListener(this);
    }
    
    /**
     * Selects the row under the mouse; outside any row the selection stays.
     */
    @Override
    public void mouseMoved(MouseEvent event) {
        
        int row =
            table.rowAtPoint(event.getPoint());
        
        if (row >= 0)
            table.setRowSelectionInterval(row, row);
    }
}
