/*
 * Spring Data repository giving CRUD and paging for TrustEO rows keyed by Long id.
 */
package com.veltanix.eo.repository;

import com.veltanix.eo.TrustEO;
import org.springframework.data.jpa.repository.JpaRepository;

public interface TrustRepository extends JpaRepository<TrustEO, Long> {
}
