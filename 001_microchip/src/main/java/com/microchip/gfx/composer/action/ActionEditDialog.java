/*
 * Modal wizard dialog that creates or edits a UI action, either as free-form custom code or as a
 * template that binds an action definition to a target object with argument values. One container
 * panel shows one page at a time: the mode field names the page, and updateMenu swaps that page
 * in, while the Next and Previous handlers change mode and call updateMenu. On the template path,
 * selecting a node in the target tree rebuilds the action list model, and selecting an action
 * installs a property model in the argument table. The Finish handler then reads the tree node,
 * the chosen definition and the table back into a UIActionTemplate. When an existing action is
 * passed in, the constructor replays those same selections to preload the pages and picks the
 * starting page. The caller shows the dialog, which blocks because it is modal, and then reads
 * getResult, which stays null if the user cancels.
 */
package com.microchip.gfx.composer.action;

import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.common.property.table.PropertyTableHelpWidget;
import com.microchip.gfx.common.property.table.PropertyTableWidget;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;
import javax.swing.tree.TreePath;

import org.json.JSONObject;

public class ActionEditDialog extends JDialog {

    /**
     * The action built by a Finish handler: a UIActionCustom from the custom page or a
     * UIActionTemplate from the template pages. Cancel buttons only hide the dialog, so it stays
     * null in that case and the caller can tell a cancel from a save.
     */
    private UIAction _result = null;

    /**
     * Screen passed in by the caller. Its name is stored in each template this dialog creates, and
     * a null screen gives an empty screen name.
     */
    Screen screen;
    /**
     * Argument table on the argument page. The action list listener replaces its model each time a
     * definition is selected, and argCreateButtonActionPerformed writes the model back out as the
     * template's arguments.
     */
    PropertyTableWidget propertyTable;
    /**
     * Help panel under the argument table. The table reports the row under focus through the
     * HelpInterface set in the constructor, which forwards the text here.
     */
    PropertyTableHelpWidget propertyTableHelp;
    /**
     * Tree of objects an action can target, built from the screen and the origin widget. Its
     * selection decides which definitions the action list offers.
     */
    TargetTree targetTree;
    /**
     * Model behind actionList, rebuilt on every non-empty tree selection from the selected node's
     * action map.
     */
    ActionListModel actionListModel;

    /**
     * One constant per wizard page: Type chooses template or custom, Custom edits code, Target
     * picks an object, Action picks a definition and Argument fills in values. updateMenu maps
     * each constant to its panel.
     */
    enum Mode {
        Type,
        Custom,
        Target,
        Action,
        Argument,
    }

    /**
     * Page currently shown. Handlers set it and then call updateMenu; setting it alone changes
     * nothing on screen.
     */
    Mode mode;
    
    /**
     * Sets the tabbing for the document
     */
    private void setTabs(JTextPane textPane, int charactersPerTab)
    {
        // Tab width comes from the width of 'w' in the pane's current font, so the font must be
        // set before this runs; initComponents sets it before the constructor calls this. For
        // example, if 'w' is 7 px wide and charactersPerTab is 4, tabWidth is 28 and the stops
        // fall at 28, 56 and so on up to 280.
        FontMetrics fm = textPane.getFontMetrics( textPane.getFont() );
        int charWidth = fm.charWidth( 'w' );
        int tabWidth = charWidth * charactersPerTab;

        // Ten stops are created, at one through ten tab widths from the left edge.
        TabStop[] tabs = new TabStop[10];

        for (int j = 0; j < tabs.length; j++)
        {
            int tab = j + 1;
            tabs[ j ] = new TabStop( tab * tabWidth );
        }

        TabSet tabSet = new TabSet(tabs);
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        StyleConstants.setTabSet(attributes, tabSet);
        // The final true makes these attributes replace any existing paragraph attributes across
        // the text present when the call is made.
        int length = textPane.getDocument().getLength();
        textPane.getStyledDocument().setParagraphAttributes(0, length, attributes, true);
    }

