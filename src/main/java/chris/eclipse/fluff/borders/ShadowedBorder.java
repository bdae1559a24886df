/*
 * Paints a Swing border: a grey rectangle with two lighter one-pixel lines offset below and right
 * of it for a drop-shadow look, inside a 4-pixel inset on every side.
 */
package chris.eclipse.fluff.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class ShadowedBorder implements Border {

	private static final Color DEFAULT_COLOR = new Color(0x84, 0x82, 0x84);

	private static final Color DEFAULT_SHADOW_1 = new Color(0x8f, 0x8d, 0x8a);

	private static final Color DEFAULT_SHADOW_2 = new Color(0xab, 0xa8, 0xa5);

	private static final Insets DEFAULT_INSETS = new Insets(4, 4, 4, 4);

	private static ShadowedBorder DEFAULT_INSTANCE;

	public static ShadowedBorder getInstance() {
		if (DEFAULT_INSTANCE == null) {
			DEFAULT_INSTANCE = new ShadowedBorder();
		}

		return DEFAULT_INSTANCE;
	}

	private Insets insets;

	public ShadowedBorder() {
		// Cloning gives each border its own Insets, so getBorderInsets never hands out the shared
		// default.
		this.insets = (Insets) DEFAULT_INSETS.clone();
	}

	public Insets getBorderInsets(Component c) {
		return insets;
	}

	public boolean isBorderOpaque() {
		return false;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {
		g.setColor(DEFAULT_COLOR);
		// Drawing ignores x and y. With width 100, the rectangle's right edge is at 96 and the
		// shadows fall at 97 and 98, inside the inset.
		g.drawRect(3, 3, width - 7, height - 7);

		g.setColor(DEFAULT_SHADOW_1);
		g.drawLine(4, height - 3, width - 3, height - 3);
		g.drawLine(width - 3, 4, width - 3, height - 3);

		g.setColor(DEFAULT_SHADOW_2);
		g.drawLine(5, height - 2, width - 2, height - 2);
		g.drawLine(width - 2, 5, width - 2, height - 2);
	}

}
