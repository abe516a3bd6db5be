/*
 * Installs file drag and drop on a component. register keeps the Give and Provide, and the "comp"
 * key builds a FileHandler from them. On a drop, the handler passes the first dropped File to the
 * Give. On a mouse drag, it exports the File that the Provide gives, wrapped as a one-element file
 * list.
 */
package gus05.entity.gus.graphic.dnd;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Files dragged and dropped on a component. register "give" and "provide" first, then "comp":
 * the component keeps the Give and Provide registered at that moment. A dropped file is given to
 * the Give; a drag from the component carries the File that the Provide gives.
 */
public class Dnd
	implements Entity, Register {
	
	public String getName() {
		return "gus.graphic.dnd";
	}

	public String getCreationDate() {
		return "2026.12.17";
	}
	
	private Give give;
	private Provide provide;
	
	public void register(String key, Object input)
		throws Exception {
		
		// The keys may come in any order, but only the values set before "comp" reach that
		// component. Give or Provide set later affect only components registered after them.
		if (key.equals("give")) give = (Give) input;
		else if (key.equals("provide")) provide = (Provide) input;
		else if (key.equals("comp")) handle((JComponent) input);
		else throw new Exception("Unknown key: " + key);
	}
	
	private void handle(JComponent comp) {
		
		// The handler copies the current give and provide, so one Dnd can serve several components
		// with different pairs.
		comp.setTransferHandler(new FileHandler(give, provide));
		comp.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				JComponent c = (JComponent) e.getSource();
				// exportAsDrag is called on every drag motion event; a drag starts only when
				// getSourceActions allows COPY and createTransferable returns a non-null value.
				c.getTransferHandler().exportAsDrag(c, e, TransferHandler.COPY);
			}
		});
	}
	
	private class FileHandler extends TransferHandler {
		
		private Give give;
		private Provide provide;
		
		FileHandler(Give give, Provide provide) {
			this.give = give;
			this.provide = provide;
		}
		
		public boolean canImport(TransferSupport support) {
			// With no Give, nothing can be dropped; only file lists are accepted.
			return give != null && support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
		}
		
		public boolean importData(TransferSupport support) {
			if (!canImport(support)) return false;
			try {
				List files = (List) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
				// An empty list is refused. When several files are dropped, only the first is
				// given and the rest are dropped silently.
				if (files.isEmpty()) return false;
				give.give(files.get(0));
				return true;
			}
			catch (Exception e) {
				Outside.err(Dnd.this, "importData(TransferSupport)", e);
				return false;
			}
		}
		
		public int getSourceActions(JComponent c) {
			// NONE makes dragging from a component without a Provide do nothing.
			return provide == null ? NONE : COPY;
		}
		
		protected Transferable createTransferable(JComponent c) {
			try {
				File file = (File) provide.provide();
				// A null File from the Provide cancels the drag. A value that is not a File makes
				// the cast fail, and the error is reported.
				return file == null ? null : new FileTransferable(file);
			}
			catch (Exception e) {
				Outside.err(Dnd.this, "createTransferable(JComponent)", e);
				return null;
			}
		}
	}
	
	private static class FileTransferable implements Transferable {
		
		private List files;
		
		FileTransferable(File file) {
			// Dragging one File still offers it as a one-element list, the form that
			// javaFileListFlavor expects.
			files = Collections.singletonList(file);
		}
		
		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] {DataFlavor.javaFileListFlavor};
		}
		
		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return DataFlavor.javaFileListFlavor.equals(flavor);
		}
		
		public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException {
			if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
			return files;
		}
	}
}
