package com.veltanix;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * Repositories are looked up only in com.veltanix.eo.repository, and entities only under
 * com.veltanix.eo, so new ones must live in those packages.
 */
@SpringBootApplication
@EnableJpaRepositories("com.veltanix.eo.repository")
@EntityScan(value = {"com.veltanix.eo"})
@ComponentScan(value = {"com.veltanix.security.service","com.veltanix.security","com.veltanix.security.filter","com.veltanix.commons.controller","com.veltanix.controller","com.veltanix.service","com.veltanix.dao"})
public class TrustsApplication {


	public static void main(String[] args) {
		SpringApplication.run(TrustsApplication.class, args);
	}
}
