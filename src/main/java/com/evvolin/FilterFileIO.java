/*
 * Saves the filters held in a LinkedListModel to a text file and merges filters from such a file
 * back into the list, through Swing file dialogs. Each filter is one line, built by
 * filterToString: a one-letter type tag, a colon, then the filter text. Both dialogs start in the
 * directory kept under the OpenSaveFiltersPath preference, update it, and show only files with the
 * filters extension. Loading keys every existing and newly read filter by its line form, so
 * duplicates are skipped and only new filters are appended and counted.
 */
package com.evvolin;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public final class FilterFileIO {
  /**
   * Maps type 0, 1 and 2 to the tags n, w and r; any other type gets no tag, so only the text is
   * returned. For example, type 1 with text foo gives w:foo. The same string is the duplicate key
   * in loadFilters.
   */
  private static String filterToString(Filter fe) {
    String returned = "";
    switch (fe.type) {
    case 0:
      returned += "n:";
      break;
    case 1:
      returned += "w:";
      break;
    case 2:
      returned += "r:";
      break;
    }
    returned += fe.filter;
    return returned;
  }
  
  public static void saveFilters(Component owner, LinkedListModel list) {
    // An empty list shows a notice and returns before any dialog opens, so no empty file is
    // written.
    if (list.size() == 0) {
      JOptionPane.showMessageDialog(owner,
          "No filters to save", "Empty filters", JOptionPane.INFORMATION_MESSAGE, AppResources.infoIcon);
      return;
    }

    JFileChooser fc = new JFileChooser();

    //set filechooser starting directory
    fc.setCurrentDirectory(AppResources.getFilePref("OpenSaveFiltersPath"));

    fc.setMultiSelectionEnabled(false);
    fc.setAcceptAllFileFilterUsed(false);
    
    fc.setDialogType(JFileChooser.OPEN_DIALOG);
    
    fc.setFileFilter(new ExtensionFileFilter(AppResources.filtersExtension,
        AppResources.filtersDescription));
    
    int return_code = fc.showSaveDialog(owner);

    if(return_code != JFileChooser.APPROVE_OPTION)
      return;
    
    try {
      FileWriter out;
      File f = fc.getSelectedFile();
      
      // The extension is applied before the existence check, so the overwrite prompt tests the
      // name that is actually written.
      f = AppResources.withExtension(f, AppResources.filtersExtension);
      
      //update last path
      AppResources.setPref("OpenSaveFiltersPath", f.getParent());
      
      // The directory preference is already updated at this point, so declining the overwrite
      // still remembers the chosen folder.
      if(f.exists()) {
        int response = JOptionPane.showConfirmDialog(owner,
            "A file with that name already exists. Overwrite?",
            "Overwrite?",
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, AppResources.questionIcon);
        if(response != JOptionPane.YES_OPTION)
          return;
      }
      
      out = new FileWriter(f);
      
      // Writes one line per filter in list order, each ended with Main.lineSeparator.
      for (Filter fe : (Iterable<Filter>) list) {
        out.write(filterToString(fe) + Main.lineSeparator);
      }
      
      out.close();
    } catch (IOException ioe) {
      JOptionPane.showMessageDialog(owner,
          "An error occurred while saving the file. " +
          "Please make sure you can write to the selected directory and the disk is not full.",
          "Error", JOptionPane.ERROR_MESSAGE,
          AppResources.errorIcon);
      ioe.printStackTrace();
      return;
    }
    
  }
  
  public static void loadFilters(Component owner, LinkedListModel list) {
    JFileChooser fc = new JFileChooser();
    FileInputStream fis;
    BufferedReader dis;
    
    //set filechooser starting directory
    fc.setCurrentDirectory(AppResources.getFilePref("OpenSaveFiltersPath"));
    
    fc.setMultiSelectionEnabled(false);
    fc.setAcceptAllFileFilterUsed(false);
    
    fc.setDialogType(JFileChooser.OPEN_DIALOG);
    
    fc.setFileFilter(new ExtensionFileFilter(AppResources.filtersExtension,
        AppResources.filtersDescription));
    
    int return_code = fc.showOpenDialog(owner);

    if(return_code != JFileChooser.APPROVE_OPTION)
      return;
    
    try {
      File f = fc.getSelectedFile();
      
      //update last path
      AppResources.setPref("OpenSaveFiltersPath", f.getParent());
      
      fis = new FileInputStream(f);
      dis = new BufferedReader(new InputStreamReader(fis));
      String line;
      int added_count = 0;
      
      //Build a set of existing filters
      HashMap existing_filters = new HashMap();
      // Seeds the duplicate set with the list's current filters, keyed by their line form; the map
      // values are never read.
      for (Filter fe : (Iterable<Filter>) list) {
        existing_filters.put(FilterFileIO.filterToString(fe), true);
      }
      
      while((line = dis.readLine()) != null) {
        
        Filter fe = null;
        
        // Lines shorter than two characters are skipped. The second character is never checked, so
        // the text starts at index 2: r:abc gives type 2 and text abc, and a bare n: gives a
        // type-0 filter with empty text.
        if(line.length() < 2) {
          fe = null;
        } else {
          String prefix = line.substring(0, 1);
          String rest = line.substring(2);
          
          int type;
          if(prefix.equals("n")) {
            type = 0;
          } else if(prefix.equals("w")) {
            type = 1;
          } else if(prefix.equals("r")) {
            type = 2;
          } else {
            fe = null;
            // unknown prefix
            type = -1;
          }
          // An unknown first letter leaves type at -1, and the line is dropped without notice.
          if (type >= 0) {
            fe = new Filter(rest, type);
          }
        }
        
        if(fe != null) {
          // Each added filter joins the key set, so a line repeated within the same file is added
          // only once.
          if(!existing_filters.containsKey(FilterFileIO.filterToString(fe))) {
            added_count++;
            list.add(fe);
            existing_filters.put(FilterFileIO.filterToString(fe), true);
          }
        }
      }
      
      dis.close();
      
      // The count covers only filters appended here; for example, three lines where one is already
      // listed report 2 new filters added.
      JOptionPane.showMessageDialog(owner,
          (added_count == 0) ? "No new filters added" :
            (added_count == 1) ? "1 new filter added" :
              added_count + " new filters added",
              "Finished", JOptionPane.INFORMATION_MESSAGE,
              AppResources.infoIcon);
      
    } catch (IOException ioe) {
      JOptionPane.showMessageDialog(owner,
          "An error occurred while saving the file. " +
          "Please make sure you can write to the selected directory and the disk is not full.",
          "Error", JOptionPane.ERROR_MESSAGE,
          AppResources.errorIcon);
      ioe.printStackTrace();
      return;
    }
    
  }
  
}
