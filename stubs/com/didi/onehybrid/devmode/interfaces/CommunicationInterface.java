/*
 * Stand-in for the OneHybrid dev-mode page's fragment switch contract: the dev-mode fragments hold
 * it; its page is not in the tree, so it names no members.
 */
package com.didi.onehybrid.devmode.interfaces;

public interface CommunicationInterface {
}
