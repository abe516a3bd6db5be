/*
 * Receives a JTree through give and attaches a TooltipHandler, whose constructor installs itself
 * as the tree's mouse-motion listener.
 */
package gus05.entity.gus.graphic.tree.tooltip;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;

import javax.swing.JTree;

public class TreeTooltip
	implements Entity, Give {
	
	public String getName() {
		return "gus.graphic.tree.tooltip";
	}

	public String getCreationDate() {
		return "2006.12.09";
	}

	public void give(Object input)
		throws Exception {
		
		JTree tree = (JTree) input;
		
		new TooltipHandler(tree);
	}
}
