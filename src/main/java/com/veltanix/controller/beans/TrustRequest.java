/*
 * JSON body of /setNewTrust: trust number, trust name and the id of an existing client row.
 */
package com.veltanix.controller.beans;

public class TrustRequest {

	private String trustNumber;
	private String name;
	private Long trustClient;

	public String getTrustNumber() { return trustNumber; }
	public String getName() { return name; }
	public Long getTrustClient() { return trustClient; }
}
