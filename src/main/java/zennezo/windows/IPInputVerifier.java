/*
 * Accepts a text field only when its text parses as a whole number from 0 to 255.
 */
package zennezo.windows;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class IPInputVerifier extends InputVerifier{
	
	public boolean verify(JComponent comp){
		int value;
		JTextField field = (JTextField)comp;
		String strValue = field.getText();
		try{
			// Empty or non-numeric text throws and is rejected.
			value = Integer.parseInt(strValue);
			if (value < 0 || value > 255)
				return false;
			return true;
		}catch(NumberFormatException e){
			return false;
		}
	}	
}
