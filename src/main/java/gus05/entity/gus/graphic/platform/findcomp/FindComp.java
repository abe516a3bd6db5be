/*
 * Turns a transform input into a Swing component. A JComponent is used as is, a Graphic gives its
 * gui(), and a String names an entity that one of three providers looks up before its gui() is
 * taken. Every branch ends in the JComponent overload, which wraps Scrollable components in a
 * JScrollPane. Null input yields null, and any other type throws.
 */
package gus05.entity.gus.graphic.platform.findcomp;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Graphic;
import gus05.framework.features.Transform;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;

public class FindComp
	implements Entity, Transform {
	
	/**
	 * Provider for existing entities (key = name of entity).
	 */
	private Service entityProvider = 
		Outside.service(this, "app.entity");
	
	/**
	 * Provider for new entity instances (key = name of entity).
	 */
	private Service newEntityProvider = 
		Outside.service(this, "app.entity.new");
	
	/**
	 * Serves names prefixed with "+", while "*" names go to newEntityProvider and unprefixed names
	 * go to entityProvider.
	 */
	private Service uniqueEntityProvider = 
		Outside.service(this, "app.entity.unique");

	
	
	public String getName() {
		return "gus.graphic.platform.findcomp";
	}

	public String getCreationDate() {
		return "2006.07.28";
	}

	public FindComp()
		throws Exception {
	}

	public Object transform(Object input)
		throws Exception {
		
		return findComp(input);
	}
	
	private JComponent findComp(Object input)
		throws Exception {
		
		// null
		if (input == null)
			return null;
		
		// JComponent
		if (input instanceof JComponent) 
			return findComp((JComponent) input);
		
		// Graphic
		if (input instanceof Graphic)
		    return findComp(((Graphic) input).gui());
		
		// String
		if (input instanceof String)
			return findEntityComp((String) input);
			
        // unknown input type
		throw new Exception(
			"Invalid input: " +
			input.getClass().getName());
	}
	
	/**
	 * For example, a JTable is Scrollable and comes back inside a new JScrollPane, while a JPanel
	 * is returned unchanged.
	 */
	private JComponent findComp(JComponent jc)
		throws Exception {
		
		// Scrollable -> JScrollPane
		if (jc instanceof Scrollable)
			return new JScrollPane(jc);
		else
		    return jc;
	}
	
	/**
	 * The provider's result is cast to Graphic, so an entity without a gui throws
	 * ClassCastException. For example, "*editor" asks newEntityProvider for "editor".
	 */
	private JComponent findEntityComp(String name)
		throws Exception {
		
		// resolve which service to use
		Service entityProvider = this.entityProvider;
		
		// "*" = new instance
		if (name.startsWith("*")) {
			
			// Only one character is stripped, so "**x" reaches the provider as "*x".
			name = name.substring(1);
			entityProvider = newEntityProvider;
			
		// "+" = unique instance
		} else if (name.startsWith("+")) {
			
		    name = name.substring(1);
		    entityProvider = uniqueEntityProvider;
		}
		
		// return gui
		return findComp(
			((Graphic) entityProvider.transform(name))
			.gui());
	}
}
