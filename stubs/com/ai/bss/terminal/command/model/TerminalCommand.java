/*
 * Stand-in for the terminal module's TerminalCommand (终端命令), named only in WarnRuleService.
 */
package com.ai.bss.terminal.command.model;

public class TerminalCommand {
}
