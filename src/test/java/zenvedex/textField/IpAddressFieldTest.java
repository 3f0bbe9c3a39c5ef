/*
 * Drives a real IpAddressField through a visible frame, with keystrokes sent by a Robot so the
 * field's own key handling runs as it does for a user. Each test gets a new field and frame from
 * showField, built on the event thread, and the frame is disposed afterwards. The focus and type
 * helpers wait for the event queue to go idle after each step, so the assertions read state only
 * after the events have been handled.
 */
package zenvedex.textField;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Robot;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * One test a job of IpAddressField, shown in a frame whose BorderLayout stretches it.
 */
public class IpAddressFieldTest {
	private JFrame frame;
	private IpAddressField ipAddressField;
	private Robot robot;

	@Before
	public void showField() throws Exception {
		robot = new Robot();
		// Pauses 20 ms after each Robot event, which gives the window system time to deliver one
		// key before the next.
		robot.setAutoDelay(20);
		SwingUtilities.invokeAndWait(() -> {
			ipAddressField = new IpAddressField();
			frame = new JFrame();
			frame.add(ipAddressField, BorderLayout.CENTER);
			frame.setSize(400, 200);
			frame.setVisible(true);
		});
		robot.waitForIdle();
	}

	@After
	public void closeFrame() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/**
	 * The caret is set in the same event-thread task as the focus request, and waitForIdle lets
	 * the focus change land before any key is typed.
	 */
	private void focus(JTextField field, int caret) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame.toFront();
			field.requestFocus();
			field.setCaretPosition(caret);
		});
		robot.waitForIdle();
	}

	/**
	 * Each code is a physical key pressed and released, and the queue is drained after every key,
	 * so a field move caused by one key is done before the next key arrives.
	 */
	private void type(int... keyCodes) {
		for (int keyCode : keyCodes) {
			robot.keyPress(keyCode);
			robot.keyRelease(keyCode);
			robot.waitForIdle();
		}
	}

	@Test
	public void keepsFixedSizeAndShowsFourFieldsWithDots() {
		// BorderLayout.CENTER gives the field the whole content area, so these sizes hold only if
		// the field keeps its own size.
		assertEquals(140, ipAddressField.getWidth());
		assertEquals(22, ipAddressField.getHeight());
		int fields = 0, dots = 0;
		for (Component child : ipAddressField.getComponents()) {
			if (child instanceof JTextField) {
				assertEquals(SwingConstants.CENTER, ((JTextField) child).getHorizontalAlignment());
				fields++;
			} else if (".".equals(((JLabel) child).getText()))
				dots++;
		}
		assertEquals(4, fields);
		assertEquals(3, dots);
	}

	@Test
	public void setTextAndGetText() {
		assertEquals("", ipAddressField.getText());
		ipAddressField.setText("10.0.12.255");
		assertEquals("10.0.12.255", ipAddressField.getText());
		// Three parts are refused, so the previous address stays.
		ipAddressField.setText("1.2.3");
		assertEquals("10.0.12.255", ipAddressField.getText());
		// 300 is above 255 and comes back as 255.
		ipAddressField.setText("1.2.3.300");
		assertEquals("1.2.3.255", ipAddressField.getText());
		ipAddressField.setText("");
		for (JTextField field : new JTextField[] { ipAddressField.digitalText1, ipAddressField.digitalText2,
				ipAddressField.digitalText3, ipAddressField.digitalText4 })
			assertEquals("", field.getText());
	}

	@Test
	public void typingTakesOnlyNumbersOfAtMostThreeCharacters() throws Exception {
		JTextField field = ipAddressField.digitalText4;
		focus(field, 0);
		// The A is dropped, and the 4 is refused because three characters are already there,
		// leaving 123.
		type(KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_A, KeyEvent.VK_3, KeyEvent.VK_4);
		assertEquals("123", field.getText());
		ipAddressField.setText("");
		focus(field, 0);
		type(KeyEvent.VK_2, KeyEvent.VK_5, KeyEvent.VK_6);
		assertEquals("255", field.getText());
		ipAddressField.setText("");
		focus(field, 0);
		type(KeyEvent.VK_4, KeyEvent.VK_5);
		// With the caret moved back to 0, a minus typed in front of 45 is refused.
		focus(field, 0);
		type(KeyEvent.VK_MINUS);
		assertEquals("45", field.getText());
	}

	@Test
	public void keysMoveBetweenFields() throws Exception {
		// Fields 2 to 4 hold text, so a dot right after an automatic advance would skip a field
		// without the lock.
		ipAddressField.setText("1.2.3.4");
		ipAddressField.digitalText1.setText("");
		focus(ipAddressField.digitalText1, 0);
		type(KeyEvent.VK_1, KeyEvent.VK_9, KeyEvent.VK_2);
		assertTrue(ipAddressField.digitalText2.isFocusOwner());
		type(KeyEvent.VK_DECIMAL, KeyEvent.VK_1, KeyEvent.VK_6, KeyEvent.VK_8, KeyEvent.VK_DECIMAL, KeyEvent.VK_1,
				KeyEvent.VK_DECIMAL, KeyEvent.VK_2, KeyEvent.VK_0);
		assertEquals("192.168.1.20", ipAddressField.getText());

		focus(ipAddressField.digitalText4, 0);
		// At caret 0 in field 4, Left moves to field 3 with the caret at 1, the end of its single
		// digit.
		type(KeyEvent.VK_LEFT);
		assertTrue(ipAddressField.digitalText3.isFocusOwner());
		assertEquals(1, ipAddressField.digitalText3.getCaretPosition());
		focus(ipAddressField.digitalText3, 0);
		// At caret 0 in field 3, Backspace moves to field 2 with the caret at 3, the end of 168,
		// and deletes nothing, as the check at the end of this test confirms.
		type(KeyEvent.VK_BACK_SPACE);
		assertTrue(ipAddressField.digitalText2.isFocusOwner());
		assertEquals(3, ipAddressField.digitalText2.getCaretPosition());
		focus(ipAddressField.digitalText1, 3);
		type(KeyEvent.VK_RIGHT);
		assertTrue(ipAddressField.digitalText2.isFocusOwner());
		assertEquals(0, ipAddressField.digitalText2.getCaretPosition());
		assertEquals("192.168.1.20", ipAddressField.getText());
	}

	@Test
	public void disablingStopsTypingAndPaintsDotsInPanelColour() throws Exception {
		// While disabled, the 7 typed into field 4 must not appear.
		ipAddressField.setEnabled(false);
		focus(ipAddressField.digitalText4, 0);
		type(KeyEvent.VK_7);
		assertEquals("", ipAddressField.digitalText4.getText());
		assertEquals(ipAddressField.getBackground(), ipAddressField.jLabel2.getBackground());
		ipAddressField.setEnabled(true);
		assertTrue(ipAddressField.digitalText4.isEditable());
		assertFalse(ipAddressField.getBackground().equals(ipAddressField.jLabel2.getBackground()));
	}
}
