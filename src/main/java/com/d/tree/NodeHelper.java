/*
 * Turns arbitrary data objects into a linked tree of TreeNode and flattens it for display.
 * convertToNodes reads annotated fields by reflection and links parents to children. buildNodes
 * then walks each root depth-first into one list, expanding nodes down to a given depth.
 * filterVisibleNodes narrows that list to roots and to rows whose parent is expanded. setNodeIcon
 * is reapplied at each stage so the icon follows the expanded state.
 */
package com.d.tree;

import com.talnorio.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NodeHelper {
	/**
	 * 过滤出可显示的节点：根节点以及父节点已展开的节点，并设置它们的图标
	 * 
	 * @param nodelist
	 * @return
	 */
	public static List<TreeNode> filterVisibleNodes(List<TreeNode> nodelist) {
		List<TreeNode> result = new ArrayList<TreeNode>();
		for (TreeNode node : nodelist) {
			// Only the direct parent is tested; collapsing any node collapses all its descendants,
			// which hides deeper rows too.
			if (node.isRoot() || node.isParentExpanded()) {
				setNodeIcon(node);
				result.add(node);
			}
		}
		return result;
	}

	/**
	 * 构建节点关系，并按默认展开层级设置展开
	 * 
	 * @param datas
	 * @param defaultExpandLevel
	 * @return 按树的顺序排列的所有节点
	 */
	public static <T> List<TreeNode> buildNodes(List<T> datas,
			int defaultExpandLevel) throws IllegalAccessException {
		List<TreeNode> nodelist = new ArrayList<TreeNode>();
		List<TreeNode> datelist = convertToNodes(datas);
		for (TreeNode node : getRootNodes(datelist)) {
			// Roots count as level 1 here, while TreeNode.getLevel gives them 0; with
			// defaultExpandLevel 1 only roots are expanded, with 0 none are.
			addNodes(nodelist, node, defaultExpandLevel, 1);// 根节点的level
		}
		return nodelist;
	}

	/**
	 * 设置节点图标
	 * 
	 * @param node
	 */
	public static void setNodeIcon(TreeNode node) {
		if (node.getChildren().size() > 0 && node.isExpanded()) {
			// 展开状态的图标资源
			node.setIcon(R.drawable.arrow_top_icon);
		} else if (node.getChildren().size() > 0 && !node.isExpanded()) {
			// 收缩状态的图标资源
			node.setIcon(R.drawable.arrow_down_icon);
		} else
			node.setIcon(-1);

	}

	/**
	 * 把节点及其所有子孙节点依次加入列表，并按默认展开层级设置展开
	 * 
	 * @param nodes
	 * @param node
	 * @param defaultExapndLevel
	 * @param currentLevel
	 */
	public static void addNodes(List<TreeNode> nodes, TreeNode node,
			int defaultExapndLevel, int currentLevel) {
		nodes.add(node);
		if (defaultExapndLevel >= currentLevel) {
			node.setExpanded(true);
		}
		// 判断是不是叶子节点
		if (node.isLeaf())
			return;
		for (int i = 0; i < node.getChildren().size(); i++) {
			addNodes(nodes, node.getChildren().get(i), defaultExapndLevel,
					currentLevel + 1);
		}
	}

	/**
	 * 获得所有的根节点
	 * 
	 * @param nodes
	 * @return
	 */
	public static List<TreeNode> getRootNodes(List<TreeNode> nodes) {
		List<TreeNode> root = new ArrayList<TreeNode>();
		for (TreeNode node : nodes) {
			if (node.isRoot())
				root.add(node);
		}
		return root;
	}

	/**
	 * 通过注解读取数据的id、父id和名称，把列表中的数据转换成带有父子关系的节点
	 * 
	 * @param datas
	 * @return
	 * @throws IllegalAccessException
	 */
	public static <T> List<TreeNode> convertToNodes(List<T> datas)
			throws IllegalAccessException {
		List<TreeNode> nodes = new ArrayList<TreeNode>();
		TreeNode node = null;
		for (T t : datas) {
			int id = -1;
			int pId = -1;
			String name = null;
			// Only fields declared directly on the data class are scanned, not inherited ones; id
			// and pId keep -1 and name stays null when no annotated field exists.
			Class<? extends Object> clazz = t.getClass();
			Field[] declaredFields = clazz.getDeclaredFields();
			for (Field field : declaredFields) {

				if (field.getAnnotation(IdField.class) != null) {
					field.setAccessible(true);
					id = field.getInt(t);
				}
				if (field.getAnnotation(NodeParentId.class) != null) {
					field.setAccessible(true);
					pId = field.getInt(t);
				}
				if (field.getAnnotation(NodeName.class) != null) {
					field.setAccessible(true);
					name = (String) field.get(t);
				}
				if (id != -1 && pId != -1 && name != null)
					break;
			}
			node = new TreeNode(id, pId, name);
			nodes.add(node);
		}
		/**
		 * 设置节点的父子关系
		 */
		for (int i = 0; i < nodes.size(); i++) {
			TreeNode n = nodes.get(i);
			for (int j = i + 1; j < nodes.size(); j++) {
				TreeNode m = nodes.get(j);
				if (m.getParentId() == n.getId()) {
					n.getChildren().add(m);
					m.setParent(n);
				} else if (m.getId() == n.getParentId()) {
					m.getChildren().add(n);
					n.setParent(m);
				}
			}
		}
		/**
		 * 设置节点图标
		 */
		for (TreeNode n : nodes) {
			setNodeIcon(n);
		}
		return nodes;
	}

}