    public ActionEditDialog(Screen screen, Widget origin, UIAction action) {
        // The dialog is modal and owned by the application's root window, so setVisible(true)
        // blocks the caller until one of the handlers hides the dialog.
        super(UI.getRootWindow(), true);

        // initComponents creates every generated field, so it has to run before any of them is
        // used below.
        initComponents();

        customEventEdit.getDocument();
        setTabs(customEventEdit, 4);

        // Centering runs after initComponents has packed the dialog, so the packed size is used to
        // place it.
        UI.centerWindow(this);

        this.screen = screen;
        targetTree = new TargetTree();
        // The tree model gets the screen and the origin widget. With the root hidden, its children
        // appear as the top-level rows.
        targetTree.setModel(new TargetTreeModel(screen, origin));
        targetTree.setEditable(false);
        targetTree.setRootVisible(false);
        targetTree.setShowsRootHandles(true);
        targetTree.setVisibleRowCount(30);
        targetTreeScrollPane.setViewportView(targetTree);
        // Selecting a target clears the action selection first, so the action list listener
        // disables Next and empties the help text before the list is rebuilt for the new target.
        // This listener reads actionListModel, which is assigned further down, so no tree row may
        // be selected before that assignment.
        targetTree.addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {

                // deselect action list
                actionList.clearSelection();
                // A null path means the selection was cleared. Next is disabled and the action
                // list is left with nothing selected.
                if (targetTree.getSelectionPath() == null) {
                    targetNextButton.setEnabled(false);
                    return;
                }
                // The list is rebuilt from the newly selected node before the label is set, so the
                // action page lists the definitions for the current target.
                actionListModel.rebuild();

                // Setup event controls
                TreePath path = targetTree.getSelectionPath();
                TargetTreeModel.TargetTreeNode node = (TargetTreeModel.TargetTreeNode)path.getLastPathComponent();

                // The label shows where the action will apply. The active screen shows its live
                // name from SceneManager, another screen gets "(Inactive Screen)", and any other
                // node gets its type in parentheses; for example, a node named Button1 of type
                // Button shows "Button1 (Button)".
                if (node.activeScreen)
                    targetObjectName.setText(SceneManager.getActiveScreen().getName() + " (Active Screen)");
                else if (node.type.equals("tree_otherscreen"))
                    targetObjectName.setText(node.name + " (Inactive Screen)");
                else
                    targetObjectName.setText(node.name + " (" + node.type + ")");

                // Next follows the event's new lead selection path, so a tree with a selection
                // enables the target page's Next button.
                targetNextButton.setEnabled(e.getNewLeadSelectionPath() != null);
            }
        });

        targetTree.updateTreeExpansion();

        // Created after the tree listener is registered but before any tree row is selected,
        // because the listener calls rebuild on it.
        actionListModel = new ActionListModel();
        actionList.setModel(actionListModel);

        // The renderer shows each definition by its name.
        actionList.setCellRenderer(new ActionListRenderer());
        // Keeps the help text, the Next button and the argument table in step with the selected
        // definition.
        actionList.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                // disable "Next" button and clear help
                actionHelpTextArea.setText("");
                // Resetting first means a cleared selection, such as the one made by the tree
                // listener, leaves Next disabled and no stale help text.
                actionNextButton.setEnabled(false);

                if (actionList.getSelectedIndex() < 0)
                    return;

                // The list model holds UIActionDefinition objects, so the selected element is cast
                // straight to that type.
                UIActionDefinition def = (UIActionDefinition)actionListModel.getElementAt(actionList.getSelectedIndex());
                actionHelpTextArea.setText(def.description);
                actionNextButton.setEnabled(true);

                // A definition with no arguments turns Next into Finish, and
                // actionNextButtonActionPerformed then creates the action without showing the
                // argument page. After that, the argument table is given the model generated by
                // the chosen definition.
                if (def.getArgumentCount() == 0)
                    actionNextButton.setText("Finish");
                else
                    actionNextButton.setText("Next");

                // setup propertyModel
                propertyTable.setModel(def.generatePropertyModel());

            }
        });
        // Keeps the selection tied to the visible cells. locationToIndex returns the nearest row
        // even for a point below the last one, so each handler checks the point against that row's
        // bounds and clears the selection when the point falls outside. For example, with three
        // rows of 16 px, a click at y = 70 maps to row 2, whose cell spans 32 to 48, so nothing
        // stays selected.
        actionList.addMouseListener(new MouseListener() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // A click inside a cell selects that row; a click outside every cell clears the
                // selection.
                int row = actionList.locationToIndex(e.getPoint());
                Rectangle rect = actionList.getCellBounds(row, row);

                if (rect != null && !rect.contains(e.getPoint()))
                    actionList.clearSelection();
                else
                    actionList.setSelectedIndex(row);
            }
            @Override
            public void mousePressed(MouseEvent e) {
                // Press and release apply the same outside-a-cell check as the click, clearing any
                // selection made for a point below the last row.
                int row = actionList.locationToIndex(e.getPoint());
                Rectangle rect = actionList.getCellBounds(row, row);
                if (rect != null && !rect.contains(e.getPoint()))
                    actionList.clearSelection();
            }
            @Override
            public void mouseReleased(MouseEvent e) {
                int row = actionList.locationToIndex(e.getPoint());
                Rectangle rect = actionList.getCellBounds(row, row);
                if (rect != null && !rect.contains(e.getPoint()))
                    actionList.clearSelection();
            }

            @Override public void mouseEntered(MouseEvent e) {}
            @Override public void mouseExited(MouseEvent e) {}

        });

        // The table is created after the action list listener that sets its model, so no
        // definition may be selected before this line.
        propertyTable = new PropertyTableWidget();
        // Help requests from the table are passed to propertyTableHelp. The field is read at call
        // time, so it only has to be assigned, two statements below, before the table first asks
        // for help.
        propertyTable.setHelpInterface(new PropertyTableWidget.HelpInterface() {

            @Override
            public void setHelpText(String name, String type, String attrs, String description) {
                propertyTableHelp.setHelpText(name, type, attrs, description);
            }

            @Override
            public void clearHelpText() {
                propertyTableHelp.clearHelpText();
            }
        });
        // Both widgets go into the BorderLayout containers set up by initComponents and fill the
        // center.
        propertyTableWidgetContainer.add(propertyTable, BorderLayout.CENTER);

        propertyTableHelp = new PropertyTableHelpWidget();
        propertyTableHelpWidgetContainer.add(propertyTableHelp, BorderLayout.CENTER);

        // If no action was specified the panel will start at the beginning
        if (action == null) {
            // A new action starts on the type page, with the Template radio button already
            // selected by initComponents.
            mode = Mode.Type;
        }else{
            // Prepare editor for selected action

            nameField.setText(action.getName());

            // A custom action restores its code into the editor and reopens on the custom page.
            // The cast relies on the type string matching the object's class.
            if(action.getType().equals("custom"))
            {
                mode = Mode.Custom;

                UIActionCustom custAct = (UIActionCustom) action;
                customEventEdit.setText(custAct.code);

                customRadioButton.setSelected(true);
            }
            else if(action.getType().equals("template"))
            {
                // A template action replays the wizard. Selecting the stored target in the tree
                // rebuilds the action list, and selecting the stored action ID installs the
                // argument model. The saved argument values are then loaded into the table.
                // Context targets go to the first tree row, while screens and widgets are looked
                // up by name. The starting page is chosen from what could be restored.
                UIActionTemplate actTemp = (UIActionTemplate) action;

                // Setup radio button
                templateRadioButton.setSelected(true);

                // Preload previously selected combo's
                if (actTemp.targetType.equals("Context")) {

                    // select global actions
                    targetTree.setSelectionRow(0);

                    // select action
                    for (int i = 0; i < actionList.getModel().getSize(); i++) {
                        // Definitions are matched by id, and the first match is selected and
                        // scrolled into view, firing the action list listener. If nothing matches,
                        // no definition is selected and the table model is left as it was.
                        UIActionDefinition def = (UIActionDefinition)actionList.getModel().getElementAt(i);
                        if (def.id != null && def.id.equals(actTemp.actionID)) {
                            actionList.setSelectedValue(def, true);
                            break;
                        }
                    }

                    // setup property table
                    JSONObject args = new JSONObject();

                    // readData runs only when the table has a model; the list listener installs
                    // one when a definition was selected above.
                    if (propertyTable.getModel() != null) {
                        // The stored argument values go under "properties", the key the
                        // property model's readData is given.
                        args.put("properties", argumentValues(actTemp));
                        try
                        {
                            // Errors while reading the stored values are ignored, leaving whatever
                            // values the model already holds.
                            propertyTable.getModel().readData(args);
                        } catch (Exception e)
                        {
                            // nothing to do here
                        }
                    }

                    // The page is picked from the restored model. A definition with, say, two
                    // arguments gives a count of 2 and opens the argument page, while zero
                    // arguments or no model opens the action page.
                    if (propertyTable.getModel() != null && propertyTable.getModel().getPropertyCount(true) != 0) {
                        mode = Mode.Argument;
                    }else{
                        // no arguments, jump to action screen
                        mode = Mode.Action;
                    }
                }
                else if (actTemp.targetType.equals("Screen") && SceneManager.getScreenByName(actTemp.targetName) != null ||
                         SceneManager.getScreenByName(actTemp.screenName) != null &&
                         SceneManager.getScreenByName(actTemp.screenName).findDescendentByName(actTemp.targetName) != null)
                {
                    // This branch runs when the stored target is a screen that still exists by
                    // name. Because && binds tighter than ||, it also runs when the stored screen
                    // exists and still has a descendant with the target name. The tree row is
                    // looked up by name and flagged as a screen or not; a negative row leaves the
                    // tree without a selection, so the action list is not rebuilt.
                    int row = targetTree.getRowIndexForObject(actTemp.targetName, actTemp.targetType.equals("Screen"));
                    targetTree.getRowCount();
                    if (row >= 0) {
                        targetTree.setSelectionRow(row);
                    }

                    // select action
                    for (int i = 0; i < actionList.getModel().getSize(); i++) {
                        UIActionDefinition def = (UIActionDefinition)actionList.getModel().getElementAt(i);
                        if (def.id != null && def.id.equals(actTemp.actionID)) {
                            actionList.setSelectedValue(def, true);
                            break;
                        }
                    }

                    // setup property table
                    JSONObject args = new JSONObject();

                    // Building the values is inside the try here, so a failure while collecting
                    // them is ignored as well as one from readData.
                    if (propertyTable.getModel() != null) {
                        try
                        {
                            // The arguments come from the template's stored values. Any failure
                            // to read them keeps the table's defaults.
                            args.put("properties", argumentValues(actTemp));
                            propertyTable.getModel().readData(args);
                        } catch (Exception e)
                        {
                            // nothing to do here
                        }
                    }

                    // Same page choice as the context branch: arguments present open the argument
                    // page, otherwise the action page.
                    if (propertyTable.getModel() != null && propertyTable.getModel().getPropertyCount(true) != 0) {
                        mode = Mode.Argument;
                    }else{
                        // no arguments, jump to action screen
                        mode = Mode.Action;
                    }
                }
                else
                {
                    // the target no longer exists, start at target selection
                    mode = Mode.Target;
                }
            }
        }

        // The container panel is empty until this first call adds the starting page.
        updateMenu();
    }
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        targetPanel = new javax.swing.JPanel();
        targetLabel = new javax.swing.JLabel();
        targetNextButton = new javax.swing.JButton();
        targetCancelButton = new javax.swing.JButton();
        targetPreviousButton = new javax.swing.JButton();
        targetTreeScrollPane = new javax.swing.JScrollPane();
        customPanel = new javax.swing.JPanel();
        customEventLabel = new javax.swing.JLabel();
        customEventScroll = new javax.swing.JScrollPane();
        customEventEdit = new javax.swing.JTextPane();
        customCreateButton = new javax.swing.JButton();
        customCancelButton = new javax.swing.JButton();
        customPreviousButton = new javax.swing.JButton();
        actionPanel = new javax.swing.JPanel();
        jScrollPane6 = new javax.swing.JScrollPane();
        actionList = new javax.swing.JList<>();
        actionLabel = new javax.swing.JLabel();
        targetObjectName = new javax.swing.JLabel();
        actionHelpTextArea = new javax.swing.JTextArea();
        actionNextButton = new javax.swing.JButton();
        actionPreviousButton = new javax.swing.JButton();
        actionCancelButton = new javax.swing.JButton();
        argPanel = new javax.swing.JPanel();
        dataLabel = new javax.swing.JLabel();
        propertyTableWidgetContainer = new javax.swing.JPanel();
        argCreateButton = new javax.swing.JButton();
        argPreviousButton = new javax.swing.JButton();
        argCancelButton = new javax.swing.JButton();
        propertyTableHelpWidgetContainer = new javax.swing.JPanel();
        typePanel = new javax.swing.JPanel();
        typeNextButton = new javax.swing.JButton();
        typeCancelButton = new javax.swing.JButton();
        templateRadioButton = new javax.swing.JRadioButton();
        typeLabel = new javax.swing.JLabel();
        templateHelpText = new javax.swing.JTextArea();
        templateHelpText1 = new javax.swing.JTextArea();
        customRadioButton = new javax.swing.JRadioButton();
        buttonGroup1 = new javax.swing.ButtonGroup();
        containerPanel = new javax.swing.JPanel();
        nameLabel = new javax.swing.JLabel();
        nameField = new javax.swing.JTextField();
        jSeparator1 = new javax.swing.JSeparator();

        targetPanel.setPreferredSize(new java.awt.Dimension(400, 400));

        targetLabel.setText("Select target object from the list below:");
        targetLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        targetLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

        targetNextButton.setText("Next");
        targetNextButton.setToolTipText("Proceed to Action Selection");
        // Starts disabled; the tree listener enables it once a target is selected.
        targetNextButton.setEnabled(false);
        targetNextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                targetNextButtonActionPerformed(evt);
            }
        });

        targetCancelButton.setText("Cancel");
        targetCancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                targetCancelButtonActionPerformed(evt);
            }
        });

        targetPreviousButton.setText("Previous");
        targetPreviousButton.setToolTipText("Return to Action Type Selection");
        targetPreviousButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                targetPreviousButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout targetPanelLayout = new javax.swing.GroupLayout(targetPanel);
        targetPanel.setLayout(targetPanelLayout);
        targetPanelLayout.setHorizontalGroup(
            targetPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, targetPanelLayout.createSequentialGroup()
                .addComponent(targetCancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 82, Short.MAX_VALUE)
                .addComponent(targetPreviousButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(targetNextButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGroup(targetPanelLayout.createSequentialGroup()
                .addComponent(targetLabel)
                .addGap(0, 0, Short.MAX_VALUE))
            .addComponent(targetTreeScrollPane)
        );
        targetPanelLayout.setVerticalGroup(
            targetPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, targetPanelLayout.createSequentialGroup()
                .addComponent(targetLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(targetTreeScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(targetPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(targetNextButton)
                    .addComponent(targetCancelButton)
                    .addComponent(targetPreviousButton)))
        );

        customEventLabel.setText("Custom Action Definition:");

        // Every character in a fixed-width font has the width of 'w', so the tab stops computed by
        // setTabs line up with whole characters.
        customEventEdit.setFont(new java.awt.Font("Courier New", 0, 11)); // NOI18N
        customEventScroll.setViewportView(customEventEdit);

        customCreateButton.setText("Finish");
        customCreateButton.setToolTipText("Finalize Custom Action Creation");
        customCreateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customCreateButtonActionPerformed(evt);
            }
        });

        customCancelButton.setText("Cancel");
        customCancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customCancelButtonActionPerformed(evt);
            }
        });

        customPreviousButton.setText("Previous");
        customPreviousButton.setToolTipText("Return to Action Type Selection");
        customPreviousButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customPreviousButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout customPanelLayout = new javax.swing.GroupLayout(customPanel);
        customPanel.setLayout(customPanelLayout);
        customPanelLayout.setHorizontalGroup(
            customPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(customEventScroll, javax.swing.GroupLayout.Alignment.TRAILING)
            .addGroup(customPanelLayout.createSequentialGroup()
                .addComponent(customEventLabel)
                .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, customPanelLayout.createSequentialGroup()
                .addComponent(customCancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 159, Short.MAX_VALUE)
                .addComponent(customPreviousButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(customCreateButton, javax.swing.GroupLayout.PREFERRED_SIZE, 99, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        customPanelLayout.setVerticalGroup(
            customPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(customPanelLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(customEventLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(customEventScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 373, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(customPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(customCreateButton)
                    .addComponent(customPreviousButton)
                    .addComponent(customCancelButton)))
        );

        actionPanel.setPreferredSize(new java.awt.Dimension(230, 470));

        actionList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        actionList.setToolTipText("Actions that can be taken for the selected target.");
        jScrollPane6.setViewportView(actionList);

        actionLabel.setText("Select the action to perform on:");
        actionLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        targetObjectName.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        targetObjectName.setText("targetObject");

        actionHelpTextArea.setEditable(false);
        actionHelpTextArea.setBackground(SystemColor.control);
        actionHelpTextArea.setColumns(20);
        actionHelpTextArea.setLineWrap(true);
        actionHelpTextArea.setRows(5);
        actionHelpTextArea.setWrapStyleWord(true);
        actionHelpTextArea.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        actionHelpTextArea.setOpaque(false);

        actionNextButton.setText("Next");
        actionNextButton.setToolTipText("Proceed to Argument Definition");
        // Starts disabled; the action list listener enables it once a definition is selected and
        // may relabel it Finish.
        actionNextButton.setEnabled(false);
        actionNextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                actionNextButtonActionPerformed(evt);
            }
        });

        actionPreviousButton.setText("Previous");
        actionPreviousButton.setToolTipText("Return to Action Target Selection");
        actionPreviousButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                actionPreviousButtonActionPerformed(evt);
            }
        });

        actionCancelButton.setText("Cancel");
        actionCancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                actionCancelButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout actionPanelLayout = new javax.swing.GroupLayout(actionPanel);
        actionPanel.setLayout(actionPanelLayout);
        actionPanelLayout.setHorizontalGroup(
            actionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, actionPanelLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(actionLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(targetObjectName, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(actionHelpTextArea)
            .addComponent(jScrollPane6)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, actionPanelLayout.createSequentialGroup()
                .addComponent(actionCancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(actionPreviousButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(actionNextButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        actionPanelLayout.setVerticalGroup(
            actionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, actionPanelLayout.createSequentialGroup()
                .addGap(7, 7, 7)
                .addGroup(actionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(actionLabel)
                    .addComponent(targetObjectName))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane6, javax.swing.GroupLayout.DEFAULT_SIZE, 342, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(actionHelpTextArea, javax.swing.GroupLayout.PREFERRED_SIZE, 94, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(actionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(actionNextButton)
                    .addComponent(actionPreviousButton)
                    .addComponent(actionCancelButton)))
        );

        argPanel.setPreferredSize(new java.awt.Dimension(230, 60));

        dataLabel.setText("Provide values for each argument:");
        dataLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        propertyTableWidgetContainer.setLayout(new java.awt.BorderLayout());

        argCreateButton.setText("Finish");
        argCreateButton.setToolTipText("Finalize Action Creation");
        argCreateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                argCreateButtonActionPerformed(evt);
            }
        });

        argPreviousButton.setText("Previous");
        argPreviousButton.setToolTipText("Return to Action Selection");
        argPreviousButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                argPreviousButtonActionPerformed(evt);
            }
        });

        argCancelButton.setText("Cancel");
        argCancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                argCancelButtonActionPerformed(evt);
            }
        });

        propertyTableHelpWidgetContainer.setLayout(new java.awt.BorderLayout());

        javax.swing.GroupLayout argPanelLayout = new javax.swing.GroupLayout(argPanel);
        argPanel.setLayout(argPanelLayout);
        argPanelLayout.setHorizontalGroup(
            argPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(dataLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(propertyTableWidgetContainer, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, argPanelLayout.createSequentialGroup()
                .addComponent(argCancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(argPreviousButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(argCreateButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addComponent(propertyTableHelpWidgetContainer, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        argPanelLayout.setVerticalGroup(
            argPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(argPanelLayout.createSequentialGroup()
                .addComponent(dataLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(propertyTableWidgetContainer, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(propertyTableHelpWidgetContainer, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(argPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(argCreateButton)
                    .addComponent(argPreviousButton)
                    .addComponent(argCancelButton)))
        );

        typeNextButton.setText("Next");
        typeNextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                typeNextButtonActionPerformed(evt);
            }
        });

        typeCancelButton.setText("Cancel");
        typeCancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                typeCancelButtonActionPerformed(evt);
            }
        });

        // The group makes the two radio buttons exclusive. Template starts selected, so
        // typeNextButtonActionPerformed finds one of them set.
        buttonGroup1.add(templateRadioButton);
        templateRadioButton.setSelected(true);
        templateRadioButton.setText("Template");

        typeLabel.setText("Select the type of action to create:");

        templateHelpText.setBackground(SystemColor.control);
        templateHelpText.setColumns(20);
        templateHelpText.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); // NOI18N
        templateHelpText.setLineWrap(true);
        templateHelpText.setRows(5);
        templateHelpText.setText("Template actions are created using a wizard-based approach.  The user will be guided through a series of questions involving: selecting an action target, choosing an action to perform, and inputting required argument values.");
        templateHelpText.setWrapStyleWord(true);
        templateHelpText.setOpaque(false);

        templateHelpText1.setBackground(SystemColor.control);
        templateHelpText1.setColumns(20);
        templateHelpText1.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); // NOI18N
        templateHelpText1.setLineWrap(true);
        templateHelpText1.setRows(5);
        templateHelpText1.setText("Custom actions consist entirely of user-defined code segments.  In this mode whatever code the user inputs into the text field will be inserted into the auto-generated code files verbatim.  No error checking or validation is performed.");
        templateHelpText1.setWrapStyleWord(true);
        templateHelpText1.setOpaque(false);

        buttonGroup1.add(customRadioButton);
        customRadioButton.setText("Custom");

        javax.swing.GroupLayout typePanelLayout = new javax.swing.GroupLayout(typePanel);
        typePanel.setLayout(typePanelLayout);
        typePanelLayout.setHorizontalGroup(
            typePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(typePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(typePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(typePanelLayout.createSequentialGroup()
                        .addComponent(typeLabel)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(typePanelLayout.createSequentialGroup()
                        .addGroup(typePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(customRadioButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(templateRadioButton, javax.swing.GroupLayout.DEFAULT_SIZE, 112, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(typePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(templateHelpText)
                            .addComponent(templateHelpText1)))))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, typePanelLayout.createSequentialGroup()
                .addComponent(typeCancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(typeNextButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        typePanelLayout.setVerticalGroup(
            typePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, typePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(typeLabel)
                .addGap(30, 30, 30)
                .addGroup(typePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(templateRadioButton)
                    .addComponent(templateHelpText, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(typePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(customRadioButton)
                    .addComponent(templateHelpText1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 220, Short.MAX_VALUE)
                .addGroup(typePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(typeCancelButton)
                    .addComponent(typeNextButton)))
        );

        setTitle("Action Edit Dialog");
        setMinimumSize(new java.awt.Dimension(300, 300));

        // BorderLayout lets updateMenu place the single current page in the center so that it
        // fills the area.
        containerPanel.setLayout(new java.awt.BorderLayout());

        nameLabel.setText("Name:");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(containerPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(nameLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 59, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(nameField, javax.swing.GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE))
                    .addComponent(jSeparator1))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(9, 9, 9)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(nameLabel)
                    .addComponent(nameField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(containerPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 478, Short.MAX_VALUE)
                .addContainerGap())
        );

        // pack sizes the dialog from the content pane's preferred sizes before the constructor
        // centers it.
        pack();
    }// </editor-fold>

    /**
     * Cancelling on any page hides the dialog without touching _result, so getResult returns null.
     */
    private void targetCancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
    }

    /**
     * Template leads to target selection; Custom leads to the code editor.
     */
    private void typeNextButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if(templateRadioButton.isSelected())
            mode = Mode.Target;
        else if(customRadioButton.isSelected())
            mode = Mode.Custom;

        updateMenu();
    }

    private void typeCancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
    }

    /**
     * Reachable once a target is selected, since the tree listener enables this button.
     */
    private void targetNextButtonActionPerformed(java.awt.event.ActionEvent evt) {
        mode = Mode.Action;
        updateMenu();
    }

    /**
     * Goes back to the type choice. The tree and list selections are kept, so going forward again
     * shows them unchanged.
     */
    private void targetPreviousButtonActionPerformed(java.awt.event.ActionEvent evt) {
        mode = Mode.Type;
        updateMenu();
    }

    private void customCancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
    }

    private void customPreviousButtonActionPerformed(java.awt.event.ActionEvent evt) {
        mode = Mode.Type;
        updateMenu();
    }

    /**
     * An empty name field gives the default name "Custom Action". The editor's text is stored as
     * the action's code.
     */
    private void customCreateButtonActionPerformed(java.awt.event.ActionEvent evt) {
        String name = nameField.getText();
        if (name.isEmpty())
            name = "Custom Action";

        UIActionCustom dac = new UIActionCustom(name);
        dac.code = customEventEdit.getText();

        _result = dac;
        setVisible(false);
    }

    private void actionPreviousButtonActionPerformed(java.awt.event.ActionEvent evt) {
        mode = Mode.Target;
        updateMenu();
    }

    /**
     * The label decides the path. The action list listener sets "Finish" for a definition without
     * arguments, and the action is then created at once from the current table model.
     */
    private void actionNextButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (actionNextButton.getText().equals("Finish")) {
            argCreateButtonActionPerformed(evt);
        } else {
            mode = Mode.Argument;
            updateMenu();
        }
    }

    /**
     * Builds the template from the wizard selections. It reads the selected tree node and the
     * selected definition, so both must be set when Finish is pressed.
     */
    private void argCreateButtonActionPerformed(java.awt.event.ActionEvent evt) {
        String name = nameField.getText();


        TargetTreeModel.TargetTreeNode node = targetTree.getSelectedNode();
        UIActionDefinition action = (UIActionDefinition)actionList.getSelectedValue();
        // An empty name is built from the definition and target names; for example, an action
        // named Show on a node named Panel1 becomes "Show (Panel1)".
        if (name.isEmpty()) {
            name = action.name + " (" + node.name + ")";
        }

        JSONObject   propertiesObj = new JSONObject();
        // writeData fills propertiesObj, and the definition converts its "properties" object. Any
        // exception, such as a missing "properties" key, leaves the template with an empty
        // argument object.
        try {
            propertyTable.getModel().writeData(propertiesObj);
            // The values written under "properties" become the template's arguments, each with
            // its type.
            propertiesObj = action.toArgumentData(propertiesObj.getJSONObject("properties"));
        } catch (Exception e) {
            propertiesObj = new JSONObject();
        }

        // The screen name stays empty when the dialog was opened without a screen.
        String screenName = "";

        if (screen != null) {
            screenName = screen.getName();
        }

        // The template records the target by node name and type, plus the definition id and screen
        // name. These are the same fields the constructor uses to find them again when the action
        // is edited.
        UIActionTemplate at = new UIActionTemplate(name, node.name, node.type, action.id, screenName, propertiesObj);
        _result = at;

        setVisible(false);
    }

    /** The template's argument values by argument ID, as the argument table reads them. */
    private static JSONObject argumentValues(UIActionTemplate actTemp) {
        // Each stored argument value is keyed by its name, and a repeated name keeps the last
        // value because put replaces an existing key. The constructor wraps the result under
        // "properties" before passing it to readData.
        JSONObject values = new JSONObject();
        for (UIActionArgumentValue val : actTemp.getArgumentValues()) {
            values.put(val.name, val.value);
        }
        return values;
    }

    private void argCancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
    }

    private void actionCancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
    }

    /**
     * Goes back to the action page with the chosen definition still selected.
     */
    private void argPreviousButtonActionPerformed(java.awt.event.ActionEvent evt) {
        mode = Mode.Action;
        updateMenu();
    }

    /**
     * Read after the modal dialog returns; null means the user cancelled or closed the dialog.
     */
    public UIAction getResult() {
        return _result;
    }

    // Variables declaration - do not modify
    private javax.swing.JButton actionCancelButton;
    private javax.swing.JTextArea actionHelpTextArea;
    private javax.swing.JLabel actionLabel;
    private javax.swing.JList actionList;
    private javax.swing.JButton actionNextButton;
    private javax.swing.JPanel actionPanel;
    private javax.swing.JButton actionPreviousButton;
    private javax.swing.JButton argCancelButton;
    private javax.swing.JButton argCreateButton;
    private javax.swing.JPanel argPanel;
    private javax.swing.JButton argPreviousButton;
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * Holds the one page currently shown; updateMenu empties and refills it.
     */
    private javax.swing.JPanel containerPanel;
    private javax.swing.JButton customCancelButton;
    private javax.swing.JButton customCreateButton;
    private javax.swing.JTextPane customEventEdit;
    private javax.swing.JLabel customEventLabel;
    private javax.swing.JScrollPane customEventScroll;
    private javax.swing.JPanel customPanel;
    private javax.swing.JButton customPreviousButton;
    private javax.swing.JRadioButton customRadioButton;
    private javax.swing.JLabel dataLabel;
    private javax.swing.JScrollPane jScrollPane6;
    private javax.swing.JSeparator jSeparator1;
    /**
     * Shared by all pages. The Finish handlers fall back to a generated name when it is left
     * empty.
     */
    private javax.swing.JTextField nameField;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JPanel propertyTableHelpWidgetContainer;
    private javax.swing.JPanel propertyTableWidgetContainer;
    private javax.swing.JButton targetCancelButton;
    private javax.swing.JLabel targetLabel;
    private javax.swing.JButton targetNextButton;
    private javax.swing.JLabel targetObjectName;
    private javax.swing.JPanel targetPanel;
    private javax.swing.JButton targetPreviousButton;
    private javax.swing.JScrollPane targetTreeScrollPane;
    private javax.swing.JTextArea templateHelpText;
    private javax.swing.JTextArea templateHelpText1;
    private javax.swing.JRadioButton templateRadioButton;
    private javax.swing.JButton typeCancelButton;
    private javax.swing.JLabel typeLabel;
    private javax.swing.JButton typeNextButton;
    private javax.swing.JPanel typePanel;
    // End of variables declaration

    private void updateMenu() {
        // Clearing first keeps a single page in the container. The page panels are reused, so
        // their field values and selections survive moving back and forth.
        containerPanel.removeAll();

        // Each case adds the page for the current mode and runs its shown hook; of these hooks,
        // only the type page's does anything.
        switch (mode) {
            case Target:
                containerPanel.add(targetPanel, BorderLayout.CENTER);
                targetPanelShown();
                break;
            case Type:
                containerPanel.add(typePanel, BorderLayout.CENTER);
                typePanelShown();
                break;
            case Custom:
                containerPanel.add(customPanel, BorderLayout.CENTER);
                customPanelShown();
                break;
            case Action:
                containerPanel.add(actionPanel, BorderLayout.CENTER);
                actionPanelShown();
                break;
            case Argument:
                containerPanel.add(argPanel, BorderLayout.CENTER);
                argPanelShown();
                break;
        }

        // Removing and adding children does not relayout the dialog by itself, so revalidate and
        // repaint make the swap visible.
        revalidate();
        repaint();
    }

    /// Handles updating for when the type panel is shown
    private void typePanelShown() {
        // Gives the Next button the keyboard focus on the first page.
        typeNextButton.requestFocus();
    }

    /// Handles updating for when the edit panel is shown
    private void customPanelShown() {
    }

    /// Handles updating for when the target panel is shown
    private void targetPanelShown() {
    }

    /// Handles updating for when the action panel is shown
    private void actionPanelShown() {
    }

    /// Handles updating for when the argument panel is shown
    private void argPanelShown() {
    }

    /**
     * Draws each definition as a plain label in the system text or selection colours.
     */
    private class ActionListRenderer implements ListCellRenderer {

        /**
         * One label is reused for every cell and is reconfigured on each call before being
         * returned.
         */
        private final JLabel label = new JLabel();

        public ActionListRenderer() {
            // A JLabel is transparent by default, so without this the selection background would
            // not be painted.
            label.setOpaque(true);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            UIActionDefinition def = (UIActionDefinition)value;

            if (isSelected) {
                label.setBackground(SystemColor.textHighlight);
                label.setForeground(SystemColor.textHighlightText);
            } else {
                label.setBackground(SystemColor.text);
                label.setForeground(SystemColor.textText);
            }

            // A 2 px left padding keeps the text off the list edge.
            label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));

            label.setText(def.name);

            return label;
        }
    }

    /**
     * List model over a UIActionMap chosen by the selected tree node. It keeps its own listener
     * list, so rebuild must fire the change event itself for JList to refresh.
     */
    private class ActionListModel implements ListModel {

        /**
         * Listeners registered by JList; rebuild notifies each of them.
         */
        private final List<ListDataListener> _listeners = new ArrayList<>();

        /**
         * Source of the definitions. It is null until the first rebuild, and getSize reports an
         * empty list while it is.
         */
        UIActionMap map;

        public ActionListModel() {
        }

        public void rebuild() {
            // Called from the tree listener after it has checked that a path is selected, so a
            // node is present.
            TargetTreeModel.TargetTreeNode node = targetTree.getSelectedNode();

            // The node decides the map: "Context" nodes get the global actions, screen nodes get
            // the static Screen.getActions map, and widget nodes get their factory's definitions.
            // A node that matches none of these keeps the map from the previous target.
            if (node.type.equals("Context")) {
                map = DesignerManager.getGlobalActions();
            } else if (node.isScreen) {
                map = Screen.getActions();
            } else if (node.obj != null && node.obj instanceof Widget) {
                map = ((Widget)node.obj).getFactory().getActionDefinitions();
            }
            // The event covers every row of the current map, so the list rereads all of them; for
            // example, five definitions give the range 0 to 4.
            ListDataEvent evt = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, map.getDefinitionCount() - 1);
            for (ListDataListener l : _listeners) {
                l.contentsChanged(evt);
            }
        }

        @Override
        public int getSize() {
            if (map == null)
                return 0;
            // The size follows whichever map the last rebuild chose.
            return map.getDefinitionCount();
        }

        @Override
        public Object getElementAt(int index) {
            // Index i maps straight to the definition at i in the map, and JList asks only for
            // indices below getSize.
            return map.getDefinitionAtIndex(index);
        }

        @Override
        public void addListDataListener(ListDataListener l) {
            _listeners.add(l);
        }

        @Override
        public void removeListDataListener(ListDataListener l) {
            _listeners.remove(l);
        }
    }

}
