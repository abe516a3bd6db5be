package gus05.entity.gus.app.find.findfile;

import gus05.framework.core.Entity;
import gus05.framework.features.Transform;

import java.io.File;

/**
 * Donne le fichier que nomme une valeur : un File, ou un chemin (String).
 */
public class FindFile 
implements Entity, Transform {

	@Override
	public String getName() {
		return "gus.app.find.findfile";
	}

	@Override
	public String getCreationDate() {
		return "2026.12.17";
	}

	/**
	 * @param value File ou chemin (String)
	 * @return le File
	 */
	@Override
	public Object transform(Object value) throws Exception {
		if ( value instanceof File )
			return value;
		
		return new File((String) value);
	}
}
