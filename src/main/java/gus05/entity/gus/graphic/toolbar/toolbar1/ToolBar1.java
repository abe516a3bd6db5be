/*
 * Supplies a toolbar entity whose gui() builds a new default-height JToolBar1 on each call, so
 * callers never share one bar.
 */
package gus05.entity.gus.graphic.toolbar.toolbar1;

import gus05.framework.core.Entity;
import gus05.framework.features.Graphic;

import javax.swing.JComponent;

public class ToolBar1
    implements Entity, Graphic {
  
    public String getName() {
        return "gus.graphic.toolbar.toolbar1";
    }

    public String getCreationDate() {
        return "2006.07.12";
    }

    public JComponent gui() {
        return new JToolBar1();
    }
}
