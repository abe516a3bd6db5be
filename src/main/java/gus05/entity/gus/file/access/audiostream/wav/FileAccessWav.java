/*
 * Gives file-bound WAV access: transform wraps a File in a FileHolder, whose give writes an audio
 * stream to that file as WAVE and whose provide reads the file back as a stream. The File is only
 * stored, so nothing touches the disk until give or provide is called.
 */
package gus05.entity.gus.file.access.audiostream.wav;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;
import gus05.framework.features.Transform;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class FileAccessWav implements Entity, Transform {

	{}
	public String getName(){return "gus.file.access.audiostream.wav";}
	public String getCreationDate(){return "2009.06.04";}

	
	/*
	 * @param o: File
	 * @return: value: Give/Provide
	 * 		give: param: AudioInputStream; saves AudioInputStream as WAV
	 * 		provide: AudioInputStream
	 */
	public Object transform(Object o) throws Exception {
		return new FileHolder((File) o);
	}
	private class FileHolder implements Give, Provide {
		private File file;
		FileHolder(File file) {
			this.file = file;
		}
		public void give(Object o) throws Exception {
			if(AudioSystem.write((AudioInputStream) o, AudioFileFormat.Type.WAVE, file) == -1)
				throw new IOException("Problems writing to file");
		}
		public Object provide() throws Exception {
			// Each call opens a new stream on the file, which the caller must close.
			return AudioSystem.getAudioInputStream(file);
		}
	}
	
}
