/*
 * Collects a user name, email address and serial number for registration, together with register,
 * cancel and buy buttons. Register checks that all three fields are filled, then disables itself
 * and starts a RegistrationThread that is handed this panel; cancel hides the owning dialog, and
 * buy opens a purchase page in the browser.
 */
package com.evvolin;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class RegisterPanel extends JPanel
implements ActionListener {
    /**
     * These fields and the register button have package visibility, unlike the other buttons, so
     * other classes in com.evvolin can reach them.
     */
    JTextField nameField = new StyledTextField();
    JTextField emailField = new StyledTextField();
    JTextField serialField = new StyledTextField();
    JButton registerButton = new JButton();    
    private JButton cancelButton = new JButton();
    private JButton      buyNowButton = new JButton();
    /**
     * Owning dialog: it is hidden on cancel, and its ui component is the parent for error dialogs.
     */
    RegisterDialog dialog;

    public RegisterPanel(RegisterDialog dialog) {
        this.dialog = dialog;
        this.setLayout(new BorderLayout());
        this.add(this.getPanel1(), BorderLayout.CENTER);
    }
    
    /**
     * Places the three labelled fields in rows 4, 6 and 8, an instruction label across the top row
     * and the button row in row 10; rows 3 and 9 take the spare height, so the form stays
     * vertically centred.
     */
    private JPanel getPanel1() {
        JPanel panel1 = new JPanel();
        FormLayout layout = new FormLayout(
                "FILL:15DLU:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:15DLU:NONE",
                "CENTER:15DLU:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:15DLU:NONE");
        CellConstraints cc = new CellConstraints();
        panel1.setLayout(layout);

        panel1.add(nameField,cc.xy(4,4));
        JLabel label1 = new JLabel();
        label1.setText("User name:");
        panel1.add(label1,cc.xy(2,4));
        JLabel label2 = new JLabel();
        label2.setText("Email Address:");
        panel1.add(label2,cc.xy(2,6));
        JLabel label3 = new JLabel();
        label3.setText("Serial Number:");
        panel1.add(label3,cc.xy(2,8));
        panel1.add(emailField,cc.xy(4,6));
        panel1.add(serialField,cc.xy(4,8));
        panel1.add(getPanel2(),cc.xy(4,10));
        JLabel label4 = new JLabel ();
        label4.setText(
                "<html>Please fill in the user name and serial number exactly as provided."
                + "<br>Use the same email address used upon payment."
                + "<br>To avoid any mistakes, please copy and paste the serial number provided."
                + "</html>"
        );
        panel1.add(label4,cc.xywh(2,2,3,1));
        LayoutUtil.addSpacers(panel1,new int[] {1,2,3,4,5},new int[] {1,2,3,4,5,6,7,8,9,10,11});

        return panel1;
    }
    /**
     * Lays the three buttons in columns 1, 3 and 5 of a single row, with columns 2 and 4 between
     * them.
     */
    private JPanel getPanel2() {
        JPanel panel2 = new JPanel();
        FormLayout layout = new FormLayout(
                "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        panel2.setLayout(layout);

        registerButton.setActionCommand("register");
        registerButton.setText("Register");
        registerButton.setIcon(AppResources.okIcon);
        registerButton.addActionListener(this);
        panel2.add(registerButton,cc.xy(1,1));
        cancelButton.setActionCommand("cancel");
        cancelButton.setIcon(AppResources.cancelIcon);
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(this);
        panel2.add(cancelButton,cc.xy(3,1));
        buyNowButton.setActionCommand("buynow");
        buyNowButton.setText("Buy Now");
        buyNowButton.setIcon(AppResources.buyIcon);
        buyNowButton.addActionListener(this);
        panel2.add(buyNowButton,cc.xy(5,1));
        LayoutUtil.addSpacers(panel2,new int[] {2,4},new int[0]);

        return panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        if (command.equals("cancel")) {
            dialog.setVisible(false);
        } else if (command.equals("register")) {
            // Each field must hold at least one non-space character; a value of only spaces counts
            // as empty and shows the error dialog.
            if (serialField.getText().trim().length() > 0
                    && nameField.getText().trim().length() > 0
                    && emailField.getText().trim().length() > 0) {
                // The button is disabled before the thread starts so that a second click cannot
                // start another registration; this method does not enable it again.
                registerButton.setText("Please wait...");
                registerButton.setEnabled(false);
                RegistrationThread t = new RegistrationThread(this);
                t.start();
            } else {
                JOptionPane.showMessageDialog(dialog.ui,
                        "<html>Please fill in all fields.</html>",
                        "Error",
                        JOptionPane.ERROR_MESSAGE, AppResources.errorIcon);
            }
        } else if (command.equals("buynow")) {
            // Opens a fixed purchase page through BrowserLaunch; the dialog stays open.
            String url = "http://www.shop.example/go/buy?utm_source=software&utm_medium=software&utm_campaign=software";
            BrowserLaunch.openURL(url);
        }
    }
}
