package com.evvolin;

import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.jgoodies.looks.plastic.theme.SkyBlue;

import java.io.File;

import javax.swing.ToolTipManager;
import javax.swing.UIManager;

// Sets up the look and feel and starts the program.
final class LaunchTask implements Runnable {
    private final String[] args;

    LaunchTask(String[] argv) {
        args=argv;
    }

    /**
     * Any setup failure is printed and startup continues to Main.
     */
    @Override
    public final void run() {

        File file = null;

        try {
            // Tooltips appear after 100 ms and stay for 10 s.
            ToolTipManager.sharedInstance().setInitialDelay(100);
            ToolTipManager.sharedInstance().setDismissDelay(10000);

            // Commons logging is disabled.
            System.setProperty("org.apache.commons.logging.Log",
                    "org.apache.commons.logging.impl.NoOpLog");

            PlasticXPLookAndFeel.setPlasticTheme(new SkyBlue());
            UIManager.setLookAndFeel(new PlasticXPLookAndFeel());

            UIManager.getDefaults();
            Main.initialize();
        }

        catch (Exception e){
            e.printStackTrace();
        }

        // Use the file passed as the first argument, if it exists.
        if (args.length > 0) {
            file = new File(args[0]);

            // A path that does not exist is dropped, so Main receives null.
            if (!file.exists()) {
                file = null;
            }
        }

        new Main(file);
    }
}
