package gus05.entity.gus.management.ling.resources;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Provide;
import gus05.framework.features.Transform;

import java.io.File;
import java.io.FileFilter;
import java.util.HashSet;

/**
 * LingResources lists the ling files available in the ling directory.
 * A file name is split on '_', e.g.: salve_polish.ling. The zero part is the key (e.g. 'salve').
 * 
 */


public class LingResources implements Entity, Provide, Transform {

    public static final String EXTENSION = "ling";

    public String getName() {return "gus.management.ling.resources";}

    public String getCreationDate() {return "2007.07.08";}

    private File lingDir;

    private FileFilter filter;

    // -----------------------------------------------------------------------------

    public LingResources() throws Exception {
	lingDir = (File) Outside.resource(this, "lingDir");
	// The extension is checked without regard to case, so ".LING" files are also listed.
	filter = new FileFilter() {public boolean accept(File file) {return file.getName().toLowerCase().endsWith("." + EXTENSION);}};
    }

    // =============================================================================================================
    // Provide interface
    // =============================================================================================================

    public Object provide() throws Exception {
	File[] files = lingDir.listFiles(filter);
	//
	HashSet keys = new HashSet();
	// Several files can share a key, for example one per language. The set keeps each key once.
	for (int i = 0; i < files.length; i++)
	    keys.add(files[i].getName().split("_")[0]);
	return keys;
    }

    // =============================================================================================================
    // Transform interface. Pass key, get array of all matching ling files
    // =============================================================================================================

    public Object transform(Object data) throws Exception {
	String key = (String) data;
	// Returns every file whose name starts with key + "_" and ends in ".ling". The match ignores
	// case.
	return lingDir.listFiles(new KeyFilter(key));
    }

    // =============================================================================================================
    // Custom implementations
    // =============================================================================================================

    private class KeyFilter implements FileFilter {
	private String key;
	public KeyFilter(String key) {
	    // The key is lowercased once here rather than on every accept call.
	    this.key = key.toLowerCase();
	} // to avoid lowerCase() computing
	public boolean accept(File file) {
	    String name = file.getName().toLowerCase();
	    // The "_" is needed so that key "sal" does not also match "salve_polish.ling".
	    if (!name.startsWith(key+ "_")) return false; // so that filter extracts only these matching ids
	    if (!name.endsWith("." + EXTENSION)) return false;
	    return true;
	}
    }

}
