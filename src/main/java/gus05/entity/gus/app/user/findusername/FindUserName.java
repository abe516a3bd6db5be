package gus05.entity.gus.app.user.findusername;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Execute;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;

import java.util.Map;

import javax.swing.JOptionPane;

/**
 * En mode <i>provide</i> :<br>
 * Récupère (et éventuellement demande) le nom actuel de l'usager.
 * <p> 
 * En mode <i>give</i> :<br>
 * Permet de fixer (directement) la valeur du nom de l'usager.
 * <p> 
 * En mode <i>execute</i> :<br>
 * Redemande le nom de l'usager.
 * <p> 
 * La valeur du nom est mémorisée dans la <i>datamap par défaut</i>
 * (resource "defaultdatamap").
 * 
 */
public class FindUserName 
implements 
Entity,
Provide,
Give,
Execute {
	
	public static final String KEY_USER = "USER"; 

	@Override
	public String getName() {
		return "gus.app.user.findusername";
	}

	@Override
	public String getCreationDate() {
		return "2009.05.29";
	}

	public 
	FindUserName() 
	throws Exception
	{
		this.map
		= (Map)
		Outside.resource(this, "defaultdatamap");
	}
	
	private
	String
	askUserName ()
	{
		String answer
		= JOptionPane.showInputDialog(
				"Please, type your user name:"
				);
		
		if ( answer != null )
			return answer;
		
		JOptionPane.showMessageDialog(
				null, 
				"Default value will be used: UNKNOWN USER");
		
		return "UNKNOWN USER";
	}

	@Override
	public Object provide() throws Exception {
		
		if ( !map.containsKey(KEY_USER) )
			map.put(KEY_USER, askUserName());
			
		return map.get(KEY_USER);
	}
	
	@Override
	public void give(Object value) throws Exception {
		String userName
		= (String)
		value;
		
		map.put(
				KEY_USER, 
				userName
			);
	}

	@Override
	public void execute() throws Exception {
		map.put(KEY_USER, askUserName());
	}
	
	private Map map;
}
