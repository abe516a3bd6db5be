package gus05.entity.gus.website.restrict.getreleaseprop;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Register;
import gus05.framework.features.Retrieve;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

/**
 * Lit le fichier de propriétés d'une adresse (place) du site, avec l'autorisation Basic
 * de l'usager enregistré (userName, password) s'il y en a un.
 */
public class GetReleaseProp 
implements Entity, Register, Retrieve {

	@Override
	public String getName() {
		return "gus.website.restrict.getreleaseprop";
	}

	@Override
	public String getCreationDate() {
		return "2026.12.17";
	}
	
	private Service setAuth 
	= Outside.service(
			this,
			"gus.web.authorization.setauth1"
			);
	
	public 
	GetReleaseProp() 
	throws Exception {}

	@Override
	public void register(String key, Object value) throws Exception {
		if ( key.equals("userName") )
			userName = (String) value;
		else if ( key.equals("password") )
			password = (String) value;
		else
			throw new Exception("Unknown key: " + key);
	}

	/**
	 * @param place adresse (URL) du fichier de propriétés
	 */
	@Override
	public Object retrieve(String place) throws Exception {
		URLConnection connection
		= new URL(place).openConnection();
		
		if ( userName != null && password != null )
			setAuth.give(new Object[] {connection, userName, password});
		
		Properties prop
		= new Properties();
		
		try (InputStream in = connection.getInputStream()) {
			prop.load(in);
		}
		return prop;
	}
	
	private String userName;
	private String password;
}
