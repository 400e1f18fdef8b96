/*
 * Stand-in for the terminal module: a terminal's name comes from the application's properties,
 * terminal.names.<resourceId>=<name>.
 */
package com.ai.bss.terminal.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

@Service
public class TerminalService {

	@Autowired
	private Environment environment;

	public String findResourceNameById(String resourceId) {
		return environment.getProperty("terminal.names." + resourceId);
	}
}
