/*
 * Edits an ordered list of find-and-replace rules held in a shared LinkedListModel. The user
 * enters a find text, a replacement and a regex flag, then adds the rule; the selected rule can be
 * removed or moved up or down. Every button sends its command to actionPerformed, which changes
 * the model directly so the list view follows it. The parent dialog serves only as the owner of
 * error messages.
 */
package com.evvolin;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

public final class TextSubstitutionPanel extends JPanel implements ActionListener {
	private LinkedListModel ruleModel;
	private TextSubstitutionDialog parentFrame;
	private JTextField findField = new StyledTextField();
	private JTextField replaceField = new StyledTextField();
	private JCheckBox regexCheckBox = new JCheckBox();
	private JButton regexHelpButton = new JButton();
	private JButton addButton = new JButton();
	private JList ruleList = new JList();
	private JButton removeButton = new JButton();
	private JButton upButton = new JButton();
	private JButton downButton = new JButton();

	public TextSubstitutionPanel(LinkedListModel newRuleModel, TextSubstitutionDialog newFrame) {
		super();
		this.parentFrame = newFrame;
		this.ruleModel = newRuleModel;
		// This list is created before createListPanel runs, so the scroll pane shows the shared
		// rule model.
		this.ruleList = new JList(this.ruleModel);
		this.setLayout(new BorderLayout());
		this.add(this.createPanel(), BorderLayout.CENTER);
	}
	
