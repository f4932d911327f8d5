/*
 * Turns a flat list of tree models into a linked ZTreeNode hierarchy rooted at the node whose code
 * equals rootNodeCode. Both builders walk the list once and record each created node in a map
 * keyed by node id, so later nodes can find their parent and join its child set. They differ only
 * in whether the node's id or its code is passed into each ZTreeNode and matched against the
 * checked list.
 */
package com.rentenor.extend.taglib.tree;

import com.rentenor.core.foundation.utils.ExStringUtils;
import com.rentenor.core.support.base.model.BaseTreeModel;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * 组织结构树Builder
 */
public class TreeBuilder {

	/**
	 * 按树ID(nodeId)生成组织结构树形结构<br/>
	 * @param treeList 树结点列表
	 * @param rootNodeCode 根结点CODE值
	 * @param checkedValues 选中结点ID列表，逗号分隔
	 * @return
	 */
	public static ZTreeNode buildTreeById(List<? extends BaseTreeModel> treeList,String rootNodeCode,String checkedValues){
        ZTreeNode zTreeNode=null,childNode=null;
        Map<String,ZTreeNode> map=new HashMap<String,ZTreeNode>();
        boolean checked = false;
		for(BaseTreeModel treeNode : treeList){
			// Wrapping both sides in commas makes each entry match exactly: with checkedValues
			// "1,12" the searched text is ",1,12,", so id 12 is checked but id 2 is not.
			if(ExStringUtils.isNotEmpty(checkedValues) && (","+checkedValues+",").indexOf(","+treeNode.getNodeId()+",") >= 0 )
				checked = true;
			else
				checked = false;
			if(treeNode.getNodeCode().equals(rootNodeCode)){
				zTreeNode=new ZTreeNode(treeNode.getNodeName(),treeNode.getNodeId(),treeNode.getParentNodeId(),true,checked,treeNode.getNodeLevel(), new LinkedHashSet<ZTreeNode>()) ;
                map.put(treeNode.getNodeId(), zTreeNode);
                continue;
			}
			// A node is attached only if its parent was already seen, so parents must come before
			// their children in the list. Nodes that come before the root, or whose parent is
			// missing or comes later, are dropped.
			if(null != map.get(treeNode.getParentNodeId())){
				ZTreeNode parentOrg = map.get(treeNode.getParentNodeId());
				childNode =new ZTreeNode(treeNode.getNodeName(),treeNode.getNodeId(),treeNode.getParentNodeId(),true,checked,treeNode.getNodeLevel(),new LinkedHashSet<ZTreeNode>());
				map.put(treeNode.getNodeId(), childNode);
				parentOrg.getNodes().add(childNode);
			}
		}
		map = null;
		childNode=null;
		// Null if no node's code equals rootNodeCode; if several nodes match, the last one found
		// is returned.
		return zTreeNode;
	}
	
	/**
	 * 按树CODE(nodeCode)生成组织结构树形结构
	 * @param treeList 树结点列表
	 * @param rootNodeCode 根结点CODE值
	 * @param checkedCodes 选中结点CODE列表，逗号分隔
	 * @return
	 */
	public static ZTreeNode buildTreeByCode(List<? extends BaseTreeModel> treeList,String rootNodeCode,String checkedCodes) {
		ZTreeNode zTreeNode=null,childNode=null;
        Map<String,ZTreeNode> map=new HashMap<String,ZTreeNode>();
        boolean checked = false;
		for(BaseTreeModel treeNode : treeList){
			if(ExStringUtils.isNotEmpty(checkedCodes) && (","+checkedCodes+",").indexOf(","+treeNode.getNodeCode()+",") >= 0 )
				checked = true;
			else
				checked = false;
			if(treeNode.getNodeCode().equals(rootNodeCode)){
				zTreeNode=new ZTreeNode(treeNode.getNodeName(),treeNode.getNodeCode(),treeNode.getParentNodeId(),true,checked,treeNode.getNodeLevel(), new LinkedHashSet<ZTreeNode>()) ;
                // The map stays keyed by node id even here, because children are looked up through
                // their parent id.
                map.put(treeNode.getNodeId(), zTreeNode);
                continue;
			}
			if(null != map.get(treeNode.getParentNodeId())){
				ZTreeNode parentOrg = map.get(treeNode.getParentNodeId());
				childNode =new ZTreeNode(treeNode.getNodeName(),treeNode.getNodeCode(),treeNode.getParentNodeId(),true,checked,treeNode.getNodeLevel(),new LinkedHashSet<ZTreeNode>());
				map.put(treeNode.getNodeId(), childNode);
				parentOrg.getNodes().add(childNode);
			}
		}
		map = null;
		childNode=null;
		return zTreeNode;
	}
}
