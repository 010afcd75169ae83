/*
 * Builds a tree of nested interceptor runs with start and end uptimes, so each interceptor's own
 * time can be reported. push opens a child of the current node, and pop, popTo and popAll close
 * nodes upward. transformToList walks the tree once to compute the self costs read by getIcpCost
 * and getIcpCostMap.
 */
package com.didiglobal.rabbit.stat;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import okhttp3.Interceptor;

public class InterceptorTree {
    public static class Node {
        public Interceptor value;
        public long startTime;
        public long endTime;
        public long cost;
        public List<Node> children = new ArrayList<>();
        public Node parent;
    }

    private Node head,
            curNode;

    /**
     * Cached result of transformToList; once it is built, later pushes and pops no longer change
     * the reported costs.
     */
    private List<Node> nodeList;

    public void push(Interceptor interceptor) {
        Node newNode = new Node();
        newNode.value = interceptor;
        newNode.startTime = SystemClock.uptimeMillis();

        // With no open node, the new node becomes head, so pushing after everything has closed
        // replaces the previous root.
        if (curNode == null) {
            curNode = newNode;
            head = newNode;
            return;
        }
        curNode.children.add(newNode);
        newNode.parent = curNode;
        curNode = newNode;
    }

    public void pop() {
        curNode.endTime = SystemClock.uptimeMillis();
        curNode = curNode.parent;

    }

    /**
     * Closes nodes until the one holding this interceptor is current, leaving that node open. If
     * the interceptor is not on the path, every node is closed.
     */
    public void popTo(Interceptor interceptor) {
        while (curNode != null && curNode.value != interceptor) {
            curNode.endTime = SystemClock.uptimeMillis();
            curNode = curNode.parent;
        }
    }

    public void popAll() {
        while (curNode != null) {
            curNode.endTime = SystemClock.uptimeMillis();
            curNode = curNode.parent;
        }
    }

    public String getIcpCost() {
        StringBuilder sb = new StringBuilder();
        List<Node> list = transformToList();
        for (Node node : list) {
            // Negative costs, such as those from unclosed nodes, are skipped; entries are written
            // as class name and cost, joined by commas.
            if (node.cost >= 0) {
                sb.append(node.value.getClass().getName()).append(":").append(node.cost).append(",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public Map<String,Long> getIcpCostMap() {
        Map<String,Long> map = new HashMap<>();
        List<Node> list = transformToList();
        for (Node node : list) {
            if (node.cost >= 0) {
                // Interceptors of the same class share a key, so the one later in walk order wins.
                map.put(node.value.getClass().getName(),node.cost);
            }
        }
        return map;
    }

    /**
     * Preorder walk with an explicit stack; children are pushed in reverse so they come out in
     * insertion order. Self cost is a node's span minus the spans of its direct children. Example:
     * a parent from 0 to 100 with children 10 to 30 and 40 to 60 gets 60. Unclosed nodes keep
     * endTime 0 and yield negative spans.
     */
    List<Node> transformToList() {
        if (nodeList != null) {
            return nodeList;
        }
        List<Node> list = new ArrayList<>();
        if (head != null) {
            Stack<Node> stack = new Stack<>();
            stack.push(head);
            while (!stack.isEmpty()) {
                Node cur = stack.pop();
                if (cur != null) {
                    list.add(cur);
                    cur.cost = cur.endTime - cur.startTime;
                    for (int i = cur.children.size() - 1; i >= 0; i--) {
                        Node child = cur.children.get(i);
                        cur.cost -= child.endTime - child.startTime;
                        stack.push(child);
                    }
                }
            }
        }
        nodeList = list;
        return nodeList;
    }

    public Node getCurNode() {
        return curNode;
    }

    public Node getHead() {
        return head;
    }
}
