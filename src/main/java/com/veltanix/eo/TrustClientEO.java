/*
 * JPA entity for a trust client, holding only a database-generated identity id.
 */
package com.veltanix.eo;

import jakarta.persistence.*;

@Entity
public class TrustClientEO {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
}
