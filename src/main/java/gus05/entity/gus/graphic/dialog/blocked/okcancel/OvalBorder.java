/*
 * Draws a one-pixel rounded outline in the component's foreground color and reserves 4 pixels
 * above and below and 12 at each side for it.
 */
package gus05.entity.gus.graphic.dialog.blocked.okcancel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Rounded border of the OK and Cancel buttons.
 */
class OvalBorder extends AbstractBorder
{
    public void paintBorder (Component c, Graphics g, int x, int y, int width, int height)
    {
        g.setColor(c.getForeground());
        // Both arc sizes equal the height, so the ends are half circles; the minus one keeps the
        // right and bottom edges inside the area.
        g.drawRoundRect(x, y, width - 1, height - 1, height, height);
    }
    
    public Insets getBorderInsets (Component c)
    {
        return new Insets(4, 12, 4, 12);
    }
}
