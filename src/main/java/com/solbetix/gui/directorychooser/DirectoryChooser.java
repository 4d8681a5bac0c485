package com.solbetix.gui.directorychooser;

import com.solbetix.DataWorxModbusTCP;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Panel with a lazily filled directory tree above Ok and Cancel buttons. The selected path is
 * empty until a tree node below the root is selected.
 */
public class DirectoryChooser extends JPanel 
{
	ViewArea viewArea;
	JPanel buttonPanel;	
	JButton okayButton;	
	JButton cancelButton;		
	static final String newline = "\n";
	
	private String currentlySelectedPath = "";
	
	public DirectoryChooser(String serverLocation) 
	{
		super(new GridBagLayout());
		
		GridBagLayout gridbag = (GridBagLayout) getLayout();
		GridBagConstraints c = new GridBagConstraints();

		// REMAINDER puts each child in its own row. The tree row gets weighty 1.0, so it takes all
		// extra height, while the button row (weighty 0.0, set below) keeps its preferred height.
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(1, 1, 1, 1);
		viewArea = new ViewArea(serverLocation);
		gridbag.setConstraints(viewArea, c);
		add(viewArea);

		c.insets = new Insets(0, 0, 0, 0);
		c.weighty = 0.0;
		buttonPanel = new JPanel();
		addButtons();
		gridbag.setConstraints(buttonPanel, c);
		add(buttonPanel);	
		
		this.setPreferredSize(new Dimension(450,450));
		
		this.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));		
	}

	private void addButtons()
	{
		buttonPanel.setLayout(new FlowLayout());
		okayButton		= new JButton("Ok");
		buttonPanel.add(okayButton);
		cancelButton	= new JButton("Cancel");
		buttonPanel.add(cancelButton);
	}
	
	/**
	 * Adds rather than replaces, so each call registers one more listener on the button.
	 */
	public void setOkayActionListener(ActionListener listener)
	{
		okayButton.addActionListener(listener);
	}	

	public void setCancelActionListener(ActionListener listener)
	{
		cancelButton.addActionListener(listener);
	}

	private void okayButtonAction()
	{
		this.setVisible(false);
	}

	private void cancelButtonAction()
	{
		currentlySelectedPath = "";
		this.setVisible(true);
	}
	
	public void setCurrentlySelectedPath(String fullPath)
	{
		currentlySelectedPath = fullPath;
	}
	
	public String getCurrentlySelectedPath()
	{
		return currentlySelectedPath;
	}
	
	class ViewArea extends JScrollPane implements TreeExpansionListener, TreeWillExpandListener, TreeSelectionListener
	{
		/**
		 * Returned for both minimum and preferred size, so the tree asks the layout for only
		 * 100x100 and grows through the GridBag weights.
		 */
		Dimension minSize = new Dimension(100, 100);
		JTree tree;

		public ViewArea(String serverLocation)
		{
			//initialize the tree, and add this class as a TreeListener
			TreeNode rootNode = createNodes(serverLocation);
			tree = new JTree(rootNode);
			tree.addTreeExpansionListener(this);
			tree.addTreeWillExpandListener(this);
			tree.addTreeSelectionListener(this);
			setViewportView(tree);
		}

		private TreeNode createNodes(String serverLocation)
		{
			DefaultMutableTreeNode root = new DefaultMutableTreeNode(serverLocation);

			//get the available drives
			String[] drives = DataWorxModbusTCP.GetAvailableDrives();
			
			//add a node for each drive, with a placeholder child so it can be expanded
			for (String drive : drives) 
			{
				DefaultMutableTreeNode driveNode = new DefaultMutableTreeNode(drive);
				// The empty child makes the drive a non-leaf, so JTree shows an expand handle.
				// treeWillExpand replaces it with real entries.
				driveNode.add(new DefaultMutableTreeNode(""));
				root.add(driveNode);
			}
			
			return root;
		}

		/**
		 * Rebuilds the children of lastNode on every expansion. A re-expanded node is re-queried,
		 * and anything expanded beneath it is dropped.
		 */
		private void addNodes(DefaultMutableTreeNode lastNode, TreePath treePath)
		{
			Object[] objs = treePath.getPath();
			
			/*
			 * Skip the root node (the server location) and join
			 * the remaining nodes into a path.
			 */
			String fullPath = "";
			// Starts at 1 to skip the root label. For example, nodes root, A, B give "A/B/" as the
			// path to list.
			for(int n=1; n<objs.length; n++)
			{
				fullPath += String.valueOf(objs[n]);
				if(!fullPath.endsWith(".mdb")) //file extension
					fullPath += "/";
			}
			
			//get the next level of directories
			String[] dirList = DataWorxModbusTCP.GetAvailableDirectoriesAndFiles(fullPath);
			
			//remove the existing children, including the placeholder node
			lastNode.removeAllChildren();
			
			//add each entry; directories get a placeholder child so they can be expanded
			for (String dir : dirList) 
			{
				DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(dir);
				// Entries ending in .mdb are files and stay leaves. Every other entry is treated
				// as an expandable directory.
				if(!dir.endsWith(".mdb")) //file extension
					newNode.add(new DefaultMutableTreeNode(""));
				lastNode.add(newNode);
			}
			
			//tell the tree, so it drops the rows it kept from an earlier expansion
			((DefaultTreeModel) tree.getModel()).nodeStructureChanged(lastNode);
		}

		@Override
		public Dimension getMinimumSize()
		{
			return minSize;
		}

		@Override
		public Dimension getPreferredSize()
		{
			return minSize;
		}

		public void treeExpanded(TreeExpansionEvent e)
		{
		}

		public void treeCollapsed(TreeExpansionEvent e)
		{
		}

		/**
		 * Runs before the node opens, so the children added here are what the expansion shows.
		 */
		public void treeWillExpand(TreeExpansionEvent e)
		{
			//retrieve the node that was expanded
			Object obj = e.getPath().getLastPathComponent();
			
			//make sure we have a valid node
			if (obj instanceof DefaultMutableTreeNode) 
			{
				//populate the first sub-level below the node that was expanded
				addNodes((DefaultMutableTreeNode) obj, e.getPath());
			}
		}

		public void treeWillCollapse(TreeExpansionEvent e)
		{
			
		}

		@Override
		public void valueChanged(TreeSelectionEvent e)
		{
			TreePath path = e.getPath();
			Object[] objs = path.getPath();
			
			/*
			 * Skip the root node (the server location) and join
			 * the remaining nodes into a path.
			 */
			String fullPath = "";
			// Example: root, A, f.mdb gives "A/f.mdb", and root, A, B gives "A/B/". Selecting the
			// root alone gives "".
			for(int n=1; n<objs.length; n++)
			{
				String dir = String.valueOf(objs[n]);
				fullPath += dir;
				if(!dir.endsWith(".mdb")) //file extension
					fullPath += "/";
			}
			
			setCurrentlySelectedPath(fullPath);
			
		}
	}
}
