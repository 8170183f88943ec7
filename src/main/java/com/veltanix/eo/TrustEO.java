/*
 * JPA entity for a trust, with a number, a name and a link to its client; it is write-only through
 * setters.
 */
package com.veltanix.eo;

import jakarta.persistence.*;

@Entity
public class TrustEO {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	private String trustNumber;
	private String trustName;
	/**
	 * Stored as the foreign-key column trust_clienteo_id, which the test queries by that name.
	 */
	@ManyToOne
	private TrustClientEO trustClientEO;

	public void setTrustNumber(String trustNumber) { this.trustNumber = trustNumber; }
	public void setTrustName(String trustName) { this.trustName = trustName; }
	public void setTrustClientEO(TrustClientEO trustClientEO) { this.trustClientEO = trustClientEO; }
}
