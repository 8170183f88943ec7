/*
 * Spring Data repository giving CRUD and lookup by Long id for TrustClientEO.
 */
package com.veltanix.eo.repository;

import com.veltanix.eo.TrustClientEO;
import org.springframework.data.jpa.repository.JpaRepository;

public interface TrustClientRepository extends JpaRepository<TrustClientEO, Long> {
}
