/*
 * Opens a window with one IpAddressField: the first argument, when given, is passed to setText;
 * the button prints getText() as one line and the check box calls setEnabled.
 */
package zenvedex.textField;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class IpAddressFieldExample {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			IpAddressField ipAddressField = new IpAddressField();
			if (args.length > 0)
				ipAddressField.setText(args[0]);
			JButton printButton = new JButton("Print");
			printButton.addActionListener(e -> System.out.println(ipAddressField.getText()));
			JCheckBox enabledBox = new JCheckBox("Enabled", true);
			enabledBox.addActionListener(e -> ipAddressField.setEnabled(enabledBox.isSelected()));

			JFrame frame = new JFrame("IpAddressField");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setLayout(new FlowLayout());
			frame.add(ipAddressField);
			frame.add(printButton);
			frame.add(enabledBox);
			frame.pack();
			frame.setVisible(true);
		});
	}
}
