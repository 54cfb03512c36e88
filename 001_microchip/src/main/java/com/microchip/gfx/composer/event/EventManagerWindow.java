package com.microchip.gfx.composer.event;

import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.action.UIActionContainer;
import com.microchip.gfx.composer.asset.NameValidator;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.log.Log;
import com.microchip.gfx.composer.macro.UIMacro;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneEvents;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.scene.VisibleSceneObject;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.screen.ScreenEvents;
import com.microchip.gfx.composer.window.DockWindow;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The Event Manager: every event of the design (global, screen and widget events) and every
 * screen macro in one tree, and for the selected one its enabled state, description and actions.
 * Screens get new macros here.
 */
public class EventManagerWindow extends DockWindow implements EventHandler {

    // labels of the group nodes
    private static final String GLOBAL = "Global";
    private static final String MACROS = "Macros";

    @Override
    public String getDockID() {
        return "EventWindow";
    }

    @Override
    public String getWindowName() {
        return "Event Manager";
    }

    @Override
    public String getOptionKey() {
        return "EVENT_WINDOW";
    }

    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Events");
    private final DefaultTreeModel model = new DefaultTreeModel(root);
    private final JTree tree = new JTree(model);
    private final JLabel titleLabel = new JLabel();
    private final JCheckBox enabledBox = new JCheckBox("Enabled");
    private final JTextArea descriptionArea = new JTextArea(2, 20);
    private final ActionListPanel actionPanel = new ActionListPanel();
    private JButton newMacroButton;
    private JButton deleteMacroButton;
    /**
     * False until the first rebuild, which expands every top-level node.
     */
    private boolean built;

    /**
     * The tree is filled when the window first shows and follows the design while it is shown.
     */
    public EventManagerWindow() {
        initComponents();

        // the tree is rebuilt whenever the window comes on screen, however it was opened
        addHierarchyListener(e -> {
            // Only the change to showing triggers a rebuild. Hiding the window does nothing, since
            // handleEvent ignores events while hidden.
            if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing())
                rebuild();
        });

