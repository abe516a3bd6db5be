/*
 * Builds clickable labels that pass their own text to a platform web browser command service when
 * pressed. The constructor looks up the Windows and Mac browser services and a tooltip service,
 * and checks the operating system once. gui then returns the label class for that system, or a
 * plain JLabel with no click handling. Each label uses a highlight colour while the mouse is over
 * it and restores its normal colour on exit or press. It forwards the press through a helper that
 * reports errors through Outside.err rather than throwing.
 */
package gus05.entity.gus.graphic.label.building.weblabel;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Graphic;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class BuildingWebLabel
 implements Entity, Graphic {

  private Service url_windows;
  private Service url_mac;
  private Service lingTooltip;
	
  private boolean isWindows;
  private boolean isMac;
	
  public String getName() { 
    return "gus.graphic.label.building.weblabel";
  }

  public String getCreationDate() { 
    return "2008.12.07";
  }
  	
  public BuildingWebLabel() throws Exception {
    url_windows = Outside.service(this, "gus.env.windows.command.webbrowser");
    url_mac = Outside.service(this, "gus.env.mac.command.webbrowser");
    lingTooltip = Outside.service(this, "gus.ling.support.tooltip");
		
    String osName = System.getProperty("os.name");
    // Checks run on the lowercased os.name: "Windows 10" sets isWindows and "Mac OS X" sets isMac,
    // and a system matching neither gets only the plain label.
    isWindows = osName.toLowerCase().contains("windows");
    isMac = osName.toLowerCase().contains("mac");
  }
	
  public JComponent gui() {
    if (isWindows) {
      return new JLinkLabel_windows();
    }
    else
    if (isMac) {
      return new JLinkLabel_mac();
    }
    else {
      return new JLabel();
    }
  }
	
  private void showURL_windows(String url) {
    try {
      // Calls the Windows service only on Windows, whatever the caller.
      if (isWindows) {
        url_windows.give(url);
      }
    }
    catch (Exception e) {
      Outside.err(this, "showURL_windows(String)", e);
    }
  }
  
  private void showURL_mac(String url) {
    try {
      if (isMac) {
        url_mac.give(url);
      }
    }
    catch (Exception e) {
      Outside.err(this, "showURL_mac(String)", e);
    }
  }

  private void lingTooltip(JLabel label) {
    try {
      lingTooltip.give(label);
    }
    catch (Exception e) {
      Outside.err(this, "lingTooltip(JLabel)", e);
    }
  }
	
	private class JLinkLabel_windows
	extends JLabel
	implements MouseListener {

    private Color COLOR_HIGHLIGHT = Color.GREEN;
	  /**
	   * Keeps the colour set by callers, separate from the highlight, so that exit and press can
	   * put it back.
	   */
	  private Color foreground;
		
    public JLinkLabel_windows() {
      this.addMouseListener(this);
      this.setFocusable(true);
			
      foreground = getForeground();
			
      // The tooltip text is set first, and then the label itself is given to the tooltip service.
      setToolTipText("WEB_clickToDisplayLink");
      lingTooltip(this);
	  }
		
  	@Override
  	public void setForeground(Color color) {
      foreground = color;
      super.setForeground(color);
  	}
	
    public void mouseClicked(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
		
    public void mouseEntered(MouseEvent e) {
      super.setForeground(COLOR_HIGHLIGHT);
    }
		
    public void mouseExited(MouseEvent e) {
      super.setForeground(foreground);
    }
		
    public void mousePressed(MouseEvent e) {
      super.setForeground(foreground);
      // The label's displayed text is passed unchanged to the browser service.
      showURL_windows(this.getText());
    }
	}
	
	/**
	 * Works like the Windows label but highlights in red and sends through the Mac service.
	 */
	private class JLinkLabel_mac
	extends JLabel
	implements MouseListener {

    private Color COLOR_HIGHLIGHT = Color.RED;
	  private Color foreground;
		
    public JLinkLabel_mac() {
      this.addMouseListener(this);
      this.setFocusable(true);
			
      foreground = getForeground();
			
      setToolTipText("WEB_clickToDisplayLink");
      lingTooltip(this);
	  }
		
  	@Override
  	public void setForeground(Color color) {
      foreground = color;
      super.setForeground(color);
  	}
	
    public void mouseClicked(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
		
    public void mouseEntered(MouseEvent e) {
      super.setForeground(COLOR_HIGHLIGHT);
    }
		
    public void mouseExited(MouseEvent e) {
      super.setForeground(foreground);
    }
		
    public void mousePressed(MouseEvent e) {
      super.setForeground(foreground);
      showURL_mac(this.getText());
    }
	}
}
