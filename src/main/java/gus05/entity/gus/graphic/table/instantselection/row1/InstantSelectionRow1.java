/*
 * Receives a JTable through give and passes it to a new SelectionHandler, keeping no reference to
 * the handler.
 */
package gus05.entity.gus.graphic.table.instantselection.row1;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;

import javax.swing.JTable;

public class InstantSelectionRow1
	implements Entity, Give {
	
	@Override
	public String getName() {
		return "gus.graphic.table.instantselection.row1";
	}

	@Override
	public String getCreationDate() {
		return "2008.10.16";
	}
	
	@Override
	public void give(Object givenObject) throws Exception {
	    
	    // Any input that is not a JTable throws ClassCastException.
	    JTable table = (JTable) givenObject;
	    new SelectionHandler(table);
	}
}