        // Registered for the window's whole life; visibility is checked per event in handleEvent.
        EventManager.addHandler(this);
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(700, 400));

        final JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        newMacroButton = new JButton("New Macro...");
        newMacroButton.setToolTipText("Adds a new macro to the selected screen.");
        newMacroButton.setFocusable(false);
        newMacroButton.addActionListener(e -> newMacroPressed());
        toolBar.add(newMacroButton);
        deleteMacroButton = new JButton("Delete Macro");
        deleteMacroButton.setToolTipText("Deletes the selected macro.");
        deleteMacroButton.setFocusable(false);
        deleteMacroButton.addActionListener(e -> deleteMacroPressed());
        toolBar.add(deleteMacroButton);
        add(toolBar, BorderLayout.NORTH);

        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setCellRenderer(new Renderer());
        tree.addTreeSelectionListener(e -> selectionChanged());

        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        enabledBox.addActionListener(e -> {
            // With no event or macro selected there is nothing to enable; the box is also disabled
            // then.
            if (actionPanel.getContainer() != null)
                actionPanel.getContainer().setEnabled(enabledBox.isSelected());
        });
        // only a macro's description can be edited; an event's is fixed by its owner
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                commitDescription();
            }
        });

        final JPanel title = new JPanel(new GridLayout(0, 1, 0, 5));
        title.add(titleLabel);
        title.add(enabledBox);
        final JPanel header = new JPanel(new BorderLayout(5, 5));
        header.add(title, BorderLayout.NORTH);
        header.add(descriptionArea, BorderLayout.CENTER);

        final JPanel details = new JPanel(new BorderLayout(5, 5));
        details.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        details.add(header, BorderLayout.NORTH);
        details.add(actionPanel, BorderLayout.CENTER);

        final JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), details);
        split.setDividerLocation(250);
        split.setBorder(null);
        add(split, BorderLayout.CENTER);

        // The buttons were created above, so this can set their initial enabled state for an empty
        // tree.
        selectionChanged();
    }

    //===== TREE

    /**
     * Refills the tree from the design: the global events, then each screen with its events, its
     * macros and every widget that has events. Expanded nodes and the selection are kept by name.
     */
    void rebuild() {
        // Expansion and selection are saved as name keys before the tree is cleared, since the
        // rebuilt nodes are new objects.
        final Set<String> expanded = new HashSet<>();
        // Returns null when the root has no expanded descendants, hence the null check.
        final Enumeration<TreePath> paths = tree.getExpandedDescendants(new TreePath(root));
        while (paths != null && paths.hasMoreElements())
            expanded.add(key(paths.nextElement()));
        final TreePath selected = tree.getSelectionPath();
        final String selectedKey = selected == null ? null : key(selected);

        root.removeAllChildren();
        final DefaultMutableTreeNode global = new DefaultMutableTreeNode(GLOBAL);
        // the list holds null once the designer has shut down
        for (UIEvent evt : DesignerManager.getGlobalEvents()) {
            if (evt != null)
                global.add(new DefaultMutableTreeNode(evt, false));
        }
        root.add(global);

        for (Screen scr : SceneManager.getScreenList()) {
            final DefaultMutableTreeNode scrNode = ownerNode(scr);
            final DefaultMutableTreeNode macros = new DefaultMutableTreeNode(MACROS);
            for (UIMacro macro : scr.getMacroList())
                macros.add(new DefaultMutableTreeNode(macro, false));
            scrNode.add(macros);
            for (SceneObject obj : scr.getDescendents()) {
                // Only widgets that have events get a node. The screen's own events come from
                // ownerNode(scr).
                if (obj instanceof VisibleSceneObject && !((VisibleSceneObject) obj).getEventList().isEmpty())
                    scrNode.add(ownerNode((VisibleSceneObject) obj));
            }
            root.add(scrNode);
        }
        // The model must be reloaded after removeAllChildren and the adds, before any path is
        // expanded or selected.
        model.reload();

        // the first fill opens the global and screen nodes
        for (int i = 0; i < root.getChildCount(); i++) {
            final TreePath path = new TreePath(((DefaultMutableTreeNode) root.getChildAt(i)).getPath());
            // After the first fill, a top-level node a user collapsed stays collapsed.
            if (!built || expanded.contains(key(path)))
                tree.expandPath(path);
        }
        final Enumeration<TreeNode> nodes = root.depthFirstEnumeration();
        final List<TreePath> toExpand = new ArrayList<>();
        TreePath toSelect = null;
        while (nodes.hasMoreElements()) {
            final TreePath path = new TreePath(((DefaultMutableTreeNode) nodes.nextElement()).getPath());
            final String k = key(path);
            // Top-level paths (count 2) were handled above; only deeper nodes that were open
            // before are reopened.
            if (path.getPathCount() > 2 && expanded.contains(k))
                toExpand.add(path);
            // If two nodes share a key, the last one in the enumeration is the one selected.
            if (k.equals(selectedKey))
                toSelect = path;
        }
        for (TreePath path : toExpand)
            tree.expandPath(path);
        built = true;

        if (toSelect != null) {
            tree.setSelectionPath(toSelect);
            tree.scrollPathToVisible(toSelect);
        } else {
            tree.clearSelection();
        }
        // Called directly because keeping or clearing the same selection may fire no selection
        // event, yet the details must follow the new tree.
        selectionChanged();
    }

    private static DefaultMutableTreeNode ownerNode(VisibleSceneObject owner) {
        final DefaultMutableTreeNode node = new DefaultMutableTreeNode(owner);
        for (UIEvent evt : owner.getEventList())
            node.add(new DefaultMutableTreeNode(evt, false));
        return node;
    }

    /** The name of a node: an object's or container's name, or the group label. */
    private static String label(Object obj) {
        if (obj instanceof SceneObject)
            return ((SceneObject) obj).getName();
        if (obj instanceof UIActionContainer)
            return ((UIActionContainer) obj).getName();
        return String.valueOf(obj);
    }

    /** The names along a path, e.g. "Screen0/ButtonWidget0/PressedEvent". */
    private static String key(TreePath path) {
        // Index 0 is the hidden root and is skipped, so a global event's key is "Global/<name>".
        // The root's own key is "".
        final StringBuilder sb = new StringBuilder();
        for (int i = 1; i < path.getPathCount(); i++) {
            if (i > 1)
                sb.append('/');
            sb.append(label(((DefaultMutableTreeNode) path.getPathComponent(i)).getUserObject()));
        }
        return sb.toString();
    }

    private DefaultMutableTreeNode selectedNode() {
        final TreePath path = tree.getSelectionPath();
        return path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
    }

    /** The screen a node belongs to, or null for the global events. */
    private static Screen screenOf(DefaultMutableTreeNode node) {
        // Walks up the ancestors. The Macros group and widget nodes give their screen, and the
        // Global group gives null.
        for (; node != null; node = (DefaultMutableTreeNode) node.getParent()) {
            if (node.getUserObject() instanceof Screen)
                return (Screen) node.getUserObject();
        }
        return null;
    }

    /** Selects the node of the given object, if the tree shows it. */
    void select(Object obj) {
        final Enumeration<TreeNode> nodes = root.depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            final DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            // Matched by identity, not equals.
            if (node.getUserObject() == obj) {
                final TreePath path = new TreePath(node.getPath());
                tree.setSelectionPath(path);
                tree.scrollPathToVisible(path);
                return;
            }
        }
    }

    /** The event or macro shown on the right. */
    UIActionContainer getSelectedContainer() {
        return actionPanel.getContainer();
    }

    //===== DETAILS

    private void selectionChanged() {
        final DefaultMutableTreeNode node = selectedNode();
        final Object obj = node == null ? null : node.getUserObject();
        // Group, screen and widget nodes carry no container and leave the details empty.
        final UIActionContainer container = obj instanceof UIActionContainer ? (UIActionContainer) obj : null;

        if (container != actionPanel.getContainer()) {
            // the description typed for the macro shown so far is kept
            commitDescription();
            actionPanel.setContainer(container);
        }
        updateDetails();
        // Shown even while the box has focus, unlike in updateDetails, since the typed text was
        // committed above.
        showDescription(container);

        // Enabled for any node under a screen, the Macros group included.
        newMacroButton.setEnabled(screenOf(node) != null);
        deleteMacroButton.setEnabled(container instanceof UIMacro);
    }

    /**
     * Shows the state of the selected event or macro, e.g. after it changed elsewhere.
     */
    private void updateDetails() {
        final UIActionContainer container = actionPanel.getContainer();
        final TreePath path = tree.getSelectionPath();

        titleLabel.setText(container == null ? "Select an event or a macro." : title(path, container));
        enabledBox.setEnabled(container != null);
        enabledBox.setSelected(container != null && container.getEnabled());
        enabledBox.setToolTipText(container == null ? null : container.getHelpText());
        // a macro's description is edited in a framed box, an event's reads as plain text
        final boolean macro = container instanceof UIMacro;
        descriptionArea.setEditable(macro);
        descriptionArea.setOpaque(macro);
        descriptionArea.setBorder(macro ? BorderFactory.createLineBorder(SystemColor.controlShadow)
                : BorderFactory.createEmptyBorder());
        descriptionArea.setToolTipText(macro ? "The description of this macro." : null);
        // While the box has focus, changes reported from elsewhere do not overwrite the text being
        // typed.
        if (!descriptionArea.hasFocus())
            showDescription(container);
        // the rows are measured again, as an action count or enabled state may have changed
        final Enumeration<TreeNode> nodes = root.depthFirstEnumeration();
        while (nodes.hasMoreElements())
            model.nodeChanged(nodes.nextElement());
    }

    /** The owner path and pretty name of the container, e.g. "Screen0 / ButtonWidget0 / Pressed". */
    private static String title(TreePath path, UIActionContainer container) {
        // The parent's key with spaced slashes, e.g. "Screen0/ButtonWidget0" becomes "Screen0 /
        // ButtonWidget0". It is empty only for the hidden root.
        final String owner = key(path.getParentPath()).replace("/", " / ");
        return owner.isEmpty() ? container.getPrettyName() : owner + " / " + container.getPrettyName();
    }

    private void showDescription(UIActionContainer container) {
        descriptionArea.setText(container == null ? "" : container.getDescription());
        // The caret goes to the start so a long description shows from its first line.
        descriptionArea.setCaretPosition(0);
    }

    /** A macro's description is saved when the box is left or another node is selected. */
    private void commitDescription() {
        final UIActionContainer container = actionPanel.getContainer();
        // Only macros are written, and only when the text differs, so leaving the box unchanged
        // raises no change.
        if (container instanceof UIMacro && !descriptionArea.getText().equals(container.getDescription()))
            container.setDescription(descriptionArea.getText());
    }

    //===== MACROS

    /**
     * Asks for the name of a new macro of the selected screen, offering the first free one.
     */
    private void newMacroPressed() {
        final Screen scr = screenOf(selectedNode());
        if (scr == null)
            return;

        // The first free name is offered as the initial value; the result is null when the dialog
        // is cancelled or closed.
        final Object input = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(this),
                "Name of the new macro of screen " + scr.getName() + ":", "New Macro",
                JOptionPane.PLAIN_MESSAGE, null, null, nextMacroName(scr));
        if (input == null)
            return;
        final String name = input.toString().trim();

        final String reason = validateMacroName(scr, name);
        if (reason != null) {
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this),
                    "<html>Please provide a valid macro name.<br><br>" + reason + "</html>",
                    "New Macro Failed", JOptionPane.ERROR_MESSAGE);
            return;
        }

        try {
            // If creation throws, the exception is logged and the tree is left as it was.
            final UIMacro macro = createMacro(scr, name);
            // The macro has a node only after the rebuild, so select must come after it.
            rebuild();
            select(macro);
        } catch (Exception ex) {
            Log.printException(ex);
        }
    }

    /**
     * Deletes the selected macro after a confirmation whose default button is "No".
     */
    private void deleteMacroPressed() {
        final DefaultMutableTreeNode node = selectedNode();
        if (node == null || !(node.getUserObject() instanceof UIMacro))
            return;
        final UIMacro macro = (UIMacro) node.getUserObject();

        // options[1] makes "No" the default. showOptionDialog returns the chosen index, and "Yes"
        // at index 0 equals YES_OPTION (0); closing the dialog returns CLOSED_OPTION (-1).
        final Object[] options = {"Yes", "No"};
        final int choice = JOptionPane.showOptionDialog(SwingUtilities.getWindowAncestor(this),
                "Are you sure you want to delete the macro " + macro.getName() + "?",
                "Confirm Macro Deletion", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null,
                options, options[1]);
        if (choice != JOptionPane.YES_OPTION)
            return;

        deleteMacro(screenOf(node), macro);
        // The ScreenGenericEvent raised by deleteMacro only refreshes the details in handleEvent,
        // so the tree is rebuilt here.
        rebuild();
    }

    /** The first of Macro0, Macro1... that the screen has no macro of. */
    static String nextMacroName(Screen scr) {
        // Gaps are filled first: with Macro0 and Macro2 taken, Macro1 is offered.
        int i = 0;
        while (scr.getMacroByName("Macro" + i) != null)
            i++;
        return "Macro" + i;
    }

    /**
     * A macro becomes the C function "<screen>_<macro>", so its name must be a valid C name and
     * unique in its screen. Returns the reason a name is refused, or null.
     */
    static String validateMacroName(Screen scr, String name) {
        // The C-name rules are checked before uniqueness, so a malformed name reports its syntax
        // reason.
        final NameValidator.Result res = NameValidator.validateVariableName(name);
        if (!res.valid)
            return res.reason;
        if (scr.getMacroByName(name) != null)
            return "Name is not unique.";
        return null;
    }

    /**
     * Adds an enabled macro to the screen: only enabled macros are generated.
     */
    static UIMacro createMacro(Screen scr, String name) throws Exception {
        final UIMacro macro = new UIMacro(scr, name);
        scr.addMacro(macro);
        // reported as a change of the screen, which marks the design dirty
        macro.setEnabled(true);
        return macro;
    }

    /**
     * The screen's macro list is its own, so the macro is taken out of it directly; the change is
     * reported as a change of the screen.
     */
    static void deleteMacro(Screen scr, UIMacro macro) {
        // The macro is removed from the list before it is destroyed, and the change is announced
        // only after both.
        scr.getMacroList().remove(macro);
        macro.destroy();
        EventManager.raiseEvent(new ScreenEvents.ScreenGenericEvent(scr));
    }

    /**
     * Events are shown by their pretty name and action count; disabled ones are greyed.
     */
    private static class Renderer extends DefaultTreeCellRenderer {

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            // super sets the default colours and icon, so the text, greyed colour and icon must be
            // set after it.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            final Object obj = ((DefaultMutableTreeNode) value).getUserObject();
            if (obj instanceof UIActionContainer) {
                final UIActionContainer container = (UIActionContainer) obj;
                final int count = container.getActionList().size();
                // E.g. "Pressed (3)". No count is shown for zero actions.
                setText(container.getPrettyName() + (count > 0 ? " (" + count + ")" : ""));
                // A selected disabled row keeps the selection colour so it stays readable.
                if (!container.getEnabled() && !sel)
                    setForeground(SystemColor.textInactiveText);
            } else if (obj instanceof VisibleSceneObject) {
                setText(((VisibleSceneObject) obj).getName());
                // Without an object icon, the default leaf or folder icon stays.
                if (((VisibleSceneObject) obj).getObjectIcon() != null)
                    setIcon(((VisibleSceneObject) obj).getObjectIcon());
            }
            return this;
        }
    }

    //===== EVENTS

    @Override
    public String getHandlerName() {
        return this.getClass().getSimpleName();
    }

    /**
     * The screen events also bring the macro changes (a macro reports a change as a
     * ScreenGenericEvent of its screen).
     */
    private static final Class<?>[] FILTER = {
            ScreenEvents.ScreenEvent.class,
            SceneEvents.SceneObjectChildrenAddedEvent.class,
            SceneEvents.SceneObjectChildrenRemovedEvent.class,
            SceneEvents.SceneObjectChildrenReorderedEvent.class,
            SceneEvents.SceneObjectRenamedEvent.class,
            UIEvent.UIEventModifiedEvent.class,
            DataManager.GlobalLoadEvent.class,
    };

    @Override
    public Class<?>[] getEventFilters() {
        return FILTER;
    }

    /**
     * While hidden the window ignores the design; it is rebuilt when it shows again.
     */
    @Override
    public void handleEvent(Event evt) throws Exception {
        // Nothing is tracked while hidden. The hierarchy listener rebuilds from scratch when the
        // window shows again.
        if (!isShowing())
            return;

        // An exact class check, so subclasses of ScreenGenericEvent do not take this branch. This
        // is checked first: a generic screen change only refreshes the details and counts, while
        // structural changes below rebuild the tree. Events matching neither branch are ignored.
        if (evt instanceof UIEvent.UIEventModifiedEvent || evt.getClass() == ScreenEvents.ScreenGenericEvent.class) {
            updateDetails();
        } else if (evt instanceof ScreenEvents.ScreenAddedEvent ||
                evt instanceof ScreenEvents.ScreenRemovedEvent ||
                evt instanceof ScreenEvents.ScreenRenamedEvent ||
                evt instanceof ScreenEvents.ScreenListReorderedEvent ||
                evt instanceof ScreenEvents.ScreenListChangedEvent ||
                evt instanceof SceneEvents.SceneObjectGenericEvent ||
                evt instanceof DataManager.GlobalLoadEvent) {
            rebuild();
        }
    }
}
