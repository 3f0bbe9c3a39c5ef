/*
 * Provides a fixed-size Swing panel for typing a dotted address in four small text fields
 * separated by dot labels. Each field uses a DigitalTextDocument, which accepts only edits that
 * leave a number of at most three digits and clamps values above 255 to 255. Key listeners
 * move focus between fields: the arrow keys and key code 8 cross field edges, the dot key skips
 * ahead, and three typed characters advance automatically. The shared lock flag is set on an
 * automatic advance and cleared by the next accepted insert, so a following dot key cannot skip a
 * second field. setText and getText convert between the four fields and one dotted string.
 */
package zenvedex.textField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IpAddressField extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Applied as size, minimum, maximum and preferred size, and restored on every resize.
	 */
	private final static Dimension fixedDimension = new Dimension(140, 22);

	/**
	 * The four octet fields, left to right; each one gets its own DigitalTextDocument in jbinit.
	 */
	JTextField digitalText1 = new JTextField();
	JTextField digitalText2 = new JTextField();
	JTextField digitalText3 = new JTextField();
	JTextField digitalText4 = new JTextField();

	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	Border border;
	/**
	 * Panel background captured in jbinit; setEnabled(false) paints the dot labels with it.
	 */
	Color colorJL;
	/**
	 * True right after an automatic advance to the next field and false after any accepted insert;
	 * fields 2 and 3 ignore the dot key while it is true.
	 */
	boolean lock = false;

	/**
	 * Any exception from jbinit is only printed, so the panel may be left partly built.
	 */
	public IpAddressField() {
		try {
			jbinit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Places children with absolute bounds because the layout manager is null: the fields are 30
	 * pixels wide at x 2, 37, 72 and 107, and the 8-pixel dot labels sit between them.
	 */
	public void jbinit() throws Exception {
		border = BorderFactory.createEmptyBorder();

		colorJL = this.getBackground();

		this.setLayout(null);
		this.setBorder(BorderFactory.createEtchedBorder());
		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				this_componentResized(e);
			}
		});
		this.setSize(fixedDimension);
		this.setMaximumSize(fixedDimension);
		this.setMinimumSize(fixedDimension);
		this.setPreferredSize(fixedDimension);
		// The document is installed before setText so that the initial value already passes
		// through its digit filter.
		digitalText1.setDocument(new DigitalTextDocument(this, digitalText1));
		digitalText1.setText("0");
		digitalText1.setBorder(border);
		digitalText1.setHorizontalAlignment(SwingConstants.CENTER);
		digitalText1.setBounds(new Rectangle(2, 2, 30, 22));
		digitalText1.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				digitalText1_keyPressed(e);
			}
		});
		digitalText1.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				digitalText1_keyReleased(e);
			}
		});
		digitalText2.setDocument(new DigitalTextDocument(this, digitalText2));
		digitalText2.setText("0");
		digitalText2.setBorder(border);
		digitalText2.setHorizontalAlignment(SwingConstants.CENTER);
		digitalText2.setBounds(new Rectangle(37, 2, 30, 22));
		digitalText2.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				digitalText2_keyPressed(e);
			}
		});
		digitalText2.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				digitalText2_keyReleased(e);
			}
		});
		digitalText3.setDocument(new DigitalTextDocument(this, digitalText3));
		digitalText3.setText("0");
		digitalText3.setBorder(border);
		digitalText3.setHorizontalAlignment(SwingConstants.CENTER);
		digitalText3.setBounds(new Rectangle(72, 2, 30, 22));
		digitalText3.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				digitalText3_keyPressed(e);
			}
		});
		digitalText3.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				digitalText3_keyReleased(e);
			}
		});
		digitalText4.setDocument(new DigitalTextDocument(this, digitalText4));
		// Field 4 starts empty, so getText returns "" until it is filled.
		digitalText4.setText("");
		digitalText4.setBorder(border);
		digitalText4.setHorizontalAlignment(SwingConstants.CENTER);
		digitalText4.setBounds(new Rectangle(107, 2, 30, 22));
		// Field 4 has no keyReleased listener because there is no field after it to advance to.
		digitalText4.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				digitalText4_keyPressed(e);
			}
		});

		jLabel1.setBounds(new Rectangle(30, 2, 8, 22));
		jLabel1.setBackground(Color.white);
		jLabel1.setFont(new Font("Dialog", Font.PLAIN, 13));
		jLabel1.setForeground(Color.black);
		jLabel1.setOpaque(true);
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setText(".");

		jLabel2.setBounds(new Rectangle(65, 2, 8, 22));
		jLabel2.setText(".");
		jLabel2.setForeground(Color.black);
		jLabel2.setOpaque(true);
		jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
		jLabel2.setFont(new Font("Dialog", Font.PLAIN, 13));
		jLabel2.setBackground(Color.white);

		jLabel3.setBounds(new Rectangle(100, 2, 8, 22));
		// Set the text.
		jLabel3.setText(".");
		jLabel3.setForeground(Color.black);
		jLabel3.setOpaque(true);
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel3.setFont(new Font("Dialog", Font.PLAIN, 13));
		jLabel3.setBackground(Color.white);
		add(digitalText1);

		add(jLabel1);
		add(digitalText2);

		add(jLabel2);
		add(digitalText3);

		add(jLabel3);
		add(digitalText4);
	}

	/**
	 * Disabling only makes the fields non-editable and paints the labels in the panel background;
	 * the fields themselves stay enabled, so they can still take focus and show a selection.
	 */
	public void setEnabled(boolean valueSel) {
		if (valueSel) {
			jLabel1.setBackground(Color.white);
			jLabel2.setBackground(Color.white);
			jLabel3.setBackground(Color.white);
			digitalText1.setEditable(true);
			digitalText2.setEditable(true);
			digitalText3.setEditable(true);
			digitalText4.setEditable(true);
			super.setEnabled(true);
		} else {
			jLabel1.setBackground(colorJL);
			jLabel2.setBackground(colorJL);
			jLabel3.setBackground(colorJL);
			digitalText1.setEditable(false);
			digitalText2.setEditable(false);
			digitalText3.setEditable(false);
			digitalText4.setEditable(false);
			super.setEnabled(false);
		}
	}

	public void setText(String newIpAddress) {
		if (newIpAddress.equals("")) {
			try {
				digitalText1.setText("");
				digitalText2.setText("");
				digitalText3.setText("");
				digitalText4.setText("");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		// StringTokenizer skips empty tokens between repeated dots, so "1..2.3.4" still counts as
		// four tokens.
		StringTokenizer strToken = new StringTokenizer(newIpAddress, ".");
		String strIPAddress[] = new String[strToken.countTokens()];
		if (strToken.countTokens() != 4) {
			return;
		}
		int k = 0;
		while (strToken.hasMoreTokens()) {
			strIPAddress[k] = strToken.nextToken();
			k++;
		}
		try {
			digitalText1.setText(strIPAddress[0]);
			digitalText2.setText(strIPAddress[1]);
			digitalText3.setText(strIPAddress[2]);
			digitalText4.setText(strIPAddress[3]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getText() {
		if (digitalText1.getText().equals("")) {
			return "";
		}
		if (digitalText2.getText().equals("")) {
			return "";
		}
		if (digitalText3.getText().equals("")) {
			return "";
		}
		if (digitalText4.getText().equals("")) {
			return "";
		}

		return new StringBuffer().append(digitalText1.getText()).append(".").append(digitalText2.getText())
				.append(".").append(digitalText3.getText()).append(".").append(digitalText4.getText()).toString();
	}

	/**
	 * Undoes any resize made by a parent, keeping the panel at 140 by 22 so that the absolute
	 * child bounds still fit.
	 */
	public void this_componentResized(ComponentEvent e) {
		this.setSize(fixedDimension);
		this.validate();
	}

	/**
	 * Field 1 has no left or backspace handling because there is no field before it.
	 */
	public void digitalText1_keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_RIGHT) // We pressed the RIGHT arrow
		{
			// The right arrow leaves the field only when the caret is already at the end, and it
			// puts the caret at the start of field 2.
			if (digitalText1.getCaretPosition() == digitalText1.getText().length()) {
				digitalText2.requestFocus();
				digitalText2.setCaretPosition(0);
			}
		}
		if (e.getKeyCode() == KeyEvent.VK_DECIMAL) // We pressed the Dot(.)
		{
			// The dot key advances only when something precedes the caret, and it selects field 2
			// so that typing replaces its value.
			if ((digitalText1.getCaretPosition() > 0)) {
				digitalText2.requestFocus();
				digitalText2.selectAll();
			}
		}
	}

	public void digitalText2_keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_RIGHT) // We pressed the RIGHT arrow
		{
			if (digitalText2.getCaretPosition() == digitalText2.getText().length()) {
				digitalText3.requestFocus();
				digitalText3.setCaretPosition(0);
			}
		}
		if (e.getKeyCode() == KeyEvent.VK_LEFT) // We pressed the LEFT arrow
		{
			if (digitalText2.getCaretPosition() == 0) {
				digitalText1.requestFocus();
				digitalText1.setCaretPosition(digitalText1.getText().length());
			}
		}
		// With the caret at 0, key code 8 keeps focus here if text is selected and otherwise moves
		// to the end of field 1.
		if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			if ((digitalText2.getCaretPosition() == 0) && (digitalText2.getSelectedText() != null)) {
				digitalText2.requestFocus();
			}
			if ((digitalText2.getCaretPosition() == 0) && (digitalText2.getSelectedText() == null)) {
				digitalText1.requestFocus();
				digitalText1.setCaretPosition(digitalText1.getText().length());
			}
		}

		if (e.getKeyCode() == KeyEvent.VK_DECIMAL) // We pressed the Dot(.)
		{
			// After an automatic advance from field 1, selectAll leaves the caret at the end of
			// this field, so without this check a dot pressed right after three digits would skip
			// over field 2 as well.
			if (lock)
				return;
			if ((digitalText2.getCaretPosition() > 0)) {
				digitalText3.requestFocus();
				digitalText3.selectAll();
			}
		}
	}

	/**
	 * Same navigation as field 2, shifted one field to the right.
	 */
	public void digitalText3_keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_RIGHT) // We pressed the RIGHT arrow
		{
			if (digitalText3.getCaretPosition() == digitalText3.getText().length()) {
				digitalText4.requestFocus();
				digitalText4.setCaretPosition(0);
			}
		}
		if (e.getKeyCode() == KeyEvent.VK_LEFT) // We pressed the LEFT arrow
		{
			if (digitalText3.getCaretPosition() == 0) {
				digitalText2.requestFocus();
				digitalText2.setCaretPosition(digitalText2.getText().length());
			}
		}
		if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			if ((digitalText3.getCaretPosition() == 0) && (digitalText3.getSelectedText() != null)) {
				digitalText3.requestFocus();
			}
			if ((digitalText3.getCaretPosition() == 0) && (digitalText3.getSelectedText() == null)) {
				digitalText2.requestFocus();
				digitalText2.setCaretPosition(digitalText2.getText().length());
			}
		}

		if (e.getKeyCode() == KeyEvent.VK_DECIMAL) // We pressed the Dot(.)
		{
			// Same guard as in field 2, for a dot pressed right after an automatic advance from
			// field 2.
			if (lock)
				return;
			if ((digitalText3.getCaretPosition() > 0)) {
				digitalText4.requestFocus();
				digitalText4.selectAll();
			}
		}
	}

	/**
	 * In the last field, only the left arrow and key code 8 move focus, back to the end of field
	 * 3; there is no right-arrow or dot handling.
	 */
	public void digitalText4_keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_LEFT) // We pressed the LEFT arrow
		{
			if (digitalText4.getCaretPosition() == 0) {
				digitalText3.requestFocus();
				digitalText3.setCaretPosition(digitalText3.getText().length());
			}
		}
		if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			if ((digitalText4.getCaretPosition() == 0) && (digitalText4.getSelectedText() != null)) {
				digitalText4.requestFocus();
			}
			if ((digitalText4.getCaretPosition() == 0) && (digitalText4.getSelectedText() == null)) {
				digitalText3.requestFocus();
				digitalText3.setCaretPosition(digitalText3.getText().length());
			}
		}
	}

	/**
	 * Runs after the key's edit has been applied. When the field then holds three characters,
	 * focus jumps to field 2 with its text selected and lock is set. The listed navigation, edit
	 * and modifier keys are excluded so that moving the caret or releasing a modifier inside a
	 * full field does not jump away.
	 */
	public void digitalText1_keyReleased(KeyEvent e) {
		if ((e.getKeyCode() == KeyEvent.VK_DECIMAL) | // "."
				(e.getKeyCode() == KeyEvent.VK_LEFT) | // "Left Arrow"
				(e.getKeyCode() == KeyEvent.VK_RIGHT) | // "Right Arrow"
				(e.getKeyCode() == KeyEvent.VK_ESCAPE) | // "Escape"
				(e.getKeyCode() == KeyEvent.VK_ENTER) | // "Enter"
				(e.getKeyCode() == KeyEvent.VK_BACK_SPACE) | (e.getKeyCode() == KeyEvent.VK_CONTROL) // ctrl (Select)
				| (e.getKeyCode() == KeyEvent.VK_SHIFT) // shift (Select)
				| (e.getKeyCode() == KeyEvent.VK_C) // c (copy)
				| (e.getKeyCode() == KeyEvent.VK_V) // v (paste)
				| (e.getKeyCode() == KeyEvent.VK_HOME) // Home
				| (e.getKeyCode() == KeyEvent.VK_END) // End
				| (e.getKeyCode() == KeyEvent.VK_A)) // a (select all)
			return;
		else if (digitalText1.getText().length() >= 3) {
			digitalText2.requestFocus();
			digitalText2.selectAll();
			lock = true;
		}
	}

	/**
	 * Same automatic advance, here from field 2 to field 3.
	 */
	public void digitalText2_keyReleased(KeyEvent e) {
		if ((e.getKeyCode() == KeyEvent.VK_DECIMAL) | // "."
				(e.getKeyCode() == KeyEvent.VK_LEFT) | // "Left Arrow"
				(e.getKeyCode() == KeyEvent.VK_RIGHT) | // "Right Arrow"
				(e.getKeyCode() == KeyEvent.VK_ESCAPE) | // "Escape"
				(e.getKeyCode() == KeyEvent.VK_ENTER) | // "Enter"
				(e.getKeyCode() == KeyEvent.VK_BACK_SPACE) | (e.getKeyCode() == KeyEvent.VK_CONTROL) // ctrl (Select)
				| (e.getKeyCode() == KeyEvent.VK_SHIFT) // shift (Select)
				| (e.getKeyCode() == KeyEvent.VK_C) // c (copy)
				| (e.getKeyCode() == KeyEvent.VK_V) // v (paste)
				| (e.getKeyCode() == KeyEvent.VK_HOME) // Home
				| (e.getKeyCode() == KeyEvent.VK_END) // End
				| (e.getKeyCode() == KeyEvent.VK_A)) // a (select all)
			return;
		else if (digitalText2.getText().length() >= 3) {
			digitalText3.requestFocus();
			digitalText3.selectAll();
			lock = true;
		}
	}

	/**
	 * Same automatic advance, here from field 3 to field 4.
	 */
	public void digitalText3_keyReleased(KeyEvent e) {
		if ((e.getKeyCode() == KeyEvent.VK_DECIMAL) | // "."
				(e.getKeyCode() == KeyEvent.VK_LEFT) | // "Left Arrow"
				(e.getKeyCode() == KeyEvent.VK_RIGHT) | // "Right Arrow"
				(e.getKeyCode() == KeyEvent.VK_ESCAPE) | // "Escape"
				(e.getKeyCode() == KeyEvent.VK_ENTER) | // "Enter"
				(e.getKeyCode() == KeyEvent.VK_BACK_SPACE) | (e.getKeyCode() == KeyEvent.VK_CONTROL) // ctrl (Select)
				| (e.getKeyCode() == KeyEvent.VK_SHIFT) // shift (Select)
				| (e.getKeyCode() == KeyEvent.VK_C) // c (copy)
				| (e.getKeyCode() == KeyEvent.VK_V) // v (paste)
				| (e.getKeyCode() == KeyEvent.VK_HOME) // Home
				| (e.getKeyCode() == KeyEvent.VK_END) // End
				| (e.getKeyCode() == KeyEvent.VK_A)) // a (select all)
			return;
		else if (digitalText3.getText().length() >= 3) {
			digitalText4.requestFocus();
			digitalText4.selectAll();
			lock = true;
		}
	}

	/**
	 * Keeps a reference to its own field so that it can rewrite it, and a reference to the panel
	 * so that it can clear lock.
	 */
	static class DigitalTextDocument extends PlainDocument {

		private static final long serialVersionUID = 1L;
		private JTextField JTF;
		private final IpAddressField ipAddressField;

		public DigitalTextDocument(IpAddressField ipAddressField, JTextField tmpJTF) {
			this.ipAddressField = ipAddressField;
			JTF = tmpJTF;
		}

		/**
		 * Builds the text the insert would produce and rejects the insert unless that text parses
		 * as an unsigned int of at most three characters; typed dots and letters are dropped this
		 * way, since "12" plus "." gives "12.", which fails to parse. A value over 255 replaces
		 * the whole field instead, so "25" plus "6" gives 256 and the field becomes "255" with the
		 * caret at its end.
		 */
		public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {

			int valueAfterInsert = 0;

			// Get the text currently in the text field
			String strBeforeInsert = getText(0, getLength());
			// Add the text that's going to be inserted...
			String strAfterInsert = strBeforeInsert.substring(0, offset) + str + strBeforeInsert.substring(offset);
			// Turn the string back into an integer
			try {
				// This also rejects an insert that would leave the field empty, because "" does
				// not parse.
				valueAfterInsert = Integer.parseInt(strAfterInsert);
			} catch (NumberFormatException e) {
				return;
			}
			// Checked after parsing, so "1234" parses but is still rejected.
			if (strAfterInsert.length() > 3)
				return;
			// A leading sign also parses, so "-45" and "+45" are rejected here.
			if (!Character.isDigit(strAfterInsert.charAt(0)))
				return;

			if (valueAfterInsert > 255) {
				JTF.setText("255");
				JTF.requestFocus();
				JTF.setCaretPosition(JTF.getText().length());
				return;
			}

			// Clearing lock here makes the dot key work again in fields 2 and 3 once a character
			// is accepted after an automatic advance.
			ipAddressField.lock = false;
			super.insertString(offset, str, a);
		}
	}

}
