package com.evvolin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;

import javax.swing.JOptionPane;

import org.apache.commons.httpclient.HttpClient;

/**
 * Checks the serial number entered against the user name, has the licence server confirm it and
 * only then writes the licence file that LicenseCheckThread reads.
 */
public final class RegistrationThread extends Thread {
    private RegisterPanel panel;

    public RegistrationThread(RegisterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        String name = panel.nameField.getText().trim();
        String email = panel.emailField.getText().trim();
        String serial = panel.serialField.getText().trim();
        SecretCodec sc = new SecretCodec(Main.cipherKey, "DES");

        try {
            // the first four parts of the serial must match the ones derived from the user name
            String[] lic_split = sc.deriveKeyParts(name);
            String[] lic_cmp = serial.split("-");
            if (lic_cmp.length < 4 || !lic_split[0].equals(lic_cmp[0]) || !lic_split[1].equals(lic_cmp[1])
                    || !lic_split[2].equals(lic_cmp[2]) || !lic_split[3].equals(lic_cmp[3])) {
                refuse("The serial number is not valid for this user name.");
                return;
            }

            OpenURL server_response = new OpenURL(new HttpClient(),
                    "http://www.product-site.example/ss/?c=" + URLEncoder.encode(SecretCodec.md5Hex(serial), "UTF-8") +
                    "&u=" + URLEncoder.encode(name, "UTF-8") +
                    "&v=" + URLEncoder.encode(panel.dialog.ui.main.version, "UTF-8") +
                    "&e=" + URLEncoder.encode(email, "UTF-8") + "&stp=1");
            if (!server_response.getContent().equals("1")) {
                refuse("The registration could not be confirmed. Please check your details and your Internet connection.");
                return;
            }

            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
                    new File(Main.userHome + Main.fileSeparator + ".evvolin")));
            out.writeObject(sc.encryptToHex(name + "|" + serial + "|" + Main.userHome + "|" + email));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            refuse("The serial number is not valid for this user name.");
            return;
        }

        JOptionPane.showMessageDialog(panel.dialog, "<html>Thank you for registering.<br>Please restart the program.</html>",
                "Registered", JOptionPane.INFORMATION_MESSAGE, AppResources.infoIcon);
        panel.dialog.setVisible(false);
    }

    private void refuse(String message) {
        JOptionPane.showMessageDialog(panel.dialog, message, "Error", JOptionPane.ERROR_MESSAGE, AppResources.errorIcon);
        panel.registerButton.setText("Register");
        panel.registerButton.setEnabled(true);
    }
}
