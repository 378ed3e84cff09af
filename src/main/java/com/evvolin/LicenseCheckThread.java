/*
 * Runs start-up on its own thread: it shows a splash whose progress bar advances in fixed steps,
 * builds and registers the main frame, then chooses trial or full mode from an encrypted record in
 * the user's home directory. A record that passes the local check is also checked with a web
 * server, whose reply can switch back to trial mode. The frame gets the mode through trialVersion
 * before updateTitle runs, and only then is shown, after which any start-up session file is opened
 * on the event thread.
 */
package com.evvolin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;

import javax.swing.SwingUtilities;

import org.apache.commons.httpclient.HttpClient;

public final class LicenseCheckThread
extends Thread {
  
  private Main main;
  
  public LicenseCheckThread(Main main) {
    this.main = main;
  }
  
  @Override
  public final void run() {
    SplashWindow splash = new SplashWindow();
    splash.progressBar.setMaximum(100);
    splash.progressBar.setString(" Initializing...");
    splash.progressBar.setValue(10);
    splash.setVisible(true);
    
    main.frame = new UI(main);
    
    splash.progressBar.setValue(40);
    
    main.frame.validate();
    
    Main.registerFrame(main.frame);
    
    splash.progressBar.setValue(50);
    
    SecretCodec sc = new SecretCodec(Main.cipherKey,"DES");
    File f = new File(Main.userHome + Main.fileSeparator + ".evvolin");
    boolean is_underage = true;
    
    try {
      
      if(f.exists()) {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
        
        //read the encrypted license string
        String encrypted_data = (String) in.readObject();
        String data_plain = sc.decryptFromHex(encrypted_data);
        in.close();
        
        // fields are separated by |, the second one is the license key
        String[] split = data_plain.split("\\|");
        
        // A hash of the key field is sent to the server rather than the key itself.
        String comuid = SecretCodec.md5Hex(split[1]);
        
        // check license
        // the first four parts of the license key must match the ones derived from the first field
        String[] lic_split = sc.deriveKeyParts(split[0]);
        String[] lic_cmp = split[1].split("-");
        
        // Full mode needs all four derived parts to equal the first four dash-separated parts of
        // the key, and the third field to equal the current home directory, so a record copied to
        // another account fails. A record with too few fields or key parts either fails here or
        // throws into the catch below, and both end in trial mode.
        if(lic_split[0].equals(lic_cmp[0]) && lic_split[1].equals(lic_cmp[1]) &&
            lic_split[2].equals(lic_cmp[2]) && lic_split[3].equals(lic_cmp[3]) &&
            Main.userHome.equals(split[2]) ) 
        {
          is_underage = false;
          splash.progressBar.setValue(70);
          
          HttpClient client = new HttpClient();
          OpenURL server_response = new OpenURL(client, 
              "http://www.product-site.example/ss/?c=" + URLEncoder.encode(comuid, "UTF-8") +
              "&u=" + URLEncoder.encode(split[0], "UTF-8") + 
              "&v=" + URLEncoder.encode(main.version, "UTF-8") +
              "&e=" + URLEncoder.encode(split[3], "UTF-8") + "&stp=1");
          
          splash.progressBar.setValue(94);
          
          // A reply starting with 0 reverts to trial mode; a reply of exactly 1, or any other
          // reply, keeps full mode.
          if (server_response.getContent().startsWith("0")) {
            
            is_underage = true;
            splash.progressBar.setValue(98);
          
          } else if(server_response.getContent().equals("1")) {
            
            splash.progressBar.setValue(98);
            
          }
        } else {
          splash.progressBar.setValue(98);
          is_underage = true;
        }
      } else {
        // no license file yet, write a trial one
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
        out.writeObject(new String(sc.encryptToHex("Trial|Nothing|Nothing|Nothing")));
        out.close();
        is_underage  = true;
      }
    } catch(Exception e) {
      e.printStackTrace();
      // Any exception thrown in the block above ends in trial mode.
      is_underage = true;
    }
    
    // hide splash window
    splash.setVisible(false);
    
    // trialVersion must be set before updateTitle, which reads it to choose the title and the
    // trial notice.
    main.frame.trialVersion = is_underage;
    main.frame.updateTitle();
    
    // show main
    main.frame.setVisible(true);
    
    // open the file given at startup, if any
    if(main.startupFile != null)
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          // Runs on the event thread after the frame is visible, because this thread is not the
          // event thread.
          main.frame.controller.openSession(main.startupFile);
        }
      });
    
  }
  
}
