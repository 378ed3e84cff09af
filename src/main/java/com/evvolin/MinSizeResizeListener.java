package com.evvolin;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class MinSizeResizeListener 
  extends ComponentAdapter {
  private QueueManagerFrame window;
  
  MinSizeResizeListener(QueueManagerFrame frame) {
    this.window = frame;
  }
  
  @Override
  public final void componentResized(ComponentEvent componentEvent) {
    Dimension d = window.getSize();
    int w = d.width, h = d.height;
    if(d.width < window.minimumSize.width)
      w = window.minimumSize.width;
    if(d.height < window.minimumSize.height)
      h = window.minimumSize.height;
    
    window.setSize(w, h);
  }
}
