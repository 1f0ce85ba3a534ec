/*
 * Flattens a list of DDTreeNode roots into RecyclerView rows: a row position is resolved by
 * walking the roots and subtracting each root's visible count until one covers it. expand and
 * collapse flip a node's isExpanded and notify the range its descendants occupy, and subclasses
 * only supply onBuildViewHolder.
 */
package com.alsavo.component.widget.input.adapter;

import android.support.v7.widget.RecyclerView;

import com.alsavo.component.widget.input.bean.DDTreeNode;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {

	/**
	 * Root nodes in display order; null until the first root-level add, and clear empties it but
	 * keeps the list.
	 */
	private List<DDTreeNode> mNodeList;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		DDTreeNode node = null;

		int tempPos = position;
		for (DDTreeNode treeNode : mNodeList) {
			int count = treeNode.getCount();
			// Example: roots counting 3 and 2 rows, position 4: 3 > 4 fails, tempPos becomes 1,
			// and the second root's row 1 is bound.
			if (count > tempPos) {
				node = treeNode.getItem(tempPos);
				break;
			}
			tempPos -= count;
		}
		// tempPos is now the offset inside the matching root's rows, not the adapter position.
		onBuildViewHolder((VH)holder, tempPos, node);
	}

	@Override
	public final int getItemCount() {
		int count = 0;
		if (mNodeList != null && !mNodeList.isEmpty()) {
			for (DDTreeNode node : mNodeList) {
				count += node.getCount();
			}

		}
		return count;
	}

	@Override
	public final int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	public final DDTreeNode getItemNode(int position) {
		DDTreeNode node = null;

		int tempPos = position;
		for (DDTreeNode treeNode : mNodeList) {
			int count = treeNode.getCount();
			if (count > tempPos) {
				node = treeNode.getItem(tempPos);
				break;
			}
			tempPos -= count;
		}
		return node;
	}

	public void clear() {
		if (mNodeList != null) {
			mNodeList.clear();
		}
	}

	public void addNode(List<DDTreeNode> nodes) {
		addNode(null, nodes);
	}

	public void addNode(DDTreeNode parent, List<DDTreeNode> nodes) {
		if (nodes != null) {
			if (parent != null) {
				parent.addNodes(nodes);
			} else {
				if (mNodeList == null) {
					mNodeList = new ArrayList<>();
				}
				mNodeList.addAll(nodes);
			}
		}
	}

	public void addNode(DDTreeNode node) {
		addNode(null, node);
	}

	public void addNode(DDTreeNode parent, DDTreeNode node) {
		if (node != null) {
			if (parent != null) {
				parent.addNode(node);
			} else {
				if (mNodeList == null) {
					mNodeList = new ArrayList<>();
				}
				mNodeList.add(node);
			}
		}
	}

	/**
	 * Scans visible rows comparing with equals; a node that is not found gives 0.
	 */
	private int getNodePosition(DDTreeNode node) {
		int position = 0;
		int count = getItemCount();
		for (int i = 0; i < count; i ++) {
			DDTreeNode n = getItemNode(i);
			if (node.equals(n)) {
				position = i;
				break;
			}
		}
		return position;
	}

	public boolean expand(DDTreeNode node) {
		boolean isOK = false;
		if (node != null && !node.isExpanded) {
			isOK = true;
			node.isExpanded = true;
			// Read after isExpanded is set, so it counts the newly visible descendants, less the
			// node's own row, which was already shown.
			int count = node.getCount() - 1;
			int pos = getNodePosition(node) + 1;
			notifyItemRangeInserted(pos, count);
		}
		return isOK;
	}

	public boolean collapse(DDTreeNode node) {
		boolean isOK = false;
		if (node != null && node.isExpanded) {
			// Read before isExpanded is cleared, because a collapsed node always counts 1.
			int count = node.getCount() - 1;
			node.isExpanded = false;
			int pos = getNodePosition(node) + 1;
			notifyItemRangeRemoved(pos, count);
			isOK = true;
		}
		return isOK;
	}

	protected abstract void onBuildViewHolder(VH holder, int position, DDTreeNode node);
}
