/* Stand-in for AndEngine (no registry serves it): a text entity. It keeps its characters; its size comes from a fixed
   per-character metric (fonts expose no metrics here): CHAR_WIDTH per character of the longest line, LINE_HEIGHT per line. Renders nothing. */
package org.andengine.entity.text;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Shape {
	public static final float CHAR_WIDTH = 20;
	public static final float LINE_HEIGHT = 40;

	private CharSequence mText;

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, new TextOptions(), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		this.setText(pText);
	}

	public CharSequence getText() {
		return this.mText;
	}

	/**
	 * AndEngine throws on text longer than the constructor's text; this stub accepts any length.
	 */
	public void setText(final CharSequence pText) {
		this.mText = pText;
		final String[] lines = String.valueOf(pText).split("\n", -1);
		int longest = 0;
		for (final String line : lines) {
			longest = Math.max(longest, line.length());
		}
		this.setSize(longest * CHAR_WIDTH, lines.length * LINE_HEIGHT);
	}
}
