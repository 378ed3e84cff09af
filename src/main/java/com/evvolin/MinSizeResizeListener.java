/*
 * Keeps a frame from shrinking below a minimum size: on each resize of the watched component it
 * raises any dimension that is too small and leaves the other, so 600x500 against 680x480 becomes
 * 680x500.
 */
package com.evvolin;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;

final class MinSizeResizeListener 
  extends ComponentAdapter {
  private JFrame window;
  private Dimension minimumSize;
  
  MinSizeResizeListener(JFrame frame, Dimension minimumSize) {
    this.window = frame;
    this.minimumSize = minimumSize;
  }
  
  @Override
  public final void componentResized(ComponentEvent componentEvent) {
    Dimension d = window.getSize();
    int w = d.width, h = d.height;
    if(d.width < minimumSize.width)
      w = minimumSize.width;
    if(d.height < minimumSize.height)
      h = minimumSize.height;
    
    window.setSize(w, h);
  }
}
