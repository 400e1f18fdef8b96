/*
 * Stand-in for the terminal module's TerminalEvent (终端原始事件), named only in WarnRuleService.
 */
package com.ai.bss.terminal.event.model;

public class TerminalEvent {
}
