package com.microchip.gfx.composer.event;

import com.microchip.gfx.composer.action.UIAction;
import com.microchip.gfx.composer.action.UIActionContainer;
import com.microchip.gfx.composer.action.UIActionTemplate;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The actions of one event or macro, in the order they run, with buttons to add, edit, delete and
 * reorder them. New and edited actions come from the container's action dialogs
 * (showNewDialog/showEditDialog). Used by the Event Manager and by an event's row in the
 * Properties dock.
 */
public class ActionListPanel extends JPanel implements UIActionContainer.Listener {

    /**
     * Row i describes action i of the container's action list. refresh keeps the two in step.
     */
    private final DefaultListModel<String> names = new DefaultListModel<>();
    private final JList<String> list = new JList<>(names);
    private final JButton newButton, editButton, deleteButton, upButton, downButton;
    private UIActionContainer container;

    public ActionListPanel() {
        super(new BorderLayout(5, 5));

        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Clearing the model in refresh also fires this, so the buttons follow every reload.
        list.addListSelectionListener(e -> updateButtons());
        // a double click edits the action
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && list.getSelectedIndex() >= 0)
                    editAction();
            }
        });
        add(new JScrollPane(list), BorderLayout.CENTER);

        final JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 5));
        newButton = button(buttons, "New...", "Adds a new action.", this::newAction);
        editButton = button(buttons, "Edit...", "Edits the selected action.", this::editAction);
        deleteButton = button(buttons, "Delete", "Deletes the selected action.", this::deleteAction);
        upButton = button(buttons, "Move Up", "Runs the selected action earlier.", this::moveUp);
        downButton = button(buttons, "Move Down", "Runs the selected action later.", this::moveDown);

        final JPanel east = new JPanel(new BorderLayout());
        east.add(buttons, BorderLayout.NORTH);
        add(east, BorderLayout.EAST);

        // No container yet: the list is empty and every button, New included, is disabled.
        refresh(-1);
    }

    public ActionListPanel(UIActionContainer container) {
        this();
        setContainer(container);
    }

    public UIActionContainer getContainer() {
        return container;
    }

    /**
     * Shows the actions of the container (null for none) and follows its changes.
     */
    public void setContainer(UIActionContainer container) {
        // The old container is released first, so the panel never follows two containers.
        if (this.container != null)
            this.container.removeListener(this);
        this.container = container;
        if (container != null)
            container.addListener(this);
        refresh(-1);
    }

    /**
     * The container's actions changed, possibly from elsewhere; the selected row is kept.
     */
    @Override
    public void actionContainerStateChanged() {
        // The selection is kept by row index, not by action. If rows shifted elsewhere, a
        // different action may end up selected.
        refresh(list.getSelectedIndex());
    }

    // The listener is dropped while the panel is off screen (e.g. its dialog was disposed).
    @Override
    public void addNotify() {
        super.addNotify();
        // Together with removeNotify, the panel listens only while it is on screen.
        if (container != null)
            container.addListener(this);
    }

    @Override
    public void removeNotify() {
        if (container != null)
            container.removeListener(this);
        super.removeNotify();
    }

    private JButton button(JPanel panel, String text, String tip, Runnable action) {
        final JButton button = new JButton(text);
        button.setToolTipText(tip);
        button.addActionListener(e -> action.run());
        panel.add(button);
        return button;
    }

    /**
     * Reached only with a container: New is disabled when there is none.
     */
    void newAction() {
        final UIAction act = container.showNewDialog();
        if (act == null)
            return;
        container.addAction(act);
        refresh(container.getActionList().size() - 1);
    }

    void editAction() {
        final int idx = list.getSelectedIndex();
        if (idx < 0)
            return;
        // A null result means the edit dialog was cancelled, and the action is left as it was.
        final UIAction act = container.showEditDialog(idx);
        if (act != null)
            container.setAction(idx, act);
        refresh(idx);
    }

    void deleteAction() {
        final int idx = list.getSelectedIndex();
        if (idx < 0)
            return;
        container.removeActionAtIndex(idx);
        // The row that takes its place is selected, or the new last row. E.g. deleting row 2 of
        // rows 0..2 selects min(2, 1) = 1; emptying the list gives -1 and no selection.
        refresh(Math.min(idx, container.getActionList().size() - 1));
    }

    void moveUp() {
        final int idx = list.getSelectedIndex();
        // The first row cannot move up.
        if (idx <= 0)
            return;
        container.moveActionUp(idx);
        refresh(idx - 1);
    }

    void moveDown() {
        final int idx = list.getSelectedIndex();
        // The last row cannot move down. names.size() equals the action count after refresh.
        if (idx < 0 || idx >= names.size() - 1)
            return;
        container.moveActionDown(idx);
        refresh(idx + 1);
    }

    /** The row text of an action, e.g. "Set String (LabelWidget0) - LabelWidget0: SetString". */
    static String describe(UIAction act) {
        // Only templates name a target and action ID; any other action shows as custom code.
        if (act instanceof UIActionTemplate) {
            final UIActionTemplate tmp = (UIActionTemplate) act;
            return act.getName() + " - " + tmp.targetName + ": " + tmp.actionID;
        }
        return act.getName() + " - custom code";
    }

    // Reloads the rows and selects the given one (-1 or out of range for none).
    private void refresh(int selected) {
        names.clear();
        if (container != null) {
            for (final UIAction act : container.getActionList())
                names.addElement(describe(act));
        }
        // Out-of-range values, such as -1 from an emptied list, clear the selection instead of
        // throwing.
        if (selected >= 0 && selected < names.size())
            list.setSelectedIndex(selected);
        else
            list.clearSelection();
        updateButtons();
    }

    private void updateButtons() {
        final int idx = list.getSelectedIndex();
        // Only New depends on the container; the others need a selected row, which exists only
        // when a container has actions.
        newButton.setEnabled(container != null);
        editButton.setEnabled(idx >= 0);
        deleteButton.setEnabled(idx >= 0);
        upButton.setEnabled(idx > 0);
        downButton.setEnabled(idx >= 0 && idx < names.size() - 1);
    }
}
