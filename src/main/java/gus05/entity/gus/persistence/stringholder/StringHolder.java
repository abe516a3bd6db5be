/*
 * Keeps a map from keys to objects that both accept and supply strings. On registration it loads
 * any stored string for the key through the "app.pers" service and gives it to the object. When
 * the "app.supportexit" service fires an action, it asks each tracked object for its current
 * string and stores it under the same key.
 */
package gus05.entity.gus.persistence.stringholder;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/** Object for persisting String objects. */
public class StringHolder
	implements Entity, Register, ActionListener
{
	public String getName() { return "gus.persistence.stringholder"; }
	public String getCreationDate() { return "2009.06.14"; }
	
	private Service pers;
	private HashMap map;
	
	/** Constructor. */
	public StringHolder() throws Exception
	{
		pers = Outside.service(this, "app.pers");
		map = new HashMap();
		
		Outside.service(this, "app.supportexit").addActionListener(this);
	}
	
	/** Register Give key -> value. */
	public void register(String key, Object value) throws Exception
	{
		if (!(value instanceof Give))
			throw new Exception("Invalid data type: " + value.getClass().getName());
		
		// Both checks are needed because the object receives the loaded string through give and
		// later supplies it through provide.
		if (!(value instanceof Provide))
			throw new Exception("Invalid data type: " + value.getClass().getName());
		
		// add to tracked list
		map.put(key, value);
		
		// load string
		String s = (String) pers.retrieve(key);
		
		// give string to given object
		if (s != null) ((Give) value).give(s);
	}
	
	/** Implementation of ActionListener. */
	public void actionPerformed(ActionEvent e) { save(); }
	
	/** Saves tracked String objects. */
	private void save()
	{
		Set set = map.keySet();
		
		// iterate over keys (strings) 
		for (Iterator i = set.iterator(); i.hasNext(); )
		{
			String key = (String) i.next();
			Provide p = (Provide) map.get(key);
			
			save(key, p);
		}
	}
	
	/** Requests string from outside and saves. */
	private void save(String key, Provide p)
	{
		try
		{
			String s = (String) p.provide();
			// A null string is skipped, so the value already stored for that key stays as it is.
			if (s == null) return;
			
			// A failure here is caught and logged for this key only, so the remaining keys are
			// still saved.
			pers.register(key, s);
			
		} catch (Exception e) { Outside.err(this, "save(String,Provide)", e); }
	}
}
