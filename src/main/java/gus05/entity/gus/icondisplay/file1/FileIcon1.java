/*
 * Maps a File to the icon the platform file system view shows for it, or returns null when the
 * file does not exist.
 */
package gus05.entity.gus.icondisplay.file1;

import gus05.framework.core.Entity;
import gus05.framework.features.Transform;

import java.io.File;

import javax.swing.filechooser.FileSystemView;

public class FileIcon1
	implements Entity, Transform {
	
	public String getName() {
		return "gus.icondisplay.file1";
	}

	public String getCreationDate() {
		return "2006.06.07";
	}

	public Object transform(Object input)
		throws Exception {
		
		// Any input that is not a File throws ClassCastException, and null input throws at the
		// exists check.
		File file = (File) input;
		
		if (!file.exists())
			return null;
		
		return 
			FileSystemView.
			getFileSystemView().
			getSystemIcon(file);
	}
}
