/*
 * Tree node with an arbitrary payload whose visible rows run in pre-order: getCount sizes a node's
 * visible subtree and getItem finds an offset in it, both skipping the children of collapsed
 * nodes; new nodes start expanded.
 */
package com.alsavo.component.widget.input.bean;

import com.alsavo.commons.v2.bean.DDBaseBean;

import java.util.ArrayList;
import java.util.List;

public class DDTreeNode extends DDBaseBean {

	public DDTreeNode parent;
	public List<DDTreeNode> children;
	public Object obj;
	public boolean isExpanded;
	public int level;

	public DDTreeNode(Object data) {
		this.obj = data;
		isExpanded = true;
	}

	public void addNodes(List<DDTreeNode> nodes) {
		if (children == null) {
			children = new ArrayList<>();
		}
		children.addAll(nodes);
	}

	public void addNode(DDTreeNode node) {
		if (children == null) {
			children = new ArrayList<>();
		}
		children.add(node);
		// A child is placed one level below the node it is added to.
		node.setLevel(level + 1);
	}

	/**
	 * Example: root with children A (holding A1) and B, all expanded: offsets 0 to 3 give root, A,
	 * A1, B; for 3, A's two rows are skipped and B is found at offset 0.
	 */
	public DDTreeNode getItem(int pos) {
		DDTreeNode node;
		if (pos == 0) return this;
		node = null;
		pos --;
		if (!isExpanded || children == null || children.isEmpty()) return node;

		for (DDTreeNode child : children) {
			node = child.getItem(pos);
			if (node != null) {
				break;
			}
			pos -= child.getCount();
		}
		return node;
	}

	public int getCount() {
		int count = 1;
		if (!isExpanded) return count;
		if (children != null && !children.isEmpty()) {
			for (DDTreeNode child : children) {
				count += child.getCount();
			}
		}
		return count;
	}

	public boolean hasChildren() {
		return children != null && !children.isEmpty();
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public Object getObject() {
		return obj;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}
}
