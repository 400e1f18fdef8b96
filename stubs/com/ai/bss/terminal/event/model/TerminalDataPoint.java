/*
 * Stand-in for the terminal module's TerminalDataPoint (终端解析后事件), named only in WarnRuleService.
 */
package com.ai.bss.terminal.event.model;

public class TerminalDataPoint {
}
