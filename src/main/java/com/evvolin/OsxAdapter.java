package com.evvolin;

import java.awt.Desktop;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;
import java.awt.desktop.PreferencesEvent;
import java.awt.desktop.PreferencesHandler;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;
import java.lang.reflect.Method;

/**
 * Connects the About, Preferences and Quit items of the Mac application menu to methods of the
 * given object.
 */
public final class OsxAdapter {
  private static Object call(Object target, Method handler) {
    try {
      return handler.invoke(target, (Object[]) null);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public static void setAboutHandler(final Object target, final Method handler) {
    Desktop.getDesktop().setAboutHandler(new AboutHandler() {
      @Override
      public void handleAbout(AboutEvent e) {
        call(target, handler);
      }
    });
  }

  public static void setPreferencesHandler(final Object target, final Method handler) {
    Desktop.getDesktop().setPreferencesHandler(new PreferencesHandler() {
      @Override
      public void handlePreferences(PreferencesEvent e) {
        call(target, handler);
      }
    });
  }

  // The quit goes ahead only when the method returns true.
  public static void setQuitHandler(final Object target, final Method handler) {
    Desktop.getDesktop().setQuitHandler(new QuitHandler() {
      @Override
      public void handleQuitRequestWith(QuitEvent e, QuitResponse response) {
        if (Boolean.TRUE.equals(call(target, handler)))
          response.performQuit();
        else
          response.cancelQuit();
      }
    });
  }
}
