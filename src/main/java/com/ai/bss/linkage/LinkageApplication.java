/*
 * Spring Boot entry point; scanning from com.ai.bss picks up beans and JPA entities anywhere under
 * com.ai.bss, not only under com.ai.bss.linkage.
 */
package com.ai.bss.linkage;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;

@SpringBootApplication(scanBasePackages = "com.ai.bss")
@EntityScan("com.ai.bss")
public class LinkageApplication {

	public static void main(String[] args) {
		SpringApplication.run(LinkageApplication.class, args);
	}
}
