/*
 * Maps five HTTP routes onto TrustService and adds no logic of its own. Only /setNewTrust reads a
 * JSON body, which is bound to TrustRequest, and it passes the service's Response back as the
 * reply.
 */
package com.veltanix.controller;

import com.veltanix.commons.Response;
import com.veltanix.controller.beans.TrustRequest;
import com.veltanix.service.TrustService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.*;

@RestController
public class TrustController {

	@Autowired
	private TrustService trustService;

	@PostMapping("/setNewTrust")
	public Response setNewTrust(@RequestBody TrustRequest trustRequest) {
		return trustService.setNewTrust(trustRequest);
	}

	/**
	 * Each void handler answers 200 with an empty body unless its service call throws.
	 */
	@PostMapping("/testFolder")
	public void testFolder() { trustService.testFolder(); }

	@PostMapping("/saveFile")
	public void saveFile() { trustService.saveFile(); }

	@DeleteMapping("/deleteFile")
	public void deleteFile() { trustService.deleteFile(); }

	@GetMapping("/testStorage")
	public void testStorage() { trustService.testStorage(); }
}