	private JPanel createPanel() {
		JPanel panel = new JPanel();
		// The grid has 10 columns and 11 rows. Column 7 takes extra width so the text fields
		// stretch, row 10 takes extra height for the list, and row 3 is a fixed 25-pixel gap below
		// the title.
		FormLayout formlayout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:25PX:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE");
		CellConstraints cc = new CellConstraints();
		panel.setLayout(formlayout);
		
		this.findField.setName("field1");
		// The field spans columns 4–7, so it grows with the window through column 7.
		panel.add(this.findField, cc.xywh(4, 4, 4, 1));
		
		JLabel finLabel = new JLabel();
		finLabel.setText("Replace");
		panel.add(finLabel, cc.xy(2, 4));
		
		JLabel foutLabel = new JLabel();
		foutLabel.setText("with");
		panel.add(foutLabel, cc.xy(2, 6));
		
		this.replaceField.setName("field2");
		panel.add(this.replaceField, cc.xywh(4, 6, 4, 1));
		
		// The checkbox has no listener; its state is read only when Add is pressed.
		this.regexCheckBox.setActionCommand("Regular Expression");
		this.regexCheckBox.setName("regex");
		this.regexCheckBox.setText("Regular Expression");
		panel.add(this.regexCheckBox, cc.xy(4, 8));
		
		this.regexHelpButton.setActionCommand("help");
		this.regexHelpButton.setBorderPainted(false);
		this.regexHelpButton.setOpaque(false);
		this.regexHelpButton.setContentAreaFilled(false);
		this.regexHelpButton.setName("regex_help");
		this.regexHelpButton.setIcon(AppResources.helpIcon);
		this.regexHelpButton.addActionListener(this);
		this.regexHelpButton.setToolTipText(AppResources.regexTooltip);
		panel.add(this.regexHelpButton, cc.xy(6, 8));
		
		AntialiasedLabel titleLabel = new AntialiasedLabel();
		titleLabel.setFont(new Font("Tahoma", Font.BOLD, 20));
		titleLabel.setForeground(new Color(51, 51, 51));
		titleLabel.setText("Text Substitution");
		panel.add(titleLabel, cc.xywh(2, 2, 5, 1));
		
		addButton.setActionCommand("add");
		addButton.setText("Add");
		addButton.setIcon(AppResources.addIcon);
		addButton.addActionListener(this);
		// The Add button spans rows 4–6, beside both text fields.
		panel.add(addButton, cc.xywh(9, 4, 1, 3));
		
		JPanel listPanel = this.createListPanel();
		
		// Vertical FILL lets the list panel use the full height of the growing row 10.
		panel.add(listPanel, new CellConstraints(2, 10, 8, 1, CellConstraints.DEFAULT, CellConstraints.FILL));
		
		LayoutUtil.addSpacers(panel, new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
		
		return panel;
	}
	
	private JPanel createListPanel() {
		JPanel panel = new JPanel();
		// Column 1 holds the list and takes extra width; the buttons sit in column 3 on rows 1, 3
		// and 5, and row 6 takes extra height.
		FormLayout formlayout = new FormLayout("FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)");
		CellConstraints cc = new CellConstraints();
		panel.setLayout(formlayout);
		
		this.ruleList.setName("list");
		JScrollPane pane = new JScrollPane();
		pane.setViewportView(ruleList);
		pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The scroll pane spans all six rows, so it grows along with row 6.
		panel.add(pane, cc.xywh(1, 1, 1, 6));
		
		removeButton.setActionCommand("remove");
		removeButton.setIcon(AppResources.deleteIcon);
		removeButton.addActionListener(this);
		panel.add(removeButton, cc.xy(3, 1));
		
		upButton.setActionCommand("up");
		upButton.setIcon(AppResources.arrowTopIcon);
		upButton.addActionListener(this);
		panel.add(upButton, cc.xy(3, 3));

		downButton.setActionCommand("down");
		downButton.setIcon(AppResources.arrowBottomIcon);
		downButton.addActionListener(this);
		panel.add(downButton, cc.xy(3, 5));
		
		// Adds 10-pixel spacers: one in column 2 between the list and the buttons, and one in
		// column 1 for each of rows 2–6, which sets minimum heights for the rows beside the
		// buttons.
		LayoutUtil.addSpacers(panel, new int[] {2}, new int[] {2, 3, 4, 5, 6});
		
		
		return panel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		
		// getSelectedIndex returns -1 when nothing is selected, so index >= 1 requires a selection
		// that is not already at the top.
		if (command.equals("up")) {
			int index = ruleList.getSelectedIndex();
			
			if (index >= 1 && this.ruleModel.size() > 1) {
				ReplaceRule rule = (ReplaceRule)this.ruleList.getSelectedValue();
				this.ruleModel.remove(rule);
				// Example: the rule at index 2 is reinserted at 1 and the selection follows it, so
				// repeated presses keep moving the same rule.
				this.ruleModel.add((index - 1), rule);
				this.ruleList.setSelectedIndex(index - 1);
			}
		} else
		if (command.equals("down")) {
			int index = ruleList.getSelectedIndex();
			
			// index >= 0 requires a selection, and index < size - 1 keeps the last rule in place;
			// with 3 rules, index 1 moves to 2 and index 2 is refused.
			if (index >= 0 && index < (this.ruleModel.size() - 1) && this.ruleModel.size() > 1) {
				ReplaceRule rule = (ReplaceRule)this.ruleList.getSelectedValue();
				this.ruleModel.remove(rule);
				this.ruleModel.add((index + 1), rule);
				this.ruleList.setSelectedIndex(index + 1);
			}
		} else
		if (command.equals("remove")) {
			// This removes whatever getSelectedValue returns from the shared model.
			ReplaceRule rule = (ReplaceRule)ruleList.getSelectedValue();
			this.ruleModel.remove(rule);
		} else
		if (command.equals("add")) {
			String find = findField.getText();
			String replace = replaceField.getText();
			
			// A find text that is empty or only whitespace is rejected, but the untrimmed text is
			// what gets stored; the replacement may be empty.
			if (find.trim().equals("")) {
				String message = "You must fill in at least the first field.";
				String title = "Error";
				JOptionPane.showMessageDialog(this.parentFrame, message, title, JOptionPane.ERROR_MESSAGE, AppResources.errorIcon);
				return;
			}
			
			boolean isRegex = regexCheckBox.isSelected();
			// The regex flag is captured here; the find text is not checked as a pattern at this
			// point.
			ReplaceRule rule = new ReplaceRule(isRegex, find, replace);
			this.ruleModel.add(rule);
			// The fields are cleared only after a successful add; on the error path, the early
			// return keeps the typed text.
			findField.setText("");
			replaceField.setText("");
		}
	}
}
